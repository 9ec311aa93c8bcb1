/*
 * Connects each view field of TrendsDetail to the view with the matching layout id, and clears
 * those fields again. bind looks each view up in the source through the supplied Finder, casts it
 * to the field's declared type and assigns it. unbind sets the same fields back to null. Both
 * methods cover the same field list, so adding or removing a bound view means changing both
 * methods and the annotated field in TrendsDetail.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

/**
 * Works for TrendsDetail or any subclass of it. It writes the target's fields directly, so those
 * fields must not be private.
 */
public class TrendsDetail$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.TrendsDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs all lookups in layout order. If any required view is missing, binding stops at that view
   * and the fields after it are never assigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. It only carries the found view from
    // findRequiredView to castView.
    View view;
    // findRequiredView fails when the id is absent from the source. The quoted text names the
    // field so that the failure message points at it.
    view = finder.findRequiredView(source, R.id.trends_detail_lay, "field 'trendsDetailLay'");
    // castView converts the found view to the field's declared type, such as LinearLayout here. A
    // layout element of a different type fails at this step rather than later in the activity.
    target.trendsDetailLay = finder.castView(view, R.id.trends_detail_lay, "field 'trendsDetailLay'");
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_name_sex, "field 'tvNameSex'");
    target.tvNameSex = finder.castView(view, R.id.tv_name_sex, "field 'tvNameSex'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tv_istop, "field 'tvIstop'");
    target.tvIstop = finder.castView(view, R.id.tv_istop, "field 'tvIstop'");
    view = finder.findRequiredView(source, R.id.img_location, "field 'imgLocation'");
    target.imgLocation = finder.castView(view, R.id.img_location, "field 'imgLocation'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'");
    target.tvSendTime = finder.castView(view, R.id.tv_send_time, "field 'tvSendTime'");
    view = finder.findRequiredView(source, R.id.img_attention, "field 'imgAttention'");
    target.imgAttention = finder.castView(view, R.id.img_attention, "field 'imgAttention'");
    view = finder.findRequiredView(source, R.id.tv_trends_all, "field 'tvTrendsAll'");
    target.tvTrendsAll = finder.castView(view, R.id.tv_trends_all, "field 'tvTrendsAll'");
    view = finder.findRequiredView(source, R.id.img_trends_1, "field 'imgTrends1'");
    target.imgTrends1 = finder.castView(view, R.id.img_trends_1, "field 'imgTrends1'");
    // grid_trends is stored as MyGridView and grid_header further down as a plain GridView,
    // following the field types declared in TrendsDetail.
    view = finder.findRequiredView(source, R.id.grid_trends, "field 'gridTrends'");
    target.gridTrends = finder.castView(view, R.id.grid_trends, "field 'gridTrends'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.img_del_jubao, "field 'imgDelJubao'");
    target.imgDelJubao = finder.castView(view, R.id.img_del_jubao, "field 'imgDelJubao'");
    view = finder.findRequiredView(source, R.id.img_unlike, "field 'imgUnlike'");
    target.imgUnlike = finder.castView(view, R.id.img_unlike, "field 'imgUnlike'");
    view = finder.findRequiredView(source, R.id.img_like, "field 'imgLike'");
    target.imgLike = finder.castView(view, R.id.img_like, "field 'imgLike'");
    view = finder.findRequiredView(source, R.id.tv_pinglun, "field 'tvPinglun'");
    target.tvPinglun = finder.castView(view, R.id.tv_pinglun, "field 'tvPinglun'");
    view = finder.findRequiredView(source, R.id.lr_pinglun, "field 'lrPinglun'");
    target.lrPinglun = finder.castView(view, R.id.lr_pinglun, "field 'lrPinglun'");
    view = finder.findRequiredView(source, R.id.grid_header, "field 'gridHeader'");
    target.gridHeader = finder.castView(view, R.id.grid_header, "field 'gridHeader'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'");
    target.tvAgree = finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
    view = finder.findRequiredView(source, R.id.lr_agrees, "field 'lrAgrees'");
    target.lrAgrees = finder.castView(view, R.id.lr_agrees, "field 'lrAgrees'");
    view = finder.findRequiredView(source, R.id.lv_comments, "field 'lvComments'");
    target.lvComments = finder.castView(view, R.id.lv_comments, "field 'lvComments'");
    view = finder.findRequiredView(source, R.id.lr_all, "field 'lrAll'");
    target.lrAll = finder.castView(view, R.id.lr_all, "field 'lrAll'");
    view = finder.findRequiredView(source, R.id.tv_send_com, "field 'tvSendCom'");
    target.tvSendCom = finder.castView(view, R.id.tv_send_com, "field 'tvSendCom'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.lr_top, "field 'lrTop'");
    target.lrTop = finder.castView(view, R.id.lr_top, "field 'lrTop'");
    view = finder.findRequiredView(source, R.id.lr_no_data, "field 'lrNoData'");
    target.lrNoData = finder.castView(view, R.id.lr_no_data, "field 'lrNoData'");
    view = finder.findRequiredView(source, R.id.nodata_sign, "field 'nodataSign'");
    target.nodataSign = finder.castView(view, R.id.nodata_sign, "field 'nodataSign'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tvNodata'");
    target.tvNodata = finder.castView(view, R.id.tv_nodata, "field 'tvNodata'");
    // The field rl_main is bound to id rl_content. The description string uses the field name, not
    // the id, so failure messages mention rl_main.
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_main'");
    target.rl_main = finder.castView(view, R.id.rl_content, "field 'rl_main'");
    // The scroll field holds a PullToRefreshScrollView. TrendsDetail later calls setMode and
    // onRefreshComplete on it, so the cast here must succeed for that paging to work.
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.lr_txt, "field 'lrTxt'");
    target.lrTxt = finder.castView(view, R.id.lr_txt, "field 'lrTxt'");
    view = finder.findRequiredView(source, R.id.iv_renzheng, "field 'iv_renzheng'");
    target.iv_renzheng = finder.castView(view, R.id.iv_renzheng, "field 'iv_renzheng'");
    view = finder.findRequiredView(source, R.id.tv_l_more, "field 'tv_l_more'");
    target.tv_l_more = finder.castView(view, R.id.tv_l_more, "field 'tv_l_more'");
  }

  /**
   * Nulls every field assigned in bind so the target no longer holds references to its views.
   * After this, any use of these fields in TrendsDetail gets null.
   */
  @Override
  public void unbind(T target) {
    target.trendsDetailLay = null;
    target.imgHeader = null;
    target.tvNameSex = null;
    target.tvLevel = null;
    target.tvIstop = null;
    target.imgLocation = null;
    target.tvLocation = null;
    target.tvSendTime = null;
    target.imgAttention = null;
    target.tvTrendsAll = null;
    target.imgTrends1 = null;
    target.gridTrends = null;
    target.tvTag = null;
    target.imgDelJubao = null;
    target.imgUnlike = null;
    target.imgLike = null;
    target.tvPinglun = null;
    target.lrPinglun = null;
    target.gridHeader = null;
    target.tvAgree = null;
    target.lrAgrees = null;
    target.lvComments = null;
    target.lrAll = null;
    target.tvSendCom = null;
    target.editText = null;
    target.lrTop = null;
    target.lrNoData = null;
    target.nodataSign = null;
    target.tvNodata = null;
    target.rl_main = null;
    target.scroll = null;
    target.lrTxt = null;
    target.iv_renzheng = null;
    target.tv_l_more = null;
  }
}
