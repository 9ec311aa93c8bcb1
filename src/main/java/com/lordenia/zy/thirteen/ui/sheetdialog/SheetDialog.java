/*
 * builder() makes the view tree and the Dialog once and keeps them in fields, which setTitle and
 * show then use. addSheetItem only records a name, colour and listener in three parallel lists.
 * show turns those lists into rows under the title each time it runs, so items added after a show
 * appear on the next show.
 */
package com.lordenia.zy.thirteen.ui.sheetdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style action sheet at the bottom of the screen: an optional title, the added items and a
 * "取消" row. Tapping an item closes the sheet and calls its listener with the item's 1-based
 * position. Use as {@code new SheetDialog(context).builder()}, then addSheetItem(...) and show().
 */
public class SheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), Black("#333333");

        /**
         * Hex string that show passes to Color.parseColor each time it builds a row; the outer
         * class reads this private field directly.
         */
        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    /**
     * which is i + 1 from show, so the first added item reports 1.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    /**
     * names, colors and listeners are parallel lists: index i in each belongs to the same item.
     * addSheetItem appends to all three together, so they always have the same length.
     */
    private final List<String> names = new ArrayList<>();
    private final List<SheetItemColor> colors = new ArrayList<>();
    private final List<OnSheetItemClickListener> listeners = new ArrayList<>();
    /**
     * Created in builder; the item and cancel click handlers dismiss it.
     */
    private Dialog dialog;
    /**
     * Child 0 is always titleView. show removes every child after it before adding dividers and
     * items.
     */
    private LinearLayout itemBox;
    private TextView titleView;

    public SheetDialog(Context context) {
        this.context = context;
    }

    /** Creates the dialog and its fixed rows; call once before the other methods. */
    public SheetDialog builder() {
        // root holds itemBox (the title and items) on top, then a separate cancel box below it
        // with a pad-sized gap.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        root.setPadding(pad, pad, pad, pad);

        itemBox = new LinearLayout(context);
        itemBox.setOrientation(LinearLayout.VERTICAL);
        itemBox.setBackground(roundedWhite());
        // The title row starts empty and GONE. setTitle makes it visible, and show only puts a
        // divider above the first item when it is visible.
        titleView = row("", Color.parseColor("#8F8F8F"), 13);
        titleView.setVisibility(View.GONE);
        itemBox.addView(titleView);
        root.addView(itemBox);

        TextView cancel = row("取消", Color.parseColor("#037BFF"), 18);
        cancel.setBackground(roundedWhite());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no item listener is called.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(cancel, lp);

        dialog = new Dialog(context);
        // The window feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The transparent window background leaves only the two rounded white boxes and the
        // padding between them visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Full screen width at the bottom edge, with height wrapping the rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.S_SheetDialog_Animation);
        return this;
    }

    public SheetDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public SheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        names.add(name);
        // A null colour falls back to Blue.
        colors.add(color == null ? SheetItemColor.Blue : color);
        // The listener may be null; tapping that item then only dismisses the sheet.
        listeners.add(listener);
        return this;
    }

    public void show() {
        // Rows are rebuilt on each show, below the title.
        itemBox.removeViews(1, itemBox.getChildCount() - 1);
        for (int i = 0; i < names.size(); i++) {
            // Example: title hidden and three items gives dividers above items 2 and 3 only; title
            // shown gives a divider above all three.
            if (i > 0 || titleView.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                // The divider height is 1 raw pixel, not converted from dp.
                itemBox.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = row(names.get(i), Color.parseColor(colors.get(i).color), 18);
            // Final copies for the anonymous listener; the third item (i = 2) reports which = 3.
            final int which = i + 1;
            final OnSheetItemClickListener listener = listeners.get(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the item's listener runs.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            itemBox.addView(item);
        }
        dialog.show();
    }

    /**
     * Builds a centred text row with the size in sp, a minimum height of 50 dp and 10 dp padding;
     * it is used for the title, the items and cancel.
     */
    private TextView row(String text, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(dp(50));
        int pad = dp(10);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private GradientDrawable roundedWhite() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        return bg;
    }

    /**
     * Converts dp to pixels with the display density, truncating; at density 3, dp(8) is 24 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
