/*
 * Shows search keyword labels in a RecyclerView and reports a tapped label only by its position
 * through an IndexListener.
 */
package com.caltano.torlelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltano.torlelia.view.IndexListener;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

public class SearchLabelItemAdapter extends BaseRecyclerAdapter<String> {

    private IndexListener listener;

    /**
     * Returns the adapter so it can be chained after construction.
     */
    public SearchLabelItemAdapter setItemListener(IndexListener listener) {
        this.listener = listener;
        return this;
    }

    public SearchLabelItemAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public BaseRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_label_item, viewGroup, false);
        return new BaseRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.ViewHolder viewHolder, int position) {
        // The lambda captures the position at bind time and is replaced each time the holder is
        // bound.
        viewHolder.getView().setOnClickListener(v -> handleItemClick(position, v));
        TextView textHot = BaseRecyclerAdapter.ViewHolder.findViewCached(viewHolder.getView(), R.id.text_keyword);
        textHot.setText(getItems().get(position));
    }

    /**
     * Does nothing when no listener is set; the view argument is not used.
     */
    private void handleItemClick(int position, View v) {
        if (listener != null) {
            listener.onIndexChanged(position);
        }
    }
}
