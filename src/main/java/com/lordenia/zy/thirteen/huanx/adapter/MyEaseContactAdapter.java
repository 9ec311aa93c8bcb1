/*
 * Turns a list of EaseUser contacts into ListView rows, reusing row views through a ViewHolder
 * kept in each view's tag. For each row, getView compares the contact's initial letter with the
 * previous row's to decide whether the letter header shows. It then fills the name and avatar, and
 * last applies whatever styles the chained setters stored. The setters only store values, so they
 * affect rows bound after they are called.
 */
package com.lordenia.zy.thirteen.huanx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.domain.EaseUser;
import com.lordenia.zy.thirteen.R;

import java.util.List;

/**
 * Rows of the friend list (MyEaseContactList): the initial letter as a section header above the
 * first contact of each letter, then the avatar and the nick (the user name when there is none).
 * The list is given sorted by initial letter.
 */
public class MyEaseContactAdapter extends ArrayAdapter<EaseUser> {

    private LayoutInflater layoutInflater;
    /**
     * A resource of 0 falls back to the ease_row_contact layout.
     */
    private int res;
    /**
     * Here and in the other style fields, 0 or null means "keep the layout's own style".
     */
    private int primaryColor;
    private int primarySize;
    private Drawable initialLetterBg;
    private int initialLetterColor;

    public MyEaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        this.res = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated with attachToRoot false so the ListView can attach the row itself.
        if (convertView == null) {
            convertView = layoutInflater.inflate(res == 0 ? R.layout.ease_row_contact : res, parent, false);
            holder = new ViewHolder();
            holder.headerView = (TextView) convertView.findViewById(R.id.header);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EaseUser user = getItem(position);
        String header = user.getInitialLetter();
        // The header shows only where a letter group begins. Example: letters A, A, B show it at
        // positions 0 and 2 and hide it at 1. An empty letter never shows a header.
        if (!TextUtils.isEmpty(header) && (position == 0 || !header.equals(getItem(position - 1).getInitialLetter()))) {
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(header);
        } else {
            // Hiding it is needed because a reused row may still show the header of the contact it
            // held before.
            holder.headerView.setVisibility(View.GONE);
        }
        holder.nameView.setText(TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname());
        // Both branches set the image, so a reused row never keeps the previous contact's picture.
        if (TextUtils.isEmpty(user.getAvatar())) {
            holder.avatar.setImageResource(R.mipmap.default_header);
        } else {
            Glide.with(getContext()).load(user.getAvatar()).placeholder(R.mipmap.default_header).into(holder.avatar);
        }

        // With no style set, a reused row keeps whatever the layout gave it, since nothing here
        // changes it.
        if (primaryColor != 0) {
            holder.nameView.setTextColor(primaryColor);
        }
        if (primarySize != 0) {
            // The stored size is taken as pixels, not scaled units.
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, primarySize);
        }
        if (initialLetterBg != null) {
            holder.headerView.setBackgroundDrawable(initialLetterBg);
        }
        if (initialLetterColor != 0) {
            holder.headerView.setTextColor(initialLetterColor);
        }
        return convertView;
    }

    /**
     * Each setter returns this so calls can be chained on one adapter.
     */
    public MyEaseContactAdapter setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        return this;
    }

    public MyEaseContactAdapter setPrimarySize(int primarySize) {
        this.primarySize = primarySize;
        return this;
    }

    public MyEaseContactAdapter setInitialLetterBg(Drawable initialLetterBg) {
        this.initialLetterBg = initialLetterBg;
        return this;
    }

    public MyEaseContactAdapter setInitialLetterColor(int initialLetterColor) {
        this.initialLetterColor = initialLetterColor;
        return this;
    }

    private static class ViewHolder {
        TextView headerView;
        ImageView avatar;
        TextView nameView;
    }
}
