/*
 * Shows one image, loaded by Glide from a URL, in a popup that spans the full display height and
 * is centred over a parent view. The constructor inflates the layout and configures the window at
 * once, so the host activity's window alpha drops to 0 as soon as the object is built, not when it
 * is shown. The dismiss listener sets the alpha back to 1. A tap anywhere on the content closes
 * the popup, and showPopupWindow toggles between showing and dismissing.
 */
package com.lordenia.zy.thirteen.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;

public class ShowPhotoPopWindow extends PopupWindow {

    private Activity context;
    private View mView;

    public ShowPhotoPopWindow(Activity context, String imageUrl) {
        super(context);
        this.context = context;
        initView(imageUrl);
    }

    private void initView(String imageUrl) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.item_show_img, null);
        ImageView img = (ImageView) mView.findViewById(R.id.img);
        Glide.with(context).load(imageUrl).placeholder(R.mipmap.img_def).into(img);
        // The height is the raw display height in pixels, so the popup covers the screen
        // vertically while the width matches the parent.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(h);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.popwin_anim_style);
        // Even a fully transparent background drawable lets outside touches and the back key
        // dismiss the window on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        backgroundAlpha(context, 0.0f);
        mView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * setAttributes is what applies the changed alpha. FLAG_DIM_BEHIND is added on every call,
     * including the restore to 1, and this method never clears it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * A second call while the popup is visible closes it instead of showing it again, and closing
     * fires the alpha restore.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
