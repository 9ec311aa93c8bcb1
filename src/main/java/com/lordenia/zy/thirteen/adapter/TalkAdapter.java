package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.TalkBean;
import com.lordenia.zy.thirteen.ui.swipemenulib.SwipeMenuLayout;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.List;

/**
 * List adapter for the conversation tab. Rows 0, 1 and 2 are fixed entries with their own icon and
 * title. Every later row shows the name, content and time from its TalkBean.
 */
public class TalkAdapter extends BaseAdapter {

    private List<TalkBean> talkBeens;
    private LayoutInflater mInfalter;
    private Context mContext;
    /**
     * 0 shows the "no unread messages" text in row 1. Any other value shows the friend-request
     * text instead.
     */
    private int flag = 0;
    private onSwipeListener mOnSwipeListener;

    public TalkAdapter(Context context, List<TalkBean> infos) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }

    /**
     * Only row 1 reads this value, and only on its next bind, so callers must follow it with
     * notifyDataSetChanged.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getView still needs at least three items, because rows
        // 1 and 2 read their counts from the list.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i) {
        // This is not null-guarded, unlike getCount. It should only be called with a position
        // below getCount.
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Row views are recycled across all positions. Each branch below must set every view
            // whose state differs between branches, or a reused row keeps the previous row's
            // settings.
            convertView = mInfalter.inflate(R.layout.fragment_talk_item, null);
            holder = new ViewHolder();
            holder.lr_content = (LinearLayout) convertView.findViewById(R.id.lr_content);
            holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
            holder.item_tv_cont = (TextView) convertView.findViewById(R.id.item_tv_cont);
            holder.item_tv_time = (TextView) convertView.findViewById(R.id.item_tv_time);
            holder.item_tv_count = (TextView) convertView.findViewById(R.id.item_tv_count);
            holder.item_img_icon = (ImageView) convertView.findViewById(R.id.item_img_icon);
            holder.item_img_right = (ImageView) convertView.findViewById(R.id.item_img_right);
            holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            holder.btnNo = (Button) convertView.findViewById(R.id.btnNo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The fixed entry at row 0 ignores the bean's data and always hides the count badge and
        // the delete button.
        if (position == 0) {
            holder.item_img_icon.setImageResource(R.mipmap.friends_list);
            holder.item_tv_title.setText("好友列表");
            holder.item_img_right.setVisibility(View.VISIBLE);
            holder.item_tv_time.setVisibility(View.GONE);
            holder.item_tv_count.setVisibility(View.GONE);
            holder.btnDelete.setVisibility(View.GONE);

        } else if (position == 1) {
            if (flag == 0) {
                holder.item_tv_cont.setText("暂无未读消息");
            } else {
                holder.item_tv_cont.setText("有人请求添加你为好友");
            }
            holder.item_img_icon.setImageResource(R.mipmap.syytem_notice);
            holder.item_tv_title.setText("官方提醒");
            holder.item_img_right.setVisibility(View.GONE);
            // An empty count hides the badge entirely rather than showing an empty bubble.
            if (StringUtils.isEmpty(talkBeens.get(position).getCount())) {
                holder.item_tv_count.setVisibility(View.GONE);
            } else {
                holder.item_tv_count.setVisibility(View.VISIBLE);
                holder.item_tv_count.setText(talkBeens.get(position).getCount());
            }
            holder.btnDelete.setVisibility(View.GONE);
        } else if (position == 2) {
            holder.item_img_icon.setImageResource(R.mipmap.icon);
            holder.item_tv_title.setText("客服十三");
            holder.item_img_right.setVisibility(View.GONE);
            if (StringUtils.isEmpty(talkBeens.get(position).getCount())) {
                holder.item_tv_count.setVisibility(View.GONE);
            } else {
                holder.item_tv_count.setVisibility(View.VISIBLE);
                holder.item_tv_count.setText(talkBeens.get(position).getCount());
            }
            holder.btnDelete.setVisibility(View.GONE);
        } else {
            // Ordinary conversation rows. Only these leave btnDelete untouched and hide btnNo.
            holder.item_tv_title.setText(talkBeens.get(position).getName());
            holder.item_tv_cont.setText(talkBeens.get(position).getCont());
            holder.item_tv_time.setText(talkBeens.get(position).getTime());
            holder.item_img_right.setVisibility(View.GONE);
            if (StringUtils.isEmpty(talkBeens.get(position).getCount())) {
                holder.item_tv_count.setVisibility(View.GONE);
            } else {
                holder.item_tv_count.setVisibility(View.VISIBLE);
                holder.item_tv_count.setText(talkBeens.get(position).getCount());
            }
            holder.btnNo.setVisibility(View.GONE);
        }

        // Tapping a row clears its unread count and redraws only when a count was present. This
        // avoids a redundant refresh on rows that are already read.
        holder.lr_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(talkBeens.get(position).getCount())) {
                    talkBeens.get(position).setCount("");
                    notifyDataSetChanged();
                }
            }
        });

        holder.btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes whichever swipe menu SwipeMenuLayout currently holds open, if any, before
                // showing the toast.
                SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                if (null != viewCache) viewCache.smoothClose();
                Utils.ToastMessage(mContext, "哎呀！消息很重要，不能删除哟");
            }
        });

        final View finalConvertView = convertView;
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    ((SwipeMenuLayout) finalConvertView).quickClose();
                    // Passes the adapter position. The listener owns removing the item and
                    // refreshing the list.
                    mOnSwipeListener.onDel(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for the swipe delete button. pos is the adapter position of the row that was
     * tapped.
     */
    public interface onSwipeListener {
        void onDel(int pos);
    }


    static class ViewHolder {
        LinearLayout lr_content;
        TextView item_tv_title;
        TextView item_tv_cont;
        TextView item_tv_time;
        TextView item_tv_count;
        ImageView item_img_icon;
        ImageView item_img_right;
        Button btnDelete, btnNo;
    }
}
