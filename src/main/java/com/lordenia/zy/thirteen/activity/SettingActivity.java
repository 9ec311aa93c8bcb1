/*
 * Runs the settings screen. It shows the installed version name and the current cache size, and
 * sends taps on its rows through one handler keyed by view id. Clearing the cache and logging out
 * both ask for confirmation in a sheet first. The update row fetches a version record from a
 * server and compares its version string with the installed one. It then either reports that the
 * app is current or offers a dialog that starts an in-app APK download; if the system download
 * provider is disabled, it opens that provider's app-details page instead.
 */
package com.lordenia.zy.thirteen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.setting.MemInfoActivity;
import com.lordenia.zy.thirteen.activity.setting.MsgSettingActivity;
import com.lordenia.zy.thirteen.activity.setting.PswActivity;
import com.lordenia.zy.thirteen.bean.VersionBean;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.DataCleanManager;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;
import com.lordenia.zy.thirteen.utils.download.AppInnerDownLoder;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseFragmentActivity {

    @Bind(R.id.tv_huancun)
    TextView tvHuancun;
    @Bind(R.id.tv_verson)
    TextView tvVerson;
    /**
     * Holds the most recent confirmation sheet and is replaced by a new one on every clear or
     * logout tap.
     */
    private SheetDialog ssd;

    @Override
    public void setRes() {
        // res is inherited from BaseFragmentActivity.
        res = R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // tvHuancun and tvVerson stay null until this bind runs; back and title are inherited
        // views.
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("设置");
    }

    @Override
    public void initData() {
        // Both lookups share one try, so if getVersionName throws, the cache size is never set and
        // both labels keep their layout text.
        try {
            tvVerson.setText("版本号：" +Utils.getVersionName(activity));
            tvHuancun.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler covers all seven ids, and the view binder attaches the same forwarding listener
     * to each of them.
     */
    @OnClick({R.id.lr_mem_info, R.id.lr_psw, R.id.lr_msg, R.id.lr_clear, R.id.lr_about, R.id.lr_update, R.id.tv_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lr_mem_info:
                startActivity(new Intent(activity, MemInfoActivity.class));
                break;
            case R.id.lr_psw:
                startActivity(new Intent(activity, PswActivity.class));
                break;
            case R.id.lr_msg:
                startActivity(new Intent(activity, MsgSettingActivity.class));
                break;
            case R.id.lr_clear:
                ssd = new SheetDialog(activity).builder();
                ssd.setTitle("是否清除缓存？");
                // Only this item's callback clears the cache, so dismissing the sheet leaves
                // everything as it was.
                ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Red,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                DataCleanManager.clearAllCache(getApplicationContext());
                                showToastMsg("删除成功");
                                // The label is set straight to "0KB" instead of measuring the
                                // cache again after clearing it.
                                tvHuancun.setText("0KB");
                            }
                        }).show();
                break;
            case R.id.lr_about:
                startActivity(new Intent(this, AboutMeActivity.class));
                break;
            case R.id.lr_update:
                upApk();
                break;
            case R.id.tv_out:
                ssd = new SheetDialog(activity).builder();
                ssd.setTitle("是否退出登录？");
                ssd.addSheetItem("退出", SheetDialog.SheetItemColor.Red,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Utils.logout(activity);
                            }
                        }).show();
                break;
        }
    }

    /**
     * Any exception thrown while sending the request is only logged, and the result arrives later
     * in onSuccess.
     */
    private void upApk() {
        try {
            String UPDATE = "http://app.update-server.example/v12/app-version-control";
            HttpClient.get(activity, true, UPDATE, null, "", new HttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // The code is compared as a string, so both a numeric 200 and the text
                        // "200" in the JSON match.
                        String code = object.get("code").toString();
                        if ("200".equals(code)) {
                            VersionBean bean = new Gson().fromJson(content, VersionBean.class);
                            // If the installed version name can't be read, currentVersion stays
                            // null and the flow falls through to the update dialog.
                            String currentVersion = null;
                            try {
                                currentVersion = Utils.getVersionName(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This is exact string equality with no ordering, so "1.2" against
                            // "1.2.0" counts as different and prompts an update, and so does a
                            // server version lower than the installed one.
                            if (currentVersion != null && currentVersion.equals(bean.getData().getVersion())) {
                                Utils.ToastMessage(activity, "已经是最新版本了");
                            } else {
                                showUpdateDialog(bean.getData().getVersion(), bean.getData().getUpdate_info(), bean.getData().getApp_name(), bean.getData().getUrl());
                            }
                        } else {
                            // A missing "message" key throws JSONException, which is caught below
                            // and only logged.
                            Utils.ToastMessage(activity, object.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a cancelable dialog that shows the new version and its notes, and whose update area
     * starts the download. AlertDialog builds its own content the first time it is shown, so
     * setContentView must come after show() or the custom layout would be replaced.
     */
    private void showUpdateDialog(String version, String updateinfo, final String appName, final String downUrl) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dia_update);
        LinearLayout updateLayout = (LinearLayout) window.findViewById(R.id.update_layout);
        TextView newVesion = (TextView) window.findViewById(R.id.tv_new_version);
        TextView newDes = (TextView) window.findViewById(R.id.tv_new_des);
        newVesion.setText(version);
        newDes.setText(updateinfo);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog.cancel();
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the download check, so it doesn't stay on top of the
                // settings page that may open.
                alertDialog.cancel();
                if (!canDownloadState()) {
                    showDownloadSetting();
                } else {
                    AppInnerDownLoder.downLoadApk(activity, downUrl, appName);
                }
            }
        });
    }



    /**
     * Builds a dialog that back and outside touches cannot dismiss; only the cancel view closes
     * it, and tapping confirm leaves it open while the download starts. It reuses the
     * dialog_location layout and takes the current version from the "app_version" preference
     * instead of the package.
     */
    private void forceUpdate(String newVer, final String appName, final String downUrl, final String updateinfo, final int isUpdate) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_location);
        TextView msgDia = (TextView) window.findViewById(R.id.no_location);
        TextView yssDia = (TextView) window.findViewById(R.id.location);
        TextView noDia = (TextView) window.findViewById(R.id.cancel);
        // With app_version "1.0", newVer "1.1" and notes "fixes", the text reads "您的版本:V 1.0
        // 最新版本:V 1.1" followed by "fixes" on the next line.
        msgDia.setText("您的版本:V " + PreferencesUtils.getString(AppContext.getInstance().getApplicationContext(), "app_version") + " 最新版本:V " + newVer + "\n" + updateinfo);
        noDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        yssDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canDownloadState()) {
                    showDownloadSetting();
                } else {
                    AppInnerDownLoder.downLoadApk(activity, downUrl, appName);
                }
            }
        });

    }
    /**
     * Opens the system download provider's app-details page so the user can enable it again. If no
     * activity can handle the intent, nothing happens and no message is shown.
     */
    private void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }


    private boolean intentAvailable(Intent intent) {

        PackageManager packageManager = getPackageManager();

        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which
        // startActivity needs for an implicit intent, so a non-empty list means the launch can be
        // resolved.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;

    }
    /**
     * Returns false for the three disabled states, and true for the default and enabled states. If
     * the package is not installed, getApplicationEnabledSetting throws IllegalArgumentException;
     * that is caught, false is returned, and callers then go to showDownloadSetting.
     */
    private boolean canDownloadState() {

        try {

            int state = this.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
