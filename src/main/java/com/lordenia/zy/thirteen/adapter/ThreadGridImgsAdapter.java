/*
 * Shows each image of a trend detail in a grid cell and opens a full-screen browser when a cell is
 * tapped. SuperAdapter calls setData once per cell with that cell's position, and the browser
 * receives the separate URL list given to the constructor.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.TrendDetailBean;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：  图片适配器
 */
public class ThreadGridImgsAdapter extends SuperAdapter<TrendDetailBean.DataBean.ImgItemsArrayBean> {
    private List<String> imgUrls;
    private Activity activity;

    public ThreadGridImgsAdapter(Activity activity, List<TrendDetailBean.DataBean.ImgItemsArrayBean> items, int layoutResId, List<String> imgUrls) {
        super(activity, items, layoutResId);
        this.imgUrls = imgUrls;
        this.activity = activity;
    }

    /**
     * A null or empty path sets the error image directly, with no load. Any other path goes to
     * Glide, which shows the default image while loading and the error image if the load fails.
     */
    @Override
    protected void setData(final int pos, View convertView, TrendDetailBean.DataBean.ImgItemsArrayBean itemData) {
        final ImageView img=(ImageView) getViewFromHolder(convertView,R.id.item_grida_image);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        String imgUrl=itemData.getImg_path();
        if(imgUrl==null||imgUrl.equals("")){
            img.setImageResource(R.mipmap.img_error);
        }else{
            Glide.with(getContext()).load(imgUrl).placeholder(R.mipmap.img_def).error(R.mipmap.img_error).into(img);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast requires the URL list given to the constructor to be an ArrayList,
                // otherwise the tap throws ClassCastException; the cell position is passed along
                // with it.
                MNImageBrowser.showImageBrowser(activity, img, pos, 1, (ArrayList<String>) imgUrls);
            }
        });

    }

    @Override
    protected void getMyDropDownView(int pos, View convertView, TrendDetailBean.DataBean.ImgItemsArrayBean content) {

    }
}
