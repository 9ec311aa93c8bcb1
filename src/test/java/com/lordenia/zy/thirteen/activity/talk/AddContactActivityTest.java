/*
 * Drives the add-contact screen under Robolectric, signed in as account 13800000001. Typing an
 * account shows a search row whose tap opens the found user's profile. An empty entry, an unknown
 * account and the signed-in account itself each stop with a dialog or toast and start nothing. The
 * @Before method sets up the backend, then the session, then the screen, so every test begins from
 * the same state and shares the screen field.
 */
package com.lordenia.zy.thirteen.activity.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 添加好友, which only the manifest joins to the app: find a user by account, open the profile. */
@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {

    private AddContactActivity screen;

    @Before
    public void open() {
        // Keep this order: the screen starts last, after the backend and the session it may read
        // are in place.
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        screen = Host.start(AddContactActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class));
    }

    @Test
    public void findAUserAndOpenTheProfile() {
        View row = screen.findViewById(R.id.ll_user);
        // The row stays hidden while the field is empty. Setting text alone, with no key press,
        // makes it visible and puts the typed account in its label.
        assertEquals(View.GONE, row.getVisibility());
        ((EditText) screen.findViewById(R.id.edit_note)).setText("13800000052");
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("搜索：13800000052", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        row.performClick();
        // The assertions on the started profile depend on the search answer having arrived, so
        // Host.settle comes before Host.follow.
        Host.settle();

        Activity profile = Host.follow(screen);
        assertTrue(profile instanceof UserProfileActivity);
        assertEquals("0", profile.getIntent().getStringExtra("uid"));
        List<String> texts = Host.texts(profile);
        assertTrue(texts.toString(), texts.containsAll(List.of("晓晓", "觅爱号：13800000052")));
    }

    @Test
    public void emptyUnknownOrOwnAccount() {
        EditText account = (EditText) screen.findViewById(R.id.edit_note);
        // A Done action on an empty field shows a dialog instead of searching. The dialog is
        // dismissed so that the later dialog check reads the newer one.
        account.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(List.of("请输入用户名", "确定"), Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();

        // An account the backend does not have ends in a toast, and no activity is started.
        account.setText("13899999999");
        screen.findViewById(R.id.ll_user).performClick();
        Host.settle();
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Searching for the signed-in account itself is refused with a dialog, again without
        // starting the profile.
        account.setText("13800000001");
        screen.findViewById(R.id.ll_user).performClick();
        Host.settle();
        assertEquals(List.of("不能添加自己", "确定"), Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
