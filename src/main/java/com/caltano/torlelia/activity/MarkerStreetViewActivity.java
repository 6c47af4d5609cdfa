/*
 * Shows a MarkerStreetViewFragment for one place handed in by the caller, and is started for a
 * result with request code REQUEST_SETTING_HOME. The PoiModel and an isAMapLatLng flag travel as
 * Intent extras. initView reads them and passes them to the fragment it puts in lay_content.
 * getExtras returns those same extras, or null when there is no Intent.
 */
package com.caltano.torlelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.common.bean.PoiModel;
import com.caltano.torlelia.databinding.ActivityMarkerStreetviewBinding;
import com.caltano.torlelia.fragment.MarkerStreetViewFragment;
import com.xgyykjyd.xysdgqjjyd.R;

public class MarkerStreetViewActivity extends BaseActivity<ActivityMarkerStreetviewBinding, BaseViewModel> {

    private MarkerStreetViewFragment mAmapFragment;
    private PoiModel mPoi;


    /**
     * This is the request code given to startActivityForResult, so the caller's onActivityResult
     * can match the result by it.
     */
    public static final int REQUEST_SETTING_HOME = 124;

    /**
     * context must be an Activity, because a result is requested. The PoiModel travels as a
     * Parcelable extra and is read back with getParcelableExtra.
     */
    public static void startIntent(Activity context, PoiModel poi, boolean isAMapLatLng) {

        Intent intent = new Intent(context, MarkerStreetViewActivity.class);
        intent.putExtra("poiBean", poi);
        intent.putExtra("isAMapLatLng", isAMapLatLng);
        context.startActivityForResult(intent, REQUEST_SETTING_HOME);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        initView();
    }

    private void initView() {

        // The flag defaults to true when there is no Intent or no extra. Without an Intent, mPoi
        // stays null and the fragment gets null.
        boolean isAMapLatLng = true;
        if (getIntent() != null) {
            mPoi = getIntent().getParcelableExtra("poiBean");
            isAMapLatLng = getIntent().getBooleanExtra("isAMapLatLng", true);
        }
        mAmapFragment = MarkerStreetViewFragment.newInstance(mPoi, isAMapLatLng);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace leaves only this one fragment in lay_content.
        fragmentTransaction.replace(R.id.lay_content, mAmapFragment).commit();
    }

    public Bundle getExtras() {

        Bundle extras = null;
        if (getIntent() != null) {

            extras = getIntent().getExtras();
        }
        return extras;
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_marker_streetview;
    }
}
