package com.torlelia.ad.loader;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通模板广告缓存
 * <p>
 * AdManager reloads it when it is empty or older than 45 minutes.
 */
public class AdCache {

    private static final String TAG = "AdCache";
    /**
     * The number of ads asked of the SDK per load.
     */
    private static final int LOAD_COUNT = 3;

    /**
     * Loaded native template ads that have not failed to render.
     */
    public static List<NativeExpressADView> nativeAds = new ArrayList<>();

    /**
     * When nativeAds was last filled (ms since the epoch); 0 before the first load.
     */
    public static long lastLoadTime = 0;

    /**
     * Stops overlapping loads. Cleared again only in onADLoaded and onNoAD.
     */
    private static boolean loading;

    /**
     * Starts loading native template ads for placeId into the cache; a load already under way is
     * not repeated. The GDT SDK itself is initialised with appid by AdConfig.init.
     */
    public static void initGdtMb(Context context, String appid, String placeId) {
        if (loading) {
            return;
        }
        loading = true;
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context.getApplicationContext(),
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), placeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                loading = false;
                // The old ads are destroyed before the list is replaced. Views taken from the old
                // list must not be shown afterwards.
                for (NativeExpressADView old : nativeAds) {
                    old.destroy();
                }
                // Copied, so the cache does not share the SDK's list.
                nativeAds = new ArrayList<>(ads);
                lastLoadTime = System.currentTimeMillis();
            }

            @Override
            public void onNoAD(AdError adError) {
                loading = false;
                // An empty result leaves nativeAds and lastLoadTime as they were.
                Log.i(TAG, "no native ad for " + appid + "/" + placeId + ": " + (adError != null ? adError.getErrorMsg() : ""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                // A view that fails to render is dropped and destroyed, so the cache never hands
                // it out.
                nativeAds.remove(adView);
                adView.destroy();
            }
        });
        nativeExpressAD.loadAD(LOAD_COUNT);
    }
}
