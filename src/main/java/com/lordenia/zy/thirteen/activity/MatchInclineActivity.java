/*
 * Lets the user view and edit their match preferences: area, age and a third choice sent as
 * accept_sex, plus a free-text wish. initData loads the user id and calls getPreference, which
 * reads any stored profile into the three flag fields and saveFlag. setCbStatus then mirrors the
 * flags onto the radio buttons. While the page is open, the group listeners keep each flag in step
 * with its checked button. The finish button sends the flags and the text with POST when no
 * profile was found and with PATCH when one was, and closes the screen when the server answers
 * code 200.
 */
package com.lordenia.zy.thirteen.activity;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchInclineActivity extends BaseFragmentActivity {


	
	@Bind(R.id.cb_age_all)
	RadioButton cbAgeAll;
	@Bind(R.id.cb_age_on)
	RadioButton cbAgeOn;
	@Bind(R.id.cb_age_down)
	RadioButton cbAgeDown;
	@Bind(R.id.group_age)
	RadioGroup groupAge;
	@Bind(R.id.cb_baoshou)
	RadioButton cbBaoshou;
	@Bind(R.id.cb_feel)
	RadioButton cbFeel;
	@Bind(R.id.cb_open)
	RadioButton cbOpen;
	@Bind(R.id.group_mind)
	RadioGroup groupMind;
	@Bind(R.id.edt_mind)
	EditText edtMind;
	@Bind(R.id.tv_finish)
	TextView tv_finish;
	@Bind(R.id.scroll)
	ScrollView scroll;
	@Bind(R.id.cb_area_all)
	RadioButton cbAreaAll;
	@Bind(R.id.cb_area_same)
	RadioButton cbAreaSame;
	@Bind(R.id.cb_area_diff)
	RadioButton cbAreaDiff;
	@Bind(R.id.group_area)
	RadioGroup groupArea;
	
	/**
	 * Each flag is 1, 2 or 3, in the order of its group's buttons; the default 1 selects the first
	 * button when the server has no stored profile.
	 */
	private int areaFlag = 1;
	private int ageFlag = 1;
	private int preferenceFlag = 1;
	private String hKey = "";
	private String mUserId;
	private int saveFlag = 1;//2为保存过，1为无保存
	@Override
	public void setRes() {
		res = R.layout.activity_match_incline;
	}

	@Override
	public void initView() {
		// Must run before the listeners below, since it fills the view fields they use.
		ButterKnife.bind(this);
		title.setText("匹配倾向");
		back.setVisibility(View.VISIBLE);
		groupArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.cb_area_all:
						areaFlag = 1;
						break;
					case R.id.cb_area_same:
						areaFlag = 2;
						break;
					case R.id.cb_area_diff:
						areaFlag = 3;
						break;
				}
			}
		});
		groupAge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.cb_age_all:
						ageFlag = 1;
						break;
					case R.id.cb_age_on:
						ageFlag = 2;
						break;
					case R.id.cb_age_down:
						ageFlag = 3;
						break;
				}
			}
		});
		groupMind.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.cb_baoshou:
						preferenceFlag = 1;
						break;
					case R.id.cb_feel:
						preferenceFlag = 2;
						break;
					case R.id.cb_open:
						preferenceFlag = 3;
						break;
				}
			}
		});
		tv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveFlag becomes 2 only after getPreference has read a stored profile, so a
				// first-time user creates a profile and a returning user updates it.
				if(saveFlag == 1){
					savePreference();
				}else {
					patchPreference();
				}
			}
		});
		scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls.
				return false;
			}
		});
	}

	@Override
	public void initData() {
		mUserId = PreferencesUtils.getString(getApplicationContext(), "user_id");
		// The grey font span shows the bracketed note in a lighter colour after the main option
		// text.
		cbAreaSame.setText(Html.fromHtml("只接受同省<font color = #808080> (距离近，方便见面，碰到熟人的概率较大）</font>"));
		cbAreaDiff.setText(Html.fromHtml("只接受异地<font color = #808080> (距离远，新鲜刺激，碰到熟人的概率小） </font>"));
		getPreference();
	}
	private void getPreference(){
		try {
			// The user id is encrypted again before each request and passed to HttpClient with it;
			// if encryption throws, hKey keeps its previous value.
			hKey = Utils.encryptByPublicKey(mUserId);
		} catch (Exception e) {}
		try {
			HttpClient.get(activity, false, "http://app.matchapp.example/v13/app-cp-profiles", null, hKey, new HttpResponseHandler() {
				@Override
				public void onFailure(Request request, IOException e) {
					if (e.toString().equals("java.io.IOException: Canceled")) {
						showToastMsg("取消了");
					} else {
						showToastMsg("网络不稳，请重试");
					}
					Utils.printLog("zyrequest:" + request+",e:"+e);
				}

				@Override
				public void onSuccess(String content) {
					Utils.printLog("content:" + content);
					try {
						JSONObject object = new JSONObject(content);
						if(object.getString("code").equals("200")){
							JSONObject data = object.getJSONObject("data");
							if(data != null){
								saveFlag = 2;
								// Server values overwrite the defaults; if a key is missing,
								// getInt throws JSONException, which skips setCbStatus with
								// saveFlag already set to 2.
								areaFlag = data.getInt("accept_area");
								ageFlag = data.getInt("accept_age");
								preferenceFlag = data.getInt("accept_sex");
								if(!StringUtils.isEmpty(data.getString("hope_cp_like")))
									edtMind.setText(data.getString("hope_cp_like"));
							}
						}
						// Runs for any non-200 code as well, so the default flags are still shown.
						setCbStatus();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Any value other than 1 or 2 falls to the third button. Checking a RadioButton fires its
	 * group's listener, so a stored accept_area of 5 checks cbAreaDiff and resets areaFlag to 3,
	 * the value the next save sends.
	 */
	private void setCbStatus(){
		if(areaFlag == 1){
			cbAreaAll.setChecked(true);
		}else if(areaFlag == 2){
			cbAreaSame.setChecked(true);
		}else {
			cbAreaDiff.setChecked(true);
		}
		
		if(ageFlag == 1){
			cbAgeAll.setChecked(true);
		}else if(ageFlag == 2){
			cbAgeOn.setChecked(true);
		}else {
			cbAgeDown.setChecked(true);
		}

		if(preferenceFlag == 1){
			cbBaoshou.setChecked(true);
		}else if(preferenceFlag == 2){
			cbFeel.setChecked(true);
		}else {
			cbOpen.setChecked(true);
		}
	}
	/**
	 * Creates the profile; an empty or whitespace-only wish is replaced with a fixed default
	 * phrase, so hope_cp_like is never sent blank.
	 */
	private void savePreference(){
		try {
			hKey = Utils.encryptByPublicKey(mUserId);
		} catch (Exception e) {}
		try {
			Map<String,String> map = new HashMap<>();
			map.put("accept_area",areaFlag+"");
			map.put("accept_age",ageFlag+"");
			map.put("accept_sex",preferenceFlag+"");
			if(StringUtils.isEmpty(edtMind.getText().toString().trim())){
				map.put("hope_cp_like","能聊的来就行");
			}else {
				map.put("hope_cp_like",edtMind.getText().toString().trim());
			}

			HttpClient.post(activity, false, "http://app.matchapp.example/v13/app-cp-profiles", map, hKey, new HttpResponseHandler() {
				@Override
				public void onFailure(Request request, IOException e) {
					if (e.toString().equals("java.io.IOException: Canceled")) {
						showToastMsg("取消了");
					} else {
						showToastMsg("网络不稳，请重试");
					}
					Utils.printLog("zyrequest:" + request+",e:"+e);
				}

				@Override
				public void onSuccess(String content) {
					Utils.printLog("content:" + content);
					try {
						JSONObject object = new JSONObject(content);
						if(object.getString("code").equals("200")){
							showToastMsg("保存成功");
							finish();
						}else {
							showToastMsg(object.getString("message"));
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
	/**
	 * Updates the stored profile with the same fields and default text as savePreference, but
	 * through PATCH on the profile URL with a /2 suffix.
	 */
	private void patchPreference(){
		try {
			hKey = Utils.encryptByPublicKey(mUserId);
		} catch (Exception e) {}
		try {
			Map<String,String> map = new HashMap<>();
			map.put("accept_area",areaFlag+"");
			map.put("accept_age",ageFlag+"");
			map.put("accept_sex",preferenceFlag+"");
			map.put("hope_cp_like",edtMind.getText().toString().trim());
			if(StringUtils.isEmpty(edtMind.getText().toString().trim())){
				map.put("hope_cp_like","能聊的来就行");
			}else {
				map.put("hope_cp_like",edtMind.getText().toString().trim());
			}

			HttpClient.patch(activity, false, "http://app.matchapp.example/v13/app-cp-profiles/2", map, hKey, new HttpResponseHandler() {
				@Override
				public void onFailure(Request request, IOException e) {
					if (e.toString().equals("java.io.IOException: Canceled")) {
						showToastMsg("取消了");
					} else {
						showToastMsg("网络不稳，请重试");
					}
					Utils.printLog("zyrequest:" + request+",e:"+e);
				}

				@Override
				public void onSuccess(String content) {
					Utils.printLog("content:" + content);
					try {
						JSONObject object = new JSONObject(content);
						// Only code 200 closes the screen; any other code shows the server's
						// message and keeps the form open for another try.
						if(object.getString("code").equals("200")){
							showToastMsg("修改成功");
							finish();
						}else {
							showToastMsg(object.getString("message"));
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
