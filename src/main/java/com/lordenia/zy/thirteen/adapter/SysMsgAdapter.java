/*
 * Feeds a ListView of notices where each row shows an icon, title, content, formatted time and an
 * unread marker. A tap on an unread row calls putRead, which marks the notice read on the server
 * and then routes by push type; a tap on a read row routes at once. When flag is 2, a long press
 * offers a delete sheet that calls delMsg. The SSCOMM_SUPER_FLOP route opens LevelActivity or
 * calls event, which loads the pushing user's profile and checks the chat contacts before opening
 * MemberInfoActivity. Every request carries an hKey encrypted from a user id.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.LevelActivity;
import com.lordenia.zy.thirteen.activity.MemberInfoActivity;
import com.lordenia.zy.thirteen.activity.MyFcousActivity;
import com.lordenia.zy.thirteen.activity.SysNoticeActivity;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.bean.FriendInfoBean;
import com.lordenia.zy.thirteen.bean.SysMsgBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgAdapter extends BaseAdapter {

    /**
     * Kept as an Activity because the click handlers and network callbacks start activities and
     * show dialogs with it.
     */
    private Activity mContext;

    private LayoutInflater mInfalter;
    /**
     * Held by reference, not copied: putRead flips is_read on its entries and delMsg removes
     * entries, so the caller's list changes too.
     */
    private List<SysMsgBean.DataBean.NoticesBean> talkBeens;

    /**
     * Value 1 makes putRead use the system-notices endpoint, and value 2 enables long-press
     * delete. Any other value uses the single-notices endpoint and has no delete.
     */
    private int flag = 0;

    public SysMsgAdapter(Activity context, List<SysMsgBean.DataBean.NoticesBean> infos, int flag) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
        this.flag = flag;
    }

    /**
     * Only swaps the reference; the list on screen updates only after notifyDataSetChanged is
     * called.
     */
    public void setMessageInfos(List<SysMsgBean.DataBean.NoticesBean> infos) {
        talkBeens = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift after a delete removes an earlier row.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Recycled rows reuse the holder stored in the view's tag, so the field lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_sys_msg, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        SysMsgBean.DataBean.NoticesBean bean = talkBeens.get(position);

        // img_error serves as both placeholder and error image, so a row shows it while loading
        // and when the icon fails to load.
        Picasso.with(mContext).load(bean.getIcon()).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgHeader);
        holder.tvTitle.setText(bean.getPush_title());
        holder.tvContent.setText(bean.getPush_content());

        holder.tvTime.setText(Utils.getTime(bean.getCreated_at()));


        // is_read 0 marks an unread notice. INVISIBLE keeps the marker's space, so row layout does
        // not shift when the marker hides.
        if (bean.getIs_read() == 0) {
            holder.iv_read.setVisibility(View.VISIBLE);
        } else {
            holder.iv_read.setVisibility(View.INVISIBLE);
        }

        if (flag == 2) {
            holder.lrItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    SheetDialog ssd = new SheetDialog(mContext).builder();
                    ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Red, new SheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            // Passes the push id as a string plus the position. delMsg matches on
                            // the id, so the position does not decide which row is removed.
                            delMsg("" + talkBeens.get(position).getPush_id(), position);
                        }
                    }).show();
                    // Returning true consumes the long press, so the click listener below does
                    // not fire.
                    return true;
                }
            });
        }

        holder.lrItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notice is looked up from talkBeens when the tap happens, not taken from the
                // bean bound above. Branch order matters: an unread notice always goes through
                // putRead first, whatever its push type.
                if (talkBeens.get(position).getIs_read() == 0) {
                    putRead("" + talkBeens.get(position).getPush_id(), position);
                } else if (talkBeens.get(position).getPush_type().equals("SSCOMM_FANS")) {
                    mContext.startActivity(new Intent(mContext, MyFcousActivity.class).putExtra("flag", "2"));
                } else if (talkBeens.get(position).getPush_type().equals("SSCOMM_SUPER_FLOP")) {
                    // A stored groupid of "0" opens LevelActivity. Any other value calls event
                    // with the pushing user's id.
                    if (PreferencesUtils.getString(mContext.getApplicationContext(), "groupid").equals("0")) {
                        mContext.startActivity(new Intent(mContext, LevelActivity.class));
                    } else {
                        event("" + talkBeens.get(position).getPush_user_id());
                    }
                } else if (talkBeens.get(position).getPush_type().equals("SSCOMM_AD_WEB")) {
                    Intent resultIntent = new Intent(mContext, WebViewActivity.class);
                    resultIntent.putExtra("title", talkBeens.get(position).getPush_title());
                    resultIntent.putExtra("web", talkBeens.get(position).getPush_webUrl());
                    resultIntent.putExtra("tag", "notice");
                    mContext.startActivity(resultIntent);
                } else {
                    // Push types not matched above open SysNoticeActivity with only the title and
                    // content.
                    mContext.startActivity(new Intent(mContext, SysNoticeActivity.class).putExtra("title", talkBeens.get(position).getPush_title()).putExtra("content", talkBeens.get(position).getPush_content()));
                }
            }
        });

        return convertView;
    }


    // Marks the notice as read, then opens the target screen for its push type
    private void putRead(String pid, final int pos) {
        // The logged-in user's id from preferences is encrypted into hKey. If encryption throws,
        // the exception is dropped and the request still goes out with hKey unchanged.
        String mUserId = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = com.lordenia.zy.thirteen.utils.Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {

        }

        try {
            String url;
            // Flag 1 marks through the system-notices path; every other flag uses single-notices
            // with the same pid.
            if (flag == 1) {
                url = "https://app.example/v12/system-notices/" + pid;
            } else {
                url = "https://app.example/v12/single-notices/" + pid;
            }
            HttpClient.get(mContext, false, url, null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is told apart from other failures only by the exception's
                    // text, and it gets its own toast. Both cases log the request.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");
                    } else {
                        Utils.ToastMessage(mContext, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    com.lordenia.zy.thirteen.utils.Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // getString throws JSONException when "code" is absent, which the catch
                        // below absorbs. Any code other than "200" leaves the row unread and opens
                        // nothing.
                        if (object.getString("code").equals("200")) {
                            // The row is marked read locally and redrawn before routing, so the
                            // red marker hides without a reload. Routing then repeats the read-row
                            // branches of the click listener, using pos.
                            talkBeens.get(pos).setIs_read(1);
                            notifyDataSetChanged();
                            if (talkBeens.get(pos).getPush_type().equals("SSCOMM_FANS")) {
                                mContext.startActivity(new Intent(mContext, MyFcousActivity.class).putExtra("flag", "2"));
                            } else if (talkBeens.get(pos).getPush_type().equals("SSCOMM_SUPER_FLOP")) {
                                if (PreferencesUtils.getString(mContext.getApplicationContext(), "groupid").equals("0")) {
                                    mContext.startActivity(new Intent(mContext, LevelActivity.class));
                                } else {
                                    event("" + talkBeens.get(pos).getPush_user_id());
                                }
                            } else if (talkBeens.get(pos).getPush_type().equals("SSCOMM_AD_WEB")) {
                                Intent resultIntent = new Intent(mContext, WebViewActivity.class);
                                resultIntent.putExtra("title", talkBeens.get(pos).getPush_title());
                                resultIntent.putExtra("web", talkBeens.get(pos).getPush_webUrl());
                                resultIntent.putExtra("tag", "notice");
                                mContext.startActivity(resultIntent);
                            } else {
                                mContext.startActivity(new Intent(mContext, SysNoticeActivity.class).putExtra("title", talkBeens.get(pos).getPush_title()).putExtra("content", talkBeens.get(pos).getPush_content()));

                            }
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
     * Sends a delete for one notice. On a 200 code, it drops the matching entry from the shared
     * list and refreshes the rows.
     */
    private void delMsg(final String pid, final int pos) {
        String mUserId = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = com.lordenia.zy.thirteen.utils.Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {

        }

        try {
            // The type=1 query parameter is sent with every delete, whatever the adapter's flag.
            HttpClient.delete(mContext, false, "https://app.example/v12/single-notices/" + pid + "?type=1", null, hKey, new HttpResponseHandler() {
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
                    com.lordenia.zy.thirteen.utils.Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("200")) {
                            // Removes the row whose push id matches the deleted notice, so a list
                            // changed before the response arrives loses only that notice.
                            for (int i = 0; i < talkBeens.size(); i++) {
                                // Push ids are compared as strings, matching the "" + id form used
                                // to build pid in getView.
                                if (("" + talkBeens.get(i).getPush_id()).equals(pid)) {
                                    talkBeens.remove(i);
                                    break;
                                }
                            }
                            notifyDataSetChanged();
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
     * Unlike putRead and delMsg, the hKey here is encrypted from the target userId, not from the
     * stored logged-in user id.
     */
    private void event(final String userId) {
        String hKey = "";
        try {
            hKey = com.lordenia.zy.thirteen.utils.Utils.encryptByPublicKey(userId);
        } catch (Exception e1) {

        }

        try {
            HttpClient.get(mContext, true, "https://app.example/v12/get-user-infos/" + userId, null, hKey, new HttpResponseHandler() {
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
                    com.lordenia.zy.thirteen.utils.Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Reading code through get(...).toString() gives "200" whether the server
                        // sends a number or a string.
                        String code = object.get("code").toString();
                        if ("200".equals(code)) {
                            Gson gson = new Gson();
                            FriendInfoBean bean = gson.fromJson(content, FriendInfoBean.class);

                            // If the profile's username is the current chat user, a dialog appears
                            // and no profile screen opens.
                            if (EMClient.getInstance().getCurrentUser().equals(bean.getData().getUsername())) {
                                new EaseAlertDialog(mContext, R.string.not_add_myself).show();
                            } else {
                                // A username already in the contact map stops here with a dialog.
                                // A blacklisted contact gets the user_already_in_contactlist text,
                                // and any other contact gets This_user_is_already_your_friend.
                                if (HuanXHelper.getInstance().getContactList().containsKey(bean.getData().getUsername())) {
                                    //let the user know the contact already in your contact list
                                    if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(bean.getData().getUsername())) {
                                        new EaseAlertDialog(mContext, R.string.user_already_in_contactlist).show();
                                    } else {
                                        new EaseAlertDialog(mContext, R.string.This_user_is_already_your_friend).show();
                                    }
                                    return;
                                }
                                // The whole raw response goes along as "content", so
                                // MemberInfoActivity receives the parsed profile's JSON unchanged,
                                // with the user id as "girl_uid".
                                Intent intent = new Intent(mContext, MemberInfoActivity.class);
                                intent.putExtra("content", content);
                                intent.putExtra("girl_uid", userId);
                                mContext.startActivity(intent);
                            }

                        } else {
                            // For a non-200 code, the server's message is toasted. A response
                            // lacking "message" throws JSONException, which is caught below.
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

    static class ViewHolder {
        @Bind(R.id.img_header)
        CircleImageView imgHeader;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.iv_total_score_message_red)
        ImageView iv_read;
        @Bind(R.id.lr_item)
        LinearLayout lrItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
