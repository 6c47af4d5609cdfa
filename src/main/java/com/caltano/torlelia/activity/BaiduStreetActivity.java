/*
 * Displays a Baidu street panorama in an embedded AgentWeb browser, starting either from a ready
 * URL or from a latitude and longitude. For coordinates, initView calls loadStreetData, which
 * converts them with CoordinateConverter2 and sends a query through HttpRequester, passing a
 * BaiduLocationMessageEvent. processBaiduLocationData subscribes to that event type on the main
 * thread, takes a panorama id from the reply with getBaiduStreetId, builds the viewer URL and
 * hands it to loadStreetByUrl. EventBus registration in initViewObservable comes before that
 * request, and onDestroy destroys the browser and unregisters.
 */
package com.caltano.torlelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.torlelia.net.net.util.SharePreferenceUtils;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.common.event.StreetMessageEvent;
import com.caltano.torlelia.databinding.ActivityWebViewBinding;
import com.caltano.torlelia.navigation.CoordinateConverter2;
import com.caltano.torlelia.navigation.data.HttpRequester;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduStreetActivity extends BaseActivity<ActivityWebViewBinding, BaseViewModel> implements View.OnClickListener {
    private WebView mWebView;
    /**
     * Stays null until loadStreetByUrl runs, which is why onDestroy checks it. The URL-loading
     * callback also reads it to reload the page.
     */
    private AgentWeb mAgentWeb;


    /**
     * No url extra is set here, so initView takes the coordinate lookup path.
     */
    public static void startMe(Context context, double latitude, double longitude) {
        Intent intent = new Intent(context, BaiduStreetActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        context.startActivity(intent);
    }

    public static void startMe(Context context, double latitude, double longitude, String title) {
        Intent intent = new Intent(context, BaiduStreetActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The url extra makes initView skip the coordinate lookup, and hideTitleBar is only read on
     * this path. Latitude and longitude then read as 0 but are never used.
     */
    public static void startMe(Context context, String url, String title, boolean hideTitleBar) {
        Intent intent = new Intent(context, BaiduStreetActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("hideTitleBar", hideTitleBar);
        context.startActivity(intent);
    }


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // The guard keeps a second call from registering twice, which EventBus rejects by
        // throwing. Registering before initView also means the subscriber is in place before the
        // street query is sent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();

    }

    protected void initView() {
        Intent intent = getIntent();
        // Missing coordinates default to 0. They matter only when no url extra is present.
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);
        String webUrl = intent.getStringExtra("url");
        boolean hideTitleBar = intent.getBooleanExtra("hideTitleBar", false);
        String title = intent.getStringExtra("title");
        ImageView mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        TextView mTvTitle = findViewById(R.id.tv_title);
        View titleContainer = findViewById(R.id.llTitleContainer);
        // The flag only picks the bar's background color here: black when true, transparent
        // otherwise.
        titleContainer.setBackgroundColor(hideTitleBar ? getResources().getColor(R.color.black) : getResources().getColor(R.color.transparent));
        // Without a title, the layout's own text stays.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        // A non-empty url takes priority over any coordinates.
        if (!TextUtils.isEmpty(webUrl)) {
            loadStreetByUrl(webUrl);
        } else {
            loadStreetData(latitude, longitude);
        }

    }


    //通过百度的位置获取街景id
    private void loadStreetData(double latitude, double longitude) {

        // The converter takes longitude first, the reverse of this method's parameters. The map
        // must hold x and y, and each value is cut toward zero by intValue, e.g. 12956000.7
        // becomes 12956000.
        Map<String, Double> map = CoordinateConverter2.convert(longitude, latitude);
        int x = map.get("x").intValue();
        int y = map.get("y").intValue();
        String baiduUrl = String.format("http://sv.map.baidu.com/?qt=qsdata&x=%s&y=%s&action=1", x, y);
        // The event object passed in is the type processBaiduLocationData subscribes to, so the
        // reply is handled there rather than returned here.
        HttpRequester.getInstance().sendRequest(baiduUrl, new StreetMessageEvent.BaiduLocationMessageEvent());

    }

    /**
     * A failed request, an empty body or an unreadable reply all end in the same error toast, and
     * no page is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processBaiduLocationData(StreetMessageEvent.BaiduLocationMessageEvent event) {
        if (event.success) {

            String result = event.result;
            if (TextUtils.isEmpty(result)) {
                ToastUtils.showShort("加载街景出错");
                return;
            }
            // getBaiduStreetId returns null when the reply cannot be read, and "" when it lists
            // no street; that empty id is still put into the URL.
            String id = getBaiduStreetId(result);
            if (id == null) {
                ToastUtils.showShort("加载街景出错");
                return;
            }

            // The street id goes in as the pid parameter, after fixed heading, pitch and
            // panorama-type settings.
            String url = "https://map.baidu.com/mobile/webapp/index/streetview/ss_heading=772.1054172772455&ss_pitch=-16.529575445825927&ss_panoType=street&third_party=uriapi&hidenav=1&pid=" + id;
            loadStreetByUrl(url);
        } else {
            ToastUtils.showShort("加载街景出错");
        }

    }


    /**
     * Each call builds a new AgentWeb inside web_layout, reassigns mAgentWeb and starts loading
     * url at once.
     */
    private void loadStreetByUrl(String url) {
        System.out.println("-----" + url);
        LinearLayout mWebLayout = findViewById(R.id.web_layout);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {


                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String tempUrl = request.getUrl().toString();

                        // Links with a baidumap scheme are always intercepted and never opened.
                        // Only the first such link ever seen reloads the current street URL,
                        // tracked by the isFirstLoad value kept through SharePreferenceUtils
                        // across launches. Later ones are simply dropped.
                        if (!TextUtils.isEmpty(tempUrl) && tempUrl.startsWith("baidumap")) {
                            boolean isFirstLoad = (boolean) SharePreferenceUtils.get("isFirstLoad", true);
                            if (isFirstLoad) {
                                mAgentWeb.getUrlLoader().loadUrl(url);
                                SharePreferenceUtils.put("isFirstLoad", false);
                            }
                            return true;
                        }
                        // All other URLs go through AgentWeb's default handling.
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                        // toSetting applies the library's default settings first, and the lines
                        // below then override them.
                        IAgentWebSettings iAgentWebSettings = super.toSetting(agentWeb.getWebCreator().getWebView());
                        WebSettings webSettings = iAgentWebSettings.getWebSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);

                        // 自动载入图片
                        webSettings.setLoadsImagesAutomatically(true);
                        webSettings.setBlockNetworkImage(false);

                        // A wide viewport together with overview mode scales the page's width to
                        // fit the screen.
                        webSettings.setUseWideViewPort(true);
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
                    }
                })
                .createAgentWeb()
                .ready().go(url);

    }


    /**
     * Returns the "ID" of the first item in "content". It returns "" for an empty array or a
     * missing array, and null for JSON that fails to parse.
     */
    private String getBaiduStreetId(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.optJSONArray("content");
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject data = jsonArray.optJSONObject(0);
                // A first element that is not a JSON object falls through to the final
                // empty-string return.
                if (data != null) {
                    // optString gives an empty string when the item has no ID key.
                    return data.optString("ID");
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return "";
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad container is looked up by id rather than through viewBinding. Like the other
        // screens, this runs on every resume.
        adControl.addBannerAd(findViewById(R.id.adLinearLayout), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // It is still null if nothing was ever loaded, e.g. when the coordinate request failed
        // before loadStreetByUrl ran.
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
        }

        // Unregistering stops events from reaching an activity that has already finished.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
