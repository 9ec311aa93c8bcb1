/*
 * Implements the add-contact search screen. As the user types, a tappable row appears showing
 * "搜索：" plus the text. Tapping that row, or pressing the keyboard's done action, runs event(),
 * which sends the entered name through HttpClient.get to a user-lookup endpoint. On a code "200"
 * reply, the looked-up username is checked against the current user and then against the
 * HuanXHelper contact list; only a different, not-yet-listed user opens UserProfileActivity. The
 * fields are assigned in onCreate and read by the listeners, so onCreate must run before any
 * search.
 */
package com.lordenia.zy.thirteen.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.FriendInfoBean;
import com.lordenia.zy.thirteen.common.HXBaseActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.ui.text.ClearEditText;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友页面
 */
public class AddContactActivity extends HXBaseActivity {

	/**
	 * Search input; its text is read by event() and watched by EdtListener.
	 */
	private ClearEditText editText;
	private TextView nameText;
    /**
     * Result row, kept hidden while the input is empty; clicking it starts the lookup.
     */
    private LinearLayout searchedUserLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_add_contact);
        TextView mTextView = (TextView) findViewById(R.id.add_list_friends);
		editText = (ClearEditText) findViewById(R.id.edit_note);
        String strAdd = getResources().getString(
                R.string.add_friend);
        mTextView.setText(strAdd);

		editText.setHint("用户名/手机号");
        searchedUserLayout = (LinearLayout) findViewById(R.id.ll_user);
        searchedUserLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	event();
            }
        });
        nameText = (TextView) findViewById(R.id.name);
		editText.addTextChangedListener(new EdtListener());

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					event();
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// for it still runs.
				return false;
			}
		});
	}
	
	private void event(){
		String name = editText.getText().toString();
		// If the encryption call throws, this stays empty and the request is still sent with the
		// empty value.
		String strEncrypt = "";
		try {
			strEncrypt = Utils.encryptByPublicKey(name);
		} catch (Exception e1) {

		}
		// An empty name only shows an alert, and no request is made.
		if (TextUtils.isEmpty(name)) {
			new EaseAlertDialog(AddContactActivity.this, R.string.Please_enter_a_username).show();
		} else {
			try {
				Map<String, String> mMap = new HashMap<>();
				mMap.put("username", name);
				HttpClient.get(this, true, "http://api.example/v12/get-user-infos", mMap, strEncrypt, new HttpResponseHandler() {


					@Override
					public void onFailure(Request request, IOException e) {
						// Matches cancellation by the exception's string form: a cancelled call
						// toasts "取消了", and every other failure asks the user to retry.
						if (e.toString().equals("java.io.IOException: Canceled")) {
							showToastMsg("取消了");
						} else {
							showToastMsg("网络不稳，请重试");
						}
						Utils.printLog("zyrequest:" + request + ",e:" + e);
					}

					@Override
					public void onSuccess(String content) {
						Utils.printLog("content:" + content);
						try {
							JSONObject object = new JSONObject(content);
							// A missing "code" key throws JSONException, which is caught below and
							// only printed. The value is compared as text, so a numeric 200 or the
							// string "200" both match.
							String code = object.get("code").toString();
							if("200".equals(code)){
								FriendInfoBean mFriendInfoBean = new Gson().fromJson(content, FriendInfoBean.class);
								if (EMClient.getInstance().getCurrentUser().equals(mFriendInfoBean.getData().getUsername())) {
									new EaseAlertDialog(AddContactActivity.this, R.string.not_add_myself).show();
									return;
								}

								// For an existing contact, the blacklist decides which message is
								// shown. Either way the method returns without opening the
								// profile.
								if (HuanXHelper.getInstance().getContactList().containsKey(mFriendInfoBean.getData().getUsername())) {
									//let the user know the contact already in your contactlist
									if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(mFriendInfoBean.getData().getUsername())) {
										new EaseAlertDialog(AddContactActivity.this, R.string.user_already_in_contactlist).show();
										return;
									}
									new EaseAlertDialog(AddContactActivity.this, R.string.This_user_is_already_your_friend).show();
									return;
								}else {
									Intent intent = new Intent(AddContactActivity.this, UserProfileActivity.class);
									intent.putExtra("username",mFriendInfoBean.getData().getUsername());
									// This path always passes uid "0" with the found username.
									intent.putExtra("uid","0");
									startActivity(intent);
								}

							}else {
								// Non-200 replies show the server's own "message" text as a toast.
								showToastMsg(object.get("message").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}


	// back
	@Override
	public void back(View view) {
		// Closes this screen without sending a request.
		finish();
	}
	

	class EdtListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit. For example, typing "ab" shows the row labelled "搜索：ab", and
			// clearing the box hides the row again.
			if (s.length() > 0) {
                searchedUserLayout.setVisibility(View.VISIBLE);
                nameText.setText("搜索："+s);
			} else {
                searchedUserLayout.setVisibility(View.GONE);
			}
		}
		
	}


}
