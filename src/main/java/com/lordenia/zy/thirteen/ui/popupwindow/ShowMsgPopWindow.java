/*
 * Drop-down popup with two rows, one opening NewFriendsMsgActivity and one opening SysMsgActivity.
 * Each row shows its count as a badge that is hidden when the count is zero. A tap starts the
 * matching activity and then dismisses. The class itself never calls backgroundAlpha, so its
 * dismiss listener has nothing to restore. showPopupWindow anchors the popup under a view, hides
 * the soft keyboard, and dismisses on a second call.
 */
package com.lordenia.zy.thirteen.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.SysMsgActivity;
import com.lordenia.zy.thirteen.activity.talk.NewFriendsMsgActivity;
import com.lordenia.zy.thirteen.utils.Utils;

public class ShowMsgPopWindow extends PopupWindow {
	private Activity context;
	private View mView;
	private TextView tvFriend, tvSys;
	private LinearLayout lrFriend, lrSys;
	/**
	 * Zero hides the badge. Any other value, negative included, is shown as plain text.
	 */
	private int friCount, sysCount;

	public ShowMsgPopWindow(Activity context, int friCount, int sysCount) {
		super(context);
		this.context = context;
		this.friCount = friCount;
		this.sysCount = sysCount;
		initView();
	}

	private void initView() {
		mView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.item_show_msg, null);
		tvSys = (TextView) mView.findViewById(R.id.tv_sys_msg);
		tvFriend = (TextView) mView.findViewById(R.id.tv_friend_msg);
		lrSys = (LinearLayout) mView.findViewById(R.id.lr_sys_msg);
		lrFriend = (LinearLayout) mView.findViewById(R.id.lr_friend_msg);
		setContentView(mView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		update();
		setAnimationStyle(R.style.popwin_anim_style);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);

		lrFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts the activity before dismissing; both rows follow this order.
				context.startActivity(new Intent(context,
						NewFriendsMsgActivity.class));
				dismiss();
			}
		});

		lrSys.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				context.startActivity(new Intent(context, SysMsgActivity.class));
				dismiss();
			}
		});

		if (friCount != 0) {
			tvFriend.setText(friCount + "");
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout is the same
			// with or without messages.
			tvFriend.setVisibility(View.INVISIBLE);
		}

		if (sysCount != 0) {
			tvSys.setText(sysCount + "");
		} else {
			tvSys.setVisibility(View.INVISIBLE);
		}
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
			// The x offset is the anchor's layout-params width. For MATCH_PARENT or WRAP_CONTENT
			// that is -1 or -2, not a pixel size.
			this.showAsDropDown(view, view.getLayoutParams().width, 0);
			Utils.hideSoftInput(context, view);
		} else {
			this.dismiss();
		}
	}

}
