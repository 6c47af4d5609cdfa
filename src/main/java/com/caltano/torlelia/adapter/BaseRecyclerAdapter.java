/*
 * Generic RecyclerView adapter base holding a context and a list of T; subclasses create and bind
 * rows while the item count comes from the list. Its nested ViewHolder keeps the row view and
 * offers the same tag-based child cache as the list adapter base, so subclasses can share one
 * holder class across layouts.
 */
package com.caltano.torlelia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<T> items;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        this.context = context;
        this.items = datas;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Adopts the argument only when nothing is held; otherwise empties and refills the held list
     * in place. It does not notify the adapter.
     */
    public void setItems(List<T> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.clear();
            if (items != null) this.items.addAll(items);
        }
    }

    @Override
    public abstract BaseRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType);

    @Override
    public abstract void onBindViewHolder(BaseRecyclerAdapter.ViewHolder baseViewHolder, int position);

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        public View getView() {
            return view;
        }

        public ViewHolder(View v) {
            super(v);
            this.view = v;
        }

        // Caches looked-up child views in the parent view's tag
        public static <T extends View> T findViewCached(View view, final int id) {
            // Child views are cached in a SparseArray stored as the row view's tag, created on the
            // first lookup for that view.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            // A miss, including a cached null, falls back to findViewById and stores the result.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
