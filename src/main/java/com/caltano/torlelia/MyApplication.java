/*
 * Sets up process-wide helpers when the app starts and exposes the application through a static
 * accessor. onCreate stores the instance, resets the shared currentLocation, and initialises the
 * utility, cache and ad libraries. It pre-initialises the analytics SDK only once the user has
 * read the privacy policy. Map SDK setup lives in initMapSdk, a separate call that onCreate does
 * not make.
 */
package com.caltano.torlelia;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.torlelia.ad.config.AdConfig;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.NetApplication;
import com.torlelia.net.net.util.PublicUtil;
import com.torlelia.net.net.util.SharePreferenceUtils;
import com.caltano.torlelia.navigation.data.NearbyPrefs;
import com.caltano.torlelia.common.bean.PoiModel;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

public class MyApplication extends NetApplication {
    public static PoiModel currentLocation;

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application has been
     * created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // currentLocation gets a fresh object each time onCreate runs.
        currentLocation = new PoiModel();
        //blankj global Context
        Utils.init(this);
        //初始化缓存文件夹
        CacheUtils.init(this);
        //预初始化友盟
        if ((Boolean) SharePreferenceUtils.get("isReadPrivacy", false)) {
            // Runs only when the stored preference isReadPrivacy is true; with no stored value,
            // the default false skips it.
            UMConfigure.preInit(this,
                    PublicUtil.metadata(this, "UMENG_APPKEY"), PublicUtil.metadata(this, "UMENG_CHANNEL"));
        }
        AdConfig.init(this);
        //解决android.os.FileUriExposedException
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }
    public void initMapSdk() {
        String dirPath = NearbyPrefs.getDirPath();
        // Privacy consent is set on each map SDK before its initialize call. If the Baidu
        // initialize with the application context throws, it is retried with this application
        // object.
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            SDKInitializer.initialize(this);
        }
        SDKInitializer.setCoordType(CoordType.GCJ02);
        MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
        MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);
        ServiceSettings.updatePrivacyShow(getApplicationContext(), true, true);
        ServiceSettings.updatePrivacyAgree(getApplicationContext(), true);
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Assigned after MapsInitializer.initialize; it puts the AMap storage in an "Amap"
        // subfolder of the directory from NearbyPrefs.
        MapsInitializer.sdcardDir = dirPath + File.separator + "Amap";


    }

    /**
     * Runs before onCreate. MultiDex.install uses the base context that super.attachBaseContext
     * has just attached, so the two calls must stay in this order.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
