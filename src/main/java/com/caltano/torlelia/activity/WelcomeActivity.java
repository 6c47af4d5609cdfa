/*
 * Splash screen that holds startup until the user accepts the privacy dialog, asks for location
 * permission when CacheUtils allows it, then starts SDKs, logs in or loads configs, shows a splash
 * ad and opens MainActivity. Consent is kept under "isReadPrivacy", and refusing it finishes the
 * activity. initAll posts a 7-second fallback message that opens MainActivity; jumpDelay replaces
 * any pending one with a 1-second post after the ad is dismissed, fails four times or is disabled.
 * Login results arrive as AutoLoginEvent over EventBus, and a failure is shown in a Snackbar.
 */
package com.caltano.torlelia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;

import com.google.android.material.snackbar.Snackbar;
import com.torlelia.ad.AdManager;
import com.torlelia.ad.config.AdConfig;
import com.torlelia.ad.interfaceimpl.SplashAdListener;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.InterfaceManager.LoginInterface;
import com.torlelia.net.net.InterfaceManager.WelcomeInterface;
import com.torlelia.net.net.event.AutoLoginEvent;
import com.torlelia.net.net.util.PublicUtil;
import com.torlelia.net.net.util.SharePreferenceUtils;
import com.caltano.torlelia.MyApplication;
import com.caltano.torlelia.dialog.PrivacyDialog;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.databinding.ActivityWelcomeBinding;
import com.caltano.torlelia.viewmodel.MainViewModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动类
 */
