/*
 * Builds the rows of a match-history list from a list of item beans. Rows are recycled through a
 * ViewHolder kept in the view tag. Each row shows an avatar, a sex icon beside the name, an
 * age/height/weight line, and either the comment result or an assess button. A year-month header
 * and divider appear only where the month differs from the previous row's. The assess button
 * starts MatchAssessActivity for a result on the hosting Activity.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.lordenia.zy.thirteen.activity.MatchAssessActivity;
import com.lordenia.zy.thirteen.bean.MatchHistoryBean;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史匹配列表adapter
 * */
public class MatchHistoryAdappter extends BaseAdapter
{

    private LayoutInflater mInfalter;
    private Activity mContext;
    /**
     * Is read by index in getView, so its order decides the row order and the month grouping.
     */
    private List<MatchHistoryBean.DataBean.ItemsBean> talkBeens;

    public MatchHistoryAdappter(Activity context, List<MatchHistoryBean.DataBean.ItemsBean> infos)
    {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }

    @Override
    public int getCount()
    {
        // A null list is shown as an empty list instead of failing.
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
        // A new row is inflated only when there is no view to recycle. Otherwise the holder stored
        // in its tag is reused, and every field below is rewritten for the new position.
        ViewHolder holder;
        if (view == null)
        {
            view = mInfalter.inflate(R.layout.item_match_history, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }

        final MatchHistoryBean.DataBean.ItemsBean bean = talkBeens.get(position);
        Picasso.with(mContext).load(bean.getAvatar()).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgHeader);

        //时间格式转换
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            // The pattern reads only the yyyy-MM-dd prefix of created_at. Calendar.MONTH counts
            // from 0, so 1 is added and the label shows the month as people count it. If parsing
            // throws, the label text is left as it was.
            Date date = sdf.parse(bean.getCreated_at());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            holder.tvTime.setText(year + "年" + month + "月");
        } catch (ParseException e)
        {

        }

        Drawable img = null;
        // A sex value of 0 picks the man icon, and any other value picks the woman icon.
        if (bean.getSex() == 0)
        {
            img = mContext.getResources().getDrawable(R.mipmap.post_man);
        } else
        {
            img = mContext.getResources().getDrawable(R.mipmap.post_woman);
        }
        // setCompoundDrawables draws a drawable at its own bounds, so the icon is given its
        // minimum size first, or it would have no area to draw in.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        holder.tvName.setCompoundDrawables(null, null, img, null);
        holder.tvName.setText(bean.getNickname());
        String age_str;
        // Each empty part is dropped with its separator. For example, age 25 with no height and
        // weight 50 gives "25岁·50kg".
        if (StringUtils.isEmpty(bean.getAge()))
        {
            age_str = "";
        } else
        {
            age_str = bean.getAge() + "岁·";
        }

        String height_str;
        if (StringUtils.isEmpty(bean.getHeight()))
        {
            height_str = "";
        } else
        {
            height_str = bean.getHeight() + "cm·";
        }

        String weight_str;
        if (StringUtils.isEmpty(bean.getWeight()))
        {
            weight_str = "";
        } else
        {
            weight_str = bean.getWeight() + "kg";
        }
        holder.tvDes.setText(age_str + height_str + weight_str);
        // Is_comment 0 means the match has not been rated yet, so the assess button is shown in
        // place of the result text. Any other value shows comment_level and hides the button.
        if (bean.getIs_comment() == 0)
        {
            holder.tvResult.setVisibility(View.GONE);
            holder.imgAssess.setVisibility(View.VISIBLE);
        } else
        {
            holder.tvResult.setVisibility(View.VISIBLE);
            holder.imgAssess.setVisibility(View.GONE);
            holder.tvResult.setText(bean.getComment_level());
        }

        // The first seven characters of created_at are the yyyy-MM part. The header and divider
        // are hidden when they equal the previous row's. Grouping therefore only joins rows of one
        // month that sit next to each other in the list, and position 0 always shows its header.
        if (position > 0)
        {
            String str = talkBeens.get(position).getCreated_at().substring(0, 7);
            String str2 = talkBeens.get(position - 1).getCreated_at().substring(0, 7);

            if (str.equals(str2))
            {
                holder.tvTime.setVisibility(View.GONE);
                holder.view_line.setVisibility(View.GONE);
            } else
            {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.view_line.setVisibility(View.VISIBLE);
            }
        } else
        {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
        }


        // The anonymous listener needs a final reference. tvDes is read at click time, and because
        // the listener is replaced on every getView, it belongs to the same bean.
        final ViewHolder finalHolder = holder;
        holder.imgAssess.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result comes back to the hosting Activity's onActivityResult with request
                // code 103. The numeric user id and sex are turned into strings by concatenation
                // with "".
                mContext.startActivityForResult(new Intent(mContext, MatchAssessActivity.class).putExtra("uid", "" + bean.getPuser_id())
                        .putExtra("bean_pos",position).putExtra("header", bean.getAvatar()).putExtra("area", bean.getArea())
                        .putExtra("name", bean.getNickname()).putExtra("sexStr", "" + bean.getSex()).putExtra("des", finalHolder.tvDes.getText())
                        , 103);

            }
        });
        return view;
    }

    static class ViewHolder
    {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.img_header)
        CircleImageView imgHeader;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_des)
        TextView tvDes;
        @Bind(R.id.tv_result)
        TextView tvResult;
        @Bind(R.id.img_assess)
        ImageView imgAssess;
        @Bind(R.id.view_line)
        View view_line;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }

    }
}
