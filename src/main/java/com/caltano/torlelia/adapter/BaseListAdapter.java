/*
 * Generic ListView adapter base that holds a context and a list of T, reports count and items from
 * that list with the position as id, and leaves getView to subclasses. The list-changing methods
 * either adopt the caller's list or copy its contents into the list already held, so which list
 * instance the adapter owns depends on the call. None of them notify observers, so
 * notifyDataSetChanged must be called separately for a ListView to redraw. ViewHolderHelper lets
 * subclasses look up each row child once per row view.
 */
package com.caltano.torlelia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context context;
    private List<T> items;

    public BaseListAdapter(Context context, List<T> datas) {
        this.context = context;
        this.items = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null; any other position goes straight to List.get, so it must be in
        // range.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * With no list held, the argument is adopted by reference; otherwise the held list is emptied
     * and refilled and stays the same instance, and a null argument just leaves it empty.
     */
    public void replaceItems(List<T> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.clear();
            if (items != null) this.items.addAll(items);
        }
    }

    /**
     * forceSet true swaps in the argument list itself, null included, which gives a count of 0;
     * false goes through replaceItems.
     */
    public void setItems(List<T> items, boolean forceSet) {
        if (forceSet) {
            this.items = items;
        } else {
            replaceItems(items);
        }
    }

    /**
     * Appends to the held list, or adopts the argument when none is held.
     */
    public void addItems(List<T> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
    }

    protected static class ViewHolderHelper {
        // Caches looked-up child views in the parent view's tag
        public static <T extends View> T findViewCached(View view, final int id) {
            // The tag holds a SparseArray keyed by view id, created on this row view's first
            // lookup, so the row view's tag cannot hold anything else.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
