/*
 * Lists route step strings in a RecyclerView, rendering each as HTML and reporting a tap with its
 * position and raw string.
 */
package com.caltano.torlelia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

public class RouteDetailsAdapter extends BaseRecyclerAdapter<String> {
    private RouteDetailsAdapter.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(RouteDetailsAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RouteDetailsAdapter(Context context, List<String> datas) {
        super(context,datas);
    }

    @Override
    public BaseRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_route_details, viewGroup, false);
        return new BaseRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.ViewHolder viewHolder, final int position) {
        // The text view is cached on the row view's tag, so rebinding a recycled row skips
        // findViewById.
        final TextView textDetails = BaseRecyclerAdapter.ViewHolder.findViewCached(viewHolder.getView(), R.id.text_details);
        textDetails.setText(Html.fromHtml(getItems().get(position)));
        // A fresh listener is set on every bind, replacing the one from the row's previous
        // position; it captures the position at bind time.
        viewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives taps.
                if (itemClickListener != null) itemClickListener.onItemClick(position, getItems().get(position));
            }
        });
    }
    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }
}
