/*
 * Wires a ChangePswActivity to its layout: bind finds the old, new and confirm inputs by id, casts
 * each into the matching target field, and gives the send view a debounced click listener that
 * calls onViewClicked. unbind nulls the three fields, so they must not be read after it runs.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class ChangePswActivity$$ViewBinder<T extends ChangePswActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_old, "field 'edtOld'");
    target.edtOld = finder.castView(view, R.id.edt_old, "field 'edtOld'");
    view = finder.findRequiredView(source, R.id.edt_new, "field 'edtNew'");
    target.edtNew = finder.castView(view, R.id.edt_new, "field 'edtNew'");
    view = finder.findRequiredView(source, R.id.edt_new2, "field 'edtNew2'");
    target.edtNew2 = finder.castView(view, R.id.edt_new2, "field 'edtNew2'");
    // The send view only gets a listener and is never stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.edtOld = null;
    target.edtNew = null;
    target.edtNew2 = null;
  }
}
