/*
 * Shows a URL from the launching intent in an AgentWeb view that fills the layout's web container,
 * with a back button that finishes the activity and a banner ad added on each resume. The two
 * startMe helpers pack "url", "isGoogle" and an optional "title" into the intent, and
 * initViewObservable reads isGoogle before initView starts loading the page. Requests that
 * AdConfig.matchesInterceptUrl accepts are fetched directly with HttpURLConnection and handed back
 * with permissive cross-origin headers. Once a page starts, a main-thread handler calls
 * hideGoogleLogo every 50 ms until onDestroy clears it.
 */
package com.caltano.torlelia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.torlelia.ad.config.AdConfig;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.databinding.ActivityWebViewBinding;
import com.xgyykjyd.xysdgqjjyd.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity  extends BaseActivity<ActivityWebViewBinding, BaseViewModel> implements View.OnClickListener {
    /**
     * Built in initView; hideGoogleLogo injects scripts through its URL loader and onDestroy
     * destroys it.
     */
    private AgentWeb mAgentWeb;
    private WebView mWebView;
    /**
     * The message code for the self-repeating hide loop; onPageStarted checks for it so that only
     * one chain of these messages is pending at a time.
     */
    private static final int EVENT_HIDE_LOGO = 1;
    /**
     * Read from the intent extra with a default of false; hideGoogleLogo injects its scripts only
     * when this is true.
     */
    private boolean isGoogle;

    /**
     * Sends no title, so tv_title keeps the text from the layout.
     */
    public static void startMe(Context context, String url,boolean isGoogle){
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isGoogle", isGoogle);
        context.startActivity(intent);
    }

    public static void startMe(Context context, String url,String title,boolean isGoogle){
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isGoogle", isGoogle);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // isGoogle is set before initView because the page load and the hide loop that reads the
        // flag both start from there.
        if (getIntent() != null) {
            isGoogle = getIntent().getBooleanExtra("isGoogle", false);
        }
        initView();
    }

    protected void initView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url") ;
        String title = intent.getStringExtra("title") ;
        ImageView mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        TextView mTvTitle = findViewById(R.id.tv_title);
        // A missing or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        LinearLayout mWebLayout = findViewById(R.id.web_layout);
        // Places the web view in web_layout at full width and height, with the default progress
        // indicator, the intercepting client below and strict security checking, then loads url.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent( mWebLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                        // toSetting applies the base settings to the created WebView first, so the
                        // calls below override those defaults.
                        IAgentWebSettings iAgentWebSettings=super.toSetting(agentWeb.getWebCreator().getWebView());
                        WebSettings webSettings=iAgentWebSettings.getWebSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);//打开本地缓存提供JS调用
                        webSettings.setLoadsImagesAutomatically(true);
                        webSettings.setBlockNetworkImage(false);
                        webSettings.setUseWideViewPort(false);
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setCacheMode(0);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
    }


    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A page with redirects can fire onPageStarted several times; without this check each
            // call would start another 50 ms chain.
            if (!mHandler.hasMessages(EVENT_HIDE_LOGO)) {
                mHandler.sendEmptyMessageDelayed(EVENT_HIDE_LOGO, 50);
            }
        }

        // 外部请求由本地重新获取，并在响应中加上跨域头
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String path = uri.toString();
            Log.i("shouldInterceptRequest", path);

            // Local server and bundled asset URLs always go to the default loading path.
            if (path.startsWith("http://localhost") || path.startsWith("file:///android_asset")) {
                return super.shouldInterceptRequest(view, request);
            }

            // Only URLs that AdConfig matches are fetched again here; all others load normally.
            if (!AdConfig.matchesInterceptUrl(path)) {
                return super.shouldInterceptRequest(view, request);
            }
            WebResourceResponse webResourceResponse = null;

            try {
                URL url = new URL(path);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                // A status other than 200 disconnects and returns null, and a null result makes
                // the WebView load the request itself.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    //服务器返回的文件类型

                    String contentType = connection.getHeaderField("Content-Type");
                    // Looks the header up again with a lower-case name, then falls back to
                    // guessing the type from the stream's first bytes, which can still give null.
                    if (StringUtils.isEmpty(contentType)) {
                        contentType = connection.getHeaderField("content-type");
                    }
                    if (StringUtils.isEmpty(contentType)) {
                        contentType = URLConnection.guessContentTypeFromStream(is);
                    }
                    // These headers let any origin read the response with credentials, so scripts
                    // on the page can read content fetched here.
                    Map<String, String> header = new HashMap<>();
                    header.put("Access-Control-Allow-Origin", "*");                   //允许跨域的地址，* 表示所有
                    header.put("Access-Control-Allow-Headers", "X-Requested-With");  //允许客户端携带的头
                    header.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");  //允许跨域的访问方式
                    header.put("Access-Control-Allow-Credentials", "true");

                    // The response always declares UTF-8 and reports 200 "OK", and the WebView
                    // reads the body straight from the connection's stream.
                    webResourceResponse = new WebResourceResponse(contentType, "UTF-8", HttpURLConnection.HTTP_OK, "OK", header, is);
                } else {
                    connection.disconnect();
                }
                return webResourceResponse;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception, when the result is still null, so the WebView falls
            // back to loading the request itself.
            return webResourceResponse;
        }
    };

    /**
     * Runs on the main looper and ignores msg.what; each message posts the next one 50 ms later,
     * so the loop lasts until onDestroy removes all messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            hideGoogleLogo();
            sendEmptyMessageDelayed(EVENT_HIDE_LOGO,50);
        }
    };

    /**
     * Each call defines and runs three script functions through javascript: URLs: one hides every
     * element of class gm-style-cc, and the others hide only the first element of gm-iv-address
     * and of searchAround.
     */
    private void hideGoogleLogo() {
        if (isGoogle){
            mAgentWeb.getUrlLoader().loadUrl("javascript:function hideGoogleBottom() {var btnRight = document.getElementsByClassName('gm-style-cc');for(var i = 0; i < btnRight.length; i++) {btnRight[i].style.display='none'}}");
            mAgentWeb.getUrlLoader().loadUrl("javascript:hideGoogleBottom()");
            mAgentWeb.getUrlLoader().loadUrl("javascript:function hideGoogleTop() {var btnRight = document.getElementsByClassName('gm-iv-address');btnRight[0].style.display='none'}");
            mAgentWeb.getUrlLoader().loadUrl("javascript:hideGoogleTop()");
            mAgentWeb.getUrlLoader().loadUrl("javascript:function hideQQSearch() {var btnRight = document.getElementsByClassName('searchAround');btnRight[0].style.display='none'}");
            mAgentWeb.getUrlLoader().loadUrl("javascript:hideQQSearch()");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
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
        // Runs on every resume, so adControl.addBannerAd is called again on each return to this
        // screen.
        LinearLayout linearLayout = findViewById(R.id.adLinearLayout);
        adControl.addBannerAd(linearLayout, this);
    }

    @Override
    protected void onDestroy() {
        // Pending hide messages are removed before the AgentWeb is destroyed, so the loop cannot
        // inject scripts into a destroyed view.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
        }
        super.onDestroy();
    }
}
