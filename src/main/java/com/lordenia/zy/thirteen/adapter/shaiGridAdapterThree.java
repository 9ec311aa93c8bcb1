/*
 * Shows the third filter group, stored in ConnectionIP's HUIYUAN_SELECT and HUIYUAN_SELECTNUM, as
 * a single-choice grid. At bind time, the cell whose position equals the stored index is drawn
 * highlighted and recorded. A tap on another cell writes the new code and index into those static
 * fields, highlights the tapped TextView and restores the one recorded before. preview, currDex
 * and previewadd are this adapter's own record of that highlight.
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

public class shaiGridAdapterThree extends BaseAdapter {
    private selectBean selectbean;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The text view drawn as selected, restored when another option is tapped.
     */
    private TextView preview;
    /**
     * Position of the selected option, starting at 0.
     */
    private int currDex = 0;
    /**
     * Bound text views in call order, with one appended per getView call, including rebinds.
     */
    private List<TextView> previewadd;

    public shaiGridAdapterThree(Context context, selectBean selectbean) {
        this.mInflater = LayoutInflater.from (context);
        this.context = context;
        this.selectbean = selectbean;
        previewadd = new ArrayList<> ();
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
        // The number of cells equals the number of labels in the bean.
        return selectbean.getTv_select ().length;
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
        // A new view is inflated and tagged with its Holder. A recycled view reuses the Holder
        // from its tag.
        if (view == null) {
            view = mInflater.inflate (R.layout.item_shanxuan_bg, null);
            holder = new Holder ();
            holder.rl_shaixuan = (RelativeLayout) view.findViewById (R.id.rl_shaixuan);
            holder.tv_slect = (TextView) view.findViewById (R.id.tv_select);
            view.setTag (holder);
        } else {
            holder = (Holder) view.getTag ();
        }
        holder.tv_slect.setText (selectbean.getTv_select ()[i]);
        final Holder finalHolder = holder;
        // A cell whose position equals HUIYUAN_SELECTNUM is highlighted and becomes preview.
        if (i == ConnectionIP.HUIYUAN_SELECTNUM) {
            finalHolder.tv_slect.setBackgroundResource (R.mipmap.shanxuan2);
            finalHolder.tv_slect.setTextColor (context.getResources().getColor (R.color.white));
            preview = finalHolder.tv_slect;
            currDex = i;
        }
        previewadd.add (finalHolder.tv_slect);
        finalHolder.rl_shaixuan.setOnClickListener (new View.OnClickListener () {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {


                // Re-tapping the selected option does nothing.
                if (i != ConnectionIP.HUIYUAN_SELECTNUM) {
                    // The codes are indexed by position, so at most 3 options fit. Positions 0 and
                    // 2 both store an empty code and position 1 stores "1", so only
                    // HUIYUAN_SELECTNUM tells 0 and 2 apart.
                    String[] areaCode = {"", "1", ""};
                    ConnectionIP.HUIYUAN_SELECT = areaCode[i];
                    ConnectionIP.HUIYUAN_SELECTNUM = i;
                    finalHolder.tv_slect.setTextColor (context.getResources().getColor (R.color.text_color_white));
                    finalHolder.tv_slect.setBackgroundResource (R.mipmap.shanxuan2);
                    // When the old index is 0, the view to restore is previewadd's first entry.
                    // Otherwise it is preview.
                    if (currDex == 0) {
                        previewadd.get (currDex).setTextColor (context.getResources().getColor (R.color.text_color_shaixuan));
                        previewadd.get (currDex).setBackgroundResource (R.mipmap.shanxuan1);
                    } else {
                        preview.setTextColor (context.getResources().getColor (R.color.text_color_shaixuan));
                        preview.setBackgroundResource (R.mipmap.shanxuan1);
                    }
                    // This cell becomes the one to restore on the next change.
                    preview = finalHolder.tv_slect;
                    currDex = i;
                }
            }
        });
        return view;
    }
}
