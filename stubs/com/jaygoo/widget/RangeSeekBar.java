/** Stand-in for JayGoo RangeSeekBar 1.2.x: a two-thumb bar over [rsb_min, rsb_max] that draws itself and reports changes. */
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordenia.zy.thirteen.R;

public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float textSize;
    private float rangeMin = 0;
    private float rangeMax = 100;
    private float left;
    private float right;
    /** Thumb being dragged: 1 = left, 2 = right, 0 = none. */
    private int dragging;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        textSize = 12 * density;
        if (attrs != null) {
            // Only rsb_min and rsb_max are read in this stub; the library's other attributes are
            // ignored, and its colours and sizes are fixed here.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
            rangeMin = a.getFloat(R.styleable.RangeSeekBar_rsb_min, rangeMin);
            rangeMax = a.getFloat(R.styleable.RangeSeekBar_rsb_max, rangeMax);
            a.recycle();
        }
        left = rangeMin;
        right = rangeMax;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets both thumbs (clamped to the range, in order) and reports it with isFromUser = false. */
    public void setValue(float min, float max) {
        left = clamp(Math.min(min, max));
        right = clamp(Math.max(min, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    private float clamp(float v) {
        return Math.max(rangeMin, Math.min(rangeMax, v));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - trackStart());
    }

    private float toX(float value) {
        float span = rangeMax - rangeMin;
        return trackStart() + (span == 0 ? 0 : (value - rangeMin) / span * trackWidth());
    }

    private float toValue(float x) {
        return clamp(rangeMin + (x - trackStart()) / trackWidth() * (rangeMax - rangeMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + textSize * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        float lx = toX(left);
        float rx = toX(right);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackStart(), cy, trackStart() + trackWidth(), cy, paint);
        paint.setColor(0xFFFF5A78);
        canvas.drawLine(lx, cy, rx, cy, paint);
        canvas.drawCircle(lx, cy, thumbRadius, paint);
        canvas.drawCircle(rx, cy, thumbRadius, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float ty = cy - thumbRadius - textSize / 2;
        canvas.drawText(String.valueOf((int) left), lx, ty, paint);
        canvas.drawText(String.valueOf((int) right), rx, ty, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the left one unless the touch is right of it.
                float dl = Math.abs(x - toX(left));
                float dr = Math.abs(x - toX(right));
                dragging = dl < dr || (dl == dr && x < toX(left)) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == 1);
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveTo(x);
                    }
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, dragging == 1);
                    }
                    dragging = 0;
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        float v = toValue(x);
        if (dragging == 1) {
            left = Math.min(v, right);
        } else if (dragging == 2) {
            right = Math.max(v, left);
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, true);
        }
    }
}
