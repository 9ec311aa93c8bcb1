/*
 * Adapts a list of save-me items to list rows, and handles the network actions started from those
 * rows. getView reuses inflated rows through a tagged ViewHolder and fills it with the avatar,
 * gender icon, badges, area, dates, description, photo grid and signup count. The action button
 * depends on who owns the item. The owner gets a confirmation sheet whose confirm item PATCHes the
 * item and removes it from the list. Anyone else gets a coin popup whose pay button POSTs a
 * signup. The sign-up click stores the chosen item id and the popup in fields that payListener
 * reads later, so pay only works after that popup has been shown.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.SelfSaveActivity;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.SaveMe2Bean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowTuijianPopWindow;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveMe2Adapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInfalter;
    /**
     * Holds the caller's list itself, with no copy, so the removal in delFire changes the caller's
     * list as well.
     */
    private List<SaveMe2Bean.DataBean.ItemsBean> talkBeens;
    /**
     * Passed to the coin popup together with payListener, as that popup's other click handler.
     */
    private View.OnClickListener listener;
    private ShowTuijianPopWindow tuijianPopWindow;

    /**
     * Set when a row's sign-up button is tapped. currentLikrId is read back by payListener when
     * pay is pressed.
     */
    private String currentMoney;
    private int currentLikrId;
    /**
     * Rebuilt on every getView call. It uses currentLikrId and tuijianPopWindow rather than a row
     * position, so it acts on whichever row last opened the popup.
     */
    private View.OnClickListener payListener;
    /**
     * Read again on every getView call. It is used for the ownership check and is the input to the
     * encrypted header key sent with each request.
     */
    private String mUid;
    private int states = 0;
    private String sexStr;
    private GridSaveAdapter adapter;

    public SaveMe2Adapter(Activity context, List<SaveMe2Bean.DataBean.ItemsBean> infos
            , View.OnClickListener listener) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return talkBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. After delFire removes an item, later rows shift and take
        // new ids.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // Inflates only when no recycled view is offered. Otherwise the holder kept in the view's
        // tag is reused. For that reason every field below is set on every call.
        if (view == null) {
            view = mInfalter.inflate(R.layout.item_list_saveme2, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Re-read on each bind, so the owner check below follows the currently stored user id.
        mUid = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");

        // Picasso shows img_def while the avatar loads and default_header if loading fails.
        Picasso.with(mContext)
                .load(talkBeens.get(position).getAvatar())
                .placeholder(R.mipmap.img_def)
                .error(R.mipmap.default_header)
                .into(holder.imgHeader);
        holder.tvName.setText(talkBeens.get(position).getNickname());
        Drawable sexD = null;
        // The sex value is compared as text. "0" selects the man icon and the save_vip badge. "1"
        // selects the woman icon and the girl_yirenzheng badge. For any other value sexD stays
        // null, so no icon is attached at the setCompoundDrawables call, and imgVip is left as it
        // was.
        String sex = talkBeens.get(position).getSex() + "";
        if (sex.equals("0")) {
            sexD = mContext.getResources().getDrawable(R.mipmap.post_man);
            // setCompoundDrawables draws a drawable only at the bounds it already has, so they are
            // set to its minimum size first.
            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
            if (talkBeens.get(position).getVip() != 0) {
                holder.imgVip.setImageResource(R.mipmap.save_vip);
                holder.imgVip.setVisibility(View.VISIBLE);
            } else {
                holder.imgVip.setVisibility(View.GONE);
            }
        } else if (sex.equals("1")) {
            sexD = mContext.getResources().getDrawable(R.mipmap.post_woman);
            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
            if (talkBeens.get(position).getVip() != 0) {
                holder.imgVip.setImageResource(R.mipmap.girl_yirenzheng);
                holder.imgVip.setVisibility(View.VISIBLE);
            } else {
                holder.imgVip.setVisibility(View.GONE);
            }
        }
        // Each flag sets the badge both visible and gone, so a recycled row never keeps a badge
        // from the item it showed before.
        if (talkBeens.get(position).getIs_top() != 0) {
            holder.imgTop.setImageResource(R.mipmap.save_top);
            holder.imgTop.setVisibility(View.VISIBLE);
        } else {
            holder.imgTop.setVisibility(View.GONE);
        }
        if (talkBeens.get(position).getType() != 0) {
            holder.imgGuanfang.setImageResource(R.mipmap.save_guanfang);
            holder.imgGuanfang.setVisibility(View.VISIBLE);
        } else {
            holder.imgGuanfang.setVisibility(View.GONE);
        }
        holder.tvName.setCompoundDrawables(null, null, sexD, null);
        holder.tvArea.setText(talkBeens.get(position).getArea_one());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamps are seconds and must be numeric text that fits an int. Multiplying by
        // 1000L promotes to long. An int product such as 1,700,000,000 × 1000 would overflow.
        int i = Integer.parseInt(talkBeens.get(position).getEnd_time() + "");
        int j = Integer.parseInt(talkBeens.get(position).getCreated_at() + "");
        String times = sdf.format(new Date(i * 1000L));
        String time = sdf.format(new Date(j * 1000L));
        // passFlag 0 shows the deadline, using substring(0, 10) to keep only the yyyy-MM-dd part
        // of the formatted text. Any other value shows the expired label.
        if (talkBeens.get(position).getPassFlag() == 0) {
            holder.tvTimeEnd.setText("截止时间：" + times.substring(0, 10));
        } else {
            holder.tvTimeEnd.setText("已过期");
        }

        holder.tvTimeStart.setText("发布于：" + time.substring(0, 10));
        holder.tvDes.setText(talkBeens.get(position).getHope_require());
        holder.tvAction.setText(talkBeens.get(position).getActivity_type());

        states = talkBeens.get(position).getIs_self();
        sexStr = PreferencesUtils.getString(mContext.getApplicationContext(), "sex");
        if (sexStr.equals("1")) {
        }
        // Opens the poster's profile, passing the poster's user id under the "username" extra.
        holder.imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, UserProfileActivity.class)
                        .putExtra("uid", "1")
                        .putExtra("username", talkBeens.get(position).getUser_id() + "")
                );
            }
        });
        // Dismisses the popup before posting the signup for the item id that was stored when the
        // popup opened.
        payListener = new View.OnClickListener() {
            public void onClick(View v) {
                //隐藏支付popwindow
                tuijianPopWindow.dismiss();
                putSave(currentLikrId + "");
            }

        };
        // A fresh grid adapter is made for each bind, showing this item's photos.
        adapter = new GridSaveAdapter(mContext, talkBeens.get(position).getPhotos());
        holder.imgDes.setAdapter(adapter);
        // A zero count shows the bare label. Otherwise the count is appended in parentheses, so a
        // count of 3 gives "查看报名(3)".
        if (talkBeens.get(position).getSignupCount() == 0) {
            holder.tvSeePost.setText("查看报名");
        } else {
            holder.tvSeePost.setText("查看报名(" + talkBeens.get(position).getSignupCount() + ")");
        }
        holder.tvSeePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSaveInfo(talkBeens.get(position).getInfo_id() + "");
            }
        });
        // The stored user id is compared as a string with the item's user_id, to decide whether
        // the viewer owns the item.
        if (mUid.equals("" + talkBeens.get(position).getUser_id())) {
            holder.tvDoPost.setText("结束报名");
            holder.tvDoPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the red confirm item calls delFire. Dismissing the sheet does nothing.
                    SheetDialog ssd = new SheetDialog(mContext)
                            .builder();
                    ssd.setTitle("是否结束报名？");
                    ssd.addSheetItem("确定 ", SheetDialog.SheetItemColor.Red, new SheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            delFire(position);
                        }
                    }).show();

                }
            });

        } else {
            holder.tvDoPost.setText("+ 我要报名");
            holder.tvDoPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position was captured when the row was bound. If items were removed
                    // since then, get can throw, and the toast asks the user to refresh instead of
                    // crashing.
                    try {
                        currentMoney = talkBeens.get(position).getNeed_coin() + "";
                        tuijianPopWindow = new ShowTuijianPopWindow(
                                mContext,
                                currentMoney,
                                listener, payListener);
                        //显示弹出框
                        tuijianPopWindow.showPopupWindow(view);
                        // Stored for payListener to read when the user presses pay in the popup.
                        currentLikrId = talkBeens.get(position).getInfo_id();
                    } catch (IndexOutOfBoundsException e) {
                        Utils.ToastMessage(mContext, "目前无法报名哟，请您刷新试试");
                    }
                }
            });
        }

        return view;
    }

    /**
     * 结束报名并删除该条救我
     */
    private void delFire(final int pos) {
        // The item object is captured before the request, so on success that exact object is
        // removed even if positions have shifted meanwhile.
        final SaveMe2Bean.DataBean.ItemsBean item = talkBeens.get(pos);

        String hKey = "";
        // If encryption throws, hKey keeps its initial value and the request is still sent.
        try {
            hKey = Utils.encryptByPublicKey(mUid);
        } catch (Exception e) {
        }

        try {
            // PATCH with no body to the item's resource path, using its info id. Any exception
            // thrown while starting the request is only printed.
            HttpClient.patch(mContext, true, "http://app.sample-service.example/v13/save-me-infos/" + talkBeens.get(pos).getInfo_id(), null
                    , hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Cancellation is recognised by the exception's text. Every other IO
                            // error shows the retry toast.
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(mContext, "取消了");
                            } else {
                                Utils.ToastMessage(mContext, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("myContent:" + content);
                            JSONObject object = null;
                            try {
                                object = new JSONObject(content);
                                // getString coerces the value, so a code of 200 sent as a number
                                // or as a string both match. A body that is not JSON, or has no
                                // code, raises a JSONException and is only printed.
                                if (object.getString("code").equals("200")) {
                                    talkBeens.remove(item);
                                    // Redraws the visible rows so the removed item disappears and
                                    // later rows move up.
                                    notifyDataSetChanged();
                                    Utils.ToastMessage(mContext, "已删除该条救我");
                                } else {
                                    Utils.ToastMessage(mContext, object.get("message").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one item by id. On success the whole raw response text is handed to SelfSaveActivity
     * under "data", and that activity does the parsing. A non-200 code shows the server's message
     * as a toast.
     */
    private void getSaveInfo(final String infoId) {
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUid);
        } catch (Exception e) {
        }

        try {
            HttpClient.get(mContext, true, "http://app.sample-service.example/v13/save-me-infos/" + infoId, null
                    , hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(mContext, "取消了");
                            } else {
                                Utils.ToastMessage(mContext, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("myContent:" + content);
                            JSONObject object = null;
                            try {
                                object = new JSONObject(content);
                                if (object.getString("code").equals("200")) {
                                    mContext.startActivity(new Intent(mContext, SelfSaveActivity.class)
                                            .putExtra("data", content));
                                } else {
                                    Utils.ToastMessage(mContext, object.get("message").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a signup form holding only info_id. Success shows the server's message in a blocking
     * dialog, while a failure code shows it as a toast.
     */
    private void putSave(String infoId) {
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUid);
        } catch (Exception e) {
        }
        Map<String, String> map = new HashMap<>();
        map.put("info_id", infoId);

        try {
            HttpClient.post(mContext, true, "http://app.sample-service.example/v13/save-me-signups", map
                    , hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(mContext, "取消了");
                            } else {
                                Utils.ToastMessage(mContext, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("myContent:" + content);
                            JSONObject object = null;
                            try {
                                object = new JSONObject(content);
                                if (object.getString("code").equals("200")) {
                                    showDialog(object.get("message").toString());
                                } else {
                                    Utils.ToastMessage(mContext, object.get("message").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog(String msg) {
        // The dialog cannot be dismissed by back or by touching outside it, so the button wired
        // below is the only way to close it.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();

        // The content view is set on the window after show(), so the dialog_location layout
        // replaces the dialog's own content.
        window.setContentView(R.layout.dialog_location);

        TextView msgDia = (TextView) window.findViewById(R.id.no_location);
        TextView yssDia = (TextView) window.findViewById(R.id.location);
        TextView noDia = (TextView) window.findViewById(R.id.cancel);
        msgDia.setText(msg);
        // The cancel button is hidden, leaving the relabelled confirm button as the single way
        // out. The listener on cancel only matters if that view is shown again.
        noDia.setVisibility(View.GONE);
        noDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        yssDia.setText("知道了");
        yssDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

    }

    /**
     * Holds one row's views. ButterKnife fills the fields in the constructor, and getView stores
     * the holder in the row's tag for reuse.
     */
    static class ViewHolder {
        @Bind(R.id.img_header)
        CircleImageView imgHeader;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.img_vip)
        ImageView imgVip;
        @Bind(R.id.img_guanfang)
        ImageView imgGuanfang;
        @Bind(R.id.img_top)
        ImageView imgTop;
        @Bind(R.id.tv_time_start)
        TextView tvTimeStart;
        @Bind(R.id.tv_action)
        TextView tvAction;
        @Bind(R.id.tv_area)
        TextView tvArea;
        @Bind(R.id.tv_time_end)
        TextView tvTimeEnd;
        @Bind(R.id.tv_des)
        TextView tvDes;
        @Bind(R.id.img_des)
        MyGridView imgDes;
        @Bind(R.id.tv_do_post)
        TextView tvDoPost;
        @Bind(R.id.tv_see_post)
        TextView tvSeePost;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
