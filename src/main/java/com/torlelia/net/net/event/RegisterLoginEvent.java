/*
 * Immutable success-and-text pair posted on the EventBus; AccountTest counts these events to know
 * when a registration or silent re-login has finished.
 */
package com.torlelia.net.net.event;

/**
 * Result of LoginInterface.registerLogin.
 */
public class RegisterLoginEvent {
    private final boolean success;
    private final String msg;

    public RegisterLoginEvent(boolean success, String msg) {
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
