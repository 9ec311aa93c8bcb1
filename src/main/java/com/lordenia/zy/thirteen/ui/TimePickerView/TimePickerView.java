/*
 * Builds everything in code: a white vertical panel with a title bar and a row of NumberPicker
 * wheels, placed in a Dialog pinned to the bottom at full width. All five wheels are always
 * created, but only those the Type needs join the row, and changes to year or month re-fit the day
 * range. The constructor turns the wheels to now, show plays a slide-in animation on the panel,
 * and 确定 dismisses the dialog and reports the wheels' values as a Date.
 */
package com.lordenia.zy.thirteen.ui.TimePickerView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A date/time picker that slides up from the bottom of the screen: one wheel per field of its
 * {@link Type}, a title bar with 取消 and 确定, and the chosen moment handed to an
 * {@link OnTimeSelectListener} on 确定.
 */
public class TimePickerView {

    /** Which fields the picker shows. */
    public enum Type {
        /** Year, month and day. */
        YEAR_MONTH_DAY,
        /** Month, day, hour and minute; the year stays that of {@link #setTime(Date)}. */
        MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Bounds of the year wheel; setTime clamps years outside them, so 2150 becomes 2100.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final Context context;
    private final Type type;
    private final Dialog dialog;
    private final LinearLayout content;
    private final TextView tvTitle;
    private final NumberPicker year, month, day, hour, minute;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText("取消");
        tvTitle = barText("");
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.BLACK);
        TextView submit = barText("确定");
        bar.addView(cancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // MONTH_DAY_HOUR_MIN leaves the year wheel off screen, yet it still holds the year from
        // setTime and feeds getTime and fitDayRange.
        boolean withYear = type == Type.YEAR_MONTH_DAY;
        boolean withTime = type == Type.MONTH_DAY_HOUR_MIN;
        year = column(wheels, START_YEAR, END_YEAR, "年", withYear);
        month = column(wheels, 1, 12, "月", true);
        day = column(wheels, 1, 31, "日", true);
        hour = column(wheels, 0, 23, "时", withTime);
        minute = column(wheels, 0, 59, "分", withTime);
        content.addView(wheels);

        // Year matters too, for February: moving the year from 2024 to 2023 with month 2 lowers
        // the day maximum from 29 to 28, and NumberPicker pulls a chosen 29 down to 28.
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDayRange();
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // Bottom gravity with full width gives the sheet placement; without a window the dialog
        // keeps its default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onTimeSelect(getTime());
            }
        });
        // Fills the wheels with the current moment, so a picker shown without setTime starts at
        // now.
        setTime(null);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Turns the wheels to {@code date}; null means now. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        int y = calendar.get(Calendar.YEAR);
        // Clamped because a NumberPicker value must lie between the wheel's min and max.
        year.setValue(Math.max(START_YEAR, Math.min(END_YEAR, y)));
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day maximum has to be fitted before the day is set: moving from April (max 30) to 31
        // May, month becomes 5, the fit raises the maximum to 31, and only then does 31 fit
        // instead of being clamped to 30.
        fitDayRange();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** Whether the wheels wrap around from their last value to their first. */
    public void setCyclic(boolean cyclic) {
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    /** Whether back or a tap outside closes the picker without choosing. */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
        int anim = PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
        content.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field first, so seconds and milliseconds are 0 and nothing of the
        // current time carries over.
        calendar.clear();
        // The month wheel shows 1..12 while Calendar counts 0..11, hence the -1. In YEAR_MONTH_DAY
        // the hidden hour and minute wheels are ignored and the time is midnight.
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(),
                type == Type.MONTH_DAY_HOUR_MIN ? hour.getValue() : 0,
                type == Type.MONTH_DAY_HOUR_MIN ? minute.getValue() : 0, 0);
        return calendar.getTime();
    }

    private void fitDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 of the chosen month, so getActualMaximum gives that month's length, e.g. 28 for
        // February 2023.
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Always returns the picker so its value can still be set and read; visible only decides
     * whether the picker and its unit label join the row.
     */
    private NumberPicker column(LinearLayout parent, int min, int max, String unit, boolean visible) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Keeps the picker's inner text field from taking focus, so values change by scrolling
        // rather than typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        TextView label = new TextView(context);
        label.setText(unit);
        label.setTextColor(Color.DKGRAY);
        label.setPadding(dp(2), 0, dp(10), 0);
        if (visible) {
            parent.addView(picker);
            parent.addView(label);
        }
        return picker;
    }

    private TextView barText(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xFF057DFF);
        view.setPadding(dp(16), 0, dp(16), 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    /**
     * Converts dp to whole pixels by truncation, so 44 dp at density 2.625 gives 115 px.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
