/*
 * Builds the viewer in code each time it is opened: a black FrameLayout holding a ViewPager and a
 * counter label, placed in a new full-screen Dialog. The pager's adapter creates one ImageView per
 * URL when the pager asks for it and loads it with Glide. The counter is set once for the start
 * page and afterwards by the page-change listener. The adapter and the listener both hold the
 * caller's list rather than a copy of it.
 */
package com.lordenia.zy.thirteen.ui.photoviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.photoviews.transforms.RotateDownTransformer;
import com.lordenia.zy.thirteen.ui.photoviews.transforms.RotateUpTransformer;
import com.lordenia.zy.thirteen.ui.photoviews.transforms.ZoomInTransformer;

import java.util.ArrayList;

/**
 * Full-screen image browser: the images page side by side on black, with "current/total" below;
 * a tap on an image or back closes it. It runs in a full-screen dialog over the calling screen.
 */
public class MNImageBrowser {

    /**
     * Opens the browser at {@code position} of {@code urls}.
     *
     * @param view          the tapped view; the browser opens full screen, not animated from it
     * @param transformType page animation: 1 zoom in, 2 rotate down, 3 rotate up, any other value
     *                      the plain slide
     */
    public static void showImageBrowser(Context context, View view, int position, int transformType, final ArrayList<String> urls) {
        // A null or empty list opens nothing, so the counter never reads "1/0".
        if (urls == null || urls.isEmpty()) return;
        // The dialog is created before the adapter so that the click listeners on each page can
        // close it.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView tvNumber = new TextView(context);
        tvNumber.setTextColor(Color.WHITE);
        tvNumber.setTextSize(16);
        FrameLayout.LayoutParams numberParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // This is 30dp in pixels: on a density-3 screen the counter sits 90 pixels above the
        // bottom edge.
        numberParams.bottomMargin = (int) (30 * context.getResources().getDisplayMetrics().density);
        root.addView(tvNumber, numberParams);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, because instantiateItem returns the same
                // ImageView it added to the container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Pages are built only on demand, so each image loads as its page comes near the
                // screen. The placeholder shows until Glide finishes, and the error image shows if
                // the load fails.
                Glide.with(container.getContext()).load(urls.get(position))
                        .placeholder(R.mipmap.img_def).error(R.mipmap.img_error).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any image closes the whole browser, not just that page.
                        dialog.dismiss();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's kept range are removed; coming back to one builds a
                // new ImageView and loads it again.
                container.removeView((View) object);
            }
        });
        // Passing true makes the pager draw pages from last to first for these transformers. Any
        // type other than 1, 2 or 3 leaves the default slide.
        if (transformType == 1) {
            pager.setPageTransformer(true, new ZoomInTransformer());
        } else if (transformType == 2) {
            pager.setPageTransformer(true, new RotateDownTransformer());
        } else if (transformType == 3) {
            pager.setPageTransformer(true, new RotateUpTransformer());
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 5 URLs reads "1/5".
                tvNumber.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamps the requested start into the list: with 4 URLs, position 9 becomes 3 and -2
        // becomes 0.
        int start = Math.max(0, Math.min(position, urls.size() - 1));
        // This jumps without animation. The next line sets the counter directly, so it is right
        // even when no page-change callback fires, as when starting at page 0.
        pager.setCurrentItem(start, false);
        tvNumber.setText((start + 1) + "/" + urls.size());

        dialog.setContentView(root);
        dialog.show();
    }
}
