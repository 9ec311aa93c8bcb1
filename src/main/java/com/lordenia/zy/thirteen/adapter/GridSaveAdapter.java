/*
 * Shows a grid of image URLs, loading each one into a recycled cell with Picasso. A placeholder
 * appears while an image loads and an error image appears if it fails. Tapping a cell opens
 * MNImageBrowser on the whole list, starting at that cell. The adapter keeps the list it is given
 * and also hands it to the browser.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;

import java.util.ArrayList;
import java.util.List;

public class GridSaveAdapter extends BaseAdapter {

    private LayoutInflater mInfalter;
    private Activity mContext;
    private List<String> talkBeens;

    public GridSaveAdapter(Activity context, List<String> infos) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return talkBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_save_img, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Picasso ties the request to the target ImageView, so loading into a recycled cell
        // replaces that cell's earlier request and a late image cannot land in the wrong cell.
        Picasso.with(mContext)
                .load(talkBeens.get(position))
                .placeholder(R.mipmap.img_def)
                .error(R.mipmap.img_error)
                .into(holder.imgSave);
        // A final copy of the holder lets the anonymous listener capture it.
        final ViewHolder finalHolder = holder;
        holder.imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is cast to ArrayList here, so the list given to the constructor must be
                // an ArrayList or a tap throws ClassCastException.
                MNImageBrowser.showImageBrowser(mContext, finalHolder.imgSave, position, 1, (ArrayList) talkBeens);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.img_save)
        ImageView imgSave;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
