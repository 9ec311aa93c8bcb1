/*
 * Generic base for list adapters: it owns the item list and a single layout id, hands out recycled
 * or freshly inflated rows, and leaves all binding to subclasses. getView and getDropDownView both
 * go through obtainView, so normal and drop-down rows use the same layout and only the binding
 * method differs. Children of a row are cached in a SparseArray that is stored as the row's tag
 * and keyed by view id.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters that inflate one layout per item: subclasses fill a row in
 * {@link #setData} and look its views up through {@link #getViewFromHolder}, which caches them on
 * the row.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private final int layoutResId;
    private final LayoutInflater inflater;

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries its tag cache, so setData finds its children again without
        // searching the hierarchy.
        View view = obtainView(convertView, parent);
        setData(position, view, getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down list of a spinner takes its rows from here. The layout is the same as for
        // getView, and the binding goes to getMyDropDownView instead of setData.
        View view = obtainView(convertView, parent);
        getMyDropDownView(position, view, getItem(position));
        return view;
    }

    /** The view with {@code id} inside the row {@code convertView}, found once and then cached. */
    @SuppressWarnings("unchecked")
    protected View getViewFromHolder(View convertView, int id) {
        // The row's tag is reserved for this cache. Subclasses must not put anything else in it,
        // or this cast throws.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View view = holder.get(id);
        // A null result from findViewById is stored and then reads back as a miss, so an id
        // missing from the layout is searched again on every call.
        if (view == null) {
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        return view;
    }

    /** Fills the row {@code convertView} for {@code item}. */
    protected abstract void setData(int pos, View convertView, T item);

    /** Fills the drop-down row {@code convertView} for {@code item}. */
    protected abstract void getMyDropDownView(int pos, View convertView, T item);

    private View obtainView(View convertView, ViewGroup parent) {
        // Passing the parent with attachToRoot false makes the layout's own LayoutParams apply for
        // that parent. The list itself stays in charge of attaching the row.
        return convertView != null ? convertView : inflater.inflate(layoutResId, parent, false);
    }
}
