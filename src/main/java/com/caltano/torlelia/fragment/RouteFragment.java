/*
 * Arguments are read into startPoi, endPoi and mNavigationType, and planRoute clears the sheet and
 * map, validates the ends, records currentFromAndTo and fires one asynchronous AMap search. Each
 * of the four on*RouteSearched callbacks first drops results that isCurrent rejects, then turns
 * the SDK paths into RoutePlan objects and passes them to showPlans. showPlans fills either the
 * side-by-side plan row or the transit list and selects plan 0; selectPlan draws that plan and
 * fills the details. The MapView's lifecycle is forwarded from the fragment's callbacks, and
 * onDestroyView drops viewBinding, so planning and late results are ignored until a new view
 * exists.
 */
package com.caltano.torlelia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.enums.PageType;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TaxiItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torlelia.net.net.util.SharePreferenceUtils;
import com.caltano.torlelia.MyApplication;
import com.caltano.torlelia.activity.RouteSearchActivity;
import com.caltano.torlelia.activity.amaproute.DriverRouteActivity;
import com.caltano.torlelia.activity.amaproute.RideRouteActivity;
import com.caltano.torlelia.activity.amaproute.WalkRouteActivity;
import com.caltano.torlelia.adapter.RouteDetailsAdapter;
import com.caltano.torlelia.base.BaseFragment;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.common.NavigationType;
import com.caltano.torlelia.common.bean.PoiModel;
import com.caltano.torlelia.common.event.AddLogoEvent;
import com.caltano.torlelia.databinding.FragmentRouteBinding;
import com.caltano.torlelia.navigation.data.NavigationPrefs;
import com.xgyykjyd.xysdgqjjyd.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Route result view laid over RouteSearchActivity: plans the route between the "start" and "end"
 * arguments for the "type" argument with AMap's RouteSearch, draws it on the map and fills the
 * bottom sheet (distance, duration, several plans side by side, step list). The navigate button
 * hands the two ends to AMap's route page (drive) or to the ride/walk guidance screens.
 */
