/*
 * Bottom sheet offering three map apps for a route to a chosen place. The caller sets the place
 * with setPoi before any button is pressed. Each button checks whether its app is installed, then
 * either starts a route to the place's coordinates and name through MapAppLauncher or shows a
 * toast. Any click then closes the sheet, and a touch outside closes it as well.
 */
package com.caltano.torlelia.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;
import com.caltano.torlelia.common.bean.PoiModel;
import com.caltano.torlelia.navigation.MapAppLauncher;
import com.xgyykjyd.xysdgqjjyd.R;

public class MapNavigationDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Package-private view fields, assigned in initViews.
     */
    TextView tencentButton;
    TextView amapButton;
    TextView baiduButton;

    private PoiModel poi;
    private Context context;

    /**
     * Must be called before a map button is pressed, because onClick reads latitude, longitude and
     * name from this object.
     */
    public MapNavigationDialog setPoi(PoiModel poi) {
        this.poi = poi;
        return this;
    }

    public MapNavigationDialog(@NonNull Context context) {
        super(context, R.style.dialogTheme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_map_navigation);
        // A touch outside closes the sheet without a choice being made.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // Full width of the ScreenUtils.getScreenWidth() value with no height set, so the layout's own height
            // applies.
            lp.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
            window.setAttributes(lp);
        }

        tencentButton = findViewById(R.id.tvTencent);
        amapButton = findViewById(R.id.tvAmap);
        baiduButton = findViewById(R.id.tvBaidu);
        // The close icon has no case in onClick; it reaches only the dismiss after the switch.
        findViewById(R.id.ivClose).setOnClickListener(this);
        tencentButton.setOnClickListener(this);
        amapButton.setOnClickListener(this);
        baiduButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch builds a new LatLng from the place, so the place's values are read at press
        // time, not when setPoi was called.
        switch (view.getId()) {
            case R.id.tvTencent:
                if (MapAppLauncher.isTencentMapInstalled(context)) {
                    MapAppLauncher.startTencentRoute(context, new LatLng(poi.getLatitude(), poi.getLongitude()), poi.getName());
                }else {
                    Toast.makeText(context, "未安装腾讯地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvAmap:
                if (MapAppLauncher.isAmapInstalled(context)) {
                    MapAppLauncher.startAmapRoute(context, new LatLng(poi.getLatitude(), poi.getLongitude()), poi.getName());
                }else {
                    Toast.makeText(context, "未安装高德地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvBaidu:
                if (MapAppLauncher.isBaiduMapInstalled(context)) {
                    MapAppLauncher.startBaiduDrivingRoute(context, new LatLng(poi.getLatitude(), poi.getLongitude()), poi.getName());
                }else {
                    Toast.makeText(context, "未安装百度地图", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs for every click, including when the app is missing, so the sheet never stays open
        // after a press.
        dismiss();
    }
}
