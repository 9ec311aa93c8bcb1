/*
 * Static helpers used across the screens, with two pieces of shared state: one tracked loading
 * dialog, and a Handler on the main looper that dismissProgress and logout post work to. logout
 * runs in stages: the chat sign-out callback posts to the main thread, which resets the user's
 * preference keys, starts Login in a cleared task and closes the other screens. The time helpers
 * share parseTime, which accepts a Unix time in seconds or milliseconds, or one of three date
 * texts. The image helpers decode a reduced bitmap, then compress it to JPEG, either as Base64 for
 * upload or as a file in the gallery.
 */
package com.lordenia.zy.thirteen.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.login_register.Login;
import com.lordenia.zy.thirteen.common.AppManager;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.ui.CustomProgressDialog;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * The app's static helpers: toasts, the loading dialog, the user key, dates, images, keyboard.
 */
public class Utils {

    private static final String TAG = "thirteen";

    /**
     * RSA public key (X.509, Base64) the user id is encrypted with; the server holds the private
     * half and reads the user from the "key" header.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC27cWjzpEzjERtg186fT+fDQK6"
            + "FAuiVVLYbcOSCKKnvIYqq4ErK31NRUL0cNZCNNSYNxsBHm0VL4zrdxsRfS0aLASt33Lj/DGLskAj5tqSKp3r2LQf"
            + "A1/Znh6UC82ivuwkQbdO9IjAToJopU6xevJgXVmy/MlG3S6akTNlrjK+twIDAQAB";

    /** Keys of the signed-in user that sign-out empties (the same ones Login.initInfo resets). */
    private static final String[] USER_KEYS = {"avatar", "user_id", "user_num", "email", "username",
            "user_psw", "cellphone", "openid", "sex", "groupid", "cid", "nickname", "address",
            "weight", "height", "age", "birthdate", "self_introduction", "photos", "mark",
            "make_friend", "wechat", "weima", "my_dimons"};

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Lets code running on other threads move its UI work to the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The one dialog showProgress shows; dismissProgress takes it from here, so only the latest
     * dialog is tracked.
     */
    private static Dialog progressDialog;

