/** Stand-in for Android-PickerView 2.x's options picker: a bottom dialog with one or two NumberPicker columns. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    /** Hears the chosen indexes when 确定 is pressed; option2 is 0 and options3 always 0 for one column. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private int option1;
    private int option2;
    private String title;
    private boolean cyclic;
    private boolean cancelable = true;
    private OnOptionsSelectListener listener;
    private Dialog dialog;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** The lists are read when the picker is shown, so they may still be filled after this call. */
    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The columns are the platform's NumberPicker widgets, unlike Android-PickerView, which
        // draws its own wheel views, so their look and scrolling differ from the library's.
        final NumberPicker wheel1 = newWheel();
        final NumberPicker wheel2 = newWheel();
        int first = fill(wheel1, options1Items, option1);
        boolean twoColumns = options2Items != null;
        if (twoColumns) {
            fill(wheel2, secondColumn(first), option2);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (linkage) {
                        fill(wheel2, secondColumn(newVal), wheel2.getValue());
                    }
                }
            });
        }

        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        Button submit = new Button(context);
        submit.setText("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (twoColumns) {
            wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                if (options1Items == null || options1Items.isEmpty()) {
                    return;
                }
                option1 = wheel1.getValue();
                option2 = wheel2.getValue();
                if (listener != null) {
                    // The third index is always 0 here, because this stub can hold only two
                    // columns, while the library's picker can also show a third.
                    listener.onOptionsSelect(option1, option2, 0);
                }
            }
        });

        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog = d;
        d.show();
    }

    private NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    private List<T> secondColumn(int index) {
        if (!linkage) {
            index = 0;
        }
        return options2Items != null && index < options2Items.size() ? options2Items.get(index) : null;
    }

    /** Loads items into the wheel, selects index (clamped) and returns the selected index. */
    private int fill(NumberPicker wheel, List<T> items, int index) {
        int size = items == null ? 0 : items.size();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(size - 1, 0));
        if (size == 0) {
            wheel.setVisibility(View.INVISIBLE);
            return 0;
        }
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setVisibility(View.VISIBLE);
        int selected = Math.max(0, Math.min(index, size - 1));
        wheel.setValue(selected);
        return selected;
    }
}
