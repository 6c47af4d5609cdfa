/*
 * Immutable EventBus message holding a success flag and a text; AccountTest collects these and
 * reads the text of failed logins.
 */
package com.torlelia.net.net.event;

/**
 * Result of LoginInterface.Login (and failure of LoginInterface.loadConfigs).
 */
public class AutoLoginEvent {
    private final boolean success;
    private final String msg;

    public AutoLoginEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
