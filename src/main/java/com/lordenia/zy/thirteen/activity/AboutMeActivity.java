/*
 * About screen showing the app version stored in preferences. It offers an update check that
 * queries a version service and compares the server build with the installed versionCode. When a
 * newer build exists, a dialog starts an in-app APK download through AppInnerDownLoder. If the
 * system download manager is disabled, it opens that package's settings page instead. Views are
 * bound by ButterKnife, and the base activity supplies the layout id, back, title and activity.
 */
package com.lordenia.zy.thirteen.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.VersionBean;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;
import com.lordenia.zy.thirteen.utils.download.AppInnerDownLoder;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutMeActivity extends BaseFragmentActivity
{

	/**
	 * This stays null until ButterKnife.bind runs in initView.
	 */
	@Bind(R.id.version1)
	TextView version1;
	@Bind(R.id.version2)
	TextView version2;

	@Override
	public void setRes()
	{
		this.res = R.layout.activity_about;

	}

	@Override
	public void initView()
	{

		// bind must run before initData touches version1 or version2, or they are still null.
		ButterKnife.bind(this);
		back.setVisibility(View.VISIBLE);
		title.setText("关于");

	}

	@Override
	public void initData()
	{

		// Both labels show the same "app_version" preference value, one with a label prefix and
		// one bare.
		version1.setText("版本号:" + PreferencesUtils.getString(AppContext.getInstance().getApplicationContext(), "app_version"));
		version2.setText(PreferencesUtils.getString(AppContext.getInstance().getApplicationContext(),
				"app_version"));
	}

	private void upApk()
	{
		try
		{
			HttpClient.get(activity, true, "http://api.example/v12/app-version-control", null, "",
					new HttpResponseHandler()
					{
						@Override
						public void onSuccess(String myContent)
						{
							Utils.printLog("myContent:" + myContent);
							JSONObject jsonObject;
							try
							{
								jsonObject = new JSONObject(myContent);
								// get(...).toString() makes a numeric 200 and the string "200"
								// match alike.
								String code = jsonObject.get("code").toString();
								if (code.equals("200"))
								{
									VersionBean w = new Gson().fromJson(myContent, VersionBean.class);
									Log.e("33", "hh:" + getVersionCode(AboutMeActivity.this));
									// The installed versionCode is compared with the server build
									// number. For example, installed 12 against build "13" shows
									// the dialog, while 13 against "13" shows the up-to-date
									// toast.
									if (Integer.parseInt(getVersionCode(AboutMeActivity.this)) >= Integer.parseInt(w.getData().getBuild()))
									{
										showToastMsg("已经是最新版本了");
									}
									else
									{
										showUpdateDialog(w.getData().getVersion(), w.getData().getUpdate_info(), w.getData().getApp_name(), w.getData().getUrl());
									}

								}
								else
								{
									// Non-200 codes show the server's message text.
									Utils.ToastMessage(activity, jsonObject.get("message").toString());
								}

							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(Request request, IOException e)
						{

						}
					});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Returns the installed versionCode as decimal text, or an empty string if the package lookup
	 * fails.
	 */
	public String getVersionCode(Context ctx)
	{
		String version = "";
		PackageManager uPackage = ctx.getPackageManager();
		PackageInfo info;
		try
		{
			info = uPackage.getPackageInfo(ctx.getPackageName(), 0);
			version+="";
			version += info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
	}

	@OnClick({ R.id.tv_update })
	public void onViewClicked(View view)
	{
		// This switch handles tv_update, the only id bound to this method.
		switch (view.getId())
		{

		case R.id.tv_update:
			upApk();
			break;

		}
	}

	/**
	 * The dialog is shown first and its window content then replaced with dia_update. The views
	 * below are looked up in that layout, so this order is needed.
	 */
	private void showUpdateDialog(String version, String updateinfo, final String appName, final String downUrl)
	{
		final AlertDialog dia = new AlertDialog.Builder(this, R.style.AlertDialog).create();
		dia.setCanceledOnTouchOutside(true);
		dia.setCancelable(true);
		dia.show();
		Window window = dia.getWindow();
		window.setContentView(R.layout.dia_update);
		LinearLayout update_layout = (LinearLayout) window.findViewById(R.id.update_layout);
		TextView newVesion = (TextView) window.findViewById(R.id.tv_new_version);
		TextView newDes = (TextView) window.findViewById(R.id.tv_new_des);
		newVesion.setText(version);
		newDes.setText(updateinfo);

		dia.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialogInterface)
			{
				dia.cancel();
			}
		});

		update_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The dialog is closed before either path runs, so it does not stay behind the
				// settings screen or the download.
				dia.cancel();

				if (canDownloadState() == false)
				{
					showDownloadSetting();
				}
				else
				{
					AppInnerDownLoder.downLoadApk(activity, downUrl, appName);
				}

			}
		});
	}

	/**
	 * The dialog cannot be dismissed by back or outside taps. Only the cancel view closes it, and
	 * the confirm view starts the download but leaves it open.
	 */
	private void forceUpdate(String newVer, final String appName, final String downUrl, String updateinfo, int isUp)
	{

		final AlertDialog dia = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
		dia.setCanceledOnTouchOutside(false);
		dia.setCancelable(false);
		dia.show();
		Window window = dia.getWindow();
		window.setContentView(R.layout.dialog_location);
		TextView msgDia = (TextView) window.findViewById(R.id.no_location);
		TextView yssDia = (TextView) window.findViewById(R.id.location);
		TextView noDia = (TextView) window.findViewById(R.id.cancel);
		// This shows the stored current version against newVer, then the update notes on the next
		// line.
		msgDia.setText("您的版本:V " + PreferencesUtils.getString(AppContext.getInstance().getApplicationContext(), "app_version") + " 最新版本:V " + newVer
				+ "\n" + updateinfo);
		noDia.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dia.cancel();
			}
		});

		yssDia.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (canDownloadState() == false)
				{
					showDownloadSetting();
				}
				else
				{
					AppInnerDownLoder.downLoadApk(activity, downUrl, appName);
				}
			}
		});

	}

	/**
	 * 系统下载配置
	 */
	private void showDownloadSetting()
	{

		// This opens the system download manager's app details page so the user can re-enable it.
		String packageName = "com.android.providers.downloads";
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + packageName));
		// The check avoids ActivityNotFoundException on devices with no activity for this intent.
		if (intentAvailable(intent))
		{
			startActivity(intent);
		}
	}

	/**
	 * 查看对应 intent 是否存在
	 */
	private boolean intentAvailable(Intent intent)
	{
		PackageManager packageManager = getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities that can handle an implicit startActivity.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	private boolean canDownloadState()
	{

		try
		{
			// Values 2, 3 and 4 are PackageManager's disabled, disabled-by-user and
			// disabled-until-used states. Default and enabled allow downloading.
			int state = this.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
			if ((state == 2) || (state == 3) || (state == 4))
			{
				return false;
			}
			else
				return true;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Any exception, such as the downloads package not existing, counts as unable to download,
		// and the settings page is offered instead.
		return false;
	}

}
