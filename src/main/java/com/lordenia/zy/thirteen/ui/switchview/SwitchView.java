/*
 * opened is the only state. performClick routes a tap to the listener or flips the switch,
 * toggleSwitch stores the state and redraws, and onDraw paints the track and knob from it. With a
 * listener set, the switch only changes if the listener calls toggleSwitch.
 */
package com.lordenia.zy.thirteen.ui.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * iOS-style on/off switch. A tap does not flip it by itself: it asks the listener
 * (toggleToOn / toggleToOff), which commits the new state with {@link #toggleSwitch(boolean)}.
 * Without a listener a tap flips it directly.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes View's touch handling call performClick on a tap.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (listener == null) {
            toggleSwitch(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        // super.performClick still runs any OnClickListener and the click sound and accessibility
        // event.
        return super.performClick();
    }

    public boolean isOpened() {
        return opened;
    }

    /** Sets the state shown, without calling the listener. */
    public void toggleSwitch(boolean open) {
        opened = open;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 × 30 dp; resolveSize lets exact or at-most specs from the layout override
        // it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // With r at half the height, the track ends are semicircles; the knob is the track height
        // minus 1.5 dp on each side.
        float r = h / 2f;
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        rect.set(0, 0, w, h);
        paint.setColor(opened ? Color.parseColor("#4CD864") : Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob is centred r from the left when off and r from the right when on. For 150 × 90
        // px, r is 45 and the knob centre is at x = 45 or 105.
        float cx = opened ? w - r : r;
        canvas.drawCircle(cx, r, r - stroke, paint);
    }
}
