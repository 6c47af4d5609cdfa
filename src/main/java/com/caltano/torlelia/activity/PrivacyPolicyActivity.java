/*
 * Shows either the user agreement or the privacy policy, bundled as local HTML assets, inside an
 * AgentWeb view chosen by the type extra, and adds a banner ad to adLayout on each resume. The
 * page gets a JavaScript bridge named DuanZiObject that returns the app name and two metadata
 * values. A custom WebViewClient keeps http and https navigation inside the view and cancels every
 * other scheme.
 */
package com.caltano.torlelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.databinding.ActivityPrivacyPolicyBinding;
import com.xgyykjyd.xysdgqjjyd.R;

/**
 * 用户协议和隐私协议界面
 */
public class PrivacyPolicyActivity extends BaseActivity<ActivityPrivacyPolicyBinding, BaseViewModel> {

    /**
     * Values for the type extra, which startIntent passes from the caller.
     */
    public static final int USER_AGREEMENT = 0x01;
    public static final int PRIVACY_POLICY = 0x02;
    private int type = USER_AGREEMENT;
    private AgentWeb mAgentWeb;

    /**
     * 启动activity的方法
     * @param context
     * @param type 需要显示的页面标签
     */
    public static void startIntent(Context context, int type) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        showBack();
        if (getIntent() != null) {
            // A missing extra falls back to USER_AGREEMENT. Any other number loads no page and
            // leaves mAgentWeb null, which onDestroy tolerates.
            type = getIntent().getIntExtra("type", USER_AGREEMENT);
        }
        if (type == USER_AGREEMENT) {
            setTitle("用户协议");
            initAgentWeb("file:///android_asset/user_agreement.html");
        } else if (type == PRIVACY_POLICY) {
            setTitle("隐私政策");
            initAgentWeb("file:///android_asset/privacy.html");
        }
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the banner request repeats each time the page returns to the
        // foreground.
        adControl.addBannerAd(viewBinding.adLayout, this);
    }

    @Override
    protected void onDestroy() {
        // Null when no page type matched.
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
        }
        super.onDestroy();
    }

    private void initAgentWeb(String url) {
        mAgentWeb = AgentWeb.with(this)//设置AgentWeb 需要一个Activity
                .setAgentWebParent(viewBinding.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))//传入的容器中,设置全屏.
                .useDefaultIndicator(-1, 3)//使用默认进度条
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)  //加载错误布局
                .setWebViewClient(mWebViewClient)
                .createAgentWeb() //创建AgentWeb
                .ready()
                .go(url);//设置 第一个加载 url
        // These settings are applied after go(url) has already started the load.
        WebSettings mWebSettings = mAgentWeb.getAgentWebSettings().getWebSettings();

        // Page scripts reach the bridge under the name DuanZiObject.
        mAgentWeb.getWebCreator().getWebView()
                .addJavascriptInterface(new AppInfoBridge(this,PublicUtil.getAppName(this),PublicUtil.metadata(this,"COMPANY_NAME"),PublicUtil.metadata(this,"KEFU_QQ")),"DuanZiObject");


        //单列布局
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);

        //其他细节操作
        mWebSettings.setDatabaseEnabled(true);   //启用数据库
        mWebSettings.setGeolocationEnabled(true);  //启用地理定位
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);

        // Removes three named interfaces from the WebView.
        mAgentWeb.getWebCreator().getWebView().removeJavascriptInterface("searchBoxJavaBridge_");
        mAgentWeb.getWebCreator().getWebView().removeJavascriptInterface("accessibility");
        mAgentWeb.getWebCreator().getWebView().removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Returns the fixed strings given at construction. Each getter carries JavascriptInterface,
     * which is what lets page scripts call it.
     */
    public static class AppInfoBridge{

        private String appName;
        private String company;
        private String kefuQQ;

        public AppInfoBridge(Context context, String appName, String company, String kefuQQ) {
            this.kefuQQ = kefuQQ;
            this.appName = appName;
            this.company = company;
        }
        @JavascriptInterface
        public String getAppName(){
            return appName;
        }
        @JavascriptInterface
        public String getCompany(){
            return company;
        }
        @JavascriptInterface
        public String getKefuQQ(){
            return kefuQQ;
        }
    }

    /**
     * Returning false lets the WebView load the URL itself; true cancels it. Example: a link with
     * scheme https loads in place, while one with scheme tel is dropped.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            //http(s) 链接在 WebView 内加载，其他链接被拦截

            String url = request.getUrl().toString();

            // A null URL falls back to the WebView's default loading.
            if (url == null) return false;

            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            return true;
        }
    };

}
