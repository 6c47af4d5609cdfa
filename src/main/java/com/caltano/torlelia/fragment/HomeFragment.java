/*
 * Runs the home map screen. It forwards the fragment lifecycle to the map view and wires the
 * buttons and the search card to zooming, map-type cycling, locating, and screens for routes,
 * search, profile, street lists and VR. Locating starts once the map reports it has loaded: on API
 * 23 and up, permissions are checked or requested first, then setupLocationStyle applies a custom
 * blue-dot style. Each location update refreshes the shared MyApplication.currentLocation and
 * saved prefs, and the first update after a request, tracked by locating, centers the camera. When
 * the camera settles above zoom 17 while CacheUtils reports payment needed and MAP_VR unusable,
 * the map zooms back to 14 and a dialog is shown.
 */
package com.caltano.torlelia.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.torlelia.ad.interfaceimpl.CornerRadiusTransform;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.MyApplication;
import com.caltano.torlelia.dialog.ZoomVipDialog;
import com.caltano.torlelia.activity.MineActivity;
import com.caltano.torlelia.activity.RouteSearchActivity;
import com.caltano.torlelia.activity.SearchActivity;
import com.caltano.torlelia.activity.StreetListActivity;
import com.caltano.torlelia.activity.VRListActivity;
import com.caltano.torlelia.base.BaseFragment;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.navigation.data.NavigationPrefs;
import com.caltano.torlelia.common.bean.SearchType;
import com.caltano.torlelia.databinding.FragmentHomeBinding;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.Objects;

