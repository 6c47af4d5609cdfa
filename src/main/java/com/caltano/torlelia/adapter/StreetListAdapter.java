/*
 * Lists street views in a RecyclerView with several row kinds chosen by each StreetView's
 * viewType. Types 2 and 3 get their own layouts and are not bound; type 0 shows a title, a rounded
 * cover image loaded from a configured prefix plus the poster path, and a background marking VIP
 * entries when payment is required; type 4 reuses the standard layout but hides its content. The
 * image prefix and pay flag are read once in the constructor, so later config changes need a new
 * adapter.
 */
package com.caltano.torlelia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torlelia.ad.interfaceimpl.CornerRadiusTransform;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.common.vo.StreetView;
import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.MyApplication;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

public class StreetListAdapter extends RecyclerView.Adapter<StreetListAdapter.StreetViewHolder> {
    private List<StreetView> streets;
    private OnStreetItemClickListener listener;
    /**
     * Read from cached config with a built-in default; the poster path is appended without a
     * separator.
     */
    private String imagePrefix;
    /**
     * Captured once; while false no row gets the VIP background.
     */
    private boolean needPay;

    public StreetListAdapter(OnStreetItemClickListener listener) {
        this.listener = listener;
        PublicUtil.dip2Px(MyApplication.getContext(), 20.0F);
        imagePrefix = CacheUtils.getConfig("mapvr_image_url_prefix", "https://cdn.panorama-app.example/static/mapvr/");
        needPay = CacheUtils.isNeedPay();
    }

    /**
     * Keeps the caller's list by reference and redraws everything.
     */
    public void setStreets(List<StreetView> streets) {
        this.streets = streets;
        notifyDataSetChanged();
    }

    public void addStreets(List<StreetView> streets) {
        // A null or empty batch is ignored and causes no redraw.
        if (streets == null || streets.isEmpty()) {
            return;
        }
        // Appends into the list passed to setStreets, so that caller-held list grows too.
        this.streets.addAll(streets);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no list the item count is 0, so this branch only covers direct calls.
        if (streets == null) {
            return 0;
        }
        return streets.get(position).getViewType();
    }

    @NonNull
    @Override
    public StreetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Types 2 and 3 get dedicated line layouts; every other type, including 0 and 4, uses
        // item_street.
        if (viewType == 2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_street_text_line, parent, false);
        } else if (viewType == 3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_street_line, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_street, parent, false);
        }
        return new StreetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull StreetViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Only type 0 rows are filled with data; types 2 and 3 keep their inflated content.
        if (viewType == 0) {
            StreetView streetView = streets.get(position);
            holder.titleView.setText(streetView.getTitle());
            Glide.with(holder.coverView).load(imagePrefix + streetView.getPoster()).transform(new CornerRadiusTransform(10)).into(holder.coverView);
            // Blue marks a VIP entry only while payment is required; every other row is black.
            holder.background.setBackgroundColor(streetView.isVip() && needPay ? MyApplication.getContext().getResources().getColor(R.color.blue) : MyApplication.getContext().getResources().getColor(R.color.black));
            // The listener captures this row's StreetView and is replaced on each bind.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(streetView);
                    }
                }
            });
            holder.itemLayout.setVisibility(View.VISIBLE);
        } else if (viewType == 4) {
           // INVISIBLE keeps the row's space, so a type 4 entry acts as a blank placeholder cell.
           holder.itemLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return streets == null ? 0 : streets.size();
    }


    /**
     * Ids missing from a given layout leave the matching field null; the fields are used only for
     * types 0 and 4, which inflate item_street.
     */
    static class StreetViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout background;
        private ImageView coverView;
        private View itemLayout;

        public StreetViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            background = itemView.findViewById(R.id.llBackground);
            coverView = itemView.findViewById(R.id.iv_icon);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    public interface OnStreetItemClickListener {
        void onItemClick(StreetView street);
    }
}
