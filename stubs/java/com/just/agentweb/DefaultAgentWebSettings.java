// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): the settings used when
// the app passes none: the defaults of AbsAgentWebSettings, nothing added.
package com.just.agentweb;

class DefaultAgentWebSettings extends AbsAgentWebSettings {

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
        // The defaults applied by toSetting are kept as they are.
    }
}
