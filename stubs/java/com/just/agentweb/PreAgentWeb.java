// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): an AgentWeb whose
// WebView exists but has loaded nothing yet. ready() applies the settings, go(url) loads.
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;
    private boolean ready;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        if (!ready) {
            agentWeb.ready();
            ready = true;
        }
        return this;
    }

    /** Loads the URL (nothing for an empty one) and returns the AgentWeb. */
    public AgentWeb go(String url) {
        ready();
        if (url != null && url.length() > 0) {
            agentWeb.getUrlLoader().loadUrl(url);
        }
        return agentWeb;
    }
}
