/*
 * Turns a Button into a countdown display. Once the timer is started, each tick disables the
 * button and shows the remaining seconds. When the timer ends, the button is re-enabled with new
 * text and a gray background.
 */
package com.lordenia.zy.thirteen.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.lordenia.zy.thirteen.R;

public class CountDownTimerUtils extends CountDownTimer {

    private Button mButton;
    private Context context;

    /**
     * @param button           实例化的Button
     * @param millisInFuture   倒计时的总时间
     * @param countDownInterval 间隔时间
     */
    public CountDownTimerUtils(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //设置Button的文字
        mButton.setClickable(false);
        // Integer division truncates, so 59999 ms left shows as 59s.
        mButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        //重新设置Button文字
        mButton.setText("重新获取");
        mButton.setClickable(true);
        // The context is used only here, to look up the color.
        mButton.setBackgroundColor(context.getResources().getColor(R.color.gray1));
    }
}
