/*
 * A centred loading dialog built from the loading_dialog layout, whose image plays
 * loading_animation, and which dismisses itself once its window loses focus.
 */
package com.lordenia.zy.thirteen.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lordenia.zy.thirteen.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        // Delegates to the themed constructor with the CustomProgressDialog style, then runs the
        // layout, gravity and animation setup below.
        this(context, R.style.CustomProgressDialog);
        setContentView(R.layout.loading_dialog);
        ImageView img = (ImageView) findViewById(R.id.img);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        img.startAnimation(loadingAnimation);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.loading_dialog);
        // Gravity is set on the window's layout attributes so the dialog is placed in the centre
        // of the screen.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        ImageView img = (ImageView) findViewById(R.id.img);
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        img.startAnimation(loadingAnimation);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Any loss of window focus dismisses the dialog; regaining focus does nothing.
        if (!hasFocus) {

            this.dismiss();

        }

    }

}
