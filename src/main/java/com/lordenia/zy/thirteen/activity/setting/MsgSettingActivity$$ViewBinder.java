/*
 * Connects the settings screen's layout to the fields of a MsgSettingActivity. bind looks up nine
 * views by id and assigns them to the target's fields. It also sends clicks on the push row and
 * the blacklist row to the target's onViewClicked. unbind clears the same nine fields, so bind has
 * to run before any of them is read.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.switchview.SwitchView;

public class MsgSettingActivity$$ViewBinder<T extends MsgSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the quoted description if the id is
    // absent from the source. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.switch_get_msg, "field 'switchGetMsg'");
    target.switchGetMsg = finder.castView(view, R.id.switch_get_msg, "field 'switchGetMsg'");
    view = finder.findRequiredView(source, R.id.switch_voice, "field 'switchVoice'");
    target.switchVoice = finder.castView(view, R.id.switch_voice, "field 'switchVoice'");
    view = finder.findRequiredView(source, R.id.switch_shake, "field 'switchShake'");
    target.switchShake = finder.castView(view, R.id.switch_shake, "field 'switchShake'");
    // This row is both a field and a click target, so its description names both the field and
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.lr_tuisong, "field 'lrTuisong' and method 'onViewClicked'");
    target.lrTuisong = finder.castView(view, R.id.lr_tuisong, "field 'lrTuisong'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the tapped view
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The blacklist row shares onViewClicked with the push row, and the method tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.lr_black_list, "field 'lrBlackList' and method 'onViewClicked'");
    target.lrBlackList = finder.castView(view, R.id.lr_black_list, "field 'lrBlackList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_out_group, "field 'switchOutGroup'");
    target.switchOutGroup = finder.castView(view, R.id.switch_out_group, "field 'switchOutGroup'");
    view = finder.findRequiredView(source, R.id.switch_use_loud, "field 'switchUseLoud'");
    target.switchUseLoud = finder.castView(view, R.id.switch_use_loud, "field 'switchUseLoud'");
    view = finder.findRequiredView(source, R.id.lr_voice, "field 'lrVoice'");
    target.lrVoice = finder.castView(view, R.id.lr_voice, "field 'lrVoice'");
    view = finder.findRequiredView(source, R.id.lr_shake, "field 'lrShake'");
    target.lrShake = finder.castView(view, R.id.lr_shake, "field 'lrShake'");
  }

  /**
   * Only the field references are cleared here, and the click listeners set in bind stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    target.switchGetMsg = null;
    target.switchVoice = null;
    target.switchShake = null;
    target.lrTuisong = null;
    target.lrBlackList = null;
    target.switchOutGroup = null;
    target.switchUseLoud = null;
    target.lrVoice = null;
    target.lrShake = null;
  }
}