public class RouteFragment extends BaseFragment<FragmentRouteBinding, BaseViewModel>
        implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * Result code of a successful AMap search.
     */
    private static final int CODE_SUCCESS = AMapException.CODE_AMAP_SUCCESS;
    /**
     * The route line and the selected cell's text share one color; NORMAL_COLOR is for the text of
     * cells not selected.
     */
    private static final int ROUTE_COLOR = Color.parseColor("#2D8CF0");
    private static final int SELECTED_COLOR = Color.parseColor("#2D8CF0");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    /**
     * Either end may be null until chosen, and checkEnds reports which one is missing; switchRoute
     * swaps them in place.
     */
    private PoiModel startPoi, endPoi;
    /**
     * DRIVE until the arguments say otherwise; readArguments also falls back to DRIVE when "type"
     * is absent.
     */
    private NavigationType mNavigationType = NavigationType.DRIVE;

    /**
     * Null when the map view gives no map and after onDestroyView; every drawing method checks it
     * first.
     */
    private AMap aMap;
    /**
     * Created on the first plan with this fragment as listener, and kept even when the view is
     * destroyed.
     */
    private RouteSearch routeSearch;
    /**
     * Ends of the request last sent; while it is null, isCurrent checks only the type of a result.
     */
    private RouteSearch.FromAndTo currentFromAndTo;
    /**
     * Holds the steps of the selected plan; setDetails replaces them.
     */
    private RouteDetailsAdapter detailsAdapter;
    /**
     * Stays null when the sheet container is not in a CoordinatorLayout; toggleDetails then only
     * shows or hides the list.
     */
    private BottomSheetBehavior<View> sheetBehavior;
    /**
     * One line per transit plan, filled in the same loop as plans, so a list position equals an
     * index into plans.
     */
    private ArrayAdapter<String> busPlanAdapter;

    /**
     * Plans of the last result, in the SDK's order.
     */
    private final List<RoutePlan> plans = new ArrayList<>();
    /**
     * True while AMap's drive component is in its guidance page, so a recalculation there does not
     * move the logo back to the route page.
     */
    private boolean inDriveNavigation = false;

    /**
     * No arguments are set here; updateArguments creates them on its first call if the state is
     * not yet saved.
     */
    public static RouteFragment newInstance() {
        return new RouteFragment();
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_route;
    }

    /**
     * Takes the new ends and type (same keys as the first arguments) and plans again at once when
     * the view exists; otherwise the plan runs when the view is created.
     */
    public void updateArguments(Bundle bundle) {
        // A null bundle changes nothing and does not plan again.
        if (null == bundle) {
            return;
        }
        // Merging into the existing arguments keeps keys that the new bundle lacks.
        Bundle args = getArguments();
        if (null != args) {
            // Fragment.setArguments throws once the state is saved, so in that case the values
            // live only in the fields and a recreated fragment will not see them.
            args.putAll(bundle);
        } else if (!isStateSaved()) {
            setArguments(new Bundle(bundle));
        }
        // Reads from the given bundle, not the merged arguments: a key missing here becomes null
        // (or DRIVE for the type) even if the arguments still hold an older value.
        readArguments(bundle);
        // planRoute returns at once while there is no view; initViewObservable plans later from
        // the fields set here.
        planRoute();
    }

    /**
     * A missing "start" or "end" key yields null; a missing type yields DRIVE.
     */
    private void readArguments(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        startPoi = bundle.getParcelable("start");
        endPoi = bundle.getParcelable("end");
        NavigationType type = (NavigationType) bundle.getSerializable("type");
        mNavigationType = null == type ? NavigationType.DRIVE : type;
    }

    /**
     * Writes the current ends and type back, so a view created again later shows the same route.
     */
    private void storeArguments() {
        // Does nothing when the fragment has no arguments, so the ends then live only in the
        // fields.
        Bundle args = getArguments();
        if (null != args) {
            args.putParcelable("start", startPoi);
            args.putParcelable("end", endPoi);
            args.putSerializable("type", mNavigationType);
        }
    }

    @Override
    protected void initParam(Bundle savedInstanceState) {
        super.initParam(savedInstanceState);
        // Arguments are read here so the first planRoute in initViewObservable already has the
        // ends and type.
        readArguments(getArguments());
        // The MapView needs onCreate with the saved state before getMap is used; the lifecycle
        // methods below forward onResume, onPause, onSaveInstanceState and onDestroy.
        viewBinding.mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewObservable() {
        // The view lies over the activity's content, so it must take the touches itself.
        rootView.setClickable(true);
        // A background from the layout is kept; only a missing one becomes white, so what lies
        // underneath does not show through.
        if (null == rootView.getBackground()) {
            rootView.setBackgroundColor(Color.WHITE);
        }
        // getMap may give null; aMap then stays null and all drawing is skipped.
        aMap = viewBinding.mapView.getMap();
        if (null != aMap) {
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        viewBinding.ivBack.setOnClickListener(this);
        viewBinding.ivQiehuan.setOnClickListener(this);
        viewBinding.ivDriver.setOnClickListener(this);
        viewBinding.ivBusSubway.setOnClickListener(this);
        viewBinding.ivWalk.setOnClickListener(this);
        viewBinding.textStart.setOnClickListener(this);
        viewBinding.textEnd.setOnClickListener(this);
        viewBinding.btnLocation.setOnClickListener(this);
        viewBinding.viewBottom.tvRouteDetail.setOnClickListener(this);
        viewBinding.viewBottom.btNavigation.setOnClickListener(this);
        viewBinding.viewBottom.layPlan0.setOnClickListener(this);

        // Starts with an empty list; setDetails fills it for each selected plan.
        detailsAdapter = new RouteDetailsAdapter(getContext(), new ArrayList<String>());
        viewBinding.viewBottom.recyclerDetails.setLayoutManager(new LinearLayoutManager(getContext()));
        viewBinding.viewBottom.recyclerDetails.setAdapter(detailsAdapter);
        // Hidden until tvRouteDetail opens it through toggleDetails.
        viewBinding.viewBottom.recyclerDetails.setVisibility(View.GONE);
        // Both set-up calls must come before planRoute, whose clearPlans uses busPlanAdapter and
        // would fail on null.
        initBottomSheet();
        initBusViews();
        planRoute();
    }

    /**
     * The sheet container gets a BottomSheetBehavior, taken from the layout or set here.
     */
    @SuppressWarnings("unchecked")
    private void initBottomSheet() {
        // Reset first, so a layout without CoordinatorLayout params leaves it null rather than
        // keeping a behavior from an earlier view.
        sheetBehavior = null;
        ViewGroup.LayoutParams params = viewBinding.layNavigation.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
            // A behavior declared in the layout is reused; otherwise a new one is attached to the
            // same params.
            if (lp.getBehavior() instanceof BottomSheetBehavior) {
                sheetBehavior = (BottomSheetBehavior<View>) lp.getBehavior();
            } else {
                sheetBehavior = new BottomSheetBehavior<>();
                lp.setBehavior(sheetBehavior);
            }
            // Not hideable, so the sheet can't be dragged off screen; with fitToContents the
            // expanded height is the content's height.
            sheetBehavior.setHideable(false);
            sheetBehavior.setFitToContents(true);
        }
    }

    /**
     * busContainer (plan list for transit) is not kept by the binding, so its children are looked
     * up by id.
     */
    private void initBusViews() {
        // Hidden until showPlans finds at least two transit plans.
        viewBinding.busContainer.setVisibility(View.GONE);
        // May be null if the layout lacks the list; the adapter is still created so clearPlans and
        // showPlans can use it.
        ListView listBusRoute = rootView.findViewById(R.id.list_bus_route);
        busPlanAdapter = new ArrayAdapter<>(rootView.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        if (null != listBusRoute) {
            listBusRoute.setAdapter(busPlanAdapter);
            listBusRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position is the plan index; the list closes after a pick.
                    selectPlan(position);
                    viewBinding.busContainer.setVisibility(View.GONE);
                }
            });
        }
        // Shares the end-field action with text_end in onClick.
        Button btSelectEnd = rootView.findViewById(R.id.btSelectEnd);
        if (null != btSelectEnd) {
            btSelectEnd.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewBinding is null after onDestroyView while the fragment itself may live on.
        if (null != viewBinding) {
            viewBinding.mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The map is paused before super.onPause, the reverse of the order in onResume.
        if (null != viewBinding) {
            viewBinding.mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != viewBinding) {
            viewBinding.mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * The map is destroyed with the view, so the kept root view is dropped as well: adding the
     * fragment again inflates a new layout with a new map.
     */
    @Override
    public void onDestroyView() {
        // The map is destroyed here; routeSearch is kept and reused by the next view.
        if (null != viewBinding) {
            viewBinding.mapView.onDestroy();
        }
        aMap = null;
        sheetBehavior = null;
        // With viewBinding null, planRoute, isCurrent and showPlanFailure return early, so a
        // search result arriving later is ignored.
        viewBinding = null;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; the cells of the plan row use their own listeners instead.
        int id = v.getId();
        if (id == R.id.ivBack) {
            FragmentActivity activity = getActivity();
            if (null != activity) {
                activity.onBackPressed();
            }
        } else if (id == R.id.ivQiehuan) {
            switchRoute();
        } else if (id == R.id.ivDriver) {
            changeType(NavigationType.DRIVE);
        } else if (id == R.id.ivBusSubway) {
            // The ivBusSubway button selects BIKE, and updateModeViews lights tvBusSubway for BIKE
            // as well.
            changeType(NavigationType.BIKE);
        } else if (id == R.id.ivWalk) {
            changeType(NavigationType.WALK);
        } else if (id == R.id.text_start) {
            // text_start focuses the start field; text_end and btSelectEnd focus the end field.
            editEnd(true);
        } else if (id == R.id.text_end || id == R.id.btSelectEnd) {
            editEnd(false);
        } else if (id == R.id.btn_location) {
            moveToMyLocation();
        } else if (id == R.id.tvRouteDetail) {
            toggleDetails();
        } else if (id == R.id.btNavigation) {
            startNavigation();
        } else if (id == R.id.layPlan0) {
            // Transit has several plans in the list; the summary reopens it.
            if (mNavigationType == NavigationType.BUS && plans.size() > 1) {
                viewBinding.busContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mode buttons: the type is stored as "routeType" and the activity's mode follows, then the
     * route is planned again for the new type.
     */
    private void changeType(NavigationType type) {
        // Tapping the current mode stores nothing and does not plan again.
        if (type == mNavigationType) {
            return;
        }
        mNavigationType = type;
        SharePreferenceUtils.put("routeType", type.getInt());
        RouteSearchActivity activity = routeActivity();
        if (null != activity) {
            activity.updateView(type);
        }
        // Arguments are updated before planning, so a recreated view shows the new type.
        storeArguments();
        planRoute();
    }

    /**
     * Swaps the ends here and in the activity (which records the swapped pair), then plans again.
     */
    private void switchRoute() {
        // The swap also happens when an end is null: start null and end X become start X and end
        // null, and checkEnds then reports the missing end.
        PoiModel temp = startPoi;
        startPoi = endPoi;
        endPoi = temp;
        RouteSearchActivity activity = routeActivity();
        // The activity is told only when both ends exist.
        if (null != activity && null != startPoi && null != endPoi) {
            activity.reset(startPoi, endPoi);
        }
        storeArguments();
        planRoute();
    }

    /**
     * Tapping a name goes back to the search screen with that field focused.
     */
    private void editEnd(boolean start) {
        RouteSearchActivity activity = routeActivity();
        if (null == activity) {
            return;
        }
        // The back press comes first, so the field is focused on the search screen it returns to.
        activity.onBackPressed();
        if (start) {
            activity.startFocus();
        } else {
            activity.endFocus();
        }
    }

    private void moveToMyLocation() {
        PoiModel location = MyApplication.currentLocation;
        // (0, 0) or a missing map or location gives the toast instead of moving the camera.
        if (null == aMap || null == location || !hasPosition(location)) {
            showToast("无法获取到位置信息，请检查网络和定位是否打开");
            return;
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLng(toLatLng(location)));
    }

    private void toggleDetails() {
        if (null == viewBinding) {
            return;
        }
        // Opens when hidden and closes when shown; an empty details list is never opened.
        boolean show = viewBinding.viewBottom.recyclerDetails.getVisibility() != View.VISIBLE;
        if (show && detailsAdapter.getItemCount() == 0) {
            showToast("暂无路线详情");
            return;
        }
        viewBinding.viewBottom.recyclerDetails.setVisibility(show ? View.VISIBLE : View.GONE);
        // The sheet expands with the list and collapses when the list hides.
        if (null != sheetBehavior) {
            sheetBehavior.setState(show ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private RouteSearchActivity routeActivity() {
        FragmentActivity activity = getActivity();
        // Null when hosted by another activity; callers then skip the activity updates.
        return activity instanceof RouteSearchActivity ? (RouteSearchActivity) activity : null;
    }

    // ------------------------------------------------------------------ planning

    /**
     * Checks the ends and starts the search for the current type. Results arrive in the
     * on*RouteSearched callbacks on the main thread.
     */
    private void planRoute() {
        // Without a view nothing happens; updateArguments relies on initViewObservable to plan
        // later.
        if (null == viewBinding) {
            return;
        }
        // Cleared before validation and set again only when a query is really sent.
        currentFromAndTo = null;
        // Names, mode indicators and old plans are reset before the checks, so an invalid request
        // still shows the current ends and an empty sheet.
        showEnds();
        updateModeViews();
        clearPlans();
        String invalid = checkEnds();
        if (null != invalid) {
            // The reason appears in the sheet; no search is sent and the map stays cleared.
            showPlanMessage(invalid);
            return;
        }
        // Markers and camera move to the ends while the search runs.
        drawEnds();
        RouteSearch search = getRouteSearch();
        // Null when the SDK refused to start; getRouteSearch has already shown the failure.
        if (null == search) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startPoi.getLatitude(), startPoi.getLongitude()),
                new LatLonPoint(endPoi.getLatitude(), endPoi.getLongitude()));
        if (mNavigationType == NavigationType.BUS) {
            // Start's city first, then the current location's, then the stored city.
            String city = busCity();
            // Without a city no transit query can be built, so planning stops with a message.
            if (TextUtils.isEmpty(city)) {
                showPlanMessage("未获取到所在城市，无法规划公交路线");
                return;
            }
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, RouteSearch.BUS_DEFAULT, city, 0);
            // A destination in another city is set with setCityd so the query can cross cities.
            if (!TextUtils.isEmpty(endPoi.getCity()) && !endPoi.getCity().equals(city)) {
                query.setCityd(endPoi.getCity());
            }
            // Each branch sets currentFromAndTo just before its asynchronous call, so isCurrent
            // compares against the request really sent.
            currentFromAndTo = fromAndTo;
            showPlanMessage("正在规划路线...");
            search.calculateBusRouteAsyn(query);
        } else if (mNavigationType == NavigationType.BIKE) {
            currentFromAndTo = fromAndTo;
            showPlanMessage("正在规划路线...");
            search.calculateRideRouteAsyn(new RouteSearch.RideRouteQuery(fromAndTo, RouteSearch.RIDING_DEFAULT));
        } else if (mNavigationType == NavigationType.WALK) {
            currentFromAndTo = fromAndTo;
            showPlanMessage("正在规划路线...");
            search.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WALK_DEFAULT));
        } else {
            // Several strategies at once, so up to three drive plans come back side by side.
            currentFromAndTo = fromAndTo;
            showPlanMessage("正在规划路线...");
            search.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo,
                    RouteSearch.DRIVING_MULTI_STRATEGY_FASTEST_SHORTEST_AVOID_CONGESTION, null, null, ""));
        }
    }

    /**
     * @return the reason why no route can be planned, or null when both ends are usable
     */
    private String checkEnds() {
        // Order matters: both ends missing is reported before one missing, and positions before
        // sameness.
        if (null == startPoi && null == endPoi) {
            return "请选择起点和终点";
        }
        if (null == startPoi) {
            return "请选择起点";
        }
        if (null == endPoi) {
            return "请选择终点";
        }
        if (!hasPosition(startPoi)) {
            return "无法获取起点位置";
        }
        if (!hasPosition(endPoi)) {
            return "无法获取终点位置";
        }
        // 1e-6 degrees is about 0.1 m of latitude, so ends closer than that in both coordinates
        // count as the same place.
        if (Math.abs(startPoi.getLatitude() - endPoi.getLatitude()) < 1e-6
                && Math.abs(startPoi.getLongitude() - endPoi.getLongitude()) < 1e-6) {
            return "起点和终点相同，请重新选择";
        }
        return null;
    }

    /**
     * (0, 0) or Double.MIN_VALUE in either coordinate means no position; (0, 116.4) passes because
     * only both zero is rejected.
     */
    private static boolean hasPosition(PoiModel poi) {
        return !(poi.getLatitude() == 0 && poi.getLongitude() == 0)
                && poi.getLatitude() != Double.MIN_VALUE && poi.getLongitude() != Double.MIN_VALUE;
    }

    private String busCity() {
        // Called only after checkEnds passed, so startPoi is not null here.
        if (!TextUtils.isEmpty(startPoi.getCity())) {
            return startPoi.getCity();
        }
        if (null != MyApplication.currentLocation && !TextUtils.isEmpty(MyApplication.currentLocation.getCity())) {
            return MyApplication.currentLocation.getCity();
        }
        return NavigationPrefs.getCity();
    }

    /**
     * The search SDK refuses to work before its own privacy calls (the map's do not count), and
     * its constructor reports that with a checked exception.
     */
    private RouteSearch getRouteSearch() {
        if (null == routeSearch) {
            // The application context lets the kept RouteSearch outlive this view without holding
            // the activity.
            Context context = requireContext().getApplicationContext();
            ServiceSettings.updatePrivacyShow(context, true, true);
            ServiceSettings.updatePrivacyAgree(context, true);
            // On failure routeSearch stays null, so the next planRoute tries again.
            try {
                routeSearch = new RouteSearch(context);
                routeSearch.setRouteSearchListener(this);
            } catch (AMapException e) {
                e.printStackTrace();
                showPlanFailure(e.getErrorMessage());
                return null;
            }
        }
        return routeSearch;
    }

    /**
     * A result belongs to the current request when the type matches and, if the SDK echoed the
     * query, its ends are the current ones.
     */
    private boolean isCurrent(NavigationType type, RouteSearch.FromAndTo fromAndTo) {
        // A result for another type, or one arriving after onDestroyView, is dropped.
        if (null == viewBinding || type != mNavigationType) {
            return false;
        }
        // Ends are compared with FromAndTo.equals; when either side is null only the type is
        // checked.
        return null == fromAndTo || null == currentFromAndTo || fromAndTo.equals(currentFromAndTo);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // The drive query is read through fromAndTo(), which tolerates a null query.
        if (!isCurrent(NavigationType.DRIVE, null == result ? null : fromAndTo(result.getDriveQuery()))) {
            return;
        }
        // The type and ends are checked before the code, so a failure of an older request shows
        // nothing.
        if (rCode != CODE_SUCCESS) {
            showPlanFailure(errorMessage(rCode));
            return;
        }
        List<RoutePlan> list = new ArrayList<>();
        if (null != result && null != result.getPaths()) {
            for (int i = 0; i < result.getPaths().size(); i++) {
                DrivePath path = result.getPaths().get(i);
                if (null == path) {
                    continue;
                }
                RoutePlan plan = new RoutePlan(path.getDistance(), path.getDuration());
                // The strategy text is the title when present; otherwise the plan is numbered by
                // plans kept so far, so a skipped null path leaves no gap.
                plan.title = TextUtils.isEmpty(path.getStrategy()) ? "方案" + (list.size() + 1) : path.getStrategy();
                if (null != path.getSteps()) {
                    for (DriveStep step : path.getSteps()) {
                        if (null == step) {
                            continue;
                        }
                        // Step polylines are appended in step order, so the points run from start
                        // to end.
                        plan.addPoints(step.getPolyline());
                        plan.addStep(step.getInstruction());
                    }
                }
                list.add(plan);
            }
        }
        showPlans(list);
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        if (!isCurrent(NavigationType.BIKE, null == result || null == result.getRideQuery() ? null : result.getRideQuery().getFromAndTo())) {
            return;
        }
        if (rCode != CODE_SUCCESS) {
            showPlanFailure(errorMessage(rCode));
            return;
        }
        List<RoutePlan> list = new ArrayList<>();
        if (null != result && null != result.getPaths()) {
            for (RidePath path : result.getPaths()) {
                if (null == path) {
                    continue;
                }
                RoutePlan plan = new RoutePlan(path.getDistance(), path.getDuration());
                // Ride plans have no strategy text, so they are only numbered.
                plan.title = "方案" + (list.size() + 1);
                if (null != path.getSteps()) {
                    for (RideStep step : path.getSteps()) {
                        if (null == step) {
                            continue;
                        }
                        plan.addPoints(step.getPolyline());
                        plan.addStep(step.getInstruction());
                    }
                }
                list.add(plan);
            }
        }
        showPlans(list);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        if (!isCurrent(NavigationType.WALK, null == result || null == result.getWalkQuery() ? null : result.getWalkQuery().getFromAndTo())) {
            return;
        }
        if (rCode != CODE_SUCCESS) {
            showPlanFailure(errorMessage(rCode));
            return;
        }
        List<RoutePlan> list = new ArrayList<>();
        if (null != result && null != result.getPaths()) {
            for (WalkPath path : result.getPaths()) {
                if (null == path) {
                    continue;
                }
                RoutePlan plan = new RoutePlan(path.getDistance(), path.getDuration());
                plan.title = "方案" + (list.size() + 1);
                // Same point and step handling as drive, shared through addWalkSteps.
                addWalkSteps(plan, path.getSteps());
                list.add(plan);
            }
        }
        showPlans(list);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        if (!isCurrent(NavigationType.BUS, null == result || null == result.getBusQuery() ? null : result.getBusQuery().getFromAndTo())) {
            return;
        }
        if (rCode != CODE_SUCCESS) {
            showPlanFailure(errorMessage(rCode));
            return;
        }
        List<RoutePlan> list = new ArrayList<>();
        if (null != result && null != result.getPaths()) {
            for (BusPath path : result.getPaths()) {
                if (null == path) {
                    continue;
                }
                // The number is the count of kept plans plus one, so skipped nulls leave no gap.
                list.add(busPlan(path, list.size() + 1));
            }
        }
        showPlans(list);
    }

    private static RouteSearch.FromAndTo fromAndTo(RouteSearch.DriveRouteQuery query) {
        return null == query ? null : query.getFromAndTo();
    }

    private static void addWalkSteps(RoutePlan plan, List<WalkStep> steps) {
        if (null == steps) {
            return;
        }
        for (WalkStep step : steps) {
            if (null == step) {
                continue;
            }
            plan.addPoints(step.getPolyline());
            plan.addStep(step.getInstruction());
        }
    }

    /**
     * One transit plan: one detail line per segment (walk, bus or metro line, railway, taxi), and
     * the lines' names joined as the title.
     */
    private static RoutePlan busPlan(BusPath path, int index) {
        // Distance and duration come from the whole path; the segments only add points and detail
        // lines.
        RoutePlan plan = new RoutePlan(path.getDistance(), path.getDuration());
        StringBuilder title = new StringBuilder();
        if (null != path.getSteps()) {
            for (BusStep step : path.getSteps()) {
                if (null == step) {
                    continue;
                }
                RouteBusWalkItem walk = step.getWalk();
                // A walk segment of zero distance adds neither points nor a line.
                if (null != walk && walk.getDistance() > 0) {
                    if (null != walk.getSteps()) {
                        for (WalkStep walkStep : walk.getSteps()) {
                            if (null != walkStep) {
                                plan.addPoints(walkStep.getPolyline());
                            }
                        }
                    }
                    // Added straight to steps rather than through addStep, so this line is not
                    // escaped; it carries no markup.
                    plan.steps.add("步行" + formatDistance(walk.getDistance()));
                }
                List<RouteBusLineItem> lines = step.getBusLines();
                // Only the first line's polyline and stations are used; the names of all
                // alternative lines are joined with " / ".
                if (null != lines && !lines.isEmpty() && null != lines.get(0)) {
                    RouteBusLineItem line = lines.get(0);
                    plan.addPoints(line.getPolyline());
                    StringBuilder names = new StringBuilder();
                    for (RouteBusLineItem item : lines) {
                        if (null != item && !TextUtils.isEmpty(item.getBusLineName())) {
                            if (names.length() > 0) {
                                names.append(" / ");
                            }
                            names.append(shortLineName(item.getBusLineName()));
                        }
                    }
                    if (title.length() > 0) {
                        title.append(" → ");
                    }
                    title.append(names);
                    // Names and stations are escaped with htmlEncode while the bold tags stay
                    // markup for RouteDetailsAdapter.
                    StringBuilder text = new StringBuilder("乘坐<b>").append(TextUtils.htmlEncode(names.toString())).append("</b>");
                    if (null != line.getDepartureBusStation() && !TextUtils.isEmpty(line.getDepartureBusStation().getBusStationName())) {
                        text.append("，在").append(TextUtils.htmlEncode(line.getDepartureBusStation().getBusStationName())).append("上车");
                    }
                    // One more than getPassStationNum, so 4 passed stations show as 5.
                    text.append("，经过").append(line.getPassStationNum() + 1).append("站");
                    if (null != line.getArrivalBusStation() && !TextUtils.isEmpty(line.getArrivalBusStation().getBusStationName())) {
                        text.append("，在").append(TextUtils.htmlEncode(line.getArrivalBusStation().getBusStationName())).append("下车");
                    }
                    plan.steps.add(text.toString());
                }
                RouteRailwayItem railway = step.getRailway();
                if (null != railway) {
                    // The trip is preferred over the name when it is present.
                    String name = TextUtils.isEmpty(railway.getTrip()) ? railway.getName() : railway.getTrip();
                    if (title.length() > 0) {
                        title.append(" → ");
                    }
                    title.append(null == name ? "" : name);
                    StringBuilder text = new StringBuilder("乘坐<b>").append(TextUtils.htmlEncode(null == name ? "" : name)).append("</b>");
                    if (null != railway.getDeparturestop()) {
                        // A railway adds only its two stops as points, not a full polyline.
                        plan.addPoint(railway.getDeparturestop().getLocation());
                        text.append("，从").append(TextUtils.htmlEncode(String.valueOf(railway.getDeparturestop().getName())));
                    }
                    if (null != railway.getArrivalstop()) {
                        plan.addPoint(railway.getArrivalstop().getLocation());
                        text.append("到").append(TextUtils.htmlEncode(String.valueOf(railway.getArrivalstop().getName())));
                    }
                    plan.steps.add(text.toString());
                }
                TaxiItem taxi = step.getTaxi();
                if (null != taxi) {
                    // A taxi segment adds just its origin and destination.
                    plan.addPoint(taxi.getOrigin());
                    plan.addPoint(taxi.getDestination());
                    plan.steps.add("打车" + formatDistance(taxi.getDistance()));
                }
            }
        }
        // No line or railway names gives a numbered title, for example plan 2 with only walking.
        plan.title = title.length() > 0 ? title.toString() : "方案" + index;
        // Cost is shown only when positive and rounded to whole units: 2.0 shows as 2, 3.5 as 4.
        plan.summary = "步行" + formatDistance(path.getWalkDistance())
                + (path.getCost() > 0 ? " · " + String.format(Locale.CHINA, "%.0f元", path.getCost()) : "");
        return plan;
    }

    /**
     * "312路(A站--B站)" shows as "312路".
     */
    private static String shortLineName(String name) {
        // A name starting with '(' or without one is kept whole, since index is then 0 or -1.
        int index = name.indexOf('(');
        return index > 0 ? name.substring(0, index) : name;
    }

    /**
     * The search SDK only reports a code; its message is the AMapException constant whose name
     * is that of the CODE_ constant carrying the code.
     */
    static String errorMessage(int rCode) {
        // getFields lists public fields, inherited ones included.
        for (Field field : AMapException.class.getFields()) {
            int mod = field.getModifiers();
            // Only static int fields named CODE_ are compared with the code.
            if (!Modifier.isStatic(mod) || field.getType() != int.class || !field.getName().startsWith("CODE_")) {
                continue;
            }
            try {
                if (field.getInt(null) == rCode) {
                    // Dropping the "CODE_" prefix gives the name of the message constant.
                    Field message = AMapException.class.getField(field.getName().substring("CODE_".length()));
                    if (message.getType() == String.class) {
                        return (String) message.get(null);
                    }
                }
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                // no message constant for this code: try the next one
            }
        }
        // No match gives a generic message with the code in parentheses.
        return "路线规划失败（" + rCode + "）";
    }

    // ------------------------------------------------------------------ display

    private void showEnds() {
        // A missing end shows as an empty field.
        viewBinding.textStart.setText(null == startPoi ? "" : startPoi.getName());
        viewBinding.textEnd.setText(null == endPoi ? "" : endPoi.getName());
    }

    /**
     * Same indicator rule as the activity: any type other than BIKE or WALK lights the drive one.
     */
    private void updateModeViews() {
        viewBinding.tvDriver.setVisibility(mNavigationType != NavigationType.BIKE && mNavigationType != NavigationType.WALK ? View.VISIBLE : View.GONE);
        viewBinding.tvBusSubway.setVisibility(mNavigationType == NavigationType.BIKE ? View.VISIBLE : View.GONE);
        viewBinding.tvWalk.setVisibility(mNavigationType == NavigationType.WALK ? View.VISIBLE : View.GONE);
        // AMap guides driving, riding and walking; there is no transit guidance.
        viewBinding.viewBottom.btNavigation.setVisibility(mNavigationType == NavigationType.BUS ? View.GONE : View.VISIBLE);
        // Leaving BUS also hides an open transit list.
        if (mNavigationType != NavigationType.BUS) {
            viewBinding.busContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Resets plans, the plan row, the transit list, the details and the whole map, markers
     * included; drawEnds or drawPlan must follow to show the ends again.
     */
    private void clearPlans() {
        plans.clear();
        viewBinding.viewBottom.layPlanAll.removeAllViews();
        viewBinding.viewBottom.layPlanAll.setVisibility(View.GONE);
        viewBinding.viewBottom.layPlan0.setVisibility(View.VISIBLE);
        viewBinding.busContainer.setVisibility(View.GONE);
        busPlanAdapter.clear();
        setDetails(new ArrayList<String>());
        if (null != aMap) {
            aMap.clear();
        }
    }

    /**
     * The message sits in the distance slot, and the duration is blanked.
     */
    private void showPlanMessage(String message) {
        viewBinding.viewBottom.textInfo.setText(message);
        viewBinding.viewBottom.textDuration.setText("");
    }

    /**
     * A failed plan shows the SDK's message in the sheet and as a toast.
     */
    private void showPlanFailure(String message) {
        if (null == viewBinding) {
            return;
        }
        // clearPlans wipes the markers, so drawEnds puts them back.
        clearPlans();
        drawEnds();
        showPlanMessage(message);
        showToast(message);
    }

    private void showPlans(List<RoutePlan> list) {
        clearPlans();
        // No usable path leaves only the end markers and a message.
        if (list.isEmpty()) {
            drawEnds();
            showPlanMessage("未找到合适的路线");
            return;
        }
        plans.addAll(list);
        // Each transit plan becomes one list line of title, then duration, distance and summary;
        // the list opens by itself only for two or more plans.
        if (mNavigationType == NavigationType.BUS) {
            for (RoutePlan plan : plans) {
                busPlanAdapter.add(plan.title + "\n" + formatDuration(plan.duration) + " · "
                        + formatDistance(plan.distance) + " · " + plan.summary);
            }
            busPlanAdapter.notifyDataSetChanged();
            TextView textData = rootView.findViewById(R.id.text_data);
            if (null != textData) {
                textData.setText("共" + plans.size() + "个公交方案");
            }
            viewBinding.busContainer.setVisibility(plans.size() > 1 ? View.VISIBLE : View.GONE);
        } else if (plans.size() > 1) {
            // Several plans side by side; the sheet's single-plan row gives way to them.
            viewBinding.viewBottom.layPlan0.setVisibility(View.GONE);
            viewBinding.viewBottom.layPlanAll.setVisibility(View.VISIBLE);
            for (int i = 0; i < plans.size(); i++) {
                viewBinding.viewBottom.layPlanAll.addView(createPlanCell(i, plans.get(i)));
            }
        }
        // The list is not empty here, so plan 0 is always shown first.
        selectPlan(0);
    }

    /**
     * A cell of the plan row: title, duration and distance; clicking selects the plan.
     */
    private View createPlanCell(final int index, RoutePlan plan) {
        Context context = viewBinding.viewBottom.layPlanAll.getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // 8 dp in pixels: 16 on a density-2 screen.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 shares the row equally, so three plans get a third each.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        cell.addView(cellText(context, plan.title, 12, false));
        cell.addView(cellText(context, formatDuration(plan.duration), 16, true));
        cell.addView(cellText(context, formatDistance(plan.distance), 12, false));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan(index);
            }
        });
        return cell;
    }

    private static TextView cellText(Context context, String text, int sizeSp, boolean bold) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    /**
     * Shows one plan: its line on the map, distance and duration in the sheet, its steps in the
     * details list, and marks its cell in the plan row.
     */
    private void selectPlan(int index) {
        // Out-of-range indexes and a missing view are ignored.
        if (null == viewBinding || index < 0 || index >= plans.size()) {
            return;
        }
        RoutePlan plan = plans.get(index);
        viewBinding.viewBottom.textInfo.setText(formatDistance(plan.distance));
        viewBinding.viewBottom.textDuration.setText(formatDuration(plan.duration));
        setDetails(plan.steps);
        LinearLayout row = viewBinding.viewBottom.layPlanAll;
        // The row is empty for a single plan or transit, and the loop then does nothing.
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            cell.setSelected(i == index);
            if (cell instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) cell;
                for (int j = 0; j < group.getChildCount(); j++) {
                    // Every TextView in the chosen cell takes SELECTED_COLOR, the others
                    // NORMAL_COLOR.
                    if (group.getChildAt(j) instanceof TextView) {
                        ((TextView) group.getChildAt(j)).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
                    }
                }
            }
        }
        // Drawn last; drawPlan clears the map before adding the markers and line.
        drawPlan(plan);
    }

    private void setDetails(List<String> steps) {
        // A copy of the steps is handed to the adapter.
        detailsAdapter.setItems(new ArrayList<>(steps));
        detailsAdapter.notifyDataSetChanged();
        // Empty steps also hide the list; otherwise the list keeps its current visibility.
        if (steps.isEmpty()) {
            viewBinding.viewBottom.recyclerDetails.setVisibility(View.GONE);
        }
    }

    private void drawEnds() {
        // Needs the map and both ends with a position.
        if (null == aMap || !endsOnMap()) {
            return;
        }
        // Clears any old line, then frames both ends with 60 dp padding.
        aMap.clear();
        addEndMarkers();
        LatLngBounds bounds = LatLngBounds.builder().include(toLatLng(startPoi)).include(toLatLng(endPoi)).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, boundsPadding()));
    }

    /**
     * Both ends are set and have a position, so they can be marked on the map.
     */
    private boolean endsOnMap() {
        return null != startPoi && null != endPoi && hasPosition(startPoi) && hasPosition(endPoi);
    }

    private void addEndMarkers() {
        aMap.addMarker(new MarkerOptions().position(toLatLng(startPoi)).title(startPoi.getName())
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        aMap.addMarker(new MarkerOptions().position(toLatLng(endPoi)).title(endPoi.getName())
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    /**
     * The route line runs from the start through the steps' points to the end; the camera frames
     * it.
     */
    private void drawPlan(RoutePlan plan) {
        if (null == aMap || !endsOnMap()) {
            return;
        }
        aMap.clear();
        addEndMarkers();
        List<LatLng> line = new ArrayList<>();
        // The ends are added around the step points, so the line reaches both markers even where
        // the step polylines stop short.
        line.add(toLatLng(startPoi));
        line.addAll(plan.points);
        line.add(toLatLng(endPoi));
        // Width is 18 pixels.
        aMap.addPolyline(new PolylineOptions().addAll(line).width(18f).color(ROUTE_COLOR));
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // The camera frames every point of the line, not just the ends.
        for (LatLng latLng : line) {
            builder.include(latLng);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), boundsPadding()));
    }

    private int boundsPadding() {
        // 60 dp in pixels: 180 at density 3.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    private static LatLng toLatLng(PoiModel poi) {
        return new LatLng(poi.getLatitude(), poi.getLongitude());
    }

    private void showToast(String message) {
        Context context = getContext();
        // Skipped when the fragment is detached or the message is empty.
        if (null != context && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    static String formatDistance(float meters) {
        // Below 1000 m the value is rounded to metres, so 999.6 shows as 1000 m; from 1000 it is
        // kilometres with one decimal, so 1250 shows as 1.3.
        if (meters < 1000) {
            return Math.round(meters) + "米";
        }
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000f);
    }

    /**
     * Whole minutes, rounded up: "25分钟", "1小时5分钟", "2小时".
     */
    static String formatDuration(long seconds) {
        // Adding 59 rounds up: 61 s gives 2 minutes, 3900 s gives 65 minutes, shown as 1 hour 5
        // minutes; negative or zero input gives 0 minutes.
        long minutes = (Math.max(seconds, 0) + 59) / 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0) {
            return minutes > 0 ? hours + "小时" + minutes + "分钟" : hours + "小时";
        }
        return minutes + "分钟";
    }

    // ------------------------------------------------------------------ navigation

    /**
     * Drive goes to AMap's route page (DriverRouteActivity), ride and walk to the guidance screens
     * with the two ends.
     */
    private void startNavigation() {
        // Checked again here, since the button stays usable even when no plan was found.
        String invalid = checkEnds();
        if (null != invalid) {
            showToast(invalid);
            return;
        }
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        NaviLatLng start = new NaviLatLng(startPoi.getLatitude(), startPoi.getLongitude());
        NaviLatLng end = new NaviLatLng(endPoi.getLatitude(), endPoi.getLongitude());
        if (mNavigationType == NavigationType.BIKE) {
            RideRouteActivity.startIntent(activity, start, end);
        } else if (mNavigationType == NavigationType.WALK) {
            WalkRouteActivity.startIntent(activity, start, end);
        } else if (mNavigationType == NavigationType.DRIVE) {
            startDriveNavigation(activity);
        } else {
            // Any type other than BIKE, WALK and DRIVE, such as BUS, gets only a toast.
            showToast("公交路线暂不支持导航");
        }
    }

    private void startDriveNavigation(FragmentActivity activity) {
        // The navigation SDK needs the map privacy calls before any of its classes do work.
        MapsInitializer.updatePrivacyShow(activity.getApplicationContext(), true, true);
        MapsInitializer.updatePrivacyAgree(activity.getApplicationContext(), true);
        Poi start = new Poi(startPoi.getName(), toLatLng(startPoi), poiId(startPoi));
        Poi end = new Poi(endPoi.getName(), toLatLng(endPoi), poiId(endPoi));
        // The via list is null, so the route has only the two ends.
        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);
        params.setUseInnerVoice(true);
        // Reset before the component opens, so its first route calculation reports the route page.
        inDriveNavigation = false;
        // naviInfoCallback receives the component's events from here on.
        AmapNaviPage.getInstance().showRouteActivity(activity, params, naviInfoCallback, DriverRouteActivity.class);
    }

    /**
     * The AMap place id lets the route page use the place's entrance; without one it uses the
     * coordinates.
     */
    private static String poiId(PoiModel poi) {
        // An empty uid gives the empty string.
        return TextUtils.isEmpty(poi.getUid()) ? "" : poi.getUid();
    }

    /**
     * Follows AMap's drive component and tells DriverRouteActivity which page shows, so its logo
     * moves with it.
     */
    private final INaviInfoCallback naviInfoCallback = new INaviInfoCallback() {
        @Override
        public void onInitNaviFailure() {
            showToast("导航初始化失败");
        }

        @Override
        public void onGetNavigationText(String s) {
            // spoken by the component's own voice (setUseInnerVoice)
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
        }

        @Override
        public void onArriveDestination(boolean b) {
        }

        @Override
        public void onStartNavi(int type) {
            // Set before posting, so a recalculation during guidance does not post the route page.
            inDriveNavigation = true;
            EventBus.getDefault().post(new AddLogoEvent(AddLogoEvent.NAVIGATION_PAGE));
        }

        @Override
        public void onCalculateRouteSuccess(int[] ids) {
            // Only outside guidance does a successful calculation move the logo to the route page.
            if (!inDriveNavigation) {
                EventBus.getDefault().post(new AddLogoEvent(AddLogoEvent.ROUTE_PAGE));
            }
        }

        @Override
        public void onCalculateRouteFailure(int code) {
        }

        @Override
        public void onStopSpeaking() {
        }

        @Override
        public void onReCalculateRoute(int type) {
        }

        @Override
        public void onExitPage(int pageType) {
            // Leaving guidance returns to the route page; leaving the component ends it all.
            boolean wasNavigating = inDriveNavigation;
            inDriveNavigation = false;
            // The route page is posted only when guidance was running; leaving the route page
            // itself posts nothing.
            if (pageType == PageType.NAVI && wasNavigating) {
                EventBus.getDefault().post(new AddLogoEvent(AddLogoEvent.ROUTE_PAGE));
            }
        }

        @Override
        public void onStrategyChanged(int strategy) {
        }

        @Override
        public void onArrivedWayPoint(int index) {
        }

        @Override
        public void onMapTypeChanged(int type) {
        }

        @Override
        public void onNaviDirectionChanged(int direction) {
        }

        @Override
        public void onDayAndNightModeChanged(int mode) {
        }

        @Override
        public void onBroadcastModeChanged(int mode) {
        }

        @Override
        public void onScaleAutoChanged(boolean auto) {
        }

        @Override
        public View getCustomMiddleView() {
            // Returning null adds no custom view to the component.
            return null;
        }

        @Override
        public View getCustomNaviView() {
            return null;
        }

        @Override
        public View getCustomNaviBottomView() {
            return null;
        }
    };

    /**
     * One plan of a result, reduced to what the view shows.
     */
    private static class RoutePlan {
        /**
         * Distance in metres and duration in seconds, as formatDistance and formatDuration read
         * them.
         */
        final float distance;
        final long duration;
        /**
         * Points of the steps in order, without the two ends, which drawPlan adds.
         */
        final List<LatLng> points = new ArrayList<>();
        /**
         * One HTML line per step, as RouteDetailsAdapter renders them.
         */
        final List<String> steps = new ArrayList<>();
        /**
         * Empty until the callback sets it.
         */
        String title = "";
        /**
         * Set only for transit plans.
         */
        String summary = "";

        RoutePlan(float distance, long duration) {
            this.distance = distance;
            this.duration = duration;
        }

        void addPoints(List<LatLonPoint> polyline) {
            // A null polyline adds nothing.
            if (null == polyline) {
                return;
            }
            for (LatLonPoint point : polyline) {
                addPoint(point);
            }
        }

        void addPoint(LatLonPoint point) {
            // A null point, such as a stop without location, is skipped.
            if (null != point) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }

        void addStep(String instruction) {
            if (!TextUtils.isEmpty(instruction)) {
                // Escaped so SDK text is not read as markup: "<" becomes "&lt;"; empty
                // instructions add no line.
                steps.add(TextUtils.htmlEncode(instruction));
            }
        }
    }
}
