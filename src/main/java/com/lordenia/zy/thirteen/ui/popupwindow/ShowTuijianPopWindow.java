/*
 * Presents a bottom sheet that displays a cost. The amount string appears twice: on its own, and
 * after a label for the required coin count. Two image buttons sit below it, and the caller
 * supplies all of their click handling. The constructor stores both listeners before calling
 * initView, so they exist when the inflated views are wired up. Building the popup dims the host
 * window to half alpha. Dismissing restores full alpha and also clears FLAG_DIM_BEHIND.
 */
package com.lordenia.zy.thirteen.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;

public class ShowTuijianPopWindow extends PopupWindow {

    private Activity context;
    private View mView;
    private View.OnClickListener listenerPay, listenerRmd;

    /**
     * listenerRmd comes before listenerPay in the parameters. listenerRmd goes to the tv_play
     * image and listenerPay to the tv_pay image, so swapping the arguments swaps the two buttons'
     * actions.
     */
    public ShowTuijianPopWindow(Activity context, String amount, View.OnClickListener listenerRmd, View.OnClickListener listenerPay) {
        super(context);
        this.context = context;
        this.listenerPay = listenerPay;
        this.listenerRmd = listenerRmd;
        initView(amount);
    }

    private void initView(String amount) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.item_show_tuijian, null);
        TextView tvMoney = (TextView) mView.findViewById(R.id.tv_money);
        ImageView tvPlay = (ImageView) mView.findViewById(R.id.tv_play);
        TextView tv_content_pay = (TextView) mView.findViewById(R.id.tv_content_pay);
        // The amount is shown exactly as passed, with no number formatting, so a null amount reads
        // as "null" after the label.
        tv_content_pay.setText("所需心动币：" + amount);
        ImageView tvPay = (ImageView) mView.findViewById(R.id.tv_pay);
        tvMoney.setText(amount);
        // The popup does not close itself on these two taps. Closing is left to the caller's
        // listeners, a tap on the content background, or a touch outside.
        tvPay.setOnClickListener(listenerPay);
        tvPlay.setOnClickListener(listenerRmd);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.S_SheetDialog_Animation);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        backgroundAlpha(context, 0.5f);

        // The two buttons have their own listeners and consume their clicks. Only taps on the rest
        // of the content reach this handler and close the sheet.
        mView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Only the dismiss listener passes exactly 1f, so that call clears the dim flag. Any other
        // value, such as the 0.5f used at construction, sets it.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
