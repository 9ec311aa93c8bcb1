/*
 * Fills the view fields of a RankDetailActivity from its layout and clears them again. bind looks
 * up each view by its resource id and casts it to the field's declared type. unbind nulls the same
 * nine fields so the activity no longer holds those views.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class RankDetailActivity$$ViewBinder<T extends RankDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id makes the finder throw with the quoted field name in
   * its message. The layout the activity inflates must therefore contain all nine ids. Each cast
   * goes to the field's own type, e.g. my_rank_head becomes a CircleImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rankTitleBg, "field 'rtb'");
    target.rtb = finder.castView(view, R.id.rankTitleBg, "field 'rtb'");
    view = finder.findRequiredView(source, R.id.sliding_ranktabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.sliding_ranktabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.rank_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.rank_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.my_rank_num, "field 'myRankNum'");
    target.myRankNum = finder.castView(view, R.id.my_rank_num, "field 'myRankNum'");
    view = finder.findRequiredView(source, R.id.my_rank_head, "field 'myRankHead'");
    target.myRankHead = finder.castView(view, R.id.my_rank_head, "field 'myRankHead'");
    view = finder.findRequiredView(source, R.id.my_rank_name, "field 'myRankName'");
    target.myRankName = finder.castView(view, R.id.my_rank_name, "field 'myRankName'");
    view = finder.findRequiredView(source, R.id.my_rank_sex, "field 'myRankSex'");
    target.myRankSex = finder.castView(view, R.id.my_rank_sex, "field 'myRankSex'");
    view = finder.findRequiredView(source, R.id.my_rank_dimon, "field 'myRankDimon'");
    target.myRankDimon = finder.castView(view, R.id.my_rank_dimon, "field 'myRankDimon'");
    view = finder.findRequiredView(source, R.id.my_rank_sign, "field 'myRankSign'");
    target.myRankSign = finder.castView(view, R.id.my_rank_sign, "field 'myRankSign'");
  }

  /**
   * Nulls exactly the nine fields bind assigned, which drops the activity's references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.rtb = null;
    target.tabLayout = null;
    target.mPager = null;
    target.myRankNum = null;
    target.myRankHead = null;
    target.myRankName = null;
    target.myRankSex = null;
    target.myRankDimon = null;
    target.myRankSign = null;
  }
}