public class HomeFragment extends BaseFragment<FragmentHomeBinding, BaseViewModel>
        implements AMap.OnMapClickListener, View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        AMap.OnMapLongClickListener, AMap.OnMyLocationChangeListener, AMap.OnPOIClickListener, AMap.OnCameraChangeListener {
    /**
     * Both permissions are requested together under request code 101, and
     * onRequestPermissionsResult handles that code.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Null until initViewObservable runs. Every map call below depends on it having been set.
     */
    private AMap aMap;
    /**
     * Stays null until setupLocationStyle runs, and requestLocation and onResume use null to mean
     * the style is not set up yet.
     */
    private MyLocationStyle myLocationStyle;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home;
    }

    @Override
    protected void initParam(Bundle savedInstanceState) {
        super.initParam(savedInstanceState);
        // The map view must receive onCreate with the saved state before the map is used.
        viewBinding.mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view's own state is saved into the same bundle.
        viewBinding.mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void initViewObservable() {
        viewBinding.ivLocation.setOnClickListener(this);
        viewBinding.ivScaleIn.setOnClickListener(this);
        viewBinding.ivScaleOut.setOnClickListener(this);
        viewBinding.ivMapType.setOnClickListener(this);
        viewBinding.btnRoute.setOnClickListener(this);
        viewBinding.ivMe.setOnClickListener(this);
        viewBinding.tvQuanQiu.setOnClickListener(this);
        viewBinding.tvGuoNei.setOnClickListener(this);
        viewBinding.tvVR.setOnClickListener(this);
        // The search card is not a field of this binding, so it is looked up from rootView, and
        // onClick routes it by R.id.searchCard.
        rootView.findViewById(R.id.searchCard).setOnClickListener(this);
        // A result of 0 means there is no icon, and ivIcon then keeps whatever the layout gives
        // it.
        int iconResId = PublicUtil.getIconResId(getActivity());
        if (iconResId != 0) {
            Glide.with(getActivity()).load(iconResId)
                    .transform(new CornerRadiusTransform(50)).into(viewBinding.ivIcon);
        }
        aMap = viewBinding.mapView.getMap();
        // The load callback starts the permission and style setup, so the location style is only
        // applied once the map is ready.
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        // 是否可触发定位并显示定位层
        aMap.setMyLocationEnabled(true);
        // 是否启用室内地图
        aMap.showIndoorMap(true);

        aMap.setOnMyLocationChangeListener(this);

        // The built-in button is hidden, and ivLocation triggers requestLocation instead.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示

        viewBinding.tvAppName.setText(PublicUtil.getAppName(MyApplication.getContext()));
    }


    /**
     * Builds the blue-dot style: a 10000 ms (10 s) interval for continuous mode, and fill and
     * stroke colors with alpha 50 of 255, about 20% opacity. Once it is set, myLocationStyle is
     * non-null, which switches requestLocation to its recentering branch.
     */
    public void setupLocationStyle() {
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        //* 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(10000);
        // 设置定位蓝点的展示模式
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(50, 0, 0, 180));
//        * 设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.strokeColor(Color.argb(50, 0, 0, 255)); //边框颜色
        // 自定义定位小蓝点的图标,加载自定义的图标
        BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.my_location_marker);
        myLocationStyle.myLocationIcon(mBitmapDescriptor);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        // Any exception from the service lookup, including requireNonNull on a detached activity,
        // is only printed.
        try {
            LocationManager locationManager = (LocationManager) Objects.requireNonNull(getActivity()).
                    getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets locating so that the next onMyLocationChange recenters the camera. If the style already
     * exists, it is reapplied and the camera jumps at once to the last known currentLocation.
     * Otherwise it goes through the permission check, or straight to setupLocationStyle below API
     * 23.
     */
    public void requestLocation() {
//        再次请求一次定位
        com.blankj.utilcode.util.LogUtils.d("requestLocation");
        locating = true;
        //重新设置定位方式
        if (myLocationStyle != null) {
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
            myLocationStyle.radiusFillColor(Color.argb(50, 0, 0, 180));
            myLocationStyle.strokeColor(Color.argb(50, 0, 0, 255));
            BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.my_location_marker);
            myLocationStyle.myLocationIcon(mBitmapDescriptor);
            aMap.setMyLocationStyle(myLocationStyle);
            // 将地图移动到当前位置
            if (MyApplication.currentLocation != null)
                aMap.moveCamera(CameraUpdateFactory.changeLatLng
                        (new LatLng(MyApplication.currentLocation.getLatitude(),
                                MyApplication.currentLocation.getLongitude())));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                checkLocationPermission();
            else setupLocationStyle();
        }
    }


    /**
     * Created lazily, reused for every zoom limit hit, and dismissed in onDestroyView.
     */
    private ZoomVipDialog zoomVipDialog;

    /**
     * 显示放大受限的提示弹窗
     */
    private void showLoadingDialog() {
        // Built once with the map view's context.
        if (zoomVipDialog == null) {
            zoomVipDialog = new ZoomVipDialog(viewBinding.mapView.getContext());
        }
        // Each settled camera move can call this, so an open dialog is not shown twice.
        if (zoomVipDialog.isShowing()) {
            return;
        }
        zoomVipDialog.show();
    }

    @Override
    public void onResume() {
        // The map view is resumed before the location layer is re-enabled and any existing style
        // is reapplied.
        viewBinding.mapView.onResume();
        aMap.setMyLocationEnabled(true);
        if (myLocationStyle != null) {
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
            myLocationStyle.radiusFillColor(Color.argb(50, 0, 0, 180));
            myLocationStyle.strokeColor(Color.argb(50, 0, 0, 255));
            BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.my_location_marker);
            myLocationStyle.myLocationIcon(mBitmapDescriptor);
            aMap.setMyLocationStyle(myLocationStyle);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        viewBinding.mapView.onPause();
        // Turns the location layer off while paused, and onResume turns it back on.
        aMap.setMyLocationEnabled(false);
        super.onPause();
    }

    public void setMapType(int type) {
        aMap.setMapType(type);
    }

    @Override
    public void onMapLoaded() {
        // UI settings are applied first, and then location starts through the same permission path
        // as requestLocation.
        initMapSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkLocationPermission();
        else setupLocationStyle();
    }

    /**
     * description: 初始化地图UI设置
     */
    private void initMapSettings() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setIndoorSwitchEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomGesturesEnabled(true);
        // Margins are converted from dp to pixels. The bottom value of -20 dp gives a negative
        // pixel margin.
        aMap.getUiSettings().setLogoLeftMargin(PublicUtil.dip2Px(getActivity(), 25));
        aMap.getUiSettings().setLogoBottomMargin(PublicUtil.dip2Px(getActivity(), -20));

        // The map starts in satellite mode, and the map-type button cycles from there.
        setMapType(AMap.MAP_TYPE_SATELLITE);
    }

    public void checkLocationPermission() {
        // Both coarse and fine location must be granted, and otherwise a request is made.
        if ((ContextCompat.checkSelfPermission(rootView.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(rootView.getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)) {
            setupLocationStyle();//地图定位样式
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // If neither permission needs a rationale, the request is made directly. Otherwise a
        // dialog explains first: its positive button makes the same request, and its negative
        // button does nothing.
        if ((!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) &&
                (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))) {
            requestPermissions(LOCATION_PERMISSIONS, 101);
        } else {
            showAlertDialog("权限申请", "感谢使用，为了您更好的使用体验，请授予应用获取位置的权限，" +
                    "否则您可能无法正常使用，谢谢您的支持。", (dialog, which) -> {
                requestPermissions(LOCATION_PERMISSIONS, 101);
            }, (dialog, which) -> {
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 101) {//位置权限的申请
            // Checks the current grant state of the requested permissions rather than
            // grantResults. If they are not granted, nothing further happens.
            if (PermissionUtils.isGranted(permissions)) {
                //权限允许,开启定位
                setupLocationStyle();
                // setupLocationStyle has just made the style non-null, so this takes the
                // reapply-and-recenter branch.
                requestLocation();
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRoute:
                // Passes the current location as the start, and the two other arguments as null.
                RouteSearchActivity.startIntent(rootView.getContext(), MyApplication.currentLocation, null, null);
                break;
            case R.id.ivLocation:
                requestLocation();
                break;
            case R.id.ivScaleIn:
                zoomIn();
                break;
            case R.id.ivScaleOut:
                zoomOut();
                break;
            case R.id.ivMapType:
                // Steps the map type id down by one and wraps at zero or below. For example, a
                // type of 1 gives 0, which becomes MAP_TYPE_NIGHT; from a type of 3 the next click
                // gives 2.
                int mapType = aMap.getMapType() - 1;
                if (mapType <= 0) mapType = AMap.MAP_TYPE_NIGHT;
                setMapType(mapType);
                break;
            case R.id.ivMe:
                startActivity(new Intent(getActivity(), MineActivity.class));
                break;
            case R.id.searchCard:
                startSearch();
                break;
            case R.id.tvGuoNei:
                StreetListActivity.startMe(getActivity(), StreetListActivity.Map_GUONEI);//国内
                break;
            case R.id.tvQuanQiu:
                StreetListActivity.startMe(getActivity(), StreetListActivity.Map_QUANQIU);//全球
                break;
            case R.id.tvVR:
                VRListActivity.startMe(getActivity());//VR
                break;
        }
    }

    /**
     * description: 放大地图
     */
    public void zoomIn() {
        // Zooms in only while the current zoom is below the maximum, and zoomOut mirrors this
        // against the minimum.
        if (aMap.getMaxZoomLevel() > aMap.getCameraPosition().zoom)
            aMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    /**
     * description: 缩小地图
     */
    public void zoomOut() {
        if (aMap.getMinZoomLevel() < aMap.getCameraPosition().zoom)
            aMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * description: 进入搜索
     */
    private void startSearch() {
        // Opens search in city mode, tagged with its origin, and the result comes back under
        // request code 999.
        Bundle bundle_search = new Bundle();
        bundle_search.putSerializable("type", SearchType.CITY);
        bundle_search.putString("from", "MainActivity");
        Intent intent_search = new Intent(rootView.getContext(), SearchActivity.class);
        intent_search.putExtras(bundle_search);
        startActivityForResult(intent_search, 999);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        com.blankj.utilcode.util.LogUtils.d("onCameraChangeFinish = " + position.zoom);
        // For example, a camera settling at 17.5 while payment is needed and MAP_VR is unusable is
        // pulled back to 14. That move fires another finish at 14, which is under the threshold. A
        // NumberFormatException from the cache checks is swallowed, and the zoom is left as it is.
        if (position.zoom > 17) {
            try {
                if (CacheUtils.isNeedPay()) {
                    if (!CacheUtils.canUse(FeatureEnum.MAP_VR)) {
                        aMap.animateCamera(CameraUpdateFactory.zoomTo(14));
                        showLoadingDialog();
                    }
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // City and AdCode come from the location extras. When City is non-empty, AdCode must be
        // present and at least 4 characters long, because requireNonNull and substring throw
        // otherwise. For example, "110105" is stored as "1101".
        if (location.getExtras() != null) {
            String city = location.getExtras().getString("City");
            if (!TextUtils.isEmpty(city)) {
                String adcode = Objects.requireNonNull(location.getExtras().getString("AdCode")).substring(0, 4);
                // Assumes MyApplication.currentLocation is non-null. The same object feeds the
                // route button and requestLocation.
                MyApplication.currentLocation.setAdcode(adcode);
                MyApplication.currentLocation.setCity(city);
                MyApplication.currentLocation.setLongitude(location.getLongitude());
                MyApplication.currentLocation.setLatitude(location.getLatitude());
                MyApplication.currentLocation.setName("我的位置");

                NavigationPrefs.setCity(city);
                NavigationPrefs.setCityCode(adcode);
            }
        }

        // A coordinate of 0 or Double.MIN_VALUE counts as no fix, so the last saved prefs
        // coordinates are used instead.
        if (MyApplication.currentLocation.getLongitude() == 0 ||
                MyApplication.currentLocation.getLatitude() == 0 ||
                MyApplication.currentLocation.getLongitude() == Double.MIN_VALUE ||
                MyApplication.currentLocation.getLatitude() == Double.MIN_VALUE) {
            MyApplication.currentLocation.setLatitude(NavigationPrefs.getLatitude());
            MyApplication.currentLocation.setLongitude(NavigationPrefs.getLongitude());
        }


        // 仅在请求定位后的首次回调中移动地图至定位点
        if (locating) {
            // The flag is cleared before the validity check, so a bad first fix shows the toast
            // once and does not retry until the next requestLocation.
            locating = false;
            if (location.getLatitude() == 0 ||
                    location.getLongitude() == 0 ||
                    location.getLatitude() == Double.MIN_VALUE ||
                    location.getLongitude() == Double.MIN_VALUE) {
                Toast.makeText(rootView.getContext(), "无法获取到位置信息，请检查网络和定位是否打开", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only a valid fix is saved, and it later serves as the fallback above.
            NavigationPrefs.setLatitude(location.getLatitude());
            NavigationPrefs.setLongitude(location.getLongitude());
            // needInitialZoom is never set back to true, so the 8.95 zoom happens only on the
            // first centering in this fragment's life.
            if (needInitialZoom) {
                needInitialZoom = false;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(8.95f)); //首次定位
            }
            com.blankj.utilcode.util.LogUtils.d("onMyLocationChange");
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude()))); // 设置当前地图显示为当前位置
        }
    }

    @Override
    public void onPOIClick(Poi poi) {
    }

    /**
     * Starts true so that the first update after creation centers the map without a button press.
     */
    private boolean locating = true;
    private boolean needInitialZoom = true;//需要初始化缩放

    @Override
    public void onDestroyView() {
        // The map view is destroyed before the base teardown, and an open dialog is dismissed so
        // it does not outlive the view.
        viewBinding.mapView.onDestroy();
        super.onDestroyView();
        if (zoomVipDialog != null && zoomVipDialog.isShowing()) {
            zoomVipDialog.dismiss();
        }
    }

}
