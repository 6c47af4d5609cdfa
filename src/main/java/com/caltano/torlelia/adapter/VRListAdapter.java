/*
 * Lists panoramas in a RecyclerView, picking a row layout from each Panorama's viewType. Types 2
 * and 3 use dedicated line layouts and receive no binding; type 0 binds a title, a rounded cover
 * built from a configured image prefix plus the poster path, and a background that flags VIP
 * entries when payment is required; type 4 uses the standard layout with its content hidden. The
 * prefix and the pay flag are fixed when the adapter is constructed, so config changes afterwards
 * take effect only in a new adapter.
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
import com.torlelia.net.net.common.vo.Panorama;
import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.MyApplication;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

public class VRListAdapter extends RecyclerView.Adapter<VRListAdapter.PanoramaViewHolder> {
    private List<Panorama> panoramas;
    private OnPanoramaItemClickListener listener;
    /**
     * Taken from cached config with a built-in default; each poster path is concatenated directly
     * after it.
     */
    private String imagePrefix;
    /**
     * Read once at construction; while false the VIP background is never used.
     */
    private boolean needPay;

    public VRListAdapter(OnPanoramaItemClickListener listener) {
        this.listener = listener;
        PublicUtil.dip2Px(MyApplication.getContext(), 20.0F);
        imagePrefix = CacheUtils.getConfig("mapvr_image_url_prefix", "https://cdn.panorama-app.example/static/mapvr/");
        needPay = CacheUtils.isNeedPay();
    }

    /**
     * Stores the given list by reference and redraws the whole list.
     */
    public void setPanoramas(List<Panorama> panoramas) {
        this.panoramas = panoramas;
        notifyDataSetChanged();
    }

    public void addPanoramas(List<Panorama> panoramas) {
        // Empty or null batches return early with no redraw.
        if (panoramas == null || panoramas.isEmpty()) {
            return;
        }
        // Adds to the same list given to setPanoramas, so the caller's list changes as well.
        this.panoramas.addAll(panoramas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item count is 0 with no list, so this guard matters only for direct calls.
        if (panoramas == null) {
            return 0;
        }
        return panoramas.get(position).getViewType();
    }

    @NonNull
    @Override
    public PanoramaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Types 2 and 3 map to their own layouts; all other types, 0 and 4 among them, share
        // item_street.
        if (viewType == 2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_street_text_line, parent, false);
        } else if (viewType == 3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_street_line, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_street, parent, false);
        }
        return new PanoramaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PanoramaViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Data is bound only for type 0; type 2 and 3 rows stay as inflated.
        if (viewType == 0) {
            Panorama panorama = panoramas.get(position);
            holder.titleView.setText(panorama.getTitle());
            Glide.with(holder.coverView).load(imagePrefix + panorama.getPoster()).transform(new CornerRadiusTransform(10)).into(holder.coverView);
            // The blue VIP background requires both a VIP panorama and the pay flag; otherwise the
            // row is black.
            holder.background.setBackgroundColor(panorama.isVip() && needPay ? MyApplication.getContext().getResources().getColor(R.color.blue) : MyApplication.getContext().getResources().getColor(R.color.black));
            // Each bind installs a new listener holding this row's Panorama, replacing the
            // previous one.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(panorama);
                    }
                }
            });
            holder.itemLayout.setVisibility(View.VISIBLE);
        } else if (viewType == 4) {
            // A type 4 row keeps its place in the layout but shows nothing, serving as an empty
            // cell.
            holder.itemLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return panoramas == null ? 0 : panoramas.size();
    }


    /**
     * Fields stay null when their id is absent from the inflated layout; only types 0 and 4, which
     * use item_street, touch them.
     */
    static class PanoramaViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout background;
        private ImageView coverView;
        private View itemLayout;

        public PanoramaViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            background = itemView.findViewById(R.id.llBackground);
            coverView = itemView.findViewById(R.id.iv_icon);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    public interface OnPanoramaItemClickListener {
        void onItemClick(Panorama panorama);
    }
}
