/*
 * Filters the flop tab's cards by area and by popularity, and checks the top card against the
 * backend's own data. The test clears user 84's flops and flop count in the shared store, signs
 * him in and opens the main screen on the flop tab. For each choice, filter drives the filter
 * screen's two picker dialogs and feeds its result back. cards then polls until the tab's worker
 * thread has filled the cards. mostLiked works out the expected top name from the store, and
 * choose, first and all find the picker's wheel and confirm button.
 */
package com.lordenia.zy.thirteen.activity.shaixuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The flop filter, opened from the flop tab's 筛选, by area and by popularity. */
@RunWith(RobolectricTestRunner.class)
public class FanPaiSXActivityTest {

    /**
     * The application context, used to build intents and to write preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void filterByAreaAndByPopularity() {
        Store store = Host.backend().store;
        // Removing every flop made by user 84 and setting his count to 0 gives him the state of a
        // user who has turned no cards yet.
        synchronized (store) {
            // An explicit iterator is used so entries can be removed while the list is walked.
            for (Iterator<JsonElement> it = store.list("flops").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("user_id").getAsInt() == 84) {
                    it.remove();
                }
            }
            store.user("84").addProperty("flop_count", 0);
        }
        Host.signedIn("84", "13800000084", "1");
        PreferencesUtils.putString(app, "first_flop", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        // The tab is found by its label among the radio buttons of the tab bar.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("翻牌".equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) {
                Host.tap(tabs.getChildAt(i));
            }
        }

        // Waits for the first, unfiltered batch, so it is in place before any filter is applied.
        cards(main);

        // 北京, the most liked first.
        filter(main, "北京", "从高到低");
        List<String> shown = cards(main);
        // Each card string is the name, a newline, then the line below; the part before the
        // newline must be the most liked man with area code 1, the code the cards ending in 北京
        // come from.
        assertEquals(mostLiked(store, "1"), shown.get(0).split("\n")[0]);
        for (String card : shown) {
            // The second line of every card must end with the chosen area's name.
            assertTrue(card, card.endsWith("北京"));
        }

        // Any area, the most liked first.
        filter(main, "不限", "从高到低");
        // 不限 sets no area, so the expected top card is the most liked man across all areas.
        assertEquals(mostLiked(store, null), cards(main).get(0).split("\n")[0]);

        // After a card is turned, 深圳 has one man; once he is turned, the next batch comes: 顾北,
        // who has moved there meanwhile.
        Host.tap(main.findViewById(R.id.lr_fanpai_bar).findViewById(R.id.left));
        // Gives the turn half a second of real time before the filter changes the cards.
        Host.wait(Duration.ofMillis(500));
        filter(main, "深圳", "从高到低");
        // Only one man is in that area now, so the list holds just his name.
        assertEquals(Arrays.asList("老陈"), names(cards(main)));
        JsonObject gubei = store.user("115");
        // His area is saved so the finally block can restore it even when an assertion fails.
        String area = gubei.get("area_one").getAsString();
        try {
            // Sets his area to the code the test uses for 深圳, so he is a candidate for the next
            // batch.
            gubei.addProperty("area_one", "4");
            // Turning the only card empties the deck, which asks for the next batch.
            Host.tap(main.findViewById(R.id.lr_fanpai_bar).findViewById(R.id.left));
            Host.wait(Duration.ofMillis(500));
            // The next batch is asked for while his flop is being sent, so he may come again.
            assertTrue(names(cards(main)).contains("顾北"));
        } finally {
            // Put back so later tests see his seeded area.
            gubei.addProperty("area_one", area);
        }
    }

    /**
     * Keeps only the part of each card before the newline, which is the name.
     */
    private static List<String> names(List<String> cards) {
        List<String> names = new ArrayList<>();
        for (String card : cards) {
            names.add(card.split("\n")[0]);
        }
        return names;
    }

    /** Taps 筛选, picks the area and the order, taps 完成; the choices go back to the flop tab. */
    private static void filter(MainActivity main, String area, String order) {
        // The tab starts the filter screen for a result; the test starts it by hand from the
        // captured intent.
        Host.tap(main.findViewById(R.id.main_flop_sx));
        Intent forResult = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity filter = Host.start(FanPaiSXActivity.class, forResult);
        Host.tap(filter.findViewById(R.id.lr_address));
        choose(ShadowDialog.getLatestDialog(), area);
        Host.tap(filter.findViewById(R.id.lr_time));
        choose(ShadowDialog.getLatestDialog(), order);
        // The screen's labels must show both choices before they are sent back.
        assertEquals(area, ((TextView) filter.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(order, ((TextView) filter.findViewById(R.id.tv_time)).getText().toString());
        Host.tap(filter.findViewById(R.id.txt_right));
        assertTrue(filter.isFinishing());
        // Hands the filter's result back to the main screen, then runs pending work so the tab
        // reloads its cards with the new choices.
        shadowOf(main).receiveResult(forResult, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Host.settle();
    }

    /** The nickname of the man with the most likes (glamorous), of the area if one is given. */
    private static String mostLiked(Store store, String area) {
        // Only users whose sex is "0" are counted. The comparison is strict, so with equal likes
        // the first user in the store wins.
        JsonObject best = null;
        for (JsonElement e : store.list("users")) {
            JsonObject user = e.getAsJsonObject();
            if ("0".equals(user.get("sex").getAsString()) && (area == null || area.equals(user.get("area_one").getAsString()))
                    && (best == null || likes(user) > likes(best))) {
                best = user;
            }
        }
        return best.get("nickname").getAsString();
    }

    private static int likes(JsonObject user) {
        // A user with no glamorous field counts as 0 likes.
        return user.has("glamorous") ? user.get("glamorous").getAsInt() : 0;
    }

    /** Name and line below it of each card shown, the top one first; waits for the tab's worker thread. */
    private static List<String> cards(Activity main) {
        // The container holds one view per card and its last child is the top card, so the loop
        // below runs backwards.
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.cards);
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to ten seconds of real time, running pending work each time,
        // until the worker thread has added cards.
        while (cards.getChildCount() == 0 && System.currentTimeMillis() < end) {
            sleep();
            Host.settle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = cards.getChildCount() - 1; i >= 0; i--) {
            View card = cards.getChildAt(i);
            shown.add(((TextView) card.findViewById(R.id.name)).getText() + "\n" + ((TextView) card.findViewById(R.id.content)).getText());
        }
        // A deck that is still empty after the wait fails here.
        assertTrue(shown.size() > 0);
        return shown;
    }

    /** Turns the picker dialog's wheel to the item with this label, then taps 确定. */
    private static void choose(Dialog picker, String label) {
        // Takes the first NumberPicker in the dialog; its displayed values are the labels that are
        // matched.
        NumberPicker wheel = first(picker.getWindow().getDecorView(), NumberPicker.class);
        String[] labels = wheel.getDisplayedValues();
        // All labels are scanned: a later equal label would win, and an unknown label leaves the
        // wheel where it was.
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                wheel.setValue(i);
            }
        }
        // The confirm button is found by its text among all TextViews in the dialog; the search
        // stops at the first 确定.
        for (TextView view : all(picker.getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(view.getText().toString())) {
                view.performClick();
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no 确定");
    }

    /**
     * Throws IndexOutOfBoundsException when no view of that type is found.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        return all(root, type).get(0);
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // A NumberPicker's own children are skipped, so its inner text field is never returned as
        // a TextView.
        if (root instanceof ViewGroup && !(root instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static void sleep() {
        try {
            // Keeps the poll from spinning; an interrupt is turned into a test failure.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
