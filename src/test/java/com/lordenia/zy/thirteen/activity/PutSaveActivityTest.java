/*
 * Gives user 76 forty coins, signs in, sets the groupid, first_date and first_save preferences,
 * opens MainActivity's second tab and follows img_put to 发布救我. It fills the text, activity, area
 * and an end time two days ahead at 20:30, shows that publishing without a photo is refused, then
 * adds a generated picture and publishes. publish taps 发布 and confirms payment in the sheet,
 * checking a price of 20 each time. The stored save-me is then found by its text and checked field
 * by field, along with its end time in seconds and the coin charge.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Publishing a save-me from the dates tab: refused while a field is missing, then stored. */
@RunWith(RobolectricTestRunner.class)
public class PutSaveActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void publishASaveMe() throws IOException {
        Backend backend = Host.backend();
        JsonObject user = backend.store.user("76");
        // A known balance lets the charge be checked exactly: 40 before, 20 after.
        user.addProperty("jiecao_coin", 40);
        int coins = user.get("jiecao_coin").getAsInt();
        Host.signedIn("76", "13800000076", "0");
        PreferencesUtils.putString(app, "groupid", "3");
        PreferencesUtils.putString(app, "first_date", "1");
        PreferencesUtils.putString(app, "first_save", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        Host.settle();
        Host.tap(main.findViewById(R.id.img_put));
        Activity put = Host.follow(main);
        assertTrue(Host.texts(put).contains("发布救我"));

        ((EditText) put.findViewById(R.id.edt_input)).setText("帮我挡一下相亲");
        // The counter shows characters typed against a limit of 100, so the seven-character text
        // gives 7/100.
        assertEquals("7/100", ((TextView) put.findViewById(R.id.tv_count)).getText().toString());
        Host.tap(put.findViewById(R.id.lr_activity));
        // Per the assertions below, option 1 gives 看电影, and the two-column area choice of 1 then 0
        // gives 浦东新区, stored as area_id 201.
        Host.choose(ShadowDialog.getLatestDialog(), 1);
        Host.tap(put.findViewById(R.id.tv_address));
        Host.choose(ShadowDialog.getLatestDialog(), 1, 0);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 2);
        Host.tap(put.findViewById(R.id.tv_time));
        // Calendar.MONTH counts from 0, so one is added to give the picker's month; hour 20 and
        // minute 30 are chosen.
        Host.choose(ShadowDialog.getLatestDialog(), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH), 20, 30);
        assertEquals("看电影", ((TextView) put.findViewById(R.id.tv_activity)).getText().toString());
        assertEquals("浦东新区", ((TextView) put.findViewById(R.id.tv_address)).getText().toString());

        // No photo yet.
        publish(put, coins);
        assertEquals("您还未选择图片", ShadowToast.getTextOfLatestToast());

        Host.tap(put.findViewById(R.id.add_photo));
        ShadowActivity.IntentForResult pick = shadowOf(put).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo());
        // The picker's answer is simulated as a list of paths under "select_result".
        shadowOf(put).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        publish(put, coins);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(put.isFinishing());

        JsonObject stored = null;
        // Keeps the last row whose text matches; if none matches, stored stays null and the next
        // line throws.
        for (JsonElement info : backend.store.list("save_me_infos")) {
            if (info.getAsJsonObject().get("hope_require").getAsString().equals("帮我挡一下相亲")) {
                stored = info.getAsJsonObject();
            }
        }
        assertEquals("76", stored.get("user_id").getAsString());
        assertEquals("看电影", stored.get("activity_type").getAsString());
        assertEquals("201", stored.get("area_id").getAsString());
        assertEquals(1, stored.getAsJsonArray("photos").size());
        // Rebuilds the expected end time on the same day at 20:30:00; milliseconds are left as
        // they were, but dividing by 1000 drops them, so 20:30:00.750 and 20:30:00.000 give the
        // same seconds.
        end.set(Calendar.HOUR_OF_DAY, 20);
        end.set(Calendar.MINUTE, 30);
        end.set(Calendar.SECOND, 0);
        assertEquals(end.getTimeInMillis() / 1000, stored.get("end_time").getAsLong());
        // Read through the object fetched at the start, and the check relies on that object being
        // the stored user the backend charged.
        assertEquals(coins - 20, user.get("jiecao_coin").getAsInt());
    }

    /** 发布, then 确认支付 in the sheet with the price. */
    private static void publish(Activity put, int coins) {
        // txt_right is 发布; the payment sheet is a popup window, found through the application
        // shadow.
        Host.tap(put.findViewById(R.id.txt_right));
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("所需心动币：20", ((TextView) sheet.findViewById(R.id.tv_content_pay)).getText().toString());
        Host.tap(sheet.findViewById(R.id.tv_pay));
    }

    /** A picture on the device, as the photo picker gives its path. */
    private String photo() throws IOException {
        // Each call writes the same cache file, replacing any earlier one, with a 40 by 40 red
        // PNG, and returns its absolute path.
        File file = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
