/*
 * Drives the profile editor's three tag pickers (my tags, hobbies and liked types) through
 * TagActivity and checks each result in three places. Those places are the backend user record,
 * the editor's chip rows and, for my tags, the stored preference. open() starts the picker from an
 * editor row and saves the start request in the shared field opened. save() clicks 保存 and passes
 * the picker's result back to the editor through that request, so each open must come before its
 * save. pick() clicks a tag by name in one of the two grids: grid_has holds the chosen tags and
 * grid_no the offered ones.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.TagBean;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.ui.TagLayout;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** My tags, hobbies and liked types, each chosen on TagActivity from 编辑资料's rows. */
@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    @Test
    public void tagsHobbiesAndLikedTypesAreChosenAndStored() {
        Store store = Host.backend().store;
        // Signs in user 115, whose seeded record already holds tags, hobbies and liked types.
        MainActivity main = MineFragmentTest.signIn("13810000115");
        // The top-right button of the mine tab opens the profile editor.
        Host.tap(MineFragmentTest.showMine(main), R.id.txt_right);
        Activity edit = Host.follow(main);

        // My tags: 稳重 added to 阳光 and 幽默.
        Activity tags = open(edit, R.id.lr_tag_mine);
        assertTrue(Host.texts(tags).contains("我的标签"));
        // Chosen tags come from the user's record, in stored order.
        assertEquals(Arrays.asList("阳光", "幽默"), tags(tags, R.id.grid_has));
        // A tag already chosen is not offered again.
        assertTrue(!tags(tags, R.id.grid_no).contains("阳光"));
        pick(tags, R.id.grid_no, "稳重");
        save(edit, tags);
        // The new tag is appended after the existing ones.
        assertEquals(Arrays.asList("阳光", "幽默", "稳重"), strings(store.user("115").getAsJsonArray("mark")));
        assertEquals(Arrays.asList("阳光", "幽默", "稳重"), chips(edit, R.id.tag_mine));
        // The preference holds the chosen tags as a JSON array string.
        assertEquals("[\"阳光\",\"幽默\",\"稳重\"]", PreferencesUtils.getString(edit, "mark"));

        // Hobbies: 摄影 taken away, 旅行 added.
        tags = open(edit, R.id.lr_tag_hobby);
        assertTrue(Host.texts(tags).contains("兴趣爱好"));
        // Clicking a tag in grid_has removes it from the choice.
        pick(tags, R.id.grid_has, "摄影");
        pick(tags, R.id.grid_no, "旅行");
        save(edit, tags);
        // Only 旅行 is left, so 摄影 was the only hobby before.
        assertEquals(Arrays.asList("旅行"), strings(store.user("115").getAsJsonArray("hobby")));
        assertEquals(Arrays.asList("旅行"), chips(edit, R.id.tag_hobby));

        // Liked types: at most five.
        tags = open(edit, R.id.lr_tag_find);
        assertTrue(Host.texts(tags).contains("喜欢类型"));
        // The four picks added to the one liked type already held, 温柔, make five.
        for (String type : new String[]{"可爱", "成熟", "知性", "开朗"}) {
            pick(tags, R.id.grid_no, type);
        }
        // A sixth pick is refused with a toast and is not added.
        pick(tags, R.id.grid_no, "高冷");
        assertEquals("最多选择五个标签", ShadowToast.getTextOfLatestToast());
        save(edit, tags);
        // 温柔 stays first, the picks follow in click order, and 高冷 is absent.
        assertEquals(Arrays.asList("温柔", "可爱", "成熟", "知性", "开朗"), strings(store.user("115").getAsJsonArray("make_friend")));
        assertEquals(Arrays.asList("温柔", "可爱", "成熟", "知性", "开朗"), chips(edit, R.id.tag_find));
    }

    /**
     * Holds the start request of the picker that was opened last; save() needs it to send the
     * result back to the editor.
     */
    private static ShadowActivity.IntentForResult opened;

    /** Taps a tag row of the profile editor; the tag screen it opens. */
    private static Activity open(Activity edit, int row) {
        Host.tap(edit, row);
        // The editor starts the picker for a result; this records that request, so its intent and
        // extras reach the picker below.
        opened = shadowOf(edit).getNextStartedActivityForResult();
        return Host.start(TagActivity.class, opened.intent);
    }

    /** Taps 保存 and hands the screen's answer back to the editor. */
    private static void save(Activity edit, Activity tags) {
        tags.findViewById(R.id.txt_right).performClick();
        Host.settle();
        assertTrue(tags.isFinishing());
        // receiveResult finds the request code by this same intent object, so it must be the one
        // saved in open().
        shadowOf(edit).receiveResult(opened.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        // Lets the editor apply the result, so its chips and preferences are up to date before the
        // asserts.
        Host.settle();
    }

    private static void pick(Activity tags, int grid, String tag) {
        GridView view = (GridView) tags.findViewById(grid);
        // Looks the tag up by its current position in the grid, which shifts as tags move between
        // the grids.
        int position = tags(tags, grid).indexOf(tag);
        // The tag is the failure message, so a missing tag is named in the report.
        assertTrue(tag, position >= 0);
        // Clicks with no view and with the position as the id; the grid's item listener receives
        // only these values.
        view.performItemClick(null, position, position);
    }

    /**
     * Reads the TagBean items from the adapter rather than from the cells, so tags that are not
     * laid out are included.
     */
    private static List<String> tags(Activity screen, int grid) {
        GridView view = (GridView) screen.findViewById(grid);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            tags.add(((TagBean) view.getAdapter().getItem(i)).getTag());
        }
        return tags;
    }

    /**
     * Reads the chip texts from the TagLayout children in order; each child is expected to be a
     * TextView.
     */
    private static List<String> chips(Activity edit, int layout) {
        TagLayout view = (TagLayout) edit.findViewById(layout);
        List<String> chips = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            chips.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        return chips;
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        array.forEach(e -> strings.add(e.getAsString()));
        return strings;
    }
}
