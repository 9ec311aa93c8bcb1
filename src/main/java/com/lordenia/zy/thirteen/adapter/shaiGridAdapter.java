/*
 * Shows area filter options as a single-choice grid and stores the choice in static fields of
 * ConnectionIP (AREA_SELECT, AREA_Name, AREA_SELECTNUM) that other code can read. When a cell is
 * bound, it is highlighted if its position equals the stored index. When a different cell is
 * tapped, the static fields are written, that cell's TextView is restyled, and the previously
 * highlighted one, tracked through preview, currDex and previewadd, is restored. Two views outside
 * the grid, handed in by the caller, are switched when the choice changes.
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

public class shaiGridAdapter extends BaseAdapter {
    private selectBean selectbean;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * tv_name and morebtn belong to the caller. Changing the selection hides tv_name and shows
     * morebtn. preview is the text view drawn as selected.
     */
    private TextView tv_name, morebtn,preview;
    /**
     * Index of the option drawn as selected, starting at 0.
     */
    private int currDex = 0;
    /**
     * Every getView call appends the bound text view, so an entry can repeat and its index follows
     * call order, not position.
     */
    private List<TextView> previewadd;

    public shaiGridAdapter(Context context, selectBean selectbean, TextView tv_name, TextView morebtn) {
        this.mInflater = LayoutInflater.from (context);
        this.context = context;
        this.selectbean = selectbean;
        this.tv_name = tv_name;
        this.morebtn = morebtn;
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
        // One cell per label in the bean's option array.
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
        // The layout is inflated only for a new view, and its Holder rides in the tag for later
        // reuse.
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
        // The static index decides the highlight at bind time. If AREA_SELECTNUM is 3, cell 3 is
        // drawn selected and becomes preview.
        if (i == ConnectionIP.AREA_SELECTNUM) {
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


                // Tapping the option that is already selected changes nothing.
                if (i != ConnectionIP.AREA_SELECTNUM) {
                    tv_name.setVisibility (View.GONE);
                    morebtn.setVisibility (View.VISIBLE);
                    // The two arrays are parallel and both are indexed by the tapped position, so
                    // positions must stay below 10. Tapping position 2 stores "310000", the label
                    // at index 2, and 2 as the index. Position 0 stores an empty code.
                    String[] area = {"全部", "北京", "上海", "广东", "江苏", "浙江", "福建", "四川", "河北", "山东"};
                    String[] areaCode = {"", "110000", "310000", "440000", "320000", "330000", "350000", "510000", "130000", "370000"};

                    ConnectionIP.AREA_SELECT = areaCode[i];
                    ConnectionIP.AREA_Name = area[i];
                    ConnectionIP.AREA_SELECTNUM = i;
                    finalHolder.tv_slect.setTextColor (context.getResources().getColor (R.color.text_color_white));
                    finalHolder.tv_slect.setBackgroundResource (R.mipmap.shanxuan2);
                    // When the old index is 0, the view to restore is taken from previewadd's
                    // first entry. Otherwise it is taken from preview.
                    if (currDex == 0) {

                        previewadd.get (currDex).setTextColor (context.getResources().getColor (R.color.text_color_shaixuan));
                        previewadd.get (currDex).setBackgroundResource (R.mipmap.shanxuan1);
                    } else {
                        preview.setTextColor (context.getResources().getColor (R.color.text_color_shaixuan));
                        preview.setBackgroundResource (R.mipmap.shanxuan1);
                    }
                    // The tapped view becomes the one to restore on the next change.
                    preview = finalHolder.tv_slect;
                    currDex = i;

                }

            }
        });
        return view;
    }
}
