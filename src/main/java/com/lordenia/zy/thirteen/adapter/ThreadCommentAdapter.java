/*
 * Renders each comment item as a single TextView in item_list_comment, with every user name in the
 * text made a clickable span that opens UserProfileActivity for that user's id. getView recycles
 * rows through a ViewHolder, reads the item's ids and names, and picks one of two setData
 * overloads: "name:comment" when the second id is empty, or "first 回复 second:comment" otherwise.
 * Each overload builds a SpannableString, attaches MyClickText spans over the name ranges, and
 * enables LinkMovementMethod so the spans get taps. The firstId and secondId fields are
 * overwritten on each getView call.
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
import com.lordenia.zy.thirteen.bean.TrendDetailBean;
import com.lordenia.zy.thirteen.ui.text.MyClickText;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.util.List;

public class ThreadCommentAdapter extends BaseAdapter {

    private List<TrendDetailBean.DataBean.CommentItemsArrayBean> talkBeens;
    private LayoutInflater mInfalter;
    private Context context;
    /**
     * Shared by all rows; each getView call overwrites both with the current item's ids, so they
     * hold only the row bound most recently.
     */
    private String firstId, secondId;

    public ThreadCommentAdapter(Context context, List<TrendDetailBean.DataBean.CommentItemsArrayBean> infos) {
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
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_list_comment, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // No holder-level listeners are set here; all tap handling lives in the spans built by
        // setData.
        TrendDetailBean.DataBean.CommentItemsArrayBean itemData = talkBeens.get(position);
        firstId = itemData.getFirst_id();
        secondId = itemData.getSecond_id();
        String fName = itemData.getFirstName();
        String sName = itemData.getSecondName();

        // When a required name is empty setData is skipped, and a recycled TextView keeps the text
        // of whatever item it showed before.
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
     * The reply separator is a space, two characters and a space, 4 chars, so name2 starts at
     * name1.length() + 4; for "Ann" and "Bob" the first span covers 0 to 3 and the second 7 to 10.
     */
    private void setData(TextView tv, String name1, String name2, String content, String fid, String sId) {
        String textContent = name1 + " 回复 " + name2 + ":" + content;
        SpannableString spannableString = new SpannableString(textContent);
        // Span ends are exclusive, so this covers exactly name1; the EXCLUSIVE_EXCLUSIVE flag
        // stops the span from growing if text is inserted at its edges.
        spannableString.setSpan(new MyClickText(context) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ThreadCommentAdapter.this.context, UserProfileActivity.class);
                intent.putExtra("username", fid);
                intent.putExtra("uid", "1");
                ThreadCommentAdapter.this.context.startActivity(intent);
            }
        }, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MyClickText(context) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ThreadCommentAdapter.this.context, UserProfileActivity.class);
                intent.putExtra("username", sId);
                intent.putExtra("uid", "1");
                ThreadCommentAdapter.this.context.startActivity(intent);
            }
        }, name1.length() + 4, name1.length() + 4 + name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not deliver taps to clickable spans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

    /**
     * Builds "name1:content" with only the name clickable; for "Ann:hi" the span covers indexes 0
     * to 3 and opens the profile for uid.
     */
    private void setData(TextView tv, String name1, String content, String uid) {
        String textContent = name1 + ":" + content;
        SpannableString spannableString = new SpannableString(textContent);
        spannableString.setSpan(new MyClickText(context) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ThreadCommentAdapter.this.context, UserProfileActivity.class);
                intent.putExtra("username", uid);
                intent.putExtra("uid", "1");
                ThreadCommentAdapter.this.context.startActivity(intent);
            }
        }, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

    class ViewHolder {
        TextView tv;
    }
}
