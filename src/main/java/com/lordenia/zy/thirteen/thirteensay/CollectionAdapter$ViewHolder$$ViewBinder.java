/*
 * Binds the four views of a collection row to the fields of CollectionAdapter.ViewHolder and
 * clears them again. bind looks up each id in the source, requires it to exist and casts it to the
 * field's type. unbind nulls the same four fields.
 */
package com.lordenia.zy.thirteen.thirteensay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class CollectionAdapter$ViewHolder$$ViewBinder<T extends CollectionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // One local is reused for every lookup. The quoted field text passed with each id names
        // the field that ButterKnife's error reports when the view is missing or has the wrong
        // type.
        View view;
        view = (View)finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
        target.imgHeader = (ImageView)finder.castView(view, R.id.img_header, "field 'imgHeader'");
        view = (View)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView)finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View)finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView)finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = (View)finder.findRequiredView(source, R.id.lr_item, "field 'lrItem'");
        target.lrItem = (LinearLayout)finder.castView(view, R.id.lr_item, "field 'lrItem'");
    }

    @Override
    public void unbind(T target)
    {
        // Clearing every field set in bind leaves the holder with no reference to the row's views.
        target.imgHeader = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.lrItem = null;
    }
}
