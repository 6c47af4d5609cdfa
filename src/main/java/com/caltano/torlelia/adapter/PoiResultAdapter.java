/*
 * Binds search-result POIs into list rows. Each row shows the POI's name, a row of tag labels, an
 * optional distance, and a go-here button. Distance is measured from the nearby POI given at
 * construction if there is one, and otherwise from MyApplication.currentLocation. The go-here
 * button passes the row's POI to the registered OnPoiSelectListener. Bus and subway lines get
 * neither a distance nor a button.
 */
package com.caltano.torlelia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.MyApplication;
import com.caltano.torlelia.common.TypePoi;
import com.caltano.torlelia.common.bean.PoiModel;
import com.caltano.torlelia.wiget.WarpLinearLayout;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

public class PoiResultAdapter extends BaseListAdapter<PoiModel> {
    private OnPoiSelectListener listener;
    private boolean showOption;
    /**
     * Reference point for distances. When it is null, the adapter falls back to the application's
     * current location.
     */
    private PoiModel nearby;

    public interface OnPoiSelectListener {
        void setPoiEnd(PoiModel poi);
    }

    public PoiResultAdapter(Context context, List<PoiModel> mInfoList, boolean showButton, PoiModel nearBy) {
        super(context, mInfoList);
        showOption = showButton;
        nearby = nearBy;
    }

    public void setOnSelectPoiListener(OnPoiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_search_result, parent, false);
        }
        // Lookups go through ViewHolderHelper, so recycled rows reuse the views already found.
        // Every field below is set again on each bind, so no value from an earlier item survives
        // recycling.
        WarpLinearLayout oneLineContainer = ViewHolderHelper.findViewCached(convertView, R.id.oneLineContainer);
        TextView textName = ViewHolderHelper.findViewCached(convertView, R.id.text_name);
        TextView textInfo = ViewHolderHelper.findViewCached(convertView, R.id.text_info);
        LinearLayout btnGoHere = ViewHolderHelper.findViewCached(convertView, R.id.llDelete);

        final PoiModel bean = getItems().get(position);
        textName.setText(bean.getName());
        renderTags(context, oneLineContainer, bean);
        // Line-type POIs are excluded from both branches, so they always have their info text
        // hidden.
        if (nearby != null && (bean.getTypePoi() != TypePoi.BUS_LINE && bean.getTypePoi() != TypePoi.SUBWAY_LINE)) {
            LatLng ll1 = new LatLng(nearby.getLatitude(), nearby.getLongitude());
            LatLng ll2 = new LatLng(bean.getLatitude(), bean.getLongitude());
            double distance = DistanceUtil.getDistance(ll1, ll2);
            // Casting truncates the distance to whole metres. Anything under 1 m becomes 0 and
            // hides the label.
            int dis = (int) distance;
            textInfo.setVisibility(View.VISIBLE);
            if (1000 > dis && dis > 0) {
                textInfo.setText("[" + dis + "米]");
            } else if (1000 <= dis) {
                // Integer division floors the value, so 1999 m shows as 1 km and 2500 m shows as 2
                // km. This branch wraps the text in brackets, while the current-location branch
                // below does not.
                textInfo.setText("[" + dis / 1000 + "公里]");
            } else {
                textInfo.setVisibility(View.GONE);
            }
        } else if (MyApplication.currentLocation != null && (bean.getTypePoi() != TypePoi.BUS_LINE && bean.getTypePoi() != TypePoi.SUBWAY_LINE)) {
            LatLng ll1 = new LatLng(MyApplication.currentLocation.getLatitude(), MyApplication.currentLocation.getLongitude());
            LatLng ll2 = new LatLng(bean.getLatitude(), bean.getLongitude());
            double distance = DistanceUtil.getDistance(ll1, ll2);
            int dis = (int) distance;
            textInfo.setVisibility(View.VISIBLE);
            if (1000 > dis && dis > 0) {
                textInfo.setText(dis + "米");
            } else if (1000 <= dis) {
                textInfo.setText(dis / 1000 + "公里");
            } else {
                textInfo.setVisibility(View.GONE);
            }
        } else {
            textInfo.setVisibility(View.GONE);
        }

        if (bean.getTypePoi() != TypePoi.BUS_LINE && bean.getTypePoi() != TypePoi.SUBWAY_LINE) {
            // The listener is attached even when showOption hides the button. A hidden view cannot
            // be tapped, so this has no effect on line types.
            btnGoHere.setOnClickListener(view -> notifyPoiEnd(bean, view));
            if (showOption) {
                btnGoHere.setVisibility(View.VISIBLE);
            } else {
                btnGoHere.setVisibility(View.GONE);
            }
        } else {
            btnGoHere.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void notifyPoiEnd(PoiModel bean, View v) {
        if (listener != null) {
            listener.setPoiEnd(bean);
        }
    }

    private void renderTags(Context context, ViewGroup llContainer,
                            PoiModel poiBean) {
        if (poiBean == null) {
            return;
        }

        TypePoi typePoi = poiBean.getTypePoi();
        // Clears the tags from the item this recycled row showed before, which stops tags from
        // piling up across binds.
        llContainer.removeAllViews();
        if (typePoi == TypePoi.BUS_STATION || typePoi == TypePoi.SUBWAY_STATION) {
            // For stations the address field holds a ';'-separated list, and each piece becomes
            // its own tag. An address with no ';' gives one tag.
            String[] list = poiBean.getAddress().split(";");
            for (int i = 0; i < list.length; i++) {
                //通用标签
                TextView textView = new TextView(context);
                textView.setPadding(PublicUtil.dip2Px(context, 4),
                        PublicUtil.dip2Px(context, 2),
                        PublicUtil.dip2Px(context, 4),
                        PublicUtil.dip2Px(context, 2));
                textView.setText(list[i]);
                // The dip value is passed to setTextSize, which treats the number as sp, so the
                // pixel result is scaled a second time on dense screens.
                textView.setTextSize(PublicUtil.dip2Px(context, 4));
                textView.setMaxLines(1);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackground(context.getResources().getDrawable(R.drawable.blue_selector));
                llContainer.addView(textView);
            }

        } else {
            // Non-station POIs get a single tag with their own name, which repeats the text shown
            // in text_name.
            TextView textView = new TextView(context);
            textView.setPadding(PublicUtil.dip2Px(context, 4),
                    PublicUtil.dip2Px(context, 2),
                    PublicUtil.dip2Px(context, 4),
                    PublicUtil.dip2Px(context, 2));
            textView.setText(poiBean.getName());
            textView.setTextSize(PublicUtil.dip2Px(context, 4));
            textView.setTextColor(context.getResources().getColor(R.color.black_light));
            textView.setMaxLines(1);
            textView.setGravity(Gravity.CENTER);
            llContainer.addView(textView);
        }
    }
}
