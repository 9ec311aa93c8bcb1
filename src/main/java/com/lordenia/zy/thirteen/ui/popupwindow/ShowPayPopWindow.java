/*
 * Full-width bottom sheet showing an amount and two payment rows, lr_ali and lr_wec, which both
 * forward clicks to the caller's listener. Tapping the root view dismisses. The host window is
 * made half transparent at construction and restored to 1 on dismiss. showPopupWindow toggles
 * between showing and dismissing, and getPayFlag reports a fixed flag.
 */
package com.lordenia.zy.thirteen.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;

public class ShowPayPopWindow extends PopupWindow {
    private Activity context;
    private View mView;
    private OnClickListener listener;
    /**
     * Set to 1 here and never reassigned in this class, so getPayFlag returns 1.
     */
    private int payfFlag = 1;

    /**
     * s is shown as given after the currency sign, so "9.90" displays as ￥9.90.
     */
    public ShowPayPopWindow(Activity context, String s, OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView(s);
    }

    private void initView(String s) {
        mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_show_pay, null);
        TextView tvMoney = (TextView) mView.findViewById(R.id.tv_money);
        LinearLayout lrAli = (LinearLayout) mView.findViewById(R.id.lr_ali);
        LinearLayout lrWec = (LinearLayout) mView.findViewById(R.id.lr_wec);
        tvMoney.setText("￥" + s);
        // Both rows share one listener, which must tell them apart by the clicked view's id. This
        // class does not dismiss on those clicks.
        lrAli.setOnClickListener(listener);
        lrWec.setOnClickListener(listener);

        setContentView(mView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        setAnimationStyle(R.style.S_SheetDialog_Animation);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        backgroundAlpha(context, 0.5f); // 0.0-1.0

        // Catches taps on the root view outside the rows, whose own listeners consume their
        // clicks.
        mView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                if (isShowing()) {
                    dismiss();
                }

            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });

    }

    /**
     * 设置阴影
     *
     * @param context
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * @param view: 布局对象
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // Pinned to the bottom edge and centred horizontally, matching the full-width sheet
            // set above.
            this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public int getPayFlag() {
        return payfFlag;
    }


}
