/*
 * Shows each image of a note in a grid cell and opens a full-screen browser when the cell is
 * tapped. SuperAdapter calls setData for every cell with its position, and the browser pages
 * through the URL list handed to the constructor.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：  图片适配器
 */
public class ThreadGridImgsAdapterAdd extends SuperAdapter<NoteBean.DataBean.ImgItemsArrayBean> {
    private List<String> imgUrls;
    private Activity activity;

    public ThreadGridImgsAdapterAdd(Activity activity, List<NoteBean.DataBean.ImgItemsArrayBean> items, int layoutResId, List<String> imgUrls) {
        super(activity, items, layoutResId);
        this.imgUrls = imgUrls;
        this.activity = activity;
    }

    /**
     * With a null or empty path the error image is set at once. Otherwise Glide loads the path,
     * showing a default image meanwhile and the error image on failure.
     */
    @Override
    protected void setData(final int pos, View convertView, NoteBean.DataBean.ImgItemsArrayBean itemData) {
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

                // Casting requires the stored list to be an ArrayList, or the tap throws
                // ClassCastException; the tapped cell's position goes with it to the browser.
                MNImageBrowser.showImageBrowser(activity, img, pos, 1, (ArrayList<String>) imgUrls);
            }
        });
    }

    @Override
    protected void getMyDropDownView(int pos, View convertView, NoteBean.DataBean.ImgItemsArrayBean content) {

    }
}
