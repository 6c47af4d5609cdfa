/*
 * Shows an about screen with the app's name, a fixed version label and the launcher icon with
 * rounded corners, and adds a banner ad each time the screen resumes.
 */
package com.caltano.torlelia.activity;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.torlelia.ad.interfaceimpl.CornerRadiusTransform;
import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.databinding.ActivityAboutOurBinding;
import com.xgyykjyd.xysdgqjjyd.R;

public class AboutOurActivity extends BaseActivity<ActivityAboutOurBinding, BaseViewModel> {


    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_about_our;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        showBack();
        setTitle("关于我们");
        viewBinding.tvAppName.setText(PublicUtil.getAppName(this));
        viewBinding.tvAppVersion.setText("v2021.08.19");

        // A result of 0 means no icon resource was found, so the image load is skipped and ivIcon
        // keeps whatever the layout gives it.
        int iconResId = PublicUtil.getIconResId(this);
        if (iconResId != 0) {
            Glide.with(this).load(iconResId).transform(new CornerRadiusTransform(80)).into(viewBinding.ivIcon);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only once, so the banner is requested again each time the
        // user comes back to this screen.
        adControl.addBannerAd(viewBinding.adLinearLayout, this);
    }

}
