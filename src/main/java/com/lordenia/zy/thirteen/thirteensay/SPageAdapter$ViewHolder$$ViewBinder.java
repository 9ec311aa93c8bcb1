/*
 * Wires the eleven views of a feed row into SPageAdapter.ViewHolder. bind finds each id in the
 * source as a required view and casts it to the field's type. unbind sets each of the same fields
 * back to null. The lookups run in a different order from the holder's field declarations. That is
 * harmless, because each assignment stands alone and touches only its own field.
 */
package com.lordenia.zy.thirteen.thirteensay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class SPageAdapter$ViewHolder$$ViewBinder<T extends SPageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // One local is reused for each lookup. The string passed with each id names the target
        // field, so a missing view or one of the wrong type is reported against that field rather
        // than only by its id.
        View view;
        view = (View)finder.findRequiredView(source, R.id.iv_header, "field 'ivHeader'");
        target.ivHeader = (ImageView)finder.castView(view, R.id.iv_header, "field 'ivHeader'");
        view = (View)finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView)finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View)finder.findRequiredView(source, R.id.tv_YC, "field 'tvYC'");
        target.tvYC = (TextView)finder.castView(view, R.id.tv_YC, "field 'tvYC'");
        view = (View)finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'");
        target.ivContent = (ImageView)finder.castView(view, R.id.iv_content, "field 'ivContent'");
        view = (View)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView)finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View)finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
        target.tvDes = (TextView)finder.castView(view, R.id.tv_des, "field 'tvDes'");
        view = (View)finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'");
        target.tvAgree = (TextView)finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
        view = (View)finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
        target.tvComment = (TextView)finder.castView(view, R.id.tv_comment, "field 'tvComment'");
        // ivSave and ivShare are cast to ImageView, so the layout must use an ImageView or a
        // subclass for those ids, or the cast fails here.
        view = (View)finder.findRequiredView(source, R.id.iv_save, "field 'ivSave'");
        target.ivSave = (ImageView)finder.castView(view, R.id.iv_save, "field 'ivSave'");
        view = (View)finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
        target.ivShare = (ImageView)finder.castView(view, R.id.iv_share, "field 'ivShare'");
        view = (View)finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView)finder.castView(view, R.id.tv_time, "field 'tvTime'");
    }

    @Override
    public void unbind(T target)
    {
        // Every field assigned in bind is cleared here, so after unbind the holder keeps no
        // reference to any view of the row.
        target.ivHeader = null;
        target.tvName = null;
        target.tvYC = null;
        target.ivContent = null;
        target.tvTitle = null;
        target.tvDes = null;
        target.tvAgree = null;
        target.tvComment = null;
        target.ivSave = null;
        target.ivShare = null;
        target.tvTime = null;
    }
}
