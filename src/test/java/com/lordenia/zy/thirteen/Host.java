package com.lordenia.zy.thirteen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part in tests, as Android does it: starts the screens the app asks for, runs the main
 * looper until the app's server calls have answered, and reads what a screen shows.
 */
public final class Host {

    private Host() {
    }

    /** The backend stand-in, started once per test run. */
    public static Backend backend() {
        return Backend.start();
    }

    /** What the backend stand-in holds. */
    public static Store store() {
        return backend().store;
    }

    /** Posts a form to the stand-in as this user's device would; the answer's body. */
    public static String call(String userId, String path, FormBody form) throws Exception {
        Request request = new Request.Builder().url("http://api.example" + path)
                .header("key", Utils.encryptByPublicKey(userId)).post(form).build();
        try (Response response = HttpClient.client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** A thread this user posts from their device; its wid. */
    public static String post(String userId, String content) throws Exception {
        String answer = call(userId, "/v11/form-threads", new FormBody.Builder().add("content", content).build());
        return new JSONObject(answer).getJSONObject("data").getString("wid");
    }

    /** A picture in the device's Pictures folder; its path. */
    public static String picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Runs the main looper until no server call is running and nothing is left to do now. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        Dispatcher dispatcher = HttpClient.client.dispatcher();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app's server calls did not finish");
            }
            sleep(5);
        }
    }

    /** Lets time pass on the main looper (delayed posts run), settling server calls as they come. */
    public static void wait(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    /** Starts a screen as the launcher or another app would. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that the given one asked Android for last, or returns null if none. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(screen, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a view shows (itself and what it holds), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text of the text view with this id on a screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the text view with this id in a dialog. */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The views of a kind that show in a view (itself included), in layout order; a NumberPicker's parts left out. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup && !(root instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first view of a kind in a view (itself or what it holds, shown or not), or null if none. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of a kind a screen shows. */
    public static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not showing");
    }

    /** The row a list shows for its item at this index (header rows not counted). */
    public static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** The texts of the row a list shows for its item at this index (header rows not counted). */
    public static List<String> rowTexts(ListView list, int index) {
        return texts(row(list, index));
    }

    /**
     * A user's tap; the main looper then runs, as it does between a user's taps (ButterKnife takes
     * clicks again only once its post has run).
     */
    public static void tap(View view) {
        view.performClick();
        settle();
    }

    /**
     * A finger's tap on the middle of a view, sent through its window as the screen sends it (what
     * lies over the view takes it first); the main looper then runs past the list's pressed state.
     */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        wait(Duration.ofMillis(200));
    }

    /** A finger drags the list up until its end shows and lets go; the main looper then runs. */
    public static void dragToEnd(ListView list) {
        for (int drags = 0; drags < 5 && list.getLastVisiblePosition() < list.getCount() - 1; drags++) {
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
            for (int y = 290; y >= 100; y -= 10) {
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        settle();
    }

    /** A tap on the view with this id in a view; the main looper then runs. */
    public static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    /** A tap on the view with this id on a screen; the main looper then runs. */
    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Taps the item with this label in a dialog (a sheet of choices); the main looper then runs. */
    public static void click(Dialog dialog, String label) {
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            if (label.equals(view.getText().toString())) {
                tap(view);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the dialog");
    }

    /** Turns the wheels of a picker dialog to the given values, in order, and taps 确定. */
    public static void choose(Dialog picker, int... values) {
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        click(picker, "确定");
    }

    /** The items of the sheet showing (the dialog shown last), 取消 left out. */
    public static List<String> sheetItems() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (!sheet.isShowing()) {
            throw new AssertionError("no sheet is showing");
        }
        List<String> items = texts(sheet.getWindow().getDecorView());
        items.remove("取消");
        return items;
    }

    /**
     * Taps the item with this label (spaces around it aside) on the sheet shown last; the main
     * looper does not run.
     */
    public static void tapSheet(String item) {
        if (!tapLabel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item.trim())) {
            throw new AssertionError("no " + item + " on the sheet");
        }
    }

    private static boolean tapLabel(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString().trim())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapLabel(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A user the stand-in holds, signed in on this device as the app's login leaves it. */
    public static void signedIn(String userId, String username, String sex) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putBoolean(context, "first-time-use", false);
        PreferencesUtils.putString(context, "user_id", userId);
        PreferencesUtils.putString(context, "username", username);
        PreferencesUtils.putString(context, "user_psw", "123456");
        PreferencesUtils.putString(context, "sex", sex);
        PreferencesUtils.putString(context, "shoushi_psw", "0");
        com.hyphenate.chat.EMClient.getInstance().login(username, "im", new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** The tabs' first-visit guides were seen and tapped away, as on a user's later visits. */
    public static void guidesSeen() {
        for (String guide : new String[]{"first_fa", "first_date", "first_save", "first_flop", "first_info"}) {
            PreferencesUtils.putString(RuntimeEnvironment.getApplication(), guide, "1");
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
