/*
 * Holds the flop cards for a StackCardsView in a list whose index 0 is the top card, and hands the
 * view each card's view and swipe settings by position. appendItems adds cards at the back, remove
 * takes one out and remembers it, backItem puts that one card back at the front, and clearAll
 * empties both the list and the remembered card. Every change calls notifyDataSetChanged so the
 * stack redraws. Only the card at position 0 gets a click handler, which opens a profile page for
 * result on the activity.
 */
package com.lordenia.zy.thirteen.fragment.fanPai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.ui.fanPai.StackCardsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The flop cards, the first one on top. The card last taken away is kept so that backItem can put
 * it back on top once.
 */
public class CardAdapter extends StackCardsView.Adapter {

    /**
     * The profile page is started for result from this activity, so the result comes back to it.
     */
    private Activity activity;
    /**
     * Index 0 is the card on top. Appended batches go to the end, and a card put back goes to
     * index 0.
     */
    private List<ImageCardItem> mItems = new ArrayList<>();
    /**
     * Holds at most one card. Each remove overwrites it, so only the latest removal can be undone.
     */
    private ImageCardItem mRemoved;

    public CardAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Adds cards behind the ones there; a batch may be null when nothing is left to load. */
    public void appendItems(List<ImageCardItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * position must be in range, or List.remove throws IndexOutOfBoundsException. Example: with
     * cards A, B, C, remove(0) leaves B, C and keeps A in mRemoved.
     */
    public void remove(int position) {
        mRemoved = mItems.remove(position);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mItems.clear();
        mRemoved = null;
        notifyDataSetChanged();
    }

    /** Puts the card taken away last back on top. */
    public void backItem() {
        if (mRemoved == null) {
            return;
        }
        mItems.add(0, mRemoved);
        // Cleared so that a second backItem call does nothing instead of adding the same card
        // twice.
        mRemoved = null;
        notifyDataSetChanged();
    }

    /** The card on top, or null when there is none. */
    public ImageCardItem getCurrCount() {
        return mItems.isEmpty() ? null : mItems.get(0);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /** A tap on the cover opens its man's page, whose 喜欢 / 不喜欢 turn it (FanPaiFragment, request 2). */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageCardItem item = mItems.get(position);
        // The item builds its own view, reusing convertView when it can.
        View card = item.getView(convertView, parent);
        if (position == 0) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card's user id is passed as text under "username", with the fixed "uid"
                    // extra.
                    activity.startActivityForResult(new Intent(activity, UserProfileActivity.class)
                            .putExtra("username", String.valueOf(item.getBean().getUser_id())).putExtra("uid", "1"), 2);
                }
            });
        }
        return card;
    }

    @Override
    public int getSwipeDirection(int position) {
        // Each card carries its own swipe, dismiss, fast-dismiss and rotation settings, and these
        // overrides read them straight from the item at that position.
        return mItems.get(position).swipeDir;
    }

    @Override
    public int getDismissDirection(int position) {
        return mItems.get(position).dismissDir;
    }

    @Override
    public boolean isFastDismissAllowed(int position) {
        return mItems.get(position).fastDismissAllowed;
    }

    @Override
    public int getMaxRotation(int position) {
        return mItems.get(position).maxRotation;
    }
}
