/*
 * Clips the normal ImageView drawing to a rounded rectangle the size of the view. The shape is
 * rebuilt on each size change and applied around super.onDraw.
 */
package com.lordenia.zy.thirteen.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView drawn inside a rectangle with rounded corners (8dp).
 */
public class XCRoundRectImageView extends ImageView {

    private final Path clip = new Path();
    private final float radius;

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once, here, so on a screen of density 2 the corner radius is 16
        // pixels.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        // The rectangle spans the whole view, from (0, 0) to (w, h), so only the four corners are
        // cut away.
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
