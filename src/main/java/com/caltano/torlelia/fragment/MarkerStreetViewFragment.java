/*
 * Shows one point of interest on a satellite-styled map, checks on a background thread whether a
 * street panorama exists there, and shows the panorama entry only when one does. newInstance
 * stores the POI and a coordinate-system flag in the arguments. initParam reads them and may
 * convert the coordinates. initData registers for events and wires the buttons. initViewObservable
 * fills the titles, configures and centers the map, then starts the panorama lookup, whose result
 * comes back as a PanoramaEvent on the main thread. Zooming past level 18 is pulled back to 15
 * with a dialog when the panorama feature needs payment and is not unlocked.
 */
package com.caltano.torlelia.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ZoomControls;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.panoramaview.PanoramaRequest;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torlelia.net.net.AppExecutors;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.constants.FeatureEnum;
import com.caltano.torlelia.MyApplication;
import com.caltano.torlelia.activity.BaiduStreetActivity;
import com.caltano.torlelia.activity.RouteSearchActivity;
import com.caltano.torlelia.base.BaseFragment;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.common.bean.PoiModel;
import com.caltano.torlelia.common.event.PanoramaEvent;
import com.caltano.torlelia.databinding.FragmentMarkerStreetViewBinding;
import com.caltano.torlelia.dialog.MapNavigationDialog;
import com.caltano.torlelia.dialog.VipDialog;
import com.caltano.torlelia.dialog.ZoomVipDialog;
import com.caltano.torlelia.navigation.data.NavigationPrefs;
import com.caltano.torlelia.view.OrientationSensor;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the AMap listener callbacks, only onMyLocationChange does work; the camera and item-click
 * callbacks are empty.
 */
public class MarkerStreetViewFragment extends BaseFragment<FragmentMarkerStreetViewBinding, BaseViewModel> implements OrientationSensor.OrientationListener, View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener, AdapterView.OnItemClickListener {
    /**
     * Target point; its latitude and longitude may be overwritten in initParam by converted
     * values.
     */
    private PoiModel poiModel;
    private ZoomVipDialog zoomVipDialog;

    //地图
    private BaiduMap baiduMap;
    /**
     * Coordinates after any conversion, used for the panorama lookup and for launching the street
     * view.
     */
    private double latitude, longitude;
    /**
     * True until the first moveToPoi applies a zoom level; later moves keep whatever zoom the user
     * has. onMyLocationChange also checks and clears it.
     */
    private boolean initialZoomPending = true;
    /**
     * Set by the location button and cleared only after onMyLocationChange receives a usable fix.
     */
    private boolean locateRequested = false;

    private OrientationSensor orientationHelper;

