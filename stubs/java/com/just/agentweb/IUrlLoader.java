// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): loads URLs (including
// "javascript:" URLs) into the AgentWeb's WebView.
package com.just.agentweb;

public interface IUrlLoader {

    void loadUrl(String url);
}
