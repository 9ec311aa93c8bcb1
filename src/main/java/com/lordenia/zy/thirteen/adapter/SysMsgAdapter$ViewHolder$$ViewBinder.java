/*
 * Binds the six view fields of SysMsgAdapter.ViewHolder to the row layout's views by id, and
 * clears them again. For each field, bind looks up the id under source through the finder and then
 * casts the view to the field's type. ButterKnife's required lookup fails with the quoted field
 * description if the id is missing from the layout. unbind nulls the same six fields so the holder
 * stops referencing the row's views.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

public class SysMsgAdapter$ViewHolder$$ViewBinder<T extends SysMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // The red marker view is stored in iv_read, although its id and field name differ, so this
    // pair must stay in step with the @Bind on ViewHolder.iv_read.
    view = finder.findRequiredView(source, R.id.iv_total_score_message_red, "field 'iv_read'");
    target.iv_read = finder.castView(view, R.id.iv_total_score_message_red, "field 'iv_read'");
    view = finder.findRequiredView(source, R.id.lr_item, "field 'lrItem'");
    target.lrItem = finder.castView(view, R.id.lr_item, "field 'lrItem'");
  }

  @Override public void unbind(T target) {
    target.imgHeader = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.iv_read = null;
    target.lrItem = null;
  }
}
