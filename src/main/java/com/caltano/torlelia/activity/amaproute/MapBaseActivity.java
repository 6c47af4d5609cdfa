package com.caltano.torlelia.activity.amaproute;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.torlelia.ad.config.AdConfig;
import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.activity.amaproute.speech.TtsSpeaker;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.databinding.ActivityBasicNaviBinding;
import com.xgyykjyd.xysdgqjjyd.R;

/**
 * Base of the ride and walk guidance screens: reads the two ends from the intent ("startLatLng",
 * "endLatLng"), gets the AMap navigator and listens to it, speaks its guidance text, and forwards
 * the navigation view's lifecycle. Subclasses calculate their kind of route once the navigator is
 * ready and start GPS guidance when the route is calculated.
 */
public class MapBaseActivity extends BaseActivity<ActivityBasicNaviBinding, MapBaseViewModel>
        implements AMapNaviListener, AMapNaviViewListener {

    /**
     * Null until initData gets it, and set back to null in onDestroy, so code that runs outside
     * that span must check it.
     */
    protected AMapNavi mapNavi;
    /**
     * Both ends come from the intent, and initData closes the screen when either is null.
     */
    protected NaviLatLng startLatLng;
    protected NaviLatLng endLatLng;

    /**
     * Created in initData and released and cleared in onDestroy. onGetNavigationText skips
     * speaking while it is null.
     */
    private TtsSpeaker ttsSpeaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The navigation view gets AMapNavi while the layout is inflated (in super.onCreate), and
        // the SDK refuses it before the privacy calls, leaving the view without its engine.
        MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
        MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_basic_navi;
    }

    @Override
    public void initParam() {
        super.initParam();
        // Guidance lasts a whole trip, so the screen must not time out and turn off on the way.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // A missing extra leaves its field null, and initData rejects that.
        if (null != intent) {
            startLatLng = intent.getParcelableExtra("startLatLng");
            endLatLng = intent.getParcelableExtra("endLatLng");
        }
    }

    @Override
    public void initData() {
        super.initData();
        showLogo();
        // Without both ends there is no route, so the screen closes before the navigator is
        // created or listened to.
        if (null == startLatLng || null == endLatLng) {
            Toast.makeText(this, "起点或终点无效，无法导航", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The privacy calls ran in onCreate; the SDK would throw otherwise.
        try {
            mapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
            Toast.makeText(this, "导航初始化失败：" + e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Guidance text is spoken through TtsSpeaker (onGetNavigationText), not the SDK's voice.
        mapNavi.setUseInnerVoice(false, true);
        // Navigator callbacks start only after this, including onInitNaviSuccess, where subclasses
        // calculate the route.
        mapNavi.addAMapNaviListener(this);
        // The speaker is created last, so a failed navigator never allocates one.
        ttsSpeaker = TtsSpeaker.getInstance(this);
    }

    /**
     * The app-name logo over the navigation view, when the remote config enables it.
     */
    private void showLogo() {
        if (AdConfig.isLogoEnabled()) {
            viewBinding.ivLogo.setText(PublicUtil.getAppName(this));
            viewBinding.ivLogo.setVisibility(View.VISIBLE);
        } else {
            viewBinding.ivLogo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The navigation view follows the activity's lifecycle only through these forwarded calls.
        viewBinding.naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewBinding.naviView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewBinding.naviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is torn down first, then the navigator, then the speaker. The null checks cover
        // a screen that finished in initData before these existed.
        viewBinding.naviView.onDestroy();
        if (null != mapNavi) {
            // Guidance is stopped and this listener removed before the instance is destroyed, so
            // no later callback reaches this screen.
            mapNavi.stopNavi();
            mapNavi.removeAMapNaviListener(this);
            mapNavi = null;
            // This static call releases the instance getInstance handed out. It runs only when
            // this screen obtained one.
            AMapNavi.destroy();
        }
        if (null != ttsSpeaker) {
            ttsSpeaker.release();
            ttsSpeaker = null;
        }
    }

    // ------------------------------------------------------------------ AMapNaviListener

    @Override
    public void onInitNaviFailure() {
        // The screen only shows a message here and is not finished, unlike the failures in
        // initData.
        Toast.makeText(this, "导航初始化失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Subclasses calculate their route here (after calling super).
     */
    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // Empty guidance text is not spoken.
        if (null != ttsSpeaker && !TextUtils.isEmpty(text)) {
            ttsSpeaker.speak(text);
        }
    }

    @Override
    public void onGetNavigationText(String text) {
        // Older form of the callback above, sent along with it; speaking here too would say
        // everything twice.
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        // The SDK also reports the failure with its description (below), which is shown.
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        // The SDK's description is preferred. When it is empty the error code is shown instead,
        // and with a null result the code part is left empty.
        String message = null == result ? null : result.getErrorDescription();
        if (TextUtils.isEmpty(message)) {
            message = "错误码" + (null == result ? "" : String.valueOf(result.getErrorCode()));
        }
        Toast.makeText(this, "路线计算失败：" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross cross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    /**
     * Subclasses start guidance here (after calling super).
     */
    @Override
    public void onCalculateRouteSuccess(int[] ids) {
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        // The SDK also reports success through onCalculateRouteSuccess(int[]), where guidance
        // starts; starting here too would start it twice.
    }

    @Override
    public void notifyParallelRoad(int type) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
    }

    @Override
    public void onGpsSignalWeak(boolean weak) {
    }

    // ------------------------------------------------------------------ AMapNaviViewListener

    @Override
    public void onNaviSetting() {
    }

    /**
     * The view's exit button ends guidance and closes the screen.
     */
    @Override
    public void onNaviCancel() {
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        // false lets the view handle back itself (it asks before leaving guidance)
        return false;
    }

    @Override
    public void onNaviMapMode(int mode) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean locked) {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onMapTypeChanged(int type) {
    }

    @Override
    public void onNaviViewShowMode(int mode) {
    }
}
