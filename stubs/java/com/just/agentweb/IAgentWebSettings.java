// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): settings of the
// AgentWeb's WebView.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {

    /** Applies the default settings to the WebView and returns this. */
    IAgentWebSettings toSetting(WebView webView);

    /** The settings of the WebView given to toSetting (null before). */
    WebSettings getWebSettings();
}
