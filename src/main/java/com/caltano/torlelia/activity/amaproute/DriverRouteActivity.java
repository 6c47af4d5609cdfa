/*
 * Adds a text label with the app name on top of the map SDK's route screen and keeps it placed as
 * the page and orientation change. onCreate sets the location permission arrays and registers on
 * EventBus. It then finds the route-selection top bar by a recursive id search and puts the label
 * there. AddLogoEvent messages switch the label between that bar and the content frame and record
 * the choice in inContentMode. onConfigurationChanged reads that flag to re-place the label.
 * addLogo removes the previous label before building a new one, so this class keeps at most one
 * attached.
 */
package com.caltano.torlelia.activity.amaproute;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.R;
import com.torlelia.ad.config.AdConfig;
import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.common.event.AddLogoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverRouteActivity extends AmapRouteActivity implements View.OnClickListener {
    /**
     * Label currently shown; each addLogo call detaches it and replaces it with a fresh TextView.
     */
    private TextView logoView;


    private FrameLayout contentFrame;
    private RelativeLayout topLayout;


    //横屏模式下和竖屏模式下logo的边距大小
    private int topLeftMargin = 50;
    /**
     * All margin pairs are dp-style values passed through PublicUtil.dip2Px before use; the top
     * pair serves the route bar in both orientations.
     */
    private int topBottomMargin = 8;

    private int contentLeftMargin = 5;
    private int contentBottomMargin = 70;

    /**
     * Used only when the navigation page is shown in landscape.
     */
    private int landscapeLeftMargin = 190;
    private int landscapeBottomMargin = 62;

    //当前logo所位于的引导界面，true为content界面，false为路线选择界面
    private boolean inContentMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        needPermissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        // Same as needPermissions, plus background location.
        needPermissionsForQ = new String[]{
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };

        // Registered before any event can arrive; it is undone in onDestroy.
        EventBus.getDefault().register(this);


        contentFrame = findViewById(android.R.id.content);
        // The bar sits somewhere inside the SDK's own layout, so it is searched depth-first; if it
        // is not found, topLayout stays null and addLogo does nothing for the route page.
        topLayout = (RelativeLayout) findChildById(contentFrame, R.id.navi_sdk_route_select_top);
        addLogo(topLayout, topLeftMargin, topBottomMargin);

        // Keeps the display awake while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Delivered on the main thread because the handler adds and removes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddSelfLogoEvent(AddLogoEvent addSelfLogoEvent) {
        if (addSelfLogoEvent.getPageType() == AddLogoEvent.ROUTE_PAGE) {
            inContentMode = false;
            addLogo(topLayout, topLeftMargin, topBottomMargin);
        } else if (addSelfLogoEvent.getPageType() == AddLogoEvent.NAVIGATION_PAGE) {
            inContentMode = true;
            // Orientation is read when the event arrives; later rotations are handled in
            // onConfigurationChanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                addLogo(contentFrame, contentLeftMargin, contentBottomMargin);
            } else {
                addLogo(contentFrame, landscapeLeftMargin, landscapeBottomMargin);
            }
        }
    }

    /**
     * Does nothing when container is null or the logo is disabled, so in those cases an earlier
     * label stays where it was.
     */
    private void addLogo(ViewGroup container, int leftMargin, int bottomMargin) {

        if (container == null) return;

        if (AdConfig.isLogoEnabled()) {
            if (logoView != null) {
                // Detaching the old label first prevents a second copy when the new one is added.
                ViewGroup logoGroup = (ViewGroup)logoView.getParent();
                if (logoGroup != null) logoGroup.removeView(logoView);
            }

            logoView = new TextView(this);
            logoView.setBackgroundResource(com.xgyykjyd.xysdgqjjyd.R.drawable.logo_bg);
            logoView.setText(PublicUtil.getAppName(this));
            logoView.setTextColor(getResources().getColor(com.xgyykjyd.xysdgqjjyd.R.color.black));
            logoView.setHeight(PublicUtil.dip2Px(this,28.0F));
            logoView.setMinWidth(PublicUtil.dip2Px(this,70.0F));
            logoView.setGravity(Gravity.CENTER);

            // topLayout takes the RelativeLayout branch and contentFrame the FrameLayout branch.
            // For example, the portrait navigation case gets margins dip2Px(5) and dip2Px(70) with
            // bottom gravity.
            if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = PublicUtil.dip2Px(this,leftMargin);
                layoutParams.bottomMargin = PublicUtil.dip2Px(this,bottomMargin);
                // Pins the label to the bottom edge of the bar; the left margin then offsets it
                // horizontally.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                container.addView(logoView,layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = PublicUtil.dip2Px(this,leftMargin);
                layoutParams.bottomMargin = PublicUtil.dip2Px(this,bottomMargin);
                layoutParams.gravity = Gravity.BOTTOM;
                logoView.setLayoutParams(layoutParams);
                container.addView(logoView);
            }
        }

    }


    /**
     * Pre-order search: each child's id is tested before its subtree is searched, and the first
     * match wins. Returns null for a null group or when there is no match; the group passed in is
     * never tested itself.
     */
    private View findChildById(ViewGroup viewGroup, int id) {
        if (viewGroup == null) return null;
        View resultView = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView.getId() == id) {
                resultView = childView;
                break;
            }
            if (childView instanceof ViewGroup) {
                resultView = findChildById((ViewGroup) childView, id);
                if (resultView != null) {
                    break;
                }
            }
        }
        return resultView;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The route page uses the same top margins in either orientation; only the navigation page
        // switches between the portrait and landscape pairs.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏显示
            if (inContentMode) {
                addLogo(contentFrame, contentLeftMargin, contentBottomMargin);
            } else {
                addLogo(topLayout, topLeftMargin, topBottomMargin);
            }
        } else {
            //横屏显示
            if (inContentMode) {
                addLogo(contentFrame, landscapeLeftMargin, landscapeBottomMargin);
            } else {
                addLogo(topLayout, topLeftMargin, topBottomMargin);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
