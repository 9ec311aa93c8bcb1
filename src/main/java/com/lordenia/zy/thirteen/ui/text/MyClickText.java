/*
 * Each time the text is drawn, the span's drawing state is set from the context's resources.
 * onClick stays abstract, so each use decides what a tap does.
 */
package com.lordenia.zy.thirteen.ui.text;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.lordenia.zy.thirteen.R;

/**
 * Clickable user name in a comment line: drawn in the app's accent colour without underline.
 * Callers subclass it with their onClick.
 */
public abstract class MyClickText extends ClickableSpan {

    private final Context context;

    public MyClickText(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is fetched on every redraw, with a null theme passed to getColor.
        ds.setColor(context.getResources().getColor(R.color.tab1_color, null));
        ds.setUnderlineText(false);
    }
}
