// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): a small replacement
// over android.webkit.WebView with the builder chain the app uses:
// AgentWeb.with(activity).setAgentWebParent(parent, lp).useDefaultIndicator(..)
//     [.setMainFrameErrorView(layout, clickId)] [.setWebViewClient(client)]
//     [.setSecurityType(type)] [.setAgentWebWebSettings(settings)]
//     .createAgentWeb().ready().go(url)
// createAgentWeb adds a frame (with the given LayoutParams) to the parent holding the WebView,
// the progress bar and, after a main-page error, the error page; ready applies the client and
// settings; go loads the URL.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AgentWeb {

    public enum SecurityType {
        /** Platform defaults. */
        DEFAULT_CHECK,
        /**
         * Pages loaded from files may not read other files or other origins, and the platform's
         * legacy script bridges are removed.
         */
        STRICT_CHECK
    }

    private static final int DEFAULT_INDICATOR_COLOR = Color.parseColor("#1AA1F3");
    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 2;

    private final Activity activity;
    private final ViewGroup parent;
    private final FrameLayout frame;
    private final WebView webView;
    private final WebIndicator indicator;
    private final int errorLayout;
    private final int errorClickId;
    private final SecurityType securityType;
    private final WebViewClient webViewClient;
    private final IAgentWebSettings agentWebSettings;
    private final IUrlLoader urlLoader;
    private final WebCreator webCreator;
    private View errorView;
    private boolean mainFrameFailed;
    private boolean destroyed;

    private AgentWeb(CommonBuilder builder) {
        AgentBuilder agentBuilder = builder.agentBuilder;
        this.activity = agentBuilder.activity;
        this.parent = agentBuilder.parent;
        this.errorLayout = builder.errorLayout;
        this.errorClickId = builder.errorClickId;
        this.securityType = builder.securityType;
        this.webViewClient = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
        this.agentWebSettings = builder.settings != null ? builder.settings : new DefaultAgentWebSettings();

        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.useIndicator) {
            int color = builder.indicatorColor == -1 ? DEFAULT_INDICATOR_COLOR : builder.indicatorColor;
            int heightDp = builder.indicatorHeightDp > 0 ? builder.indicatorHeightDp : DEFAULT_INDICATOR_HEIGHT_DP;
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                    activity.getResources().getDisplayMetrics());
            indicator = new WebIndicator(activity, color);
            frame.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, height), Gravity.TOP));
        } else {
            indicator = null;
        }
        if (agentBuilder.layoutParams != null) {
            parent.addView(frame, agentBuilder.layoutParams);
        } else {
            parent.addView(frame);
        }

        webCreator = () -> webView;
        urlLoader = url -> {
            if (destroyed || url == null) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                webView.loadUrl(url);
            } else {
                webView.post(() -> {
                    if (!destroyed) {
                        webView.loadUrl(url);
                    }
                });
            }
        };
    }

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null");
        }
        return new AgentBuilder(activity);
    }

    /** Applies client, progress reporting, settings and security type. */
    void ready() {
        webViewClient.agentWeb = this;
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                }
            }
        });
        agentWebSettings.toSetting(webView);
        if (agentWebSettings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) agentWebSettings).bindAgentWebSupport(this);
        }
        if (securityType == SecurityType.STRICT_CHECK) {
            WebSettings settings = webView.getSettings();
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public IUrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return agentWebSettings;
    }

    /** Stops the page, takes the views out of the parent and frees the WebView. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webViewClient.agentWeb = null;
        parent.removeView(frame);
        frame.removeAllViews();
        webView.removeAllViews();
        webView.destroy();
    }

    void onPageStarted() {
        mainFrameFailed = false;
    }

    void onPageFinished() {
        if (indicator != null) {
            indicator.setProgress(100);
        }
        if (!mainFrameFailed && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Shows the error page over the WebView; a click on it (or its click view) reloads. */
    void onMainFrameError() {
        mainFrameFailed = true;
        if (destroyed) {
            return;
        }
        if (errorView == null) {
            errorView = createErrorView();
            frame.addView(errorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View clickView = errorClickId == -1 ? null : errorView.findViewById(errorClickId);
            (clickView != null ? clickView : errorView).setOnClickListener(v -> {
                errorView.setVisibility(View.GONE);
                webView.reload();
            });
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private View createErrorView() {
        if (errorLayout != -1 && errorLayout != 0) {
            return LayoutInflater.from(activity).inflate(errorLayout, frame, false);
        }
        TextView text = new TextView(activity);
        text.setText("页面加载失败，点击重试");
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.WHITE);
        return text;
    }

    public static final class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            if (parent == null) {
                throw new NullPointerException("parent can not be null");
            }
            this.parent = parent;
            this.layoutParams = layoutParams;
            return new IndicatorBuilder(this);
        }
    }

    public static final class IndicatorBuilder {
        private final AgentBuilder agentBuilder;

        IndicatorBuilder(AgentBuilder agentBuilder) {
            this.agentBuilder = agentBuilder;
        }

        /** A progress bar in the default colour and height. */
        public CommonBuilder useDefaultIndicator() {
            return useDefaultIndicator(-1, DEFAULT_INDICATOR_HEIGHT_DP);
        }

        /**
         * @param color    bar colour, -1 for the default
         * @param heightDp bar height in dp
         */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            CommonBuilder builder = new CommonBuilder(agentBuilder);
            builder.useIndicator = true;
            builder.indicatorColor = color;
            builder.indicatorHeightDp = heightDp;
            return builder;
        }
    }

    public static final class CommonBuilder {
        final AgentBuilder agentBuilder;
        boolean useIndicator;
        int indicatorColor = -1;
        int indicatorHeightDp = DEFAULT_INDICATOR_HEIGHT_DP;
        int errorLayout = -1;
        int errorClickId = -1;
        SecurityType securityType = SecurityType.DEFAULT_CHECK;
        WebViewClient webViewClient;
        IAgentWebSettings settings;

        CommonBuilder(AgentBuilder agentBuilder) {
            this.agentBuilder = agentBuilder;
        }

        /**
         * @param layoutRes   layout shown when the main page fails to load
         * @param clickViewId view in it that reloads on click; -1 for the whole page
         */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            this.securityType = type == null ? SecurityType.DEFAULT_CHECK : type;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
