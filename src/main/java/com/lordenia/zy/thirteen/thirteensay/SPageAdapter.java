/*
 * Shows a feed of articles as list rows and lets the user like, collect or share each one. getView
 * fills a new or recycled row from the bean at its position and picks icons and colours from the
 * islike and iscollection flags. It then wires three click handlers. Likes and collections go
 * through agree and collection, which post the user id and article id. On a "200" code they update
 * the held bean in place, and notifyDataSetChanged redraws the rows from it.
 */
package com.lordenia.zy.thirteen.thirteensay;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowSharePopWindow;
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

public class SPageAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInfalter;
    /**
     * This is the caller's list; agree and collection change beans inside it rather than replacing
     * it.
     */
    private List<PageBean.DataBean> talkBeens;

    public SPageAdapter(Activity context, List<PageBean.DataBean> infos) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. The tagged holder saves
        // repeating the eleven id lookups.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_page_say, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(talkBeens.get(position).getNickname());
        // The avatar has a placeholder but no error drawable, so a failed load leaves the
        // placeholder in place.
        Picasso.with(mContext).load(talkBeens.get(position).getAvatar()).placeholder(R.mipmap.img_def).into(holder.ivHeader);

        // A yuanchuang of 1 shows tvYC, and any other value hides it. Both branches are needed
        // because a recycled row may still show the badge from its previous item.
        if (talkBeens.get(position).getYuanchuang() == 1) {
            holder.tvYC.setVisibility(View.VISIBLE);
        } else {
            holder.tvYC.setVisibility(View.GONE);
        }

        holder.tvTime.setText(Utils.getTimeRange(talkBeens.get(position).getCreated_at() + ""));

        // An empty image string sets img_error directly without Picasso. Otherwise a failed load
        // falls back to img_def.
        if (StringUtils.isEmpty(talkBeens.get(position).getWimg())) {
            holder.ivContent.setImageResource(R.mipmap.img_error);
        } else {
            Picasso.with(mContext).load(talkBeens.get(position).getWimg()).error(R.mipmap.img_def).into(holder.ivContent);
        }

        holder.tvTitle.setText(talkBeens.get(position).getTitle());
        holder.tvDes.setText(talkBeens.get(position).getMiaoshu());

        // Numbers are joined with "" so setText receives a String; a bare int would be read as a
        // string resource id.
        holder.tvAgree.setText(talkBeens.get(position).getWdianzan() + "");
        holder.tvComment.setText(talkBeens.get(position).getComment_count() + "");

        Drawable agreeD;
        // An islike of 1 selects the theme colour and the filled icon; any other value selects
        // gray and the off icon.
        if (talkBeens.get(position).getIslike() == 1) {
            holder.tvAgree.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            agreeD = mContext.getResources().getDrawable(R.mipmap.say_agree);
        } else {
            holder.tvAgree.setTextColor(mContext.getResources().getColor(R.color.gray));
            agreeD = mContext.getResources().getDrawable(R.mipmap.say_agree_off);
        }

        // setCompoundDrawables draws nothing without bounds, so the icon is first given its
        // minimum width and height.
        agreeD.setBounds(0, 0, agreeD.getMinimumWidth(), agreeD.getMinimumHeight());
        holder.tvAgree.setCompoundDrawables(agreeD, null, null, null);

        // The save icon follows iscollection on every bind, so it changes after collection sets
        // the flag and the rows redraw.
        if (talkBeens.get(position).getIscollection() == 1) {
            holder.ivSave.setImageResource(R.mipmap.t_say2);
        } else {
            holder.ivSave.setImageResource(R.mipmap.t_say);
        }

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowSharePopWindow showSharePopWindow;
                // The share window receives the article's url, title and description. The last
                // argument is the literal text "null", not a null reference.
                showSharePopWindow = new ShowSharePopWindow(mContext, talkBeens.get(position).getUrl(), talkBeens.get(position).getTitle(), talkBeens.get(position).getMiaoshu(), "null");
                showSharePopWindow.showPopupWindow(holder.ivShare);
            }
        });

        holder.tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An article already liked only gets a toast; the request goes out only when
                // islike is not 1.
                if (talkBeens.get(position).getIslike() == 1) {
                    Utils.ToastMessage(mContext, "已经点赞过了");
                } else {
                    agree(position);
                }
            }
        });

        holder.ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collecting follows the same guard: only an article whose iscollection is not 1
                // triggers the request.
                if (talkBeens.get(position).getIscollection() == 1) {
                    Utils.ToastMessage(mContext, "已经在收藏列表了");
                } else {
                    collection(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Posts userid from preferences and aid from the bean at pos. That bean is looked up again
     * when the reply arrives. On success the article is marked liked and wdianzan grows by one; a
     * count of 4, for example, shows 5 after the redraw.
     */
    private void agree(final int pos) {
        try {
            Map<String, String> map = new HashMap<>();
            String uid = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
            map.put("userid", uid);
            map.put("aid", talkBeens.get(pos).getArticle_id() + "");
            String hKey = "";

            HttpClient.post(mContext, false, "http://app.example/v11/article-likes", map, hKey, new HttpResponseHandler() {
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
                    try {
                        JSONObject object = new JSONObject(content);
                        // code is read with get().toString(), so both a numeric 200 and the string
                        // "200" match. A reply without code throws JSONException and shows no
                        // toast.
                        String code = object.get("code").toString();
                        if ("200".equals(code)) {
                            Utils.ToastMessage(mContext, "点赞成功");
                            talkBeens.get(pos).setIslike(1);
                            talkBeens.get(pos).setWdianzan(talkBeens.get(pos).getWdianzan() + 1);
                            notifyDataSetChanged();
                        } else {
                            // Any other code surfaces the reply's message field; if that field is
                            // absent, the catch below swallows it.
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
     * Same request shape as agree, sent to the collections endpoint. Success sets only
     * iscollection; no count is changed.
     */
    private void collection(final int pos) {
        try {
            Map<String, String> map = new HashMap<>();
            String uid = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
            map.put("userid", uid);
            map.put("aid", talkBeens.get(pos).getArticle_id() + "");
            String hKey = "";

            HttpClient.post(mContext, false, "http://app.example/v11/article-collections", map, hKey, new HttpResponseHandler() {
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
                    try {
                        JSONObject object = new JSONObject(content);
                        String code = object.get("code").toString();
                        // Only a "200" code, numeric or string, marks the bean collected.
                        if ("200".equals(code)) {
                            Utils.ToastMessage(mContext, "收藏成功");
                            talkBeens.get(pos).setIscollection(1);
                            notifyDataSetChanged();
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

    static class ViewHolder {
        @Bind(R.id.iv_header)
        ImageView ivHeader;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_YC)
        TextView tvYC;
        @Bind(R.id.iv_content)
        ImageView ivContent;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_des)
        TextView tvDes;
        @Bind(R.id.tv_agree)
        TextView tvAgree;
        @Bind(R.id.tv_comment)
        TextView tvComment;
        @Bind(R.id.iv_save)
        ImageView ivSave;
        @Bind(R.id.iv_share)
        ImageView ivShare;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
