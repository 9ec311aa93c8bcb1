/*
 * Displays NoteBean comments as one TextView per row in item_list_comment, where each user name
 * inside the text is a clickable span leading to UserProfileActivity with that user's id. getView
 * reuses rows through a tag-held ViewHolder, reads ids and names from the item, and chooses a
 * setData overload by whether the second id is empty. The two-name overload lays out "first 回复
 * second:comment" and marks both names; the one-name overload lays out "name:comment" and marks
 * one. LinkMovementMethod is switched on each time so the spans respond to taps.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.ui.text.MyClickText;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.util.List;

public class ThreadCommentAdapterAdd extends BaseAdapter {

    private List<NoteBean.DataBean.CommentItemsArrayBean> talkBeens;
    private LayoutInflater mInfalter;
    private Context context;
    /**
     * Overwritten by every getView call, so after a scroll they hold the ids of the last row
     * bound, not of any particular visible row.
     */
    private String firstId, secondId;

    public ThreadCommentAdapterAdd(Context context, List<NoteBean.DataBean.CommentItemsArrayBean> infos) {
        this.context = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }

    @Override
    public int getCount() {
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for new rows; recycled rows bring their holder in
        // the tag.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_list_comment, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoteBean.DataBean.CommentItemsArrayBean itemData = talkBeens.get(position);
        firstId = itemData.getFirst_id();
        secondId = itemData.getSecond_id();
        String fName = itemData.getFirstName();
        String sName = itemData.getSecondName();

        // An empty second id selects the plain layout; the reply layout also requires the second
        // name, and if a name check fails the row's previous text stays.
        if (secondId.equals("")) {
            if (!StringUtils.isEmpty(fName)) {
                setData(holder.tv, fName, itemData.getComment(), firstId);
            }
        } else {
            if (!StringUtils.isEmpty(fName) && !StringUtils.isEmpty(sName)) {
                setData(holder.tv, fName, sName, itemData.getComment(), firstId, secondId);
            }
        }

        return convertView;
    }

    /**
     * Offsets follow the text layout: " 回复 " is 4 chars, so for name1 "Li" (2) and name2 "Wu" (2)
     * the spans cover 0 to 2 and 6 to 8, matching the name positions in "Li 回复 Wu:…".
     */
    private void setData(TextView tv, String name1, String name2, String content, String fid, String sId) {
        String textContent = name1 + " 回复 " + name2 + ":" + content;
        SpannableString spannableString = new SpannableString(textContent);
        // fid and sId are captured by the anonymous spans, so each tap opens the profile of the
        // ids passed for this row.
        spannableString.setSpan(new MyClickText(context) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ThreadCommentAdapterAdd.this.context, UserProfileActivity.class);
                intent.putExtra("username", fid);
                intent.putExtra("uid", "1");
                ThreadCommentAdapterAdd.this.context.startActivity(intent);
            }
        }, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MyClickText(context) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ThreadCommentAdapterAdd.this.context, UserProfileActivity.class);
                intent.putExtra("username", sId);
                intent.putExtra("uid", "1");
                ThreadCommentAdapterAdd.this.context.startActivity(intent);
            }
        }, name1.length() + 4, name1.length() + 4 + name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes touch events on the TextView to the
        // ClickableSpan-style handlers.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

    /**
     * One span from 0 to name1.length() makes only the author's name tappable; for "Ann:hi" that
     * is indexes 0 to 3.
     */
    private void setData(TextView tv, String name1, String content, String uid) {
        String textContent = name1 + ":" + content;
        SpannableString spannableString = new SpannableString(textContent);
        spannableString.setSpan(new MyClickText(context) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ThreadCommentAdapterAdd.this.context, UserProfileActivity.class);
                intent.putExtra("username", uid);
                intent.putExtra("uid", "1");
                ThreadCommentAdapterAdd.this.context.startActivity(intent);
            }
        }, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

    class ViewHolder {
        TextView tv;
    }
}
