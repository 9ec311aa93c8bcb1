/*
 * Displays the WeChat verification QR image passed in as img_path and lets the user save it to the
 * photo album. Glide loads the path as a bitmap and keeps the decoded result in a field. Tapping
 * the image opens a sheet dialog whose single entry saves that bitmap, or asks the user to wait if
 * loading has not finished.
 */
package com.lordenia.zy.thirteen.activity.renzheng;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.Utils;

public class WXRActivity extends BaseFragmentActivity {

    private ImageView imageView;
    private String path;
    /**
     * Set only in onResourceReady, so it stays null while loading and when the load fails and the
     * error image is shown.
     */
    private Bitmap bitmap;

    @Override
    public void setRes() {
        res = R.layout.activity_wxr;
    }

    @Override
    public void initView() {
        title.setText("微信认证");

        back.setVisibility(View.VISIBLE);

        imageView = (ImageView) findViewById(R.id.img_wx);
    }

    @Override
    public void initData() {
        path = getIntent().getStringExtra("img_path");

        // The SimpleTarget receives the bitmap instead of Glide setting the view directly, so the
        // same bitmap can be saved later.
        Glide.with(activity).load(path).asBitmap().placeholder(R.mipmap.img_def)
                .error(R.mipmap.img_error).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bitmap = resource;
                imageView.setImageBitmap(resource);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SheetDialog ssd = new SheetDialog(activity).builder();
                ssd.addSheetItem("保存到本地相册", SheetDialog.SheetItemColor.Red, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (bitmap == null) {
                            Utils.ToastMessage(activity, "图片正在载入，请稍后保存");
                        } else {
                            try {
                                Utils.saveFile(activity, bitmap);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
                ssd.show();
            }
        });
    }
}