    public static void printLog(String msg) {
        // String.valueOf turns a null message into "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    /** Does nothing when the screen is already gone (context null). */
    public static void ToastMessage(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showProgress(Activity activity) {
        // Any dialog already showing is dismissed first, so repeated calls never leave an
        // untracked dialog on screen.
        dismissProgress();
        // A finishing activity cannot show a window, so nothing is shown and the field stays null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new CustomProgressDialog(activity, R.style.CustomProgressDialog);
        progressDialog.show();
    }

    /** May be called from any thread. */
    public static void dismissProgress() {
        // Off the main thread the call re-posts itself, so the field and the dialog are only
        // touched on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
            return;
        }
        Dialog dialog = progressDialog;
        // The field is cleared before the dismiss, so a second call finds nothing and does
        // nothing.
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Its window went away with the activity.
            }
        }
    }

    /** RSA/ECB/PKCS1Padding with the app's public key, as Base64 without line breaks. */
    public static String encryptByPublicKey(String data) throws Exception {
        // The key text must decode to an X.509 SubjectPublicKeyInfo, or generatePublic throws.
        byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // PKCS#1 v1.5 padding is random, so the same input encrypts to a different text on each
        // call. Input longer than the key's size in bytes minus 11 makes doFinal throw.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Ends a list load: stops the pull-to-refresh animation and answers whether the screen is
     * still there to take the result (false once it is finishing or destroyed, or its views are
     * unbound).
     */
    public static boolean listComplete(Activity activity, PullToRefreshListView listView) {
        if (listView != null) {
            listView.onRefreshComplete();
        }
        // A null listView also gives false, since there is nothing to put the result into.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && listView != null;
    }

    /**
     * Signs the user out: leaves the chat server, empties the user's saved fields and opens the
     * Login screen with every other screen closed.
     */
    public static void logout(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The application context outlives the activity, which may already be finished when the
        // callback runs.
        final Context app = activity.getApplicationContext();
        HuanXHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Success and error both end in the same local sign-out.
                signOut();
            }

            @Override
            public void onError(int code, String message) {
                // The local sign-out goes ahead even when the chat server could not be told.
                printLog("chat logout failed: " + code + " " + message);
                signOut();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            private void signOut() {
                // Posted so the preference writes, the start of Login and the finishing all run on
                // the main thread, whichever thread the chat callback arrives on.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (String key : USER_KEYS) {
                            PreferencesUtils.putString(app, key, "");
                        }
                        // These flags are reset to fixed values rather than "", unlike the user
                        // keys.
                        PreferencesUtils.putString(app, "shoushi_psw", "0");
                        PreferencesUtils.putString(app, "s_psw", "-1");
                        PreferencesUtils.putInt(app, "renzheng", 0);
                        PreferencesUtils.putInt(app, "wx_renzheng", 0);
                        Intent intent = new Intent(app, Login.class);
                        // NEW_TASK is needed to start an activity from a non-activity context;
                        // CLEAR_TASK removes the old screens so Login is the only one in the task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        app.startActivity(intent);
                        AppManager.getAppManager().finishAllActivity();
                        // The calling activity is finished here too, unless it is already
                        // finishing.
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
            }
        });
    }

    /** [0] screen width, [1] screen height, in pixels. Every caller passes 1 as type. */
    public static int[] getScreenDispaly(int type, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // type is not read. The result is always width, then height, taken from the current
        // display metrics.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Whole years since a "yyyy-MM-dd" birth date, or "" when it cannot be read. */
    public static String getAge(String birth) {
        try {
            Calendar born = Calendar.getInstance();
            // ConverToDate throws on text it cannot read, and a null birth fails the same way;
            // both end in the catch and give "".
            born.setTime(ConverToDate(birth));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            // One year is taken off while this year's birthday is still ahead. For example, born
            // on day 200 with today on day 100 gives the year difference minus 1.
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            // A birth date in the future gives a negative age, and so "".
            return age < 0 ? "" : String.valueOf(age);
        } catch (Exception e) {
            return "";
        }
    }

    public static Date ConverToDate(String date) throws ParseException {
        // A new SimpleDateFormat on each call, since instances are not thread-safe to share; the
        // text is parsed in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
    }

    /** "yyyy-MM-dd HH:mm:ss" to Unix time in milliseconds, as text; "" when it cannot be read. */
    public static String date2TimeStamp(String date) {
        try {
            // Parsed in the default time zone, so the same text gives a different result on
            // devices set to different zones.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date).getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /** Seconds from now until the given Unix time (in seconds); 0 when it cannot be read. */
    public static long getDateTime(String endSeconds) {
        try {
            // Negative once the end time has passed: with end 1000, now 900 gives 100 and now 1100
            // gives -100. Text that is not a number gives 0.
            return Long.parseLong(endSeconds.trim()) - System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Two digits: 5 gives "05". */
    public static String unitFormat(int i) {
        // Only 0 to 9 get a leading zero; negative and larger numbers are returned unchanged.
        return i >= 0 && i < 10 ? "0" + i : String.valueOf(i);
    }

    public static String getCurrentTimeStr(Context context) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /** A Unix time (seconds or milliseconds) as "yyyy-MM-dd HH:mm"; a date text is kept as it is. */
    public static String getTime(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        // Any text that is not all digits is returned as given, without reformatting.
        if (!time.trim().matches("\\d+")) {
            return time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(parseTime(time));
    }

    /**
     * How long ago: "刚刚", "3分钟前", "2小时前", "昨天", else the date. Takes a Unix time (seconds or
     * milliseconds) or a "yyyy-MM-dd[ HH:mm[:ss]]" text.
     */
    public static String getTimeRange(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        Date date = parseTime(time);
        if (date == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // Thresholds are in milliseconds: under 60 s gives "刚刚", under an hour gives whole minutes
        // (90 s gives "1分钟前"), and under a day gives whole hours.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Past 24 hours, "昨天" is returned only when the time falls on yesterday's calendar day;
        // otherwise the date is shown.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    private static Date parseTime(String time) {
        String t = time.trim();
        if (t.matches("\\d+")) {
            long value = Long.parseLong(t);
            // Ten digits or fewer are read as seconds and multiplied by 1000; longer values, such
            // as 13 digits, are taken as milliseconds unchanged.
            return new Date(t.length() <= 10 ? value * 1000L : value);
        }
        // The longest pattern is tried first because parse reads only a leading part of the text,
        // so trying "yyyy-MM-dd" first would drop the time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(t);
            } catch (ParseException e) {
                // try the next form
            }
        }
        // A null result makes getTimeRange return the text unchanged.
        return null;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the package cannot be found, and the caller must
        // handle it.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** True when the keyboard covers more than a third of the window. */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int screenHeight = decor.getHeight();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        // Compares the bottom of the visible frame with two thirds of the decor height. For
        // example, with a decor height of 1920, 1280 > 1000 means the keyboard counts as shown.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /** Toggles the keyboard: shows it when hidden, hides it when shown. */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS keeps the keyboard open when the user opened it explicitly.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard for the window that the given view belongs to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Copies the view's text to the clipboard. */
    public static void copyToSys(Context context, TextView textView) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
        // Confirms the copy with a toast.
        ToastMessage(context, "已复制");
    }

    /**
     * Narrows each tab's indicator to its title: the tab gets side margins that leave it as wide
     * as its text. Call it once the TabLayout is laid out.
     */
    public static void setIndicator1(Activity activity, TabLayout tabLayout) {
        // Child 0 of the TabLayout is taken as the strip that holds the tab views.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            TextView title = findTextView(tab);
            int margin = 0;
            if (title != null) {
                float textWidth = title.getPaint().measureText(title.getText().toString());
                // Half the space the title leaves free: a 200 px tab with 80 px of text gives 60
                // px on each side. Tabs not yet laid out have width 0 and get a margin of 0.
                margin = Math.max(0, (int) (tab.getWidth() - textWidth) / 2);
            }
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip equally between the tabs; each margin is then
            // taken out of that share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = margin;
            params.rightMargin = margin;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    /**
     * Depth-first search that returns the first TextView found, or null when the tab has none.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the gallery to pick an image; the result comes back to the activity. */
    public static void choseHeadImageFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /** The image file decoded at most about 480x800, or null when it cannot be read. */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides stay at least 480 by 800. For 3000x4000, 2
        // gives 1500x2000 and 4 gives 750x1000; 8 would give 375, so it stops at 4. An unreadable
        // file yields no size, so the sample stays 1 and the second decode returns null.
        while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at 1/sample of each side.
        return BitmapFactory.decodeFile(path, options);
    }

    /** The image file, reduced and JPEG-compressed, as Base64; "" when it cannot be read. */
    public static String bitmapToString(String path) {
        Bitmap bitmap = getSmallBitmap(path);
        // An unreadable file gives "", which callers can test with StringUtils.isEmpty.
        return bitmap == null ? "" : bitmapToString(bitmap);
    }

    /** JPEG at quality 40, as Base64. */
    public static String bitmapToString(Bitmap bitmap) {
        return toBase64(bitmap, 40);
    }

    /** JPEG at full quality, as Base64 (the avatar upload). */
    public static String bitmapToString2(Bitmap bitmap) {
        return toBase64(bitmap, 100);
    }

    private static String toBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP keeps the Base64 text on one line, without line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Saves the bitmap as a JPEG under Pictures/13 and tells the gallery about it. */
    public static void saveImageToGallery(Activity activity, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "13");
        // Files are named by the current time in milliseconds, so separate saves get separate
        // names unless two fall in the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            // A failure to create the folder goes to the same catch as a failed write.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            // The scan broadcast makes the gallery list the new file.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastMessage(activity, "已保存到相册");
        } catch (IOException e) {
            printLog("save image failed: " + e);
            ToastMessage(activity, "保存失败");
        }
    }

    public static void saveFile(Activity activity, Bitmap bitmap) {
        // Does exactly what saveImageToGallery does.
        saveImageToGallery(activity, bitmap);
    }
}
