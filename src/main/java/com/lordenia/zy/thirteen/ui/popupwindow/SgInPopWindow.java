/*
 * Centred popup showing the day's sign-in reward from a SginBean. It sums the login and auth
 * giveaways, shows the consecutive-day count, and offers a link to RenZhengActivity unless the
 * auth type is "3". The host activity window is made half transparent while the popup is built,
 * and the dismiss listener restores it to 1. showPopupWindow toggles between showing and
 * dismissing.
 */
package com.lordenia.zy.thirteen.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.renzheng.RenZhengActivity;
import com.lordenia.zy.thirteen.bean.SginBean;
import com.lordenia.zy.thirteen.utils.StringUtils;

public class SgInPopWindow extends PopupWindow {
	private Activity context;
	private View mView;
	private ImageView img_cancel;
	private TextView tv_money, tv_days, tv_more, tv_money_des;
	/**
	 * These are the parsed reward amounts. An empty string counts as 0; anything else goes through
	 * Integer.parseInt, which throws on non-numeric text.
	 */
	private int loginG, authG;
	private SginBean sginBean;


	/**
	 * The whole popup is built here, so sginBean and its getData() must be non-null, because
	 * initView reads them at once.
	 */
	public SgInPopWindow(Activity context, SginBean sginBean) {
		super(context);
		this.context = context;
		this.sginBean = sginBean;
		initView();
	}

	private void initView() {
		mView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_sing_in, null);
		tv_money = (TextView) mView.findViewById(R.id.tv_money);
		tv_more = (TextView) mView.findViewById(R.id.tv_more);
		tv_days = (TextView) mView.findViewById(R.id.tv_days);
		tv_money_des = (TextView) mView.findViewById(R.id.tv_money_des);
		img_cancel = (ImageView) mView.findViewById(R.id.img_cancel);

		// Size comes from the screen width. On a 1080 px display the popup is 864 px wide (4/5)
		// and 1152 px tall (16/15).
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		setContentView(mView);
		setWidth(w * 4 / 5);
		setHeight(w * 16 / 15);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		update();
		setAnimationStyle(R.style.MyDialogStyle);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		// This applies at construction, before showPopupWindow is called. Only the dismiss
		// listener sets it back to 1.
		backgroundAlpha(context, 0.5f); // 0.0-1.0

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1f);
			}
		});


		img_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Missing values count as zero. For example, login "5" and auth "" give loginG 5, authG 0
		// and a displayed total of 5.
		if (StringUtils.isEmpty(sginBean.getData().getLogin_giveaway()))
			loginG = 0;
		else
			loginG = Integer.parseInt(sginBean.getData().getLogin_giveaway());
		if (StringUtils.isEmpty(sginBean.getData().getAuth_giveaway()))
			authG = 0;
		else
			authG = Integer.parseInt(sginBean.getData().getAuth_giveaway());
		tv_money.setText("今日奖励" + (loginG + authG));
		tv_days.setText("已连续登录" + sginBean.getData().getCon_days() + "天");
		// Html.fromHtml renders both amounts in coloured font tags inside one description line.
		tv_money_des.setText(Html.fromHtml("登录奖励<font color = #E83F78>" + loginG + "</font>心动币" +
				" 认证奖励<font color = #E83F78>" + authG + "</font>心动币"));

		// getAuth_type() must be non-null here. Only "3" hides the link; every other value shows
		// it and wires it to RenZhengActivity.
		if (sginBean.getData().getAuth_type().equals("3")) {
			tv_more.setVisibility(View.GONE);
		} else {
			tv_more.setVisibility(View.VISIBLE);

			tv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, RenZhengActivity.class));
				}
			});
		}

	}

	/**
	 * 设置阴影
	 *
	 * @param context
	 * @param bgAlpha
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		// Changes the activity window's alpha, not the popup's. setAttributes must be called again
		// for the edited params to apply.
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
		// A second call while the popup is showing dismisses it instead of showing it again.
		if (!this.isShowing()) {
			this.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}


}
