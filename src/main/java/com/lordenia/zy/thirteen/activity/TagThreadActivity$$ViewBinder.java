/*
 * Looks up the four views that the activity's list and comment bar need by resource id, casts each
 * one to its field's type and stores it on the target; unbind sets the same four fields back to
 * null.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

public class TagThreadActivity$$ViewBinder<T extends TagThreadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing or mistyped view raises an error naming the field
    // through the quoted description instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.pullScroll, "field 'pullScroll'");
    target.pullScroll = finder.castView(view, R.id.pullScroll, "field 'pullScroll'");
    view = finder.findRequiredView(source, R.id.edt_comment, "field 'edtComment'");
    target.edtComment = finder.castView(view, R.id.edt_comment, "field 'edtComment'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view = finder.findRequiredView(source, R.id.send_comment, "field 'lrSendComment'");
    target.lrSendComment = finder.castView(view, R.id.send_comment, "field 'lrSendComment'");
  }

  @Override public void unbind(T target) {
    target.pullScroll = null;
    target.edtComment = null;
    target.tvSend = null;
    target.lrSendComment = null;
  }
}