    /**
     * Defaults to true; when false, initParam treats the stored coordinates as Baidu-system values
     * and converts them.
     */
    private boolean isAMapLatLng = true;
    /**
     * Arguments are read back in initParam under the same keys, "poiBean" and "isAMapLatLng".
     */
    public static MarkerStreetViewFragment newInstance(PoiModel poiBean, boolean isAMapLatLng) {
        MarkerStreetViewFragment fragment = new MarkerStreetViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("poiBean", poiBean);
        bundle.putBoolean("isAMapLatLng", isAMapLatLng);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The panorama manager is initialised before super.onCreate, and only when
        // isIllegalPanoSDKUser returns false; the init callback ignores its result.
        if (!BMapManager.isIllegalPanoSDKUser()) {
            // 创建BMapManager对象并初始化。
            BMapManager mBmapManager = new BMapManager(getContext().getApplicationContext());
            mBmapManager.init((s) -> {

            });
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state so the embedded map view can restore its own state.
        viewBinding.mapView.onSaveInstanceState(outState);
    }
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_marker_street_view;
    }
    @Override
    protected void initParam(Bundle savedInstanceState) {
        super.initParam(savedInstanceState);

        if(getArguments() != null) {
            poiModel = getArguments().getParcelable("poiBean");
            isAMapLatLng = getArguments().getBoolean("isAMapLatLng",true);
        }
        if (poiModel != null) {
            latitude = poiModel.getLatitude();
            longitude = poiModel.getLongitude();
            // A coordinate exactly equal to 0 counts as missing. The panorama entry is then hidden
            // and an alert is shown, but setup still continues with those values.
            if (latitude == 0 || longitude == 0) {
                viewBinding.panoramaInclude.setVisibility(View.INVISIBLE);
                showAlertDialog("", "抱歉，没有查到该位置的地理信息", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
            }
            // Converts from the Baidu coordinate system. The result is written back into poiModel
            // so that moveToPoi and the navigation actions use the same values. If convert returns
            // null, the original coordinates are kept.
            if(!isAMapLatLng) {
                CoordinateConverter converter = new CoordinateConverter(getActivity());
                LatLng latLng = new LatLng(latitude,longitude);
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(latLng);
                // 执行转换操作
                LatLng aLatLng = converter.convert();
                if(aLatLng != null) {
                    latitude = aLatLng.latitude;
                    longitude = aLatLng.longitude;
                    poiModel.setLatitude(latitude);
                    poiModel.setLongitude(longitude);
                }
            }
        }
    }
    @Override
    protected void initData() {
        // Subscribes panoramaEvent; onDestroy unregisters it, so every registration is paired with
        // one removal.
        EventBus.getDefault().register(this);
        baiduMap = viewBinding.mapView.getMap();
        viewBinding.ivBack.setOnClickListener(this);
        viewBinding.btnLocation.setOnClickListener(this);
        viewBinding.cardGoThere.setOnClickListener(this);
        viewBinding.ivMapType.setOnClickListener(this);
        viewBinding.ivZoomIn.setOnClickListener(this);
        viewBinding.ivZoomOut.setOnClickListener(this);
        viewBinding.panoramaInclude.setOnClickListener(this);
    }

    /**
     * Creates the orientation sensor that onResume and onPause start and stop, sets the satellite
     * map type, and attaches the zoom-limit listener before centering on the POI.
     */
    public void initLocationSdk() {
        LogUtils.d("initLocationSdk");
        orientationHelper = new OrientationSensor(getActivity());
        orientationHelper.setOnOrientationListener(this);
        viewBinding.mapView.showZoomControls(false);
        // 设置为卫星图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        // Any exception from the system-service lookup is caught and printed, so setup still
        // reaches moveToPoi.
        try {
            LocationManager locManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locManager != null) {
                locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        moveToPoi(poiModel);
    }

    /**
     * Creates the zoom dialog lazily and reuses it. If it is already showing, the method returns,
     * so repeated zoom callbacks never stack a second dialog.
     */
    private void showLoadingDialog() {
        if (zoomVipDialog == null) {
            zoomVipDialog = new ZoomVipDialog(viewBinding.mapView.getContext());
        }
        if (zoomVipDialog.isShowing()) {
            return;
        }
        zoomVipDialog.show();
    }
    @Override
    protected void initViewObservable() {
        if (poiModel != null) {
            viewBinding.title.setText(poiModel.getName());
            viewBinding.tvStreetAddress.setText(poiModel.getAddress());
        }
        // Both calls use the latitude and longitude prepared in initParam.
        initLocationSdk();
        requestPanoramaInfo();
    }

    /**
     * The lookup blocks, so it runs on the network executor. Its result returns through EventBus,
     * and the subscriber switches back to the main thread.
     */
    private void requestPanoramaInfo() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("mLnt = " + longitude + ", mLat = " + latitude);
                PanoramaRequest panoramaRequest = PanoramaRequest.getInstance(getContext());
                // The panorama request takes longitude first, then latitude.
                BaiduPanoData panoramaInfoByLatLon = panoramaRequest.getPanoramaInfoByLatLon(longitude, latitude);
                if (panoramaInfoByLatLon.hasStreetPano()) {
                    LogUtils.d("有街景 = " + panoramaInfoByLatLon.toString());
                } else {
                    LogUtils.d("无街景");
                }

                PanoramaEvent panoramaEvent = new PanoramaEvent();
                // success drives the entry's visibility; result carries the panorama id.
                panoramaEvent.success = panoramaInfoByLatLon.hasStreetPano();
                panoramaEvent.result = panoramaInfoByLatLon.getPid();
                EventBus.getDefault().post(panoramaEvent);
            }
        });
    }


    /**
     * Centers the map on the given point and also sets it as the location-layer position, so the
     * location marker and its accuracy circle are drawn there. Only the first call sets a zoom
     * level: 8 when isWorld is true, otherwise 14. A second call moves the map but keeps the
     * current zoom.
     */
    public void moveToPoi(PoiModel poiBean) {
        if (poiBean != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new com.baidu.mapapi.model.LatLng(poiBean.getLatitude(), poiBean.getLongitude()));
            if (initialZoomPending) {
                if (poiBean.isWorld()) {
                    builder.zoom(8);
                } else {
                    builder.zoom(14);
                }
                initialZoomPending = false;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(poiBean.getLatitude())
                    .longitude(poiBean.getLongitude())
                    .accuracy((float) poiBean.getAccuracy())
                    .build();
            baiduMap.setMyLocationData(locData);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            //配置定位图层显示方式
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, //定位模式
                    false, // 是否开启方向
                    BitmapDescriptorFactory.fromResource(R.drawable.my_location_marker), // 自定义定位图标
                    0x7EF8D633, // 精度圈的填充颜色
                    0x7EF8D633 // 精度圈的边框颜色
            );
            //设置定位图层自定义样式
            baiduMap.setMyLocationConfiguration(config);
        }
    }

    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void panoramaEvent(PanoramaEvent event) {
        updatePanoramaVisibility(event);
    }

    private void updatePanoramaVisibility(PanoramaEvent event) {
        // INVISIBLE rather than GONE keeps the entry's layout space when no panorama exists.
        viewBinding.panoramaInclude.setVisibility(event.success ? View.VISIBLE: View.INVISIBLE);
    }

    /**
     * Only onMapStatusChangeFinish acts; the other callbacks are empty.
     */
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus map) {
            LogUtils.d("map.zoom = "+map.zoom);
            // 未开通会员时限制放大级别
            if (map.zoom > 18) {
                // Above zoom 18, when payment is needed and MAP_VR is not unlocked, the map
                // animates back to 15 and the dialog opens. For example, finishing at 19 leads to
                // 15. The follow-up finish callback at 15 does not trigger again because 15 is not
                // above 18. A NumberFormatException from CacheUtils is swallowed so the callback
                // cannot crash.
                try {
                    if (CacheUtils.isNeedPay()) {
                        if (!CacheUtils.canUse(FeatureEnum.MAP_VR)) {
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(15));
                            showLoadingDialog();
                        }
                    }
                } catch (NumberFormatException e) {

                }
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }
    };

    @Override
    public void onOrientationChanged(float x) {
        // Copies latitude, longitude and accuracy from the map's current location data and sets
        // them again. The guard makes this a no-op before any location data exists.
        if(baiduMap != null && baiduMap.getLocationData() != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(baiduMap.getLocationData().latitude)
                    .longitude(baiduMap.getLocationData().longitude)
                    .accuracy(baiduMap.getLocationData().accuracy)
                    .build();
            baiduMap.setMyLocationData(locData);
        }
    }
    @Override
    public void onResume() {
        // Relies on orientationHelper created in initLocationSdk. The map view is resumed before
        // the location layer is enabled.
        viewBinding.mapView.onResume();
        baiduMap.setMyLocationEnabled(true);
        hideZoomControls();
        orientationHelper.start();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the location layer and the orientation sensor are stopped while the
        // fragment is paused.
        viewBinding.mapView.onPause();
        baiduMap.setMyLocationEnabled(false);
        orientationHelper.stop();
        super.onPause();
    }

    public void onNoLocation() {
    }

    /**
     * Recenters on the POI at once. The flag also lets the next usable fix in onMyLocationChange
     * recenter on the device location.
     */
    public void requestLocate() {
        locateRequested = true;
        if (poiModel != null) {
            moveToPoi(poiModel);
        } else {
            onNoLocation();
        }
    }

    @Override
    public void onMapLoaded() {
        hideZoomControls();
        onMapLoadedExtra();
        onNoLocation();
    }

    private void hideZoomControls() {
        // Treats the map view's child at index 1 as the built-in zoom control. It is hidden only
        // when it is an ImageView or ZoomControls; otherwise it is left alone.
        View v = viewBinding.mapView.getChildAt(1);
        if (v != null && (v instanceof ImageView || v instanceof ZoomControls)) {
            v.setVisibility(View.INVISIBLE);
        }
        viewBinding.mapView.showZoomControls(false);
    }

    private void onMapLoadedExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_location:
                requestLocate();
                break;
            case R.id.cardGoThere:
                // Non-world points open route search starting from the shared current location.
                // World points get the navigation dialog instead.
                if (!poiModel.isWorld()) {
                    RouteSearchActivity.startIntent(getActivity(), MyApplication.currentLocation, poiModel, null);
                } else {
                    MapNavigationDialog navigationDialog = new MapNavigationDialog(getActivity());
                    navigationDialog.setPoi(poiModel);
                    navigationDialog.show();
                }
                break;
            case R.id.ivBack:
                Objects.requireNonNull(getActivity()).finish();
                break;
            case R.id.ivMapType:
                // Steps the map type down by one. A result of 0 or less wraps to satellite, so a
                // current type of 1 gives 0, which selects satellite.
                int mapType = baiduMap.getMapType() - 1;
                baiduMap.setMapType(mapType <= 0 ? BaiduMap.MAP_TYPE_SATELLITE : mapType);
                break;
            case R.id.ivZoomIn:
                zoomIn();
                break;
            case R.id.ivZoomOut:
                zoomOut();
                break;
            case R.id.panoramaInclude:
                // Allowed when MAP_VR is unlocked or payment is not required. The stored
                // coordinates are converted from the COMMON system into Baidu coordinates before
                // launching the street view. A null conversion shows a toast instead.
                if (CacheUtils.canUse(FeatureEnum.MAP_VR) || !CacheUtils.isNeedPay()) { // 可以使用
                    // 构造CoordinateConverter
                    com.baidu.mapapi.utils.CoordinateConverter converter = new com.baidu.mapapi.utils.CoordinateConverter();
                    // 设置需要转换的的坐标
                    converter.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);
                    converter.coord(new com.baidu.mapapi.model.LatLng(latitude,longitude));
                    com.baidu.mapapi.model.LatLng desLatLng = converter.convert();
                    if(null != desLatLng) {
                        BaiduStreetActivity.startMe(getContext(), desLatLng.latitude, desLatLng.longitude);
                    } else {
                        ToastUtils.showShort("坐标转换失败");
                    }
                } else {
                    // Otherwise the VIP dialog is shown; its dismiss listener does nothing.
                    VipDialog vipDialog = new VipDialog(getActivity());
                    vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    });
                    vipDialog.show();
                }
                break;
        }
    }

    public void zoomIn() {
        // Animates only while below the maximum zoom, so a tap at the limit does nothing; zoomOut
        // does the same against the minimum.
        if (baiduMap.getMaxZoomLevel() > baiduMap.getMapStatus().zoom) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    public void zoomOut() {
        if (baiduMap.getMinZoomLevel() < baiduMap.getMapStatus().zoom) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    /**
     * Updates the shared MyApplication.currentLocation on every non-null fix, before any validity
     * check. The map recenters only while the first zoom is pending or a locate was requested.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location == null) {
            return;
        }
        if(null == viewBinding.mapView){
            return;
        }
        MyApplication.currentLocation.setLongitude(location.getLongitude());
        MyApplication.currentLocation.setLatitude(location.getLatitude());
        MyApplication.currentLocation.setName("我的位置");
        if (initialZoomPending || locateRequested) {
            // Latitude or longitude equal to 0 or Double.MIN_VALUE count as failed fixes. They
            // return early without clearing either flag, so the next fix tries again.
            if (location.getLatitude() == 0 || location.getLongitude() == 0 || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                // 解析失败
                LogUtils.d("无法获取位置 : location = "+location.toString());
                return;
            }
            // A usable fix centers the map, and zooms it if this is still the first move. The fix
            // is saved to NavigationPrefs, and then both flags are cleared.
            moveToPoi(MyApplication.currentLocation);
            NavigationPrefs.setLatitude(location.getLatitude());
            NavigationPrefs.setLongitude(location.getLongitude());
            locateRequested = false;
            initialZoomPending = false;
        }
    }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onDestroy() {
        // Teardown order: unregister from EventBus, disable the location layer, dismiss a visible
        // zoom dialog, then destroy the map view.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if(zoomVipDialog != null && zoomVipDialog.isShowing()) {
            zoomVipDialog.dismiss();
        }
        if(viewBinding.mapView != null) {
            viewBinding.mapView.onDestroy();
        }
    }
}
