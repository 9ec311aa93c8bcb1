/*
 * Shows friend-request rows whose count and content come from the sendBeens gift list, each with
 * the sender's avatar, name, a greeting line, and either two action buttons or a state label.
 * getView recycles rows through ViewHolder, then picks buttons or label from the item's
 * is_returnable status. The two buttons call getRefusegift and getReceivegift, which PATCH the
 * item id with type 3 or 4, update the row's label when the reply code is 200, and broadcast
 * com.refresh.invitemes. The third row also shows a guide once; dismissing it records that in
 * preferences.
 */
package com.lordenia.zy.thirteen.huanx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.hyphenate.easeui.domain.EaseUser;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.GiftNofiti;
import com.lordenia.zy.thirteen.component.GiftNotiComponent;
import com.lordenia.zy.thirteen.db.InviteMessgeDao;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.InviteMessage;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的朋友消息adapter
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

    private Context mContext;

    /**
     * Drives getCount and getView, and a null list gives zero rows; the objects list handed to the
     * superclass is not what rows are drawn from.
     */
    private List<GiftNofiti.ItemsBean> sendBeens;
    private List<InviteMessage> objects;
    private InviteMessgeDao messgeDao;
    private List<EaseUser> easeUserList;

    private LayoutInflater mInfalter;

    public NewFriendsMsgAdapter(Context mcontext, int txtViewResourceId, List<GiftNofiti.ItemsBean> sendBeens, List<InviteMessage> objects, List<EaseUser> easeUserList) {
        super(mcontext, txtViewResourceId, objects);
        mContext = mcontext;
        mInfalter = LayoutInflater.from(mcontext);
        this.objects = objects;
        this.sendBeens = sendBeens;
        this.easeUserList=easeUserList;
        messgeDao = new InviteMessgeDao(mContext);
    }

    @Override
    public int getCount() {
        return sendBeens == null ? 0 : sendBeens.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row reuses the holder stored in its tag. Because rows are reused, every
        // branch below resets visibility, text and colour, so nothing carries over from the item
        // previously shown there.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.em_row_invite_msg, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GiftNofiti.ItemsBean bean = sendBeens.get(position);
        Picasso.with(mContext).load(bean.getSend_avatar_url()).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.sendUser);
        holder.sendName.setText(bean.getSend_name());
        holder.sendMsg.setText(bean.getSend_name() + ":加个好友呗！");
        // Status 3 shows the red refused label and hides both buttons; status 4 hides the buttons
        // and shows the state view with its original layout text and colour.
        if (bean.getIs_returnable() == 3) {
            holder.jujue.setVisibility(View.GONE);
            holder.jieshou.setVisibility(View.GONE);
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("已拒绝");
            holder.state.setTextColor(0xFFFF0000);
        } else if (bean.getIs_returnable() == 4) {
            holder.jujue.setVisibility(View.GONE);
            holder.jieshou.setVisibility(View.GONE);
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText(holder.stateText);
            holder.state.setTextColor(holder.stateColors);
        } else {
            holder.jujue.setVisibility(View.VISIBLE);
            holder.jieshou.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.GONE);
            holder.state.setText(holder.stateText);
            holder.state.setTextColor(holder.stateColors);
            // Listeners are attached only in this branch, since the other two hide the buttons.
            // Both handlers hide the buttons at once, before the server answers, so a failed
            // request leaves neither buttons nor label until the row is rebound.
            holder.jujue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRefusegift(bean.getId(), holder.state);
                    holder.jujue.setVisibility(View.GONE);
                    holder.jieshou.setVisibility(View.GONE);

                }
            });
            holder.jieshou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getReceivegift(position, bean.getId(), holder.state);
                    holder.jujue.setVisibility(View.GONE);
                    holder.jieshou.setVisibility(View.GONE);

                }
            });


        }
        // Show the gift guide once, anchored on the accept button of the third row
        if (position == 2&&!PreferencesUtils.getString(mContext,"first_giftno","").equals("1")) {
            // Posting defers the guide until the row is laid out, so the button has its on-screen
            // position. Until the guide is dismissed and the flag stored, each rebind of position
            // 2 posts it again.
            holder.jieshou.post(new Runnable() {
                @Override
                public void run() {
                    showGiftGuide(holder.jieshou);
                }
            });
        }

        // Opens UserProfileActivity with the sender's send_id as the username extra and a fixed
        // uid of "1".
        holder.sendUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("username", bean.getSend_id());
                intent.putExtra("uid", "1");
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Accepts item id by sending the encrypted stored user_id in a PATCH with type=4. On a JSON
     * code of "200", the row label becomes visible with the text and colour getView reset it to. A
     * body that is not JSON or lacks "code" throws a JSONException, which is caught and printed.
     */
    private void getReceivegift(final int position, int id, final TextView tx) {

        String user_id = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
        String userid = "";
        // If encryption throws, the exception is dropped and the request still goes out with
        // userid at its initial value.
        try {
            userid = Utils.encryptByPublicKey(user_id);
        } catch (Exception e) {
        }
        try {
            HttpClient.patch(mContext,false,  "https://app.giftservice.example/v13/accept-reject-gifts/"+id+"?type=4", null, userid, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {

                    // Cancellation is recognised only by an exact match on the exception's
                    // toString. Any other IOException gets the retry toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");

                    } else {
                        Utils.ToastMessage(mContext, "网络不稳，请重试");

                    }
                    Utils.printLog("zyrequest:"+request+",e:"+e);

                }

                @Override
                public void onSuccess(String content) {

                    Utils.printLog("content:"+content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.getString("code").equals("200")) {
                            tx.setVisibility(View.VISIBLE);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The refresh broadcast is sent once the patch call returns, whatever the response turns
        // out to be.
        Intent intent = new Intent();
        intent.setAction("com.refresh.invitemes");
        mContext.sendBroadcast(intent);

    }
    /**
     * Refuses item id the same way with type=3. On code "200" the label becomes the red 已拒绝 text,
     * matching what getView shows for status 3.
     */
    private void getRefusegift(int id, final TextView tx) {

        String user_id = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
        String userid = "";
        try {
            userid = Utils.encryptByPublicKey(user_id);
        } catch (Exception e) {
        }
        try {
            HttpClient.patch(mContext,false,  "https://app.giftservice.example/v13/accept-reject-gifts/"+id+"?type=3", null, userid, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {

                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");

                    } else {
                        Utils.ToastMessage(mContext, "网络不稳，请重试");

                    }
                    Utils.printLog("zyrequest:"+request+",e:"+e);

                }

                @Override
                public void onSuccess(String content) {

                    Utils.printLog("content:"+content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.getString("code").equals("200")) {
                            tx.setVisibility(View.VISIBLE);
                            tx.setText("已拒绝");
                            tx.setTextColor(0xFFFF0000);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This toast and the broadcast below run whatever the outcome, not from onSuccess.
        Utils.ToastMessage(mContext,"已退还礼物!");
        Intent intent = new Intent();
        intent.setAction("com.refresh.invitemes");
        mContext.sendBroadcast(intent);

    }

    /**
     * Holds one row's views. stateText and stateColors keep the state label's layout-defined text
     * and colours, captured right after binding, so getView can restore them on a recycled row.
     */
    static class ViewHolder {
        @Bind(R.id.iv_senduser)
        ImageView sendUser;
        @Bind(R.id.tx_sendname)
        TextView sendName;
        @Bind(R.id.tx_sendmsg)
        TextView sendMsg;
        @Bind(R.id.iv_jujue)
        ImageView jujue;
        @Bind(R.id.iv_jieshou)
        ImageView jieshou;
        @Bind(R.id.state_txt)
        TextView state;
        CharSequence stateText;
        ColorStateList stateColors;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            stateText = state.getText();
            stateColors = state.getTextColors();
        }
    }
    /**
     * Builds a highlight overlay around the given button, with GiftNotiComponent as its content.
     * The final cast requires mContext to be an Activity; any other Context throws
     * ClassCastException. Dismissing the guide stores "1" under first_giftno, which stops getView
     * from showing it again.
     */
    private void showGiftGuide(ImageView duijiang) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(duijiang)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                PreferencesUtils.putString(mContext,"first_giftno","1");
            }
        });

        builder.addComponent(new GiftNotiComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show((Activity) mContext);
    }
}
