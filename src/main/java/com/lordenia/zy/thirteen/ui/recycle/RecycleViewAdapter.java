/*
 * Binds each path of a shared list to a square ImageView loaded by Glide. When
 * ItemTouchHelperCallback reports a drag, the list is reordered in place. Click positions are read
 * from the holder at click time, so they stay right after moves.
 */
package com.lordenia.zy.thirteen.ui.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;

import java.util.Collections;
import java.util.List;

/**
 * Grid of the picked photos, shown square from their file paths. It works on the caller's own
 * list, so a drag that reorders the cells reorders that list too. Adding photos is the screen's
 * own button: the count is the number of photos.
 */
public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.PhotoHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * The caller's own list; onItemMove swaps its elements, so the caller sees the new order.
     */
    private final List<String> paths;
    private OnItemClickListener onItemClickListener;

    public RecycleViewAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Moves the photo at {@code from} to {@code to}, as dragged. */
    void onItemMove(int from, int to) {
        // A holder without a position (NO_POSITION, -1) ends the move without touching the list.
        if (from < 0 || to < 0) return;
        if (from < to) {
            // Adjacent swaps shift the photos in between by one: moving 1 to 3 in [a, b, c, d]
            // gives [a, c, d, b].
            for (int i = from; i < to; i++) Collections.swap(paths, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(paths, i, i - 1);
        }
        // One notifyItemMoved matches the single shift that the swaps made.
        notifyItemMoved(from, to);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Uses the width spec for both sides, so each cell is as tall as its grid column
                // is wide.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PhotoHolder(image);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        Glide.with(context).load(paths.get(position)).placeholder(R.mipmap.img_def).error(R.mipmap.img_error).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, not the bound one, because drags move holders
                // without binding them again.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return paths == null ? 0 : paths.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PhotoHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
