/*
 * Decides which splash, interstitial and banner ad to show from AdConfig, whose id maps give each
 * ad type a string of the form "appid,placeid" split on the comma. Splash display is static, while
 * an instance keeps the current interstitial and banner SDK objects until destroyAds releases
 * them. Class-wide timestamps limit interstitials and the review dialog to one per 120 seconds and
 * keep the dialog back for 8 seconds after an interstitial. showBanner chains the steps: an
 * interstitial attempt, the review dialog, a native cache refresh, then the banner itself.
 */
package com.torlelia.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torlelia.ad.bean.ADBean;
import com.torlelia.ad.config.AdConfig;
import com.torlelia.ad.loader.AdCache;
import com.torlelia.ad.loader.SelfInterstitialView;
import com.torlelia.ad.interfaceimpl.CpAdListener;
import com.torlelia.ad.interfaceimpl.KpAdListener;
import com.torlelia.ad.interfaceimpl.SelfBannerView;
import com.torlelia.ad.interfaceimpl.SelfKPView;
import com.torlelia.ad.interfaceimpl.SplashAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广告管理类
 * <p>
 * 负责开屏、插屏、横幅广告以及好评弹窗
 */
public class AdManager {

    /**
     * Start time of the last interstitial attempt, shared by every instance; a value of 0 lets the
     * next showCp through at once, which is why load and render failures reset it.
     */
    public static long lastInterstitialTime = 0;
    /**
     * Eight seconds: after an interstitial, the review dialog stays blocked for this long (see
     * showCp).
     */
    private static long cpIntervalOffset = 1000 * 8;
    /**
     * Starts at class initialization, so the review dialog cannot appear during the first 120
     * seconds.
     */
    private static long lastPraiseDialogTime = System.currentTimeMillis();
    /**
     * Minimum gap of 120 s between two interstitials and between two review dialogs.
     */
    private static long adIntervalMillis = 1000 * 120;
    /**
     * Set while the review dialog is on screen so repeated calls don't open a second one; only its
     * buttons clear it.
     */
    public static Boolean isPraiseDialogShowing = false;
    /**
     * In-memory copy of the stored review flag, refreshed by isGivenPraise.
     */
    public static boolean hasGivenPraise = false;
    /**
     * Only the latest interstitial is kept; creating a new one closes and destroys this one first.
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * 创建广点通闪屏广告
     */
    private static void showSplashAd(Context context, RelativeLayout adsParent, View skipView, SplashAdListener adListener, String appid, String adplaceid) {

        // Forwards SDK splash callbacks to the app's listener; exposure and load events are not
        // forwarded.
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                adListener.onAdDismissed();
            }

            @Override
            public void onNoAD(AdError adError) {
                // A null error is reported as an empty message.
                adListener.onAdFailed(adError != null ? adError.getErrorMsg() : "");
            }

            @Override
            public void onADPresent() {
                adListener.onAdShown();
            }

