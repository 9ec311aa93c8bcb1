/*
 * Binds AboutMeActivity's two version TextViews and routes clicks on the update view to
 * onViewClicked. The activity's fields are filled in bind and cleared in unbind.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class AboutMeActivity$$ViewBinder<T extends AboutMeActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView throws if the id is missing from the layout, with the field name in the
    // message.
    View versionView1 = (View)finder.findRequiredView(source, R.id.version1, "field 'version1'");
    target.version1 = ((TextView)finder.castView(versionView1, R.id.version1, "field 'version1'"));
    View versionView2 = (View)finder.findRequiredView(source, R.id.version2, "field 'version2'");
    target.version2 = ((TextView)finder.castView(versionView2, R.id.version2, "field 'version2'"));
    // The update view is looked up only to attach the listener, so no field stores it.
    View updateView = (View)finder.findRequiredView(source, R.id.tv_update, "method 'onViewClicked'");
    // The debouncing listener ignores a click arriving right after another, so upApk is not
    // started twice by a double tap.
    updateView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target)
  {
    // The click listener on tv_update stays attached after unbind. Only the field references are
    // cleared.
    target.version1 = null;
    target.version2 = null;
  }
}
