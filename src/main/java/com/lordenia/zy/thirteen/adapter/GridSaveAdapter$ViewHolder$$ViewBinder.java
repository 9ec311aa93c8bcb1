/*
 * Looks up the single save-image view by id in a source view, casts it into the holder's imgSave
 * field, and nulls that field on unbind.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

@SuppressWarnings("unchecked")
public class GridSaveAdapter$ViewHolder$$ViewBinder<T extends GridSaveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_save, "field 'imgSave'");
    target.imgSave = finder.castView(view, R.id.img_save, "field 'imgSave'");
  }

  @Override public void unbind(T target) {
    target.imgSave = null;
  }
}
