/*
 * Builds the rows of a message-entry list and recycles them through a tagged ViewHolder. Each row
 * shows the entry image, name and latest message text, a time, and an unread badge. Tapping a row
 * sets its unread count to 0, redraws the list, and opens SysMsgDetailActivity with the entry's
 * id, icon and name.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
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

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.SysMsgDetailActivity;
import com.lordenia.zy.thirteen.bean.MsgBean;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.List;

public class MsgAdapter extends BaseAdapter
{

    private LayoutInflater mInfalter;
    private Context mContext;
    private List<MsgBean.DataBean> talkBeens;

    public MsgAdapter(Context context, List<MsgBean.DataBean> infos)
    {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }

    @Override
    public int getCount()
    {
        // A null list is shown as an empty list.
        return (talkBeens == null) ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i)
    {
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        if (view == null)
        {
            view = mInfalter.inflate(R.layout.item_msg, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }

        Picasso.with(mContext).load(talkBeens.get(position).getEntry_image_url()).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgMsg);
        // INVISIBLE hides the badge but keeps its space, so the rest of the row does not shift
        // when the count reaches 0.
        if (talkBeens.get(position).getUnread_count() == 0)
        {
            holder.tvMsgCount.setVisibility(View.INVISIBLE);
        } else
        {
            holder.tvMsgCount.setVisibility(View.VISIBLE);
            holder.tvMsgCount.setText("" + talkBeens.get(position).getUnread_count());
        }
        holder.tvMsgTitle.setText(talkBeens.get(position).getEntry_name());
        holder.tvMsgCtx.setText(talkBeens.get(position).getLatest_news().getMsg_description());
        // The time is set only when created_at is not empty. Otherwise the label keeps the text it
        // already had.
        if (!StringUtils.isEmpty(talkBeens.get(position).getLatest_news().getCreated_at()))
        {
            holder.tvMsgTime.setText(Utils.getTimeRange(String.valueOf(talkBeens.get(position).getLatest_news().getCreated_at())));
        }


        holder.lrSystemRe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the count in the bean before notifyDataSetChanged makes the next
                // getView hide this row's badge. The change stays in memory only, in the list
                // passed to the constructor.
                talkBeens.get(position).setUnread_count(0);
                notifyDataSetChanged();
                // The "" concatenation turns each value into a String, so a null image URL or name
                // arrives as the text "null".
                mContext.startActivity(new Intent(mContext, SysMsgDetailActivity.class).putExtra("eid", "" + talkBeens.get(position).getEntry_id())
                        .putExtra("icon", "" + talkBeens.get(position).getEntry_image_url()).putExtra("ename", "" + talkBeens.get(position).getEntry_name()));

            }
        });
        return view;
    }


    static class ViewHolder
    {
        @Bind(R.id.img_msg)
        ImageView imgMsg;
        @Bind(R.id.tv_msg_title)
        TextView tvMsgTitle;
        @Bind(R.id.tv_msg_ctx)
        TextView tvMsgCtx;
        @Bind(R.id.tv_msg_count)
        TextView tvMsgCount;
        @Bind(R.id.tv_msg_time)
        TextView tvMsgTime;
        @Bind(R.id.lr_system_re)
        LinearLayout lrSystemRe;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }

    }
}
