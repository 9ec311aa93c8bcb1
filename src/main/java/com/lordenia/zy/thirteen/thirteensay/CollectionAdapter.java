/*
 * Adapts a list of collected articles to list rows. getView inflates or reuses a row, fills the
 * image, title and relative time from the bean, and opens the article's url in WebViewActivity on
 * click. When flag is 1, a long press shows a sheet whose single item calls delMsg. delMsg sends a
 * delete request for the stored user id and the item's id. On a "200" code it removes the item
 * from the list and refreshes the rows. The list given to the constructor is kept by reference, so
 * that removal also changes the caller's list.
 */
package com.lordenia.zy.thirteen.thirteensay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInfalter;
    private List<CollectionBean.DataBean> talkBeens;
    /**
     * Only the value 1 turns on the long-press delete; any other value leaves rows open-on-click
     * only.
     */
    private int flag = 0;

    public CollectionAdapter(Activity context, List<CollectionBean.DataBean> infos, int flag) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
        this.flag = flag;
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
        // The position doubles as the id, so after delMsg removes an item, every later row takes a
        // new id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder is stored as the
        // view's tag, so reused rows skip the id lookups.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_say_collection, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CollectionBean.DataBean bean = talkBeens.get(position);

        String wimg = bean.getWimg();
        // Picasso rejects an empty path but accepts null, showing the placeholder. An empty wimg
        // is therefore mapped to null rather than passed through.
        Picasso.with(mContext).load(TextUtils.isEmpty(wimg) ? null : wimg).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgHeader);

        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(Utils.getTimeRange(bean.getCollection_created_at() + ""));

        // The listener is replaced on every bind, so a recycled row opens the url of the bean it
        // now shows, not its previous one.
        holder.lrItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("tag", "notice").putExtra("title", bean.getTitle()).putExtra("web", bean.getUrl()));
            }
        });


        // flag is fixed for the adapter's lifetime, so recycled rows never carry a long-press
        // listener from the other mode.
        if (flag == 1) {
            holder.lrItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SheetDialog ssd = new SheetDialog(mContext).builder();
                    ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Red, new SheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // position is the one captured when the row was bound; delMsg looks up
                            // the bean again at that index.
                            delMsg(bean.getId() + "", position);
                        }
                    }).show();
                    // Returning true consumes the long press so the ordinary click does not fire.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * The item object is captured before the request, so the reply removes that object rather than
     * whatever sits at pos when it arrives. The stored user id goes into the request path and,
     * encrypted, into the key argument; msgId goes into the query.
     */
    private void delMsg(String msgId, final int pos) {
        final CollectionBean.DataBean item = talkBeens.get(pos);
        String uid = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
            // key stays empty if encryption fails
        }

        try {
            HttpClient.delete(mContext, false, "https://app.example/v11/article-collections/" + uid + "?cid=" + msgId, null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is told apart from other failures only by the exception's
                    // string form.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");
                    } else {
                        Utils.ToastMessage(mContext, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Only a "200" code removes the item. Any other code shows the reply's
                        // message. A body that is not JSON, or that has no message, ends in the
                        // catch without a toast.
                        if (object.has("code") && object.getString("code").equals("200")) {
                            talkBeens.remove(item);
                            notifyDataSetChanged();
                        } else {
                            Utils.ToastMessage(mContext, object.getString("message"));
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
        ImageView imgHeader;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.lr_item)
        LinearLayout lrItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
