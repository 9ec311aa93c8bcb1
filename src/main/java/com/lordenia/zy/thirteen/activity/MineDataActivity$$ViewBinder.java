/*
 * Connects the layout to the MineDataActivity passed in as target. bind looks up each view by its
 * resource id in source, casts it to the type of the matching field and stores it there. For
 * clickable ids it also installs a listener that forwards the click to the activity. Most of these
 * listeners call onViewClicked(View) with the clicked view, so the activity's switch on the view
 * id picks the action; the back arrow instead calls the no-argument overload. unbind clears the
 * same fields again, so bind must run before any activity code reads them.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

/**
 * The type bound T extends MineDataActivity so bind and unbind can reach the activity's
 * package-visible view fields directly. Every field written in bind has a matching null assignment
 * in unbind, so adding a bound view means editing both methods.
 */
public class MineDataActivity$$ViewBinder<T extends MineDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. An id's field write and listener must come right
   * after that id's lookup, because the next findRequiredView call overwrites view.
   * findRequiredView throws when the id is absent from source, so a layout missing any of these
   * ids makes the whole bind fail, not only one field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method tied to this id; it is used only in the
    // error text when the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.photo_1, "field 'photo1' and method 'onViewClicked'");
    // castView casts to the field's declared type, ImageView here. A layout where photo_1 is a
    // different widget type fails at this point rather than later inside the activity.
    target.photo1 = finder.castView(view, R.id.photo_1, "field 'photo1'");
    // DebouncingOnClickListener lets a click through only while its gate is open, then closes the
    // gate and reopens it by posting to the view. The gate is shared by all such listeners, so two
    // taps in one main-loop pass, even on different views, run only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final and captured here, so this listener keeps the activity reachable for as
        // long as the view holds the listener.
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
    // tv_mine_info gets only a field; nothing in this method attaches a listener to it.
    view = finder.findRequiredView(source, R.id.tv_mine_info, "field 'tvMineInfo'");
    target.tvMineInfo = finder.castView(view, R.id.tv_mine_info, "field 'tvMineInfo'");
    // The address text is both stored and clickable; the activity's switch uses the id tv_address
    // to decide between opening the location screen and showing the picker.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_zhuant, "field 'tvZhuant' and method 'onViewClicked'");
    target.tvZhuant = finder.castView(view, R.id.tv_zhuant, "field 'tvZhuant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tv_height' and method 'onViewClicked'");
    target.tv_height = finder.castView(view, R.id.tv_height, "field 'tv_height'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight' and method 'onViewClicked'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qianming, "field 'tvQianming' and method 'onViewClicked'");
    target.tvQianming = finder.castView(view, R.id.tv_qianming, "field 'tvQianming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tag containers themselves are only stored; clicks for each tag group go to its lr_
    // wrapper row, which carries the listener.
    view = finder.findRequiredView(source, R.id.tag_mine, "field 'tagMine'");
    target.tagMine = finder.castView(view, R.id.tag_mine, "field 'tagMine'");
    view = finder.findRequiredView(source, R.id.tag_hobby, "field 'tagHobby'");
    target.tagHobby = finder.castView(view, R.id.tag_hobby, "field 'tagHobby'");
    view = finder.findRequiredView(source, R.id.lr_tag_mine, "field 'lrTagMine' and method 'onViewClicked'");
    target.lrTagMine = finder.castView(view, R.id.lr_tag_mine, "field 'lrTagMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tag_find, "field 'tagFind'");
    target.tagFind = finder.castView(view, R.id.tag_find, "field 'tagFind'");
    view = finder.findRequiredView(source, R.id.lr_tag_find, "field 'lrTagFind' and method 'onViewClicked'");
    target.lrTagFind = finder.castView(view, R.id.lr_tag_find, "field 'lrTagFind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here through tv_right2 and the remind_ labels the views are stored without listeners.
    // Any click handling for them, such as the save action on tv_right2, is set up by the activity
    // itself.
    view = finder.findRequiredView(source, R.id.srcoll, "field 'srcoll'");
    target.srcoll = finder.castView(view, R.id.srcoll, "field 'srcoll'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right2, "field 'tvRight2'");
    target.tvRight2 = finder.castView(view, R.id.tv_right2, "field 'tvRight2'");
    view = finder.findRequiredView(source, R.id.lr_photo, "field 'lr_photo'");
    target.lr_photo = finder.castView(view, R.id.lr_photo, "field 'lr_photo'");
    view = finder.findRequiredView(source, R.id.remind_tv_address, "field 'remindTvAddress'");
    target.remindTvAddress = finder.castView(view, R.id.remind_tv_address, "field 'remindTvAddress'");
    view = finder.findRequiredView(source, R.id.remind_tv_feel, "field 'remindTvFeel'");
    target.remindTvFeel = finder.castView(view, R.id.remind_tv_feel, "field 'remindTvFeel'");
    view = finder.findRequiredView(source, R.id.remind_tv_height, "field 'remindTvHeight'");
    target.remindTvHeight = finder.castView(view, R.id.remind_tv_height, "field 'remindTvHeight'");
    view = finder.findRequiredView(source, R.id.remind_tv_weight, "field 'remindTvWeight'");
    target.remindTvWeight = finder.castView(view, R.id.remind_tv_weight, "field 'remindTvWeight'");
    view = finder.findRequiredView(source, R.id.remind_tv_sign, "field 'remindTvSign'");
    target.remindTvSign = finder.castView(view, R.id.remind_tv_sign, "field 'remindTvSign'");
    view = finder.findRequiredView(source, R.id.remind_tv_my_tag, "field 'remindTvMyTag'");
    target.remindTvMyTag = finder.castView(view, R.id.remind_tv_my_tag, "field 'remindTvMyTag'");
    view = finder.findRequiredView(source, R.id.remind_tv_like_tag, "field 'remindTvLikeTag'");
    target.remindTvLikeTag = finder.castView(view, R.id.remind_tv_like_tag, "field 'remindTvLikeTag'");
    view = finder.findRequiredView(source, R.id.remind_tv_hobby_tag, "field 'remindTvHobbyTag'");
    target.remindTvHobbyTag = finder.castView(view, R.id.remind_tv_hobby_tag, "field 'remindTvHobbyTag'");
    // lr_tag_hobby sits among the remind_ views rather than beside the other tag rows. Its
    // position only changes the lookup order, not the behaviour.
    view = finder.findRequiredView(source, R.id.lr_tag_hobby, "field 'lrTagHobby' and method 'onViewClicked'");
    target.lrTagHobby = finder.castView(view, R.id.lr_tag_hobby, "field 'lrTagHobby'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remind_tv_school, "field 'remindTvSchool'");
    target.remindTvSchool = finder.castView(view, R.id.remind_tv_school, "field 'remindTvSchool'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool'");
    target.tvSchool = finder.castView(view, R.id.tv_school, "field 'tvSchool'");
    view = finder.findRequiredView(source, R.id.remind_tv_job, "field 'remindTvJob'");
    target.remindTvJob = finder.castView(view, R.id.remind_tv_job, "field 'remindTvJob'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tvJob'");
    target.tvJob = finder.castView(view, R.id.tv_job, "field 'tvJob'");
    view = finder.findRequiredView(source, R.id.remind_tv_get_money, "field 'remindTvGetMoney'");
    target.remindTvGetMoney = finder.castView(view, R.id.remind_tv_get_money, "field 'remindTvGetMoney'");
    view = finder.findRequiredView(source, R.id.tv_get_money, "field 'tvGetMoney'");
    target.tvGetMoney = finder.castView(view, R.id.tv_get_money, "field 'tvGetMoney'");
    view = finder.findRequiredView(source, R.id.remind_tv_qq, "field 'remindTvQq'");
    target.remindTvQq = finder.castView(view, R.id.remind_tv_qq, "field 'remindTvQq'");
    view = finder.findRequiredView(source, R.id.edt_qq, "field 'edtQq'");
    target.edtQq = finder.castView(view, R.id.edt_qq, "field 'edtQq'");
    // From here on the ids are bound for their click only. No field receives them, so unbind has
    // nothing to clear for these views and their listeners stay attached.
    view = finder.findRequiredView(source, R.id.lr_mine_info, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_wx, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_school, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_get_money, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_job, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back forwards to onViewClicked() with no arguments, the overload that finishes the
    // activity, rather than the View version used by every other listener here.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls every field that bind set so the activity no longer reaches its views. The click
   * listeners are not removed and still hold the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    // Order mirrors bind; any field added there needs its own line in this list.
    target.photo1 = null;
    target.photo2 = null;
    target.photo3 = null;
    target.photo6 = null;
    target.photo5 = null;
    target.photo4 = null;
    target.tvMineInfo = null;
    target.tvAddress = null;
    target.tvZhuant = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tvQianming = null;
    target.tagMine = null;
    target.tagHobby = null;
    target.lrTagMine = null;
    target.tagFind = null;
    target.lrTagFind = null;
    target.srcoll = null;
    target.tvTitle = null;
    target.tvRight2 = null;
    target.lr_photo = null;
    target.remindTvAddress = null;
    target.remindTvFeel = null;
    target.remindTvHeight = null;
    target.remindTvWeight = null;
    target.remindTvSign = null;
    target.remindTvMyTag = null;
    target.remindTvLikeTag = null;
    target.remindTvHobbyTag = null;
    target.lrTagHobby = null;
    target.remindTvSchool = null;
    target.tvSchool = null;
    target.remindTvJob = null;
    target.tvJob = null;
    target.remindTvGetMoney = null;
    target.tvGetMoney = null;
    target.remindTvQq = null;
    target.edtQq = null;
  }
}