public class WelcomeActivity extends BaseActivity<ActivityWelcomeBinding, MainViewModel>
        implements View.OnClickListener {
    /**
     * Message 1 opens MainActivity and finishes the splash; the 7-second fallback and jumpDelay's
     * 1-second post both use it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Makes initAds return early while its background thread is still running.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private SharedPreferences mSettings;
    /**
     * Registers the device user first; with no cached user name only configs are loaded, otherwise
     * it logs in with the cached name and password.
     */
    private void autoLogin(){
        WelcomeInterface.newDeviceUser();
        if (TextUtils.isEmpty(CacheUtils.getUserPassword().getUserName())) {
            LoginInterface.loadConfigs(); //加载配置
        }else {
            final String username = CacheUtils.getUserPassword().getUserName();
            final String password = CacheUtils.getUserPassword().getPassword();
            LoginInterface.Login(username, password);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        /*设置全屏，隐藏标题栏和状态栏*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before any content is added, so both window calls come
        // before super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_welcome;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Unregistered again in onDestroy.
        EventBus.getDefault().register(this);
        viewBinding.txtAppName.setText(PublicUtil.getAppName(this));
        int icon = PublicUtil.getIconResId(this);
        // An id of 0 means no icon resource, so the image from the layout stays.
        if (icon != 0){
            viewBinding.welcomeImageView.setImageResource(icon);
        }

        // A missing flag reads as false, so the dialog shows on the first launch.
        if (!(Boolean) SharePreferenceUtils.get("isReadPrivacy", false)){
            showPrivacyDialog();
        }else{
            // 权限初始化
            if (CacheUtils.isCanRequestPermission()){
                RxPermissions rxPermissions = new RxPermissions(this);
                // Granting and denying both reach initAll, because onPermissionResult ignores the
                // result.
                Disposable disposable = rxPermissions.request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                        .subscribe(this::onPermissionResult);
                getCompositeDisposable().add(disposable);
            }else {
                initAll();
            }
        }
    }

    private void onPermissionResult(Boolean result) {
        initAll();
    }

    private PrivacyDialog privacyDialog;

    private void showPrivacyDialog() {
        // The dialog is created once and reused, and it is shown only when not already visible, so
        // repeated calls don't stack copies.
        if (privacyDialog == null){
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.setPrivacyListener(new PrivacyDialog.PrivacyChoiceListener() {
                @Override
                public void onAgree() {
                    // Consent is saved before continuing, so the next launch skips the dialog.
                    SharePreferenceUtils.put("isReadPrivacy", true);
                    // 权限初始化
                    if (CacheUtils.isCanRequestPermission()){
                        RxPermissions rxPermissions = new RxPermissions(WelcomeActivity.this);
                        Disposable disposable = rxPermissions.request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                                .subscribe(WelcomeActivity.this::onPermissionResult);
                        getCompositeDisposable().add(disposable);
                    }else {
                        initAll();
                    }
                }

                @Override
                public void onRefuse() {
                    finish();
                }
            });
        }
        if (!privacyDialog.isShowing()){
            privacyDialog.show();
        }
    }
    /**
     * Counts splash ad failures: failures 1 to 3 each retry showSplash, and the fourth makes
     * failCount 4, which is above 3, so it jumps.
     */
    private int failCount = 0;
    /**
     * Set when the ad is clicked; dismissal then doesn't navigate, and onResume does it once the
     * user returns.
     */
    private boolean isClickAd = false;
    private void jumpWhenCanClick() {
        jumpDelay();
    }

    private void jumpDelay() {
        // Copies the "ISGiveHaoping" flag from the "userinfo" preferences into AdManager,
        // defaulting to false.
        AdManager.hasGivenPraise = (mSettings = WelcomeActivity.this.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE)).getBoolean("ISGiveHaoping", false);

        if (handler != null){
            // Removing message 1 first, including the 7-second fallback, leaves just one pending
            // navigation, now 1 second away.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    // 启动页屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * Back does nothing here, so the splash can't be left with the back key.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isClickAd){
            jumpDelay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(AutoLoginEvent event) {
        if (event != null) {
            // Only failures are reported; a successful login shows nothing here.
            if (!event.isSuccess()) {
                Snackbar.make(viewBinding.adsRl, "初始化失败，请退出应用重新进入！",
                        Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void initAll() {
        if (handler != null){
            // Opens MainActivity after 7 seconds even if no ad callback ever arrives, unless
            // jumpDelay has replaced this message first.
            handler.sendEmptyMessageDelayed(1, 7 * 1000);
        }
        MyApplication.getInstance().initMapSdk();
        // 初始化 bugly
        CrashReport.initCrashReport(getApplicationContext(), "", false);
        autoLogin();
        initAds();
    }

    SplashAdListener listener = new SplashAdListener() {
        @Override
        public void onAdDismissed() {
            if (!isClickAd) {
                jumpWhenCanClick();
            }
        }

        @Override
        public void onAdClicked() {
            Log.i("RSplashActivity", "");
            isClickAd = true;
        }

        @Override
        public void onAdFailed(String msg) {
            failCount++;
            if (failCount > 3) {
                jumpDelay();
            } else {
                // Retries with the same listener, so the next failure counts toward the same
                // total.
                AdManager.showSplash(WelcomeActivity.this, viewBinding.adsRl, null, listener);
            }
        }

        @Override
        public void onAdShown() {

        }

        @Override
        public void onAdTick(long millisUntilFinished) {

        }
    };

    /**
     * The background thread sets up analytics with the app key and channel from manifest metadata
     * and runs AdConfig.init, then on the UI thread shows the splash ad or jumps when splash ads
     * are off.
     */
    private void initAds(){
        if (isLoading.get()){
            return;
        }
        isLoading.set(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UMConfigure.init(WelcomeActivity.this, PublicUtil.metadata(WelcomeActivity.this, "UMENG_APPKEY"), PublicUtil.metadata(WelcomeActivity.this, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                AdConfig.init(WelcomeActivity.this);
                WelcomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 是否显示开屏广告
                        if (AdConfig.isSplashAdEnabled()) {
                            AdManager.showSplash(WelcomeActivity.this, viewBinding.adsRl, null, listener);
                        } else {
                            jumpDelay();
                        }
                    }
                });
                // The flag is cleared once the UI runnable is posted, not after it has run.
                isLoading.set(false);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null){
            handler.removeMessages(1);
            // Removing every message keeps a pending navigation from opening MainActivity after
            // the splash is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
