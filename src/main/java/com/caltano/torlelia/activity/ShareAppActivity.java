/*
 * Shows an invite screen whose image is a QR code built from the configured download URL, and
 * whose button hands sharing off to ShareAppUtils. The QR code and the share choice both read the
 * "app_download_url" entry from the cached login config, but with different fallbacks. So when no
 * URL is configured, the QR code holds the app name while sharing takes the no-URL path. A banner
 * ad is attached to adLinearLayout on every resume.
 */
package com.caltano.torlelia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.util.PublicUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.navigation.QrCodeUtils;
import com.caltano.torlelia.navigation.ShareAppUtils;
import com.caltano.torlelia.databinding.ActivityShareAppBinding;
import com.xgyykjyd.xysdgqjjyd.R;

public class ShareAppActivity extends BaseActivity<ActivityShareAppBinding, BaseViewModel> implements View.OnClickListener {
    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_share_app;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        showBack();
        setTitle("邀请分享");
        viewBinding.btShare.setOnClickListener(this);
        // If the config lacks the entry, the app name from PublicUtil.getAppName is encoded in the
        // QR code instead.
        String text = CacheUtils.getLoginData().getConfig("app_download_url", PublicUtil.getAppName(this));
        // The width and height are both given as 120 before conversion by DensityUtil.dp2px, so the code
        // renders square.
        viewBinding.imageView.setImageBitmap(QrCodeUtils.createQrCodeBitmap(text, DensityUtil.dp2px(120.0F), DensityUtil.dp2px(120.0F), null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adControl.addBannerAd(viewBinding.adLinearLayout, this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btShare) {
            shareApp();
        }
    }

    private void shareApp() {
        // Here the fallback is "", so a missing URL and an empty URL both select
        // shareWithoutDownloadUrl.
        if (TextUtils.isEmpty(CacheUtils.getLoginData().getConfig("app_download_url", ""))) {
            ShareAppUtils.shareWithoutDownloadUrl(this);
        } else {
            ShareAppUtils.shareWithDownloadUrl(this);
        }
    }
}
