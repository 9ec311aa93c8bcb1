/*
 * Shows a list of comment items as rows of the item_list_comment2 layout, each with the author's
 * name, avatar, relative time and comment text. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag, then fills the row from the item at that position. When the item's second
 * id is non-empty, the comment text gets a reply prefix naming the second user. Tapping the avatar
 * opens UserProfileActivity for the author's first id, touching the comment hides the soft
 * keyboard, and a long press copies the comment.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.TrendDetailBean;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.List;

public class ThreadComment2Adapter extends BaseAdapter {

    /**
     * The caller's list is stored as is, so later changes to it show once notifyDataSetChanged is
     * called; a null list reports zero rows.
     */
    private List<TrendDetailBean.DataBean.CommentItemsArrayBean> talkBeens;
    private LayoutInflater mInfalter;
    private Context context;

    public ThreadComment2Adapter(Context context, List<TrendDetailBean.DataBean.CommentItemsArrayBean> infos) {
        this.context = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }

    @Override
    public int getCount() {
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are looked up once and cached in the tag for later binds.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_list_comment2, null);
            holder = new ViewHolder();
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.img = (ImageView) convertView.findViewById(R.id.img_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the avatar click listener can capture the item bound at this position.
        final TrendDetailBean.DataBean.CommentItemsArrayBean itemData = talkBeens.get(position);
        // An empty second id marks a top-level comment; any other value makes it a reply, shown as
        // e.g. "回复 Bob:hi" for second name Bob and comment hi.
        if (itemData.getSecond_id().equals("")) {
            holder.tv_name.setText(itemData.getFirstName());
            holder.tv_comment.setText(itemData.getComment());
            // The creation time is turned into its string form by concatenation before Utils
            // formats it.
            holder.tv_time.setText(Utils.getTimeRange("" + itemData.getCreated_at()));
            Glide.with(context).load(itemData.getFirstUrl()).into(holder.img);
        } else {
            holder.tv_name.setText(itemData.getFirstName());
            holder.tv_comment.setText("回复 " + itemData.getSecondName() + ":" + itemData.getComment());
            holder.tv_time.setText(Utils.getTimeRange("" + itemData.getCreated_at()));
            Glide.with(context).load(itemData.getFirstUrl()).into(holder.img);
        }

        // Listeners are set again on every bind because a recycled row would otherwise keep a
        // listener that captured an earlier item.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("username", itemData.getFirst_id());
                intent.putExtra("uid", "1");
                context.startActivity(intent);
            }
        });

        holder.tv_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the view's own click and
                // long-press handling still runs after the keyboard is hidden.
                Utils.hideSoftInput(context, view);
                return false;
            }
        });

        // The anonymous listener needs a final reference to the holder.
        final ViewHolder finalHolder = holder;
        holder.tv_comment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utils.copyToSys(context, finalHolder.tv_comment);
                return false;
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_comment, tv_name, tv_time;
        ImageView img;
    }

}
