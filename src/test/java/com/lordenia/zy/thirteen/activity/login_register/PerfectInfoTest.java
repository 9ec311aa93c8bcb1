package com.lordenia.zy.thirteen.activity.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** A9: complete a new phone account, with the extras RegisterOrForget gives. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfoTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void completedProfileIsStoredAndSignsIn() {
        Backend backend = Host.backend();
        Activity screen = open("13900000091");
        // Avatar from the gallery, then the system crop.
        tap(screen, R.id.img_header);
        click(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());

        ((EditText) screen.findViewById(R.id.edt_user)).setText("小林");
        tap(screen, R.id.tv_sex);
        choose(ShadowDialog.getLatestDialog(), 0);
        // "性别一经选择后无法更改，是否确定？"
        ShadowDialog.getLatestDialog().findViewById(R.id.location).performClick();
        tap(screen, R.id.tv_bir);
        choose(ShadowDialog.getLatestDialog(), 1995, 6, 15);
        // The first tap loads the areas, as the screen asks ("未获取地址，请重试。").
        tap(screen, R.id.tv_address);
        tap(screen, R.id.tv_address);
        choose(ShadowDialog.getLatestDialog(), 1);
        assertEquals("男", text(screen, R.id.tv_sex));
        assertEquals("1995-06-15", text(screen, R.id.tv_bir));
        assertEquals("上海", text(screen, R.id.tv_address));

        tap(screen, R.id.tv_register);

        JsonObject user = backend.store.find("users", "cellphone", "13900000091");
        assertEquals("小林", user.get("nickname").getAsString());
        assertEquals("0", user.get("sex").getAsString());
        assertEquals("1995-06-15", user.get("birthdate").getAsString());
        assertEquals("2", user.get("area_one").getAsString());
        assertEquals("abc123", user.get("password").getAsString());
        assertEquals(user.get("user_id").getAsString(), PreferencesUtils.getString(app, "user_id"));
        assertEquals("13900000091", PreferencesUtils.getString(app, "username"));
        assertEquals("13900000091", EMClient.getInstance().getCurrentUser());
        assertEquals(MainActivity.class, Host.follow(screen).getClass());
    }

    @Test
    public void profileWithoutAvatarIsRefused() {
        Backend backend = Host.backend();
        Activity screen = open("13900000092");
        ((EditText) screen.findViewById(R.id.edt_user)).setText("小林");
        tap(screen, R.id.tv_register);
        assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store.find("users", "cellphone", "13900000092"));
    }

    private Activity open(String phone) {
        return focusFirstField(Host.start(PerfectInfo.class, new Intent(app, PerfectInfo.class)
                .putExtra("phone", phone).putExtra("pwd", "abc123")));
    }

    /**
     * Android focuses a screen's first text field when it shows (the app targets SDK 25, which
     * always assigns focus); Robolectric's getCurrentFocus() gives only what a test set.
     */
    static Activity focusFirstField(Activity screen) {
        View field = screen.findViewById(R.id.edt_user);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        return screen;
    }

    /** A tap on the screen; the main looper then runs, as it does between a user's taps. */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Host.settle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Turns the picker dialog's wheels to the given values, in order, then taps 确定. */
    static void choose(Dialog picker, int... values) {
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        click(picker, "确定");
    }

    static void click(Dialog dialog, String label) {
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            if (label.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label + " in the dialog");
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup && !(root instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
