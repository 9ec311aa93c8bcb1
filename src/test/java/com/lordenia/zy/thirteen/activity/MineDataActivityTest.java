/*
 * Signs in user 113 through MineFragmentTest, opens 编辑资料 from the 我的 tab and checks the loaded
 * fields. It then edits the photos, weight, marital status and signature, saves, and checks both
 * the store's user 113 and the copies kept in shared preferences. Every photo-slot tap first shows
 * a dialog whose 添加 or 替换 button starts the picker for a result. pick plays the picker: it builds
 * the real PhotoPickerActivity from the intent the edit screen started, clicks the grid cell
 * holding the prepared file's path, and hands the picker's result back to the edit screen.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import backend.Store;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 编辑资料, opened from the 我的 tab's 编辑资料. */
@RunWith(RobolectricTestRunner.class)
public class MineDataActivityTest {

    @Test
    public void editedProfileIsSavedAndAFieldLeftEmptyGoesAsItShows() throws Exception {
        Store store = Host.backend().store;
        String photo = Host.picture("me113.png");
        MainActivity main = MineFragmentTest.signIn("13810000113");
        Host.tap(MineFragmentTest.showMine(main), R.id.txt_right);
        Activity edit = Host.follow(main);
        assertTrue(edit instanceof MineDataActivity);
        // 江枫 never gave his height: it shows as 0; the rest is his.
        assertEquals("0cm", Host.text(edit, R.id.tv_height));
        assertEquals("老师", Host.text(edit, R.id.tv_job));
        assertEquals("本科", Host.text(edit, R.id.tv_school));
        assertEquals("10-20万", Host.text(edit, R.id.tv_get_money));
        assertEquals("10086", Host.text(edit, R.id.edt_qq));
        assertEquals("周末爬山", Host.text(edit, R.id.tv_qianming));

        // A first photo from the picker; then a replacement given up in the picker, and a second photo added.
        Host.tap(edit, R.id.photo_1);
        Host.click(ShadowDialog.getLatestDialog(), "添加");
        pick(edit, photo);
        Host.tap(edit, R.id.photo_1);
        Host.click(ShadowDialog.getLatestDialog(), "替换");
        // The replacement request is answered with RESULT_CANCELED and no data; the final count of
        // two photos shows that a cancelled replace keeps the first photo and adds nothing.
        ShadowActivity.IntentForResult replace = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(replace.intent, Activity.RESULT_CANCELED, null);
        Host.tap(edit, R.id.photo_2);
        Host.click(ShadowDialog.getLatestDialog(), "添加");
        pick(edit, photo);
        // Weight 60kg, married; the self-introduction emptied.
        Host.tap(edit, R.id.tv_weight);
        // Per the assertions after saving, option 30 in the weight dialog saves weight "60" and
        // option 2 in the marital dialog saves is_marry "2".
        Host.choose(ShadowDialog.getLatestDialog(), 30);
        Host.tap(edit, R.id.tv_zhuant);
        Host.choose(ShadowDialog.getLatestDialog(), 2);
        Host.tap(edit, R.id.tv_qianming);
        // The signature editor is a popup window rather than a dialog, so it is found through the
        // application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edt_comment)).setText("");
        // Sending empty text is accepted: the label becomes empty instead of keeping the old
        // signature, and "" is what gets saved.
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        assertEquals("", Host.text(edit, R.id.tv_qianming));

        // tv_right2 is the save action.
        Host.tap(edit, R.id.tv_right2);
        Host.settle();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JsonObject user = store.user("113");
        assertEquals("60", user.get("weight").getAsString());
        assertEquals("0", user.get("height").getAsString());
        assertEquals("2", user.get("is_marry").getAsString());
        assertEquals("", user.get("signature").getAsString());
        assertEquals("老师", user.get("job").getAsString());
        // Untouched fields keep their stored values; education, shown as 本科, is stored as the code
        // "4".
        assertEquals("4", user.get("education").getAsString());
        assertEquals("10086", user.get("qq").getAsString());
        JsonArray photos = user.getAsJsonArray("photos");
        assertEquals(2, photos.size());
        // The saved photo list is also kept in preferences as a JSON array string under "photos",
        // its first entry matching the server's first photo; is_marry is kept there too.
        JSONArray kept = new JSONArray(PreferencesUtils.getString(edit, "photos"));
        assertEquals(photos.get(0).getAsString(), kept.getString(0));
        assertEquals("2", PreferencesUtils.getString(edit, "is_marry"));
    }

    private static void pick(Activity edit, String photo) {
        // Must follow a 添加 choice, because it takes the next started-for-result intent; the picker
        // is built from that same intent so it receives the extras the edit screen set.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup();
        GridView grid = Host.find(picker.get().getWindow().getDecorView(), GridView.class);
        // Grid items are file paths, so the prepared photo is found by comparing paths; if no cell
        // matches, nothing is clicked and the picker's current result is delivered as it stands.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (photo.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        // Feeds the picker's own result code and intent back to the edit screen as though the
        // picker had finished; settling then lets whatever that result started run.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        Host.settle();
    }
}
