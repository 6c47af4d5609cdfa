/*
 * ListView adapter for saved routes: each row shows a start and end name with a close button, and
 * taps on the row or the button go to one listener as an item click or a delete. It only reports
 * these events; it does not remove entries or refresh the list itself.
 */
package com.caltano.torlelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltano.torlelia.common.bean.RouteHistoryModel;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

public class RouteHistoryAdapter extends BaseListAdapter<RouteHistoryModel> {
    private RouteHistoryListener listener;

    public void setOnRouteHistoryDeleteListener(RouteHistoryListener listener) {
        this.listener = listener;
    }

    public RouteHistoryAdapter(Context context, List<RouteHistoryModel> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; child views are then found through the
        // tag cache in ViewHolderHelper.
        if (convertView==null){
            convertView=getInflater().inflate(R.layout.item_route_history,parent,false);
        }
        LinearLayout itemView=ViewHolderHelper.findViewCached(convertView,R.id.itemView);
        TextView textStart=ViewHolderHelper.findViewCached(convertView,R.id.text_start);
        TextView textEnd=ViewHolderHelper.findViewCached(convertView,R.id.text_end);
        ImageView imageClose=ViewHolderHelper.findViewCached(convertView,R.id.btn_close);
        // Final so the click handlers below capture this row's model; the handlers are reassigned
        // on every call, so a recycled view reports the item it now shows.
        final  RouteHistoryModel item= getItems().get(position);
        textStart.setText(item.getNameStart());
        textEnd.setText(item.getNameEnd());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Checked at click time, so a listener set after the rows were built still receives
               // events.
               if (null!=listener){
                   listener.onHistoryItemClick(item);
               }
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=listener){
                    listener.onRouteHistoryDelete(item);
                }
            }
        });
        return convertView;
    }

    public interface  RouteHistoryListener{
        void onRouteHistoryDelete(RouteHistoryModel model);
        void onHistoryItemClick(RouteHistoryModel model);
    }
}
