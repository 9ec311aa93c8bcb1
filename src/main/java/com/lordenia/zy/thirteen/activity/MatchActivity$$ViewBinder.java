/*
 * Wires MatchActivity's annotated view fields to the views of its inflated layout and later
 * releases them. bind looks up each id in the source with findRequiredView, then castView casts
 * that view to the field's declared type and assigns it. unbind sets the same sixteen fields back
 * to null. Both methods must stay in step with the @Bind fields in MatchActivity: a field added
 * there but not here is never filled, and a field left out of unbind keeps its view referenced.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.RippleBackground;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

public class MatchActivity$$ViewBinder<T extends MatchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is absent from the source, findRequiredView throws, and the
   * quoted description names the field in the error message. A layout that lacks any of these ids
   * therefore fails at binding rather than later, when the field is used. castView takes the
   * target type from the field, so a view of the wrong class also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_roate, "field 'imgRoate'");
    target.imgRoate = finder.castView(view, R.id.img_roate, "field 'imgRoate'");
    view = finder.findRequiredView(source, R.id.img_h, "field 'imgH'");
    target.imgH = finder.castView(view, R.id.img_h, "field 'imgH'");
    view = finder.findRequiredView(source, R.id.img_circle, "field 'img_circle'");
    target.img_circle = finder.castView(view, R.id.img_circle, "field 'img_circle'");
    view = finder.findRequiredView(source, R.id.layout_ripple, "field 'layoutRipple'");
    target.layoutRipple = finder.castView(view, R.id.layout_ripple, "field 'layoutRipple'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.img_line, "field 'imgLine'");
    target.imgLine = finder.castView(view, R.id.img_line, "field 'imgLine'");
    view = finder.findRequiredView(source, R.id.tv_ing, "field 'tvIng'");
    target.tvIng = finder.castView(view, R.id.tv_ing, "field 'tvIng'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.lr_match_in, "field 'lrMatchIn'");
    target.lrMatchIn = finder.castView(view, R.id.lr_match_in, "field 'lrMatchIn'");
    view = finder.findRequiredView(source, R.id.lr_result, "field 'lrResult'");
    target.lrResult = finder.castView(view, R.id.lr_result, "field 'lrResult'");
    view = finder.findRequiredView(source, R.id.img_header_me, "field 'imgHeaderMe'");
    target.imgHeaderMe = finder.castView(view, R.id.img_header_me, "field 'imgHeaderMe'");
    view = finder.findRequiredView(source, R.id.img_match_tag, "field 'imgMatchTag'");
    target.imgMatchTag = finder.castView(view, R.id.img_match_tag, "field 'imgMatchTag'");
    view = finder.findRequiredView(source, R.id.img_header_other, "field 'imgHeaderOther'");
    target.imgHeaderOther = finder.castView(view, R.id.img_header_other, "field 'imgHeaderOther'");
    view = finder.findRequiredView(source, R.id.img_look, "field 'imgLook'");
    target.imgLook = finder.castView(view, R.id.img_look, "field 'imgLook'");
    view = finder.findRequiredView(source, R.id.img_re_match, "field 'imgReMatch'");
    target.imgReMatch = finder.castView(view, R.id.img_re_match, "field 'imgReMatch'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tv_result'");
    target.tv_result = finder.castView(view, R.id.tv_result, "field 'tv_result'");
  }

  /**
   * Clears the fields in the same order they were bound, so the activity holds no view references
   * after unbinding. Any later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.imgRoate = null;
    target.imgH = null;
    target.img_circle = null;
    target.layoutRipple = null;
    target.imgBg = null;
    target.imgLine = null;
    target.tvIng = null;
    target.tv_time = null;
    target.lrMatchIn = null;
    target.lrResult = null;
    target.imgHeaderMe = null;
    target.imgMatchTag = null;
    target.imgHeaderOther = null;
    target.imgLook = null;
    target.imgReMatch = null;
    target.tv_result = null;
  }
}
