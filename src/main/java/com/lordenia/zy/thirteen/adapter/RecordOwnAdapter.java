/*
 * Shows RecordOwnBean entries in the same item_list_record layout and ViewHolder pattern as the
 * other record list. The row content comes from each entry's info object, while the status comes
 * from the entry itself. The status maps 10 to orange waiting, 11 to green success and 12 to red
 * failure, with no preference lookup. The two string lists in the info object are each joined with
 * commas into the tag and request texts.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.RecordOwnBean;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

import java.util.List;

public class RecordOwnAdapter extends BaseAdapter {

    private Context mContext;
    private List<RecordOwnBean.DataBean> talkBeens;
    private LayoutInflater mInfalter;

    /**
     * ButterKnife.bind fills these fields from the item_list_record ids when each row is first
     * inflated.
     */
    static class ViewHolder {
        @Bind(R.id.img_header)
        CircleImageView imgHeader;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_coin)
        TextView tvCoin;
        @Bind(R.id.tv_result)
        TextView tvResult;
        @Bind(R.id.tv_tag)
        TextView tvTag;
        @Bind(R.id.tv_request)
        TextView tvRequest;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public RecordOwnAdapter(Context context, List<RecordOwnBean.DataBean> infos) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return talkBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordOwnAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_list_record, null);
            viewHolder = new RecordOwnAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordOwnAdapter.ViewHolder) convertView.getTag();
        }

        // The displayed fields come from the nested info object, so getInfo must not be null for
        // any entry.
        RecordOwnBean.DataBean.InfoBean bean = talkBeens.get(position).getInfo();
        Picasso.with(mContext)
                .load(bean.getAvatar())
                .error(R.mipmap.img_error)
                .placeholder(R.mipmap.img_error)
                .into(viewHolder.imgHeader);
        // Concatenating with "" turns the zid into text for setText.
        viewHolder.tvNum.setText("" + bean.getZid());
        viewHolder.tvCoin.setText("扣除" + bean.getCoin() + "心动币");
        // The status is compared as an int here, unlike the string comparison used for
        // RecordDateBean.
        if (talkBeens.get(position).getStatus() == 10) {
            viewHolder.tvResult.setText("等待中");
            viewHolder.tvResult.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else if (talkBeens.get(position).getStatus() == 11) {
            viewHolder.tvResult.setText("成功");
            viewHolder.tvResult.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (talkBeens.get(position).getStatus() == 12) {
            viewHolder.tvResult.setText("失败");
            viewHolder.tvResult.setTextColor(mContext.getResources().getColor(R.color.red));
        }

        // Each element is appended followed by a comma: the list ["a", "b"] builds "a,b," and
        // becomes "a,b" once the last character is removed. An empty list leaves the string empty.
        // getP_info must not be null.
        String p = "";
        for (int i = 0; i < bean.getP_info().size(); i++) {
            p = p + bean.getP_info().get(i) + ",";
        }
        // drop the trailing comma, if any
        viewHolder.tvTag.setText(p.isEmpty() ? p : p.substring(0, p.length() - 1));

        // The h list is joined in the same way as p: ["x"] builds "x," and shows "x". An empty
        // list leaves the request text empty.
        String h = "";
        for (int i = 0; i < bean.getH_info().size(); i++) {
            h = h + bean.getH_info().get(i) + ",";
        }
        viewHolder.tvRequest.setText(h.isEmpty() ? h : h.substring(0, h.length() - 1));

        return convertView;
    }
}
