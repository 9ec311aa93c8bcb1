/*
 * Shows sex filter options as a single-choice grid backed by the static ConnectionIP fields
 * SEX_SELECT and SEX_SELECTNUM. When a cell is bound, it is highlighted if its position matches
 * SEX_SELECTNUM. When another cell is tapped, the code and index are written and the highlight
 * moves by restyling the TextViews directly. preview, currDex and previewadd record which view
 * must be restored on the next change.
 */
package com.lordenia.zy.thirteen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.selectBean;
import com.lordenia.zy.thirteen.http.ConnectionIP;

import java.util.ArrayList;
import java.util.List;

public class shaiGridAdapterOne extends BaseAdapter {
    private selectBean selectbean;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The text view currently drawn as selected.
     */
    private TextView preview;
    /**
     * Index of that selected option, starting at 0.
     */
    private int currDex = 0;
    /**
     * Text views in bind order, one added on every getView call. Index 0 is the first one bound.
     */
    private List<TextView> previewadd;

    public shaiGridAdapterOne(Context context, selectBean selectbean) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.selectbean = selectbean;
        previewadd = new ArrayList<>();
    }

    private class Holder {
        RelativeLayout rl_shaixuan;
        TextView tv_slect;

        public RelativeLayout getRl_shaixuan() {
            return rl_shaixuan;
        }

        public void setRl_shaixuan(RelativeLayout rl_shaixuan) {
            this.rl_shaixuan = rl_shaixuan;
        }

        public TextView getTv_slect() {
            return tv_slect;
        }

        public void setTv_slect(TextView tv_slect) {
            this.tv_slect = tv_slect;
        }
    }

    @Override
    public int getCount() {
        // One cell per label supplied by the bean.
        return selectbean.getTv_select().length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // The layout is inflated only when no view is recycled, and the Holder is kept in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_shanxuan_bg, null);
            holder = new Holder();
            holder.rl_shaixuan = (RelativeLayout) view.findViewById(R.id.rl_shaixuan);
            holder.tv_slect = (TextView) view.findViewById(R.id.tv_select);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tv_slect.setText(selectbean.getTv_select()[i]);
        final Holder finalHolder = holder;
        // Matching the static index at bind time marks this cell as selected and records it as
        // preview.
        if (i == ConnectionIP.SEX_SELECTNUM) {
            finalHolder.tv_slect.setBackgroundResource(R.mipmap.shanxuan2);
            finalHolder.tv_slect.setTextColor(context.getResources().getColor(R.color.white));
            preview = finalHolder.tv_slect;
            currDex = i;
        }
        previewadd.add(finalHolder.tv_slect);
        finalHolder.rl_shaixuan.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                // A tap on the current choice is ignored.
                if (i != ConnectionIP.SEX_SELECTNUM) {
                    // The codes are indexed by position, so the grid must have at most 3 options.
                    // Position 0 stores an empty code, 1 stores "0" and 2 stores "1".
                    String[] areaCode = {"", "0", "1"};
                    ConnectionIP.SEX_SELECT = areaCode[i];
                    ConnectionIP.SEX_SELECTNUM = i;
                    finalHolder.tv_slect.setTextColor(context.getResources().getColor(R.color.text_color_white));
                    finalHolder.tv_slect.setBackgroundResource(R.mipmap.shanxuan2);
                    // With old index 0, the view to restore comes from previewadd's first entry.
                    // Otherwise it comes from preview.
                    if (currDex == 0) {
                        previewadd.get(currDex).setTextColor(context.getResources().getColor(R.color.text_color_shaixuan));
                        previewadd.get(currDex).setBackgroundResource(R.mipmap.shanxuan1);
                    } else {
                        preview.setTextColor(context.getResources().getColor(R.color.text_color_shaixuan));
                        preview.setBackgroundResource(R.mipmap.shanxuan1);
                    }
                    // This cell becomes the reference restored on the next change.
                    preview = finalHolder.tv_slect;
                    currDex = i;
                }
            }
        });
        return view;
    }
}
