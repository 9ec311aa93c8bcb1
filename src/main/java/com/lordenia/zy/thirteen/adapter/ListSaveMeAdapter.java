/*
 * Lists users who signed up. Each row shows a Picasso-loaded avatar, the nickname, the sign-up
 * time and one action button. Tapping the avatar opens UserProfileActivity. The button either
 * sends an add-friend request through HttpClient or, for users who are already friends, opens
 * ChatActivity. When the add-friend response carries code 200, the adapter marks that entry as a
 * friend in the list it was given and calls notifyDataSetChanged, which redraws the row with the
 * chat action.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.SelfSaveMeBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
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

public class ListSaveMeAdapter extends BaseAdapter {

    private LayoutInflater mInfalter;
    private Context mContext;
    private List<SelfSaveMeBean.DataBean.SignupBean> talkBeens;

    public ListSaveMeAdapter(Context context, List<SelfSaveMeBean.DataBean.SignupBean> infos) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return talkBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only new rows are inflated and bound; recycled rows reuse the holder stored in their
        // tag.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_save_user, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Picasso.with(mContext)
                .load(talkBeens.get(position).getAvatar())
                .placeholder(R.mipmap.img_def)
                .error(R.mipmap.img_error)
                .into(holder.imgHeader);
        // Every listener is reassigned on each bind so a recycled row acts on its current
        // position.
        holder.imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                // The numeric user id travels as the "username" extra in string form, next to a
                // fixed "uid" extra.
                intent.putExtra("username", String.valueOf(talkBeens.get(position).getUser_id()));
                intent.putExtra("uid", "1");
                mContext.startActivity(intent);
            }
        });
        holder.tvName.setText(talkBeens.get(position).getNickname());
        // created_at is read as seconds. Its string form is parsed to an int and multiplied by
        // 1000L to get milliseconds. The long literal matters: 1500000000 seconds gives
        // 1500000000000 ms, which int arithmetic would overflow past 2147483647. A value that is
        // not numeric throws NumberFormatException. The pattern uses the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int i = Integer.parseInt(talkBeens.get(position).getCreated_at() + "");
        String times = sdf.format(new Date(i * 1000L));
        holder.tvTime.setText(times);

        // is_friend 0 gives the add-friend action and any other value gives the chat action. Both
        // branches set text and listener, because a recycled row keeps whatever its previous entry
        // left.
        if (talkBeens.get(position).getIs_friend() == 0) {
            holder.tvClick.setText("加好友");
            holder.tvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position goes along so the success callback can update this same entry.
                    addFriend(talkBeens.get(position).getUsername(), position);
                }
            });
        } else {
            holder.tvClick.setText("联系TA");
            holder.tvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ChatActivity.class)
                            .putExtra("userId", talkBeens.get(position).getUsername()));
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.img_header)
        CircleImageView imgHeader;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_click)
        TextView tvClick;
        @Bind(R.id.lr_item)
        LinearLayout lrItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sends the add-friend request for one user and, on success, flips that entry's friend flag so
     * the row re-renders.
     */
    private void addFriend(final String username, final int pos) {
        // The stored user id is encrypted with the public key and sent as the request key. If
        // encryption throws, the request is still sent with the key's initial value.
        final String mUid = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUid);
        } catch (Exception e) {
        }
        // The target user's name is the only request parameter.
        final Map<String, String> map = new HashMap<>();
        map.put("username", username);
        try {
            HttpClient.get(mContext, true, "http://app.example/v13/save-me-signups/1",
                    map, hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // A cancelled call is told apart only by the exception's exact string
                            // form; any other IOException shows the retry toast. Both cases log
                            // the request and the exception.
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
                            try {
                                JSONObject object = new JSONObject(content);
                                // org.json getString converts a numeric value to text, so both
                                // "200" and 200 match. A response without "code" throws
                                // JSONException, which is printed, and then no toast appears.
                                if (object.getString("code").equals("200")) {
                                    talkBeens.get(pos).setIs_friend(1);
                                    // Changing the entry and then notifying re-runs getView, which
                                    // switches this row to the chat button.
                                    notifyDataSetChanged();
                                }
                                // The server's message is shown whether or not the code was 200.
                                Utils.ToastMessage(mContext, object.get("message") + "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
