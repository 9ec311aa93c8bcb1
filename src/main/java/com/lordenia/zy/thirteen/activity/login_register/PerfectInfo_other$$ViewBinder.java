/*
 * Connects the views of the PerfectInfo_other screen to its fields and sends their taps to one
 * handler. bind looks up each view by id from source and, where a field exists, casts it and
 * stores it on target. For every clickable view it adds a listener that calls
 * target.onViewClicked, so that method must switch on the view id to tell the sources apart.
 * unbind clears the fields again.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

/**
 * The type bound lets the binder reach the activity's package-private view fields and
 * onViewClicked directly.
 */
public class PerfectInfo_other$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.login_register.PerfectInfo_other> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the layout is inflated into source, since every lookup here is required rather
   * than optional.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; each block uses it before the next assignment replaces
    // it.
    View view;
    // The third argument describes the binding, so a missing id fails with a message naming the
    // field and method involved.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener drops a rapid second tap on a view until the first has been
    // dispatched, so one burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onViewClicked'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit fields get no click listener; only their enclosing rows lr_name, lr_nick and
    // lr_phone forward taps further down.
    view = finder.findRequiredView(source, R.id.edt_user, "field 'edtUser'");
    target.edtUser = finder.castView(view, R.id.edt_user, "field 'edtUser'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bir, "field 'tvBir' and method 'onViewClicked'");
    target.tvBir = finder.castView(view, R.id.tv_bir, "field 'tvBir'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onViewClicked'");
    target.tvProtocol = finder.castView(view, R.id.tv_protocol, "field 'tvProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_nick, "field 'edtNick'");
    target.edtNick = finder.castView(view, R.id.edt_nick, "field 'edtNick'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.tv_adddress, "field 'tvAdddress' and method 'onViewClicked'");
    target.tvAdddress = finder.castView(view, R.id.tv_adddress, "field 'tvAdddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.srcoll, "field 'srcoll'");
    target.srcoll = finder.castView(view, R.id.srcoll, "field 'srcoll'");
    // These three rows have no field on the target, only a click listener, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.lr_name, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_nick, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_phone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets each field that bind assigned back to null; the click listeners stay attached to the
   * views themselves.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.imgHeader = null;
    target.edtUser = null;
    target.tvSex = null;
    target.tvBir = null;
    target.tvRegister = null;
    target.tvProtocol = null;
    target.edtNick = null;
    target.edtPhone = null;
    target.tvAdddress = null;
    target.srcoll = null;
  }
}
