/*
 * Feeds a list with SaveMeBean.DataBean items; each row shows the item's first photo, photo count,
 * name, address, end date and content, plus a status image. getView fills a new or recycled row
 * through a ButterKnife-bound ViewHolder. When the stored sex is "0" and the item's status is 1, a
 * click on the status image opens ShowTuijianPopWindow with the item's price and records the row
 * in currentLikrId. The popup's payListener dismisses it and calls sendFire for the recorded row.
 * On a 200 code, sendFire marks the item as status 2, refreshes the list and opens
 * PaySuccessActivity. The popup, price, position and payListener fields are shared by all rows and
 * hold the values from the last click or bind.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.PaySuccessActivity;
import com.lordenia.zy.thirteen.bean.SaveMeBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.imageview.XCRoundRectImageView;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowTuijianPopWindow;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveMeAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Activity mContext;
    private List<SaveMeBean.DataBean> talkBeens;
    /**
     * Status of the row bound most recently; 1, 2 and 3 pick the sign-up, signed-up and overdue
     * images.
     */
    private int states = 0;
    private View.OnClickListener listener,payListener;
    private String sexStr;
    private ShowTuijianPopWindow tuijianPopWindow;
    /**
     * Price text of the item whose popup opened last; it is also sent to PaySuccessActivity as the
     * "money" extra.
     */
    private String currentMoney;
    /**
     * Row position of the item whose popup opened last; payListener sends the sign-up for this
     * position.
     */
    private int currentLikrId;

    /**
     * Keeps a reference to the caller's list, not a copy, so the caller's edits show after
     * notifyDataSetChanged; listener is handed to every popup along with payListener.
     */
    public SaveMeAdapter(Activity context, List<SaveMeBean.DataBean> infos, View.OnClickListener listener) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
        this.listener = listener;
    }

    /**
     * A null list yields zero rows instead of failing.
     */
    public int getCount() {
        return talkBeens == null ? 0 : talkBeens.size();
    }

    public Object getItem(int i) {
        return talkBeens.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holds the holder in the view's tag, so a recycled row skips the view lookups.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_list_saveme, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Appending "" turns the count into text; setText(int) would treat the number as a
        // resource id.
        holder.tvImgCount.setText(talkBeens.get(position).getPhotos().size() + "");

        // Every item needs at least one photo, since get(0) on an empty list throws.
        Picasso.with(mContext)
                .load(talkBeens.get(position).getPhotos().get(0).getPath())
                .placeholder(R.mipmap.img_def)
                .error(R.mipmap.default_header)
                .into(holder.avatar);

        holder.tvName.setText(talkBeens.get(position).getNickname());
        holder.tvAddress.setText(talkBeens.get(position).getAddress());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // end_time is in Unix seconds; multiplying by 1000L gives milliseconds as a long, so
        // 1500000000 becomes 1500000000000 without int overflow.
        int endTime = Integer.parseInt(talkBeens.get(position).getEnd_time()+"");
        String times = sdf.format(new Date(endTime * 1000L));
        // Keeps only the first ten characters, which are the yyyy-MM-dd part of the formatted
        // value.
        holder.tvEndtime.setText("截止时间：" + times.substring(0, 10));
        holder.tvContent.setText(talkBeens.get(position).getContent());
        states = talkBeens.get(position).getStatus();

        if (states == 1) {
            holder.ivPass.setImageResource(R.mipmap.baoming);
        } else if (states == 2) {
            holder.ivPass.setImageResource(R.mipmap.yibaoming);
        } else if (states == 3) {
            holder.ivPass.setImageResource(R.mipmap.saveme_overdue);
        }

        // This runs after the status images, so sex "1" always ends up showing the unopened image.
        sexStr = PreferencesUtils.getString(mContext.getApplicationContext(), "sex");
        if (sexStr.equals("1")) {
            holder.ivPass.setImageResource(R.mipmap.saveme_unopen);
        }

        if (sexStr.equals("0") && states == 1) {
            holder.ivPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the list shrank after this row was bound, the position is out of range
                    // and a toast is shown instead.
                    try {
                        currentMoney = talkBeens.get(position).getPrice()+"";
                        tuijianPopWindow = new ShowTuijianPopWindow(mContext, currentMoney, listener, payListener);
                        tuijianPopWindow.showPopupWindow(v);
                        // Records the row so that payListener, which only reads this field, signs
                        // up the right item.
                        currentLikrId=position;
                    } catch (IndexOutOfBoundsException e) {
                        Utils.ToastMessage(mContext, "目前无法报名哟，请您刷新试试");
                    }
                }
            });
        } else {
            // a recycled row must not keep the sign-up action of another item
            holder.ivPass.setOnClickListener(null);
        }

        // Rebuilt on every bind, but it reads currentLikrId when clicked, so any instance acts on
        // the last opened item.
        payListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tuijianPopWindow.dismiss();
                sendFire(talkBeens.get(currentLikrId),currentLikrId);
            }
        };

        final List<String> list = new ArrayList<String>();
        list.add(talkBeens.get(position).getPhotos().get(0).getPath());

        // Width and height get the same value, so the photo area is square.
        ViewGroup.LayoutParams lp = holder.rl_photo.getLayoutParams();
        lp.width = Utils.getScreenDispaly(1, mContext)[0];
        lp.height = Utils.getScreenDispaly(1, mContext)[0];
        holder.rl_photo.setLayoutParams(lp);

        return convertView;
    }

    /**
     * Posts the item's saveme_id and the stored user_id; position is used to update that item when
     * the reply arrives.
     */
    private void sendFire(final SaveMeBean.DataBean dataBean, final int position) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("saveme_id", dataBean.getSaveme_id() + "");
            map.put("apply_uid", PreferencesUtils.getString(mContext.getApplicationContext(), "user_id"));
            Utils.printLog("myContent:" + map);
            HttpClient.post(mContext, false, "http://api.example/v11/saveme-info-twos", map,
                    "", new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Cancellation is told apart from other failures by comparing the
                            // exception's text, and gets its own toast.
                            if (e.toString().equals("java.io.IOException: Canceled")){
                                Utils.ToastMessage(mContext, "取消了");
                            }else{
                                Utils.ToastMessage(mContext, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("myContent:" + content);
                            try {
                                JSONObject object = new JSONObject(content);
                                // The code is compared as text, so only the exact value "200"
                                // counts as success.
                                if (object.getString("code").equals("200")) {
                                    // Setting status 2 and then notifying rebinds the row, which
                                    // shows the signed-up image and drops the click action.
                                    talkBeens.get(position).setStatus(2);
                                    Utils.ToastMessage(mContext, object.get("data").toString());
                                    notifyDataSetChanged();
                                    mContext.startActivity(new Intent(mContext,PaySuccessActivity.class).putExtra("money",currentMoney));
                                } else {
                                    Utils.ToastMessage(mContext, object.get("data").toString());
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
     * Package-visible fields that ButterKnife.bind fills through the matching ViewBinder when the
     * holder is built.
     */
    static class ViewHolder {
        @Bind(R.id.avatar)
        XCRoundRectImageView avatar;
        @Bind(R.id.iv_pass)
        ImageView ivPass;
        @Bind(R.id.tv_img_count)
        TextView tvImgCount;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_endtime)
        TextView tvEndtime;
        @Bind(R.id.tv_area)
        TextView tvAddress;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.lr_all)
        LinearLayout lrAll;
        @Bind(R.id.rl_photo)
        RelativeLayout rl_photo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
