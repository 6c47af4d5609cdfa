/*
 * Shows a near full-screen dialog that lists regions and their cities as an expandable tree built
 * from the city.json asset. The constructor sizes the window, wires the list and the close button,
 * and parses the asset, all in one pass. Tapping a city opens a confirmation. Both answers pass
 * the city to the caller's listener, and only the first also saves it as the search city shown in
 * the header.
 */
package com.caltano.torlelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caltano.torlelia.dialog.BaseDialog;
import com.caltano.torlelia.navigation.data.NavigationPrefs;
import com.caltano.torlelia.navigation.CityDataLoader;
import com.caltano.torlelia.common.bean.RegionBean;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CityPickerDialog extends BaseDialog implements ExpandableListView.OnChildClickListener, View.OnClickListener {
    /**
     * Filled once by loadCities and handed to the adapter. Entries keep the order of the JSON
     * array.
     */
    private List<RegionBean> regions = new ArrayList<>();
    private ExpandableListView cityListView;
    private CityListAdapter cityAdapter;//城市列表适配器
    private Context mContext;

    public interface OnChangeCityListener {
        void onChangeCity(String cityName);
    }

    private OnChangeCityListener listener;

    /**
     * Returns this so the call can be chained after the constructor. The listener is read only at
     * click time, so it may be set at any point before a city is picked.
     */
    public CityPickerDialog setOnChangeCityListener(OnChangeCityListener listener) {
        this.listener = listener;
        return this;
    }

    public CityPickerDialog(@NonNull Context context) {
        super(context, R.style.dialogTheme);
        mContext = context;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_change_city);

        //控制布局尺寸及位置
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // The cast needs the dialog to be built with an Activity context. Any other Context
            // type fails here with a ClassCastException.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            // Both sides are 90% of the screen, truncated. For example, a 1080 x 2340 display
            // gives a 972 x 2106 window.
            lp.width = (int) (widthPixels * 0.9);
            lp.height = (int) (heightPixels * 0.9);
            window.setAttributes(lp);
        }

        //根据json生成树形城市列表
        cityListView = findViewById(R.id.expand_list_city);
        cityListView.setOnChildClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
        loadCities();
    }

    /**
     * 加载城市列表
     */
    private void loadCities() {
        String json = CityDataLoader.readAsset(mContext, "city.json");
        try {
            // An empty asset still attaches an adapter, just one with no groups. If parsing
            // throws, control jumps past the adapter lines, so the list gets no adapter, while the
            // regions parsed so far stay in the field.
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    RegionBean content = new RegionBean();
                    content.fromJSON(array.optJSONObject(i));
                    regions.add(content);
                }
            }
            cityAdapter = new CityListAdapter(mContext, regions);
            cityListView.setAdapter(cityAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs each time the dialog is attached, so the header shows the saved search city as it
        // stands when the dialog appears.
        TextView tvCityName = findViewById(R.id.tvCityName);
        tvCityName.setText(NavigationPrefs.getSearchCity());

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The cast assumes that the adapter's children are city-name strings.
        String cityName = (String) cityAdapter.getChild(groupPosition, childPosition);
        String msg = "是否设置为搜索默认城市，否则临时切换城市";
        showConfirmDialog("温馨提示", msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons tell the listener and close the picker; only the first saves the
                // city.
                NavigationPrefs.setSearchCity(cityName);
                notifyCityChanged(cityName);
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCityChanged(cityName);
                dismiss();
            }
        });
        // Returning true marks the click as handled.
        return true;
    }

    private void notifyCityChanged(String cityName) {
        if (listener != null) {
            listener.onChangeCity(cityName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            dismiss();
        }
    }
}
