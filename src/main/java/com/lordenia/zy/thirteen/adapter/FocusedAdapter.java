/*
 * Adapter for a list of users showing each one's avatar, nickname, signature and one of two
 * follow-state labels. getView binds a recycled row and wires its taps: the avatar opens
 * UserProfileActivity, and either label calls focus. focus sends a GET request with the row's user
 * id and a key built from the signed-in user's stored id. On success the outcome depends on flag:
 * with "1" a 200 code removes the row from the list, otherwise a 200 or 202 code swaps which label
 * is visible. The list is the caller's own object and is changed in place, so the caller sees any
 * removals.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.FocusBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusedAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; focus removes entries from this same list, and getCount and
     * getView read it on every redraw.
     */
    private List<FocusBean.DataBean.ItemsBean> infos;

    private LayoutInflater mInfalter;

    private Context context;

    /**
     * Made visible by focus once removals in flag "1" mode leave the list empty; this adapter
     * never hides it again.
     */
    private RelativeLayout lrNoData;

    /**
     * Decides what a successful request does: "1" removes the row, while any other value toggles
     * the two labels in place.
     */
    private String flag = "";

    public FocusedAdapter(String flag, Context context, List<FocusBean.DataBean.ItemsBean> infos, RelativeLayout lrNoData) {
        this.context = context;
        this.mInfalter = LayoutInflater.from(context);
        this.infos = infos;
        this.flag = flag;
        this.lrNoData = lrNoData;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_focus, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The numeric id becomes a string for the request, e.g. 42 becomes "42".
        final FocusBean.DataBean.ItemsBean bean = infos.get(position);
        final String uid = bean.getUser_id() + "";

        Picasso.with(context)
                .load(StringUtils.isEmpty(bean.getAvatar()) ? null : bean.getAvatar())
                .error(R.mipmap.img_error)
                .placeholder(R.mipmap.img_def)
                .into(holder.imgHeader);
        holder.tvName.setText(bean.getNickname());
        holder.tvContent.setText(bean.getSignature());
        // Both branches set both labels, because a recycled row keeps the visibility from its
        // previous item; follow == 1 shows tvFocused, any other value shows tvFocus.
        if (bean.getFollow() == 1) {
            holder.tvFocused.setVisibility(View.VISIBLE);
            holder.tvFocus.setVisibility(View.GONE);
        } else {
            holder.tvFocused.setVisibility(View.GONE);
            holder.tvFocus.setVisibility(View.VISIBLE);
        }

        holder.imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("username", String.valueOf(bean.getUser_id()));
                intent.putExtra("uid", "1");
                context.startActivity(intent);
            }
        });

        // holder is assigned in two branches, so it is not effectively final; this copy lets the
        // listeners capture it.
        final ViewHolder holder1 = holder;
        holder.tvFocused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels run the same request; the server's reply, not which label was
                // tapped, decides what happens next.
                focus(uid, position, holder1.tvFocused, holder1.tvFocus);
            }
        });
        holder.tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focus(uid, position, holder1.tvFocused, holder1.tvFocus);
            }
        });
        return convertView;
    }

    /**
     * tv1 is the row's tvFocused label and tv2 its tvFocus label. The item is read now, so in flag
     * "1" mode the removal targets this object by identity even if positions shift before the
     * reply arrives.
     */
    private void focus(final String uid, final int pos, final TextView tv1, final TextView tv2) {
        final FocusBean.DataBean.ItemsBean item = infos.get(pos);
        String mUserId = PreferencesUtils.getString(context.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            // If the key cannot be built, hKey stays empty and the request is still sent.
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", uid);
            HttpClient.get(context, false, "https://app.sample-host.example/v12/follows", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is recognised by the exception's string text, and it gets a
                    // different toast from other failures.
                    if (e.toString().equals("java.io.IOException: Canceled"))
                        Utils.ToastMessage(context, "取消了");
                    else
                        Utils.ToastMessage(context, "网络不稳，请重试");
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // In removal mode only code 200 removes the row; any other code leaves the
                        // list unchanged.
                        if (flag.equals("1")) {
                            if (object.get("code").toString().equals("200")) {
                                infos.remove(item);
                                notifyDataSetChanged();
                                if (infos.size() < 1) {
                                    lrNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (object.get("code").toString().equals("202") || object.get("code").toString().equals("200")) {
                                // The toggle reads the labels' current visibility: if tvFocused is
                                // shown it is hidden and tvFocus is shown, and the reverse
                                // otherwise.
                                if (tv1.getVisibility() == View.VISIBLE) {
                                    tv1.setVisibility(View.GONE);
                                    tv2.setVisibility(View.VISIBLE);
                                } else {
                                    tv1.setVisibility(View.VISIBLE);
                                    tv2.setVisibility(View.GONE);
                                }
                            }
                        }
                        // The server's message is toasted for any parsed reply, whether or not the
                        // code matched.
                        Utils.ToastMessage(context, object.getString("message"));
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
     * Fields are bound by ButterKnife to views in item_focus when the row is first inflated, then
     * reused through the view's tag.
     */
    class ViewHolder {
        @Bind(R.id.img_header)
        CircleImageView imgHeader;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_focused)
        TextView tvFocused;
        @Bind(R.id.tv_focus)
        TextView tvFocus;
        @Bind(R.id.lr_item)
        LinearLayout lrItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
