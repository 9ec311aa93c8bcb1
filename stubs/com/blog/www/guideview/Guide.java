/** Stand-in for GuideView's Guide: a full-screen dimmed overlay on the activity that leaves the target clear and shows the components beside it; a tap closes it. */
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Guide {

    private final View target;
    private final int alpha;
    private final int corner;
    private final int padding;
    private final int graphStyle;
    private final boolean overlayTarget;
    private final boolean outsideTouchable;
    private final GuideBuilder.OnVisibilityChangedListener listener;
    private final List<Component> components;
    private boolean shouldCheckLocInWindow = true;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        target = builder.targetView;
        alpha = builder.alpha;
        corner = builder.corner;
        padding = builder.padding;
        graphStyle = builder.graphStyle;
        overlayTarget = builder.overlayTarget;
        outsideTouchable = builder.outsideTouchable;
        listener = builder.listener;
        components = new ArrayList<>(builder.components);
    }

    /** true (the default): the guide shows only if the target is laid out and lies wholly inside the window. */
    public void setShouldCheckLocInWindow(boolean check) {
        shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        if (mask != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (shouldCheckLocInWindow && !targetInWindow(decor)) {
            return;
        }
        mask = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : components) {
            mask.addView(c.getView(inflater));
        }
        decor.addView(mask, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShown();
        }
    }

    /**
     * Only a touch on the mask can close the guide, and the back key is not handled; GuideView's
     * Guide, by contrast, has a public dismiss() and can close on back.
     */
    private void dismiss() {
        if (mask == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) {
            parent.removeView(mask);
        }
        mask = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private boolean targetInWindow(View decor) {
        if (target == null || target.getWidth() == 0 || target.getHeight() == 0) {
            return false;
        }
        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        Rect window = new Rect(0, 0, decor.getWidth(), decor.getHeight());
        return window.contains(new Rect(loc[0], loc[1], loc[0] + target.getWidth(), loc[1] + target.getHeight()));
    }

    /** The overlay: dims everything but the target, lays the component views out around it. */
    private class MaskView extends ViewGroup {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF targetRect = new RectF();
        private final float density;

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(Color.argb(alpha, 0, 0, 0));
            path.setFillType(Path.FillType.EVEN_ODD);
            density = context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            for (int i = 0; i < getChildCount(); i++) {
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (target != null) {
                int[] me = new int[2];
                int[] it = new int[2];
                getLocationInWindow(me);
                target.getLocationInWindow(it);
                float left = it[0] - me[0];
                float top = it[1] - me[1];
                targetRect.set(left - padding, top - padding,
                        left + target.getWidth() + padding, top + target.getHeight() + padding);
            }
            for (int i = 0; i < getChildCount() && i < components.size(); i++) {
                place(getChildAt(i), components.get(i));
            }
        }

        private void place(View child, Component c) {
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            RectF r = targetRect;
            float x;
            float y;
            switch (c.getAnchor()) {
                case Component.ANCHOR_LEFT:
                    x = r.left - w;
                    y = along(c.getFitPosition(), r.top, r.bottom, h);
                    break;
                case Component.ANCHOR_RIGHT:
                    x = r.right;
                    y = along(c.getFitPosition(), r.top, r.bottom, h);
                    break;
                case Component.ANCHOR_TOP:
                    x = along(c.getFitPosition(), r.left, r.right, w);
                    y = r.top - h;
                    break;
                case Component.ANCHOR_BOTTOM:
                    x = along(c.getFitPosition(), r.left, r.right, w);
                    y = r.bottom;
                    break;
                default:
                    x = along(c.getFitPosition(), r.left, r.right, w);
                    y = along(c.getFitPosition(), r.top, r.bottom, h);
                    break;
            }
            int left = Math.round(x + c.getXOffset() * density);
            int top = Math.round(y + c.getYOffset() * density);
            child.layout(left, top, left + w, top + h);
        }

        private float along(int fit, float start, float end, int size) {
            if (fit == Component.FIT_END) {
                return end - size;
            }
            if (fit == Component.FIT_CENTER) {
                return (start + end - size) / 2;
            }
            return start;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (target != null && !overlayTarget) {
                if (graphStyle == Component.CIRCLE) {
                    path.addCircle(targetRect.centerX(), targetRect.centerY(),
                            Math.max(targetRect.width(), targetRect.height()) / 2, Path.Direction.CW);
                } else {
                    path.addRoundRect(targetRect, corner, corner, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (outsideTouchable) {
                // Let the touch go on to the screen below, and close once it is under way.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
    }
}