            @Override
            public void onADClicked() {
                adListener.onAdClicked();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                adListener.onAdTick(millisUntilFinished);
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }

        };

        // The SDK constructor takes an Activity, so the context must be one or the cast throws
        // ClassCastException.
        SplashAD splashAD = new SplashAD((Activity) context, adplaceid, listener, 0);

        // Loads the ad and shows it inside adsParent; results arrive through the listener above.
        splashAD.fetchAndShowIn(adsParent);


    }


    private static void showSelfSplashAd(Context context, RelativeLayout adsParent, SplashAdListener adListener) {

        KpAdListener listener = new KpAdListener() {
            @Override
            public void onDismissed(ADBean adBean) {
                adListener.onAdDismissed();
            }

            @Override
            public void onError(ADBean adBean) {
                adListener.onAdFailed("");
            }

            @Override
            public void onPresent(ADBean adBean) {
                adListener.onAdShown();
            }

            @Override
            public void onClicked(ADBean adBean) {
                adListener.onAdClicked();
            }
        };
        SelfKPView selfKPView = new SelfKPView(context);
        selfKPView.setADListener(listener);

        // Clears whatever adsParent held, so the self-made splash view becomes its only child.
        adsParent.removeAllViews();
        adsParent.addView(selfKPView);
    }

    /**
     * 初始化广点通模板广告，发起加载时返回 true
     */
    public static Boolean initMbAd(Context context) {

        if (AdConfig.isTpEnabled()) {

            String tpType = AdConfig.getTpType();
            String tp_String = AdConfig.adIds.ad_tp_idMap.get(tpType);

            if (!TextUtils.isEmpty(tp_String)) {
                String[] tp_array = tp_String.split(",");
                if (tp_array.length == 2) {
                    String appid = tp_array[0];
                    String adplaceid = tp_array[1];
                    // Only the "gdtmb" type with a two-part id starts a load; for example "a,b"
                    // calls initGdtMb(context, "a", "b"). Every other path returns false.
                    if ("gdtmb".equals(tpType)) {
                        AdCache.initGdtMb(context, appid, adplaceid);
                        return true;
                    }
                }

            }

        }

        return false;

    }


    /**
     * 展示闪屏广告
     */
    public static void showSplash(Context context, RelativeLayout adsParent, View skipView, SplashAdListener adListener) {

        if (AdConfig.isKpEnabled()) {

            String kpType = AdConfig.getKpType();
            String kp_String = AdConfig.adIds.ad_kp_idMap.get(kpType);

            if (!TextUtils.isEmpty(kp_String)) {
                String[] kp_array = kp_String.split(",");
                // A configured value that does not split into exactly two parts is reported
                // through onAdFailed rather than thrown.
                if (kp_array.length == 2) {

                    String appid = kp_array[0];
                    String adplaceid = kp_array[1];

                    // "baidu" shows the self-made splash, so its appid and placeid are ignored.
                    if ("baidu".equals(kpType)) {
                        showSelfSplashAd(context, adsParent, adListener);
                    } else if ("gdt".equals(kpType)) {
                        showSplashAd(context, adsParent, skipView, adListener, appid, adplaceid);
                    } else {
                        adListener.onAdFailed("其他不支持广告类型" + kp_String);
                    }

                } else {
                    adListener.onAdFailed("后台获取开屏广告的id为" + kp_String);
                }

            } else {
                // A missing or empty id falls back to the self-made splash instead of failing.
                showSelfSplashAd(context, adsParent, adListener);
            }
        } else {
            adListener.onAdFailed("后台不展示开屏广告");
        }
    }


    private void loadInterstitialAd(final Activity context, String appid, String adplaceid) {

        UnifiedInterstitialADListener cpAdListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // An ad that arrives after the Activity finishes, or that the SDK reports invalid,
                // is dropped without showing.
                if (context != null && !context.isFinishing() && interstitialAd != null && interstitialAd.isValid()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Clearing the timestamp lets the next showCp retry at once instead of waiting 120
                // s after a failed load.
                lastInterstitialTime = 0;
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {


            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
                lastInterstitialTime = 0;
            }

        };

        // createInterstitialAd also stores the new ad in the field, which onADReceive reads when
        // the ad arrives.
        interstitialAd = createInterstitialAd(context, appid, adplaceid, cpAdListener);
        interstitialAd.loadAD();
    }


    private UnifiedInterstitialAD createInterstitialAd(Activity context, String appid, String posId, UnifiedInterstitialADListener listener) {

        // 释放前一个插屏广告
        if (interstitialAd != null) {
            // The previous ad is closed and destroyed before it is replaced, so each instance
            // holds at most one.
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // 创建新的插屏广告实例
        interstitialAd = new UnifiedInterstitialAD(context, posId, listener);
        return interstitialAd;
    }

    private void showSelfInterstitial(Context context) {
        // Builds a self-made interstitial and shows it at once; its callbacks do nothing.
        SelfInterstitialView selfInterstitial = new SelfInterstitialView(context);
        selfInterstitial.setAdListener(new CpAdListener() {
            @Override
            public void onShown(ADBean adBean) {

            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onClicked(ADBean adBean) {

            }
        });


        selfInterstitial.show();
    }

    /**
     * 展示插屏广告
     */
    public void showCp(Activity context) {

        //没有缓存则初始化广告
        List<NativeExpressADView> nativeAds = AdCache.nativeAds;
        // Forty-five minutes is 45 × 60 × 1000 = 2,700,000 ms since AdCache last loaded.
        boolean isOutDate = System.currentTimeMillis() - AdCache.lastLoadTime > 45 * 60 * 1000;

        if (nativeAds == null || nativeAds.size() == 0 || isOutDate) {
            initMbAd(context);
        }

        if (AdConfig.isCpEnabled()) {

            // For example, an interstitial at t = 0 blocks every call until t = 120,000 ms.
            if (System.currentTimeMillis() - lastInterstitialTime < adIntervalMillis) {
                System.out.println("广告时间没到" + (System.currentTimeMillis() - lastInterstitialTime));
                return;
            }

            // The timestamp is taken before any ad loads, so a call whose id leads to no ad still
            // uses up the 120 s slot; only GDT load or render failures give it back.
            lastInterstitialTime = System.currentTimeMillis();
            // Moves the review clock back 112 s: with showCp at t = 0 it becomes -112,000, so
            // showPraiseDialog stays blocked until t = 8,000 ms, the cpIntervalOffset.
            lastPraiseDialogTime = lastInterstitialTime - adIntervalMillis + cpIntervalOffset;


            String cpType = AdConfig.getCpType();
            String cp_String = AdConfig.adIds.ad_cp_idMap.get(cpType);

            if (!TextUtils.isEmpty(cp_String)) {
                String[] cp_array = cp_String.split(",");
                if (cp_array.length == 2) {

                    String appid = cp_array[0];
                    String adplaceid = cp_array[1];

                    // "baidu" and "self" both use the self-made interstitial; "gdt2" loads the GDT
                    // unified interstitial.
                    if ("baidu".equals(cpType)) {
                        showSelfInterstitial(context);
                    } else if ("gdt2".equals(cpType)) {
                        loadInterstitialAd(context, appid, adplaceid);
                    } else if ("gdt".equals(cpType)) {
                    } else if ("self".equals(cpType)) {
                        showSelfInterstitial(context);
                    }

                }

            } else {
                // No configured id falls back to the self-made interstitial.
                showSelfInterstitial(context);
            }

        }


    }


    /**
     * 展示广点通的广告条
     */
    private void showGdtBanner(final LinearLayout lyt, final Activity context, String appid, String adplaceid) {

        // When a banner already exists, the layout is cleared and the old view destroyed before a
        // new one is built.
        if (bannerView != null) {
            lyt.removeAllViews();
            bannerView.destroy();
        }

        try {
            UnifiedBannerADListener bannerAdListener = new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {

                    // On no fill the self-made banner takes over; showSelfBanner clears the layout
                    // first, which removes the empty GDT view.
                    showSelfBanner(lyt, context);
                }

                @Override
                public void onADReceive() {


                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onADClicked() {
                    System.out.println("广点通广告被点击");
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADCloseOverlay() {

                }
            };

            bannerView = new UnifiedBannerView(context, adplaceid, bannerAdListener);
            lyt.addView(bannerView, createBannerLayoutParams(context));
            bannerView.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LinearLayout.LayoutParams createBannerLayoutParams(Activity context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Point size = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        lp.width = width;
        // Width is the full display width and height keeps a 6.4 : 1 ratio, so 1080 px wide gives
        // round(168.75) = 169 px high.
        lp.height = Math.round(width / 6.4f);
        return lp;
    }

    /**
     * The current GDT banner, destroyed when replaced or in destroyAds.
     */
    private UnifiedBannerView bannerView;


    public void showGoogleBanner(final LinearLayout lyt, final Activity context, String appid, String adplaceid) {

        lyt.removeAllViews();
    }

    public void showSelfBanner(final LinearLayout lyt, Activity context) {
        // Does nothing when the layout or Activity is missing or the Activity is finishing.
        if (lyt != null && context != null && !context.isFinishing()) {

            lyt.removeAllViews();
            try {
                SelfBannerView bv;
                bv = new SelfBannerView(context);
                bv.setADListener(new CpAdListener() {
                    @Override
                    public void onShown(ADBean adBean) {

                    }

                    @Override
                    public void onClosed() {

                    }

                    @Override
                    public void onClicked(ADBean adBean) {

                    }
                });
                lyt.addView(bv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public void showBanner(final LinearLayout lyt, final Activity context) {
        // Each banner request also tries an interstitial and then the review dialog; when showCp
        // lets an interstitial through, it moves the review clock, so the dialog call right after
        // it is refused.
        showCp(context);
        showPraiseDialog(context);

        //没有缓存则初始化广告
        List<NativeExpressADView> nativeAds = AdCache.nativeAds;
        boolean isOutDate = System.currentTimeMillis() - AdCache.lastLoadTime > 45 * 60 * 1000;

        if (nativeAds == null || nativeAds.size() == 0 || isOutDate) {
            // The cache refresh uses the application context here, while showCp passes the
            // Activity.
            initMbAd(context.getApplicationContext());
        }

        if (AdConfig.isBannerEnabled()) {

            String bannerType = AdConfig.getBannerType();
            String banner_String = AdConfig.adIds.ad_banner_idMap.get(bannerType);

            if (!TextUtils.isEmpty(banner_String)) {
                String[] bannerArray = banner_String.split(",");
                if (bannerArray.length == 2) {
                    String appid = bannerArray[0];
                    String adplaceid = bannerArray[1];

                    if ("baidu".equals(bannerType)) {
                        showSelfBanner(lyt, context);
                    } else if ("gdt2".equals(bannerType)) {
                        showGdtBanner(lyt, context, appid, adplaceid);
                    } else if ("gdt".equals(bannerType)) {

                    } else if ("google".equals(bannerType)) {
                        showGoogleBanner(lyt, context, appid, adplaceid);
                    } else if ("self".equals(bannerType)) {
                        showSelfBanner(lyt, context);
                    }

                }

            } else {
                // No configured id falls back to the self-made banner.
                showSelfBanner(lyt, context);
            }

        }


    }


    public static void setGivenPraise(Context context, Boolean givenPraise) {

        hasGivenPraise = givenPraise;

        // Stored in the private "userinfo" preferences; commit() writes synchronously, so the flag
        // is saved before the market opens.
        SharedPreferences mSettings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("ISGiveHaoping", true);
        editor.commit();
    }

    public static boolean isGivenPraise(Context context) { //加载存储的用户信息
        SharedPreferences sharedPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        // Defaults to false when never stored, and overwrites the in-memory flag with the stored
        // value.
        boolean storedGivenPraise = sharedPreferences.getBoolean("ISGiveHaoping", false);
        hasGivenPraise = storedGivenPraise;
        return hasGivenPraise;
    }

    public void showPraiseDialog(final Activity context) {

        // Checks run in order: already reviewed, disabled by config, already showing, then the 120
        // s gap; any hit returns without changing state.
        if (isGivenPraise(context)) {
            return;
        }


        if (!AdConfig.isPraiseEnabled()) {
            return;
        }

        if (isPraiseDialogShowing) {
            return;
        }

        if (System.currentTimeMillis() - lastPraiseDialogTime < adIntervalMillis) {
            Log.i("广告时间没到", "" + (System.currentTimeMillis() - lastPraiseDialogTime));
            return;
        }

        // Stamped before showing, so another call within 120 s is refused even after the dialog
        // closes.
        lastPraiseDialogTime = System.currentTimeMillis();
        isPraiseDialogShowing = true;

        // The dialog is not cancelable, so only its two buttons close it, and they are the only
        // places that clear isPraiseDialogShowing.
        new AlertDialog.Builder(context).setTitle("申请开放超级街景").setMessage("\t\t在市场给5星好评,24小时内审核即可自动切换到超级3D街景模式！")
                .setPositiveButton("给个好评", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Stores the review flag before leaving for the market, so isGivenPraise
                        // stops every later dialog once this button is pressed.
                        setGivenPraise(context, true);

                        openMarket(context);

                        isPraiseDialogShowing = false;

                    }
                }).setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                isPraiseDialogShowing = false;

            }
        })
                .setCancelable(false).show();

    }


    public static void openMarket(Activity activity) {

        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());


        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {

            activity.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "异常", Toast.LENGTH_SHORT).show();
        }


    }

    public void destroyAds() {

        // Releases both SDK objects and nulls the fields, so a later showGdtBanner or showCp
        // builds new ones instead of destroying these again.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

    }


}
