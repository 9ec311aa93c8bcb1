/*
 * Binds PhotoFragment's six photo slots and their container, and routes taps on every slot to the
 * fragment's onViewClicked, which tells the slots apart by view id. Each slot is found by id in
 * source, cast and stored on the target, then given a click listener; the container is stored
 * without one. unbind clears the same seven fields, after which the fragment no longer holds the
 * views.
 */
package com.lordenia.zy.thirteen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class PhotoFragment$$ViewBinder<T extends PhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_1, "field 'photo1' and method 'onViewClicked'");
    target.photo1 = finder.castView(view, R.id.photo_1, "field 'photo1'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into a single doClick.
    // The forwarded view is the slot itself, so its id selects the case in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_2, "field 'photo2' and method 'onViewClicked'");
    target.photo2 = finder.castView(view, R.id.photo_2, "field 'photo2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_3, "field 'photo3' and method 'onViewClicked'");
    target.photo3 = finder.castView(view, R.id.photo_3, "field 'photo3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Slots are wired in the order 1, 2, 3, 6, 5, 4. The order has no effect, since each listener
    // only forwards its own view.
    view = finder.findRequiredView(source, R.id.photo_6, "field 'photo6' and method 'onViewClicked'");
    target.photo6 = finder.castView(view, R.id.photo_6, "field 'photo6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_5, "field 'photo5' and method 'onViewClicked'");
    target.photo5 = finder.castView(view, R.id.photo_5, "field 'photo5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_4, "field 'photo4' and method 'onViewClicked'");
    target.photo4 = finder.castView(view, R.id.photo_4, "field 'photo4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container gets no listener; PhotoFragment only resizes it.
    view = finder.findRequiredView(source, R.id.lr_photo, "field 'lr_photo'");
    target.lr_photo = finder.castView(view, R.id.lr_photo, "field 'lr_photo'");
  }

  @Override
  public void unbind(T target) {
    target.photo1 = null;
    target.photo2 = null;
    target.photo3 = null;
    target.photo6 = null;
    target.photo5 = null;
    target.photo4 = null;
    target.lr_photo = null;
  }
}
