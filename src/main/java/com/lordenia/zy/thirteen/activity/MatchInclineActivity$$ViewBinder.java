/*
 * Binds the views of MatchInclineActivity's layout to its fields and clears them again.
 * ButterKnife.bind on the activity reaches this class through its Class$$ViewBinder name. bind
 * looks up each id in source and assigns the view straight to the target field, so those fields
 * must stay non-private and keep these names. unbind nulls the same fields so the activity stops
 * holding view references.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MatchInclineActivity$$ViewBinder<T extends MatchInclineActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the layout lacks an id, using the quoted field description in its
   * message; castView then casts the view to the field's declared type, such as RadioButton or
   * RadioGroup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_area_all, "field 'cbAreaAll'");
    target.cbAreaAll = finder.castView(view, R.id.cb_area_all, "field 'cbAreaAll'");
    view = finder.findRequiredView(source, R.id.cb_area_same, "field 'cbAreaSame'");
    target.cbAreaSame = finder.castView(view, R.id.cb_area_same, "field 'cbAreaSame'");
    view = finder.findRequiredView(source, R.id.cb_area_diff, "field 'cbAreaDiff'");
    target.cbAreaDiff = finder.castView(view, R.id.cb_area_diff, "field 'cbAreaDiff'");
    // Each group is bound alongside its buttons because the activity attaches its
    // OnCheckedChangeListener to the group, not to the buttons.
    view = finder.findRequiredView(source, R.id.group_area, "field 'groupArea'");
    target.groupArea = finder.castView(view, R.id.group_area, "field 'groupArea'");
    view = finder.findRequiredView(source, R.id.cb_age_all, "field 'cbAgeAll'");
    target.cbAgeAll = finder.castView(view, R.id.cb_age_all, "field 'cbAgeAll'");
    view = finder.findRequiredView(source, R.id.cb_age_on, "field 'cbAgeOn'");
    target.cbAgeOn = finder.castView(view, R.id.cb_age_on, "field 'cbAgeOn'");
    view = finder.findRequiredView(source, R.id.cb_age_down, "field 'cbAgeDown'");
    target.cbAgeDown = finder.castView(view, R.id.cb_age_down, "field 'cbAgeDown'");
    view = finder.findRequiredView(source, R.id.group_age, "field 'groupAge'");
    target.groupAge = finder.castView(view, R.id.group_age, "field 'groupAge'");
    view = finder.findRequiredView(source, R.id.cb_baoshou, "field 'cbBaoshou'");
    target.cbBaoshou = finder.castView(view, R.id.cb_baoshou, "field 'cbBaoshou'");
    view = finder.findRequiredView(source, R.id.cb_feel, "field 'cbFeel'");
    target.cbFeel = finder.castView(view, R.id.cb_feel, "field 'cbFeel'");
    view = finder.findRequiredView(source, R.id.cb_open, "field 'cbOpen'");
    target.cbOpen = finder.castView(view, R.id.cb_open, "field 'cbOpen'");
    view = finder.findRequiredView(source, R.id.group_mind, "field 'groupMind'");
    target.groupMind = finder.castView(view, R.id.group_mind, "field 'groupMind'");
    view = finder.findRequiredView(source, R.id.edt_mind, "field 'edtMind'");
    target.edtMind = finder.castView(view, R.id.edt_mind, "field 'edtMind'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tv_finish'");
    target.tv_finish = finder.castView(view, R.id.tv_finish, "field 'tv_finish'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
  }

  /**
   * Every field set in bind must be cleared here; a field added to one method but not the other
   * would keep a stale view after unbinding.
   */
  @Override public void unbind(T target) {
    target.cbAreaAll = null;
    target.cbAreaSame = null;
    target.cbAreaDiff = null;
    target.groupArea = null;
    target.cbAgeAll = null;
    target.cbAgeOn = null;
    target.cbAgeDown = null;
    target.groupAge = null;
    target.cbBaoshou = null;
    target.cbFeel = null;
    target.cbOpen = null;
    target.groupMind = null;
    target.edtMind = null;
    target.tv_finish = null;
    target.scroll = null;
  }
}
