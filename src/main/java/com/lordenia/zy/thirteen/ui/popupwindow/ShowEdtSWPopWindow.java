/*
 * Centred input popup for editing one profile field locally, with no network call. The field is
 * chosen by type: "job", "height", "qianming" or "nick". Job, qianming and nick prefill from the
 * caller's TextView with the cursor at the end. Send writes the trimmed text back to that
 * TextView, with "cm" added for height. Only nick validates its input: an empty or over-long value
 * keeps the popup open.
 */
package com.lordenia.zy.thirteen.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.utils.Utils;

public class ShowEdtSWPopWindow extends PopupWindow {
	private Activity context;
	private View mView;
	/**
	 * Any value other than the four known ones gets no title or prefill, and send just dismisses.
	 * A null value throws in initView.
	 */
	private String type;
	private TextView tvSend, tvCancel, tvTitle;
	private EditText editText;
	private TextView myTv;

	public ShowEdtSWPopWindow(Activity context, String type, TextView myTv) {
		super(context);
		this.context = context;
		this.type = type;
		this.myTv = myTv;
		initView();
	}

	private void initView() {
		mView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.item_show_pinglun, null);
		tvSend = (TextView) mView.findViewById(R.id.tv_send);
		tvCancel = (TextView) mView.findViewById(R.id.tv_cancel);
		tvTitle = (TextView) mView.findViewById(R.id.tv_title);
		editText = (EditText) mView.findViewById(R.id.edt_comment);

		if (type.equals("job")) {
			tvTitle.setText("填写职业");
			// Prefills with the label's current text and moves the cursor to the end, so typing
			// appends.
			editText.setText(myTv.getText().toString());
			Editable ea = editText.getText();
			editText.setSelection(ea.length());
			editText.setHint("请填写职业");
		} else if (type.equals("height")) {
			tvTitle.setText("添加身高");
			// Height uses the phone keypad and starts empty, unlike the other three fields.
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			editText.setHint("请添加身高");
		} else if (type.equals("qianming")) {
			tvTitle.setText("个人签名");
			editText.setText(myTv.getText().toString());
			Editable ea = editText.getText();
			editText.setSelection(ea.length());
			editText.setHint("请添加个人签名");
		} else if (type.equals("nick")) {
			tvTitle.setText("昵称");
			editText.setText(myTv.getText().toString());
			Editable ea = editText.getText();
			editText.setSelection(ea.length());
			editText.setHint("请输入昵称");

		}

		setContentView(mView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!Utils.isSoftShowing(context)) {
					Utils.showSoftInput(context);
				}
				backgroundAlpha(context, 1f);
			}
		});
		update();
		setAnimationStyle(R.style.popwin_anim_style);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		backgroundAlpha(context, 0.5f); // 0.0-1.0

		tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isShowing()) {
					String s = editText.getText().toString().trim();
					if (type.equals("job")) {
						// An empty job or qianming clears the label instead of being rejected.
						if (s.trim().equals("")) {
							myTv.setText("");
						} else {
							myTv.setText(s);
						}
					} else if (type.equals("height")) {
						// The text is not checked as a number. For example, "170" becomes "170cm",
						// and empty becomes "0cm".
						if (s.trim().equals("")) {
							myTv.setText("0cm");
						} else {
							myTv.setText(s + "cm");
						}
					} else if (type.equals("qianming")) {
						if (s.trim().equals("")) {
							myTv.setText("");
						} else {
							myTv.setText(s);
						}
					} else if (type.equals("nick")) {
						// s is already trimmed. Empty text, or 15 or more characters, shows a
						// toast and returns before dismiss, so the user can correct it.
						if (s.trim().equals("")) {
							Utils.ToastMessage(context, "昵称不能为空");
							return;
						} else {
							if (s.trim().length() > 14) {
								Utils.ToastMessage(context, "昵称长度小于15个字符");
								return;
							} else {
								myTv.setText(s);
							}
						}
					}

					// Reached after every accepted value and for unknown types. Only the nick
					// rejections skip it.
					dismiss();
				}
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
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
			// Centred and raised 150 px, and the keyboard is requested for the edit field.
			this.showAtLocation(view, Gravity.CENTER, 0, -150);
			Utils.showSoftInput(context);
		} else {
			this.dismiss();
		}
	}

}
