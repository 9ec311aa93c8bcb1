/*
 * Touches feed selected with 0-based point indices. Each change calls invalidate, and onDraw
 * paints the rings and a path through the selected centres, ending at the finger while it is down.
 * onSizeChanged computes the centres and radius that both pointAt and onDraw rely on. On lift, the
 * indices become digits, the pad is cleared and the callback is called.
 */
package com.lordenia.zy.thirteen.ui.shoushiPsw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lordenia.zy.thirteen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture pad: 3x3 points and the finger's path over them. Points are numbered 1 to 9, row by
 * row from the top left; point n sits at column (n-1)%3 and row (n-1)/3 of a square grid of cells
 * min(width, height)/3 wide, centred in the view, with a touch radius of 0.3 cell around the
 * centre of its cell. When the finger lifts, the points it went over, in order, are reported as a
 * string such as "12369" to checkedSuccess; fewer than 4 points go to checkedFail instead.
 */
public class Drawl extends View {

    public interface GestureCallBack {
        /** A pattern was drawn; the caller compares it with the saved one. */
        void checkedSuccess(String password);

        /** The drawing was too short to count as a pattern. */
        void checkedFail();
    }

    /**
     * Compared with the password length; each point adds one digit from 1 to 9, so the length
     * equals the number of points.
     */
    private static final int MIN_POINTS = 4;

    private final GestureCallBack callBack;
    /**
     * Centre coordinates of the nine points, indexed by point number − 1, filled in onSizeChanged.
     */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private float radius;
    /**
     * 0-based indices in touch order; the contains check in onTouchEvent keeps out duplicates.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Last finger position; while drawing is true, onDraw extends the line to it.
     */
    private float fingerX, fingerY;
    private boolean drawing;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public Drawl(Context context, GestureCallBack callBack) {
        super(context);
        this.callBack = callBack;
        int theme = context.getResources().getColor(R.color.theme_color);
        circlePaint.setStyle(Paint.Style.STROKE);
        dotPaint.setColor(theme);
        linePaint.setColor(theme);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit (for example, inside a scrolling parent), the width is used so the
        // pad can still be square.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        // Always square, using the smaller side: 1080 × 1500 gives 1080 × 1080.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w = h = 900 gives cell 300 and left = top = 0. Index 4 (point 5) is then
        // centred at (450, 450), with radius 90.
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2;
        float top = (h - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3 + 0.5f);
            centerY[i] = top + cell * (i / 3 + 0.5f);
        }
        radius = cell * 0.3f;
        // Stroke widths scale with the radius but never go below 2 px for rings and 4 px for the
        // line.
        circlePaint.setStrokeWidth(Math.max(2f, radius / 15));
        linePaint.setStrokeWidth(Math.max(4f, radius / 6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int theme = getResources().getColor(R.color.theme_color);
        int gray = getResources().getColor(R.color.gray1);
        for (int i = 0; i < 9; i++) {
            // Selected points get a theme-coloured ring plus a filled dot one third of the radius;
            // the others get a gray ring only.
            boolean on = selected.contains(i);
            circlePaint.setColor(on ? theme : gray);
            canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
            if (on) {
                canvas.drawCircle(centerX[i], centerY[i], radius / 3, dotPaint);
            }
        }
        if (selected.isEmpty()) {
            return;
        }
        // The path is rebuilt from scratch each frame in selection order.
        path.reset();
        for (int k = 0; k < selected.size(); k++) {
            int i = selected.get(k);
            if (k == 0) {
                path.moveTo(centerX[i], centerY[i]);
            } else {
                path.lineTo(centerX[i], centerY[i]);
            }
        }
        if (drawing) {
            path.lineTo(fingerX, fingerY);
        }
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a new pattern.
                selected.clear();
                drawing = true;
                // fall through: the first touch may already be on a point
            case MotionEvent.ACTION_MOVE:
                fingerX = event.getX();
                fingerY = event.getY();
                int hit = pointAt(fingerX, fingerY);
                // A point is added only when a touch sample lands within its radius, and never
                // twice. A fast move from 1 to 3 can therefore skip 2 if no MOVE falls inside its
                // circle.
                if (hit >= 0 && !selected.contains(hit)) {
                    selected.add(hit);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                StringBuilder password = new StringBuilder();
                for (int i : selected) {
                    // Each index becomes a single digit: [0, 1, 2, 5, 8] gives "12369".
                    password.append(i + 1);
                }
                // The pad is cleared before the callback runs, so it shows empty whatever the
                // callback does.
                selected.clear();
                invalidate();
                // One to three points show the toast and call checkedFail. Lifting without
                // touching any point calls neither callback.
                if (password.length() >= MIN_POINTS) {
                    callBack.checkedSuccess(password.toString());
                } else if (password.length() > 0) {
                    Toast.makeText(getContext(), "至少连接4个点，请重新绘制", Toast.LENGTH_SHORT).show();
                    callBack.checkedFail();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                selected.clear();
                invalidate();
                break;
        }
        // Returning true for every action keeps the MOVE and UP events coming to this view.
        return true;
    }

    /** Index (0 to 8) of the point under (x, y), or -1. */
    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            // Squared distances avoid a square root. The circles cannot overlap because 0.3 cell
            // is under half a cell, so the first match is the only one.
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }
}
