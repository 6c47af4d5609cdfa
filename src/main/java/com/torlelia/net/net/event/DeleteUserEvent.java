/*
 * Immutable message pairing a success flag with a text, both set once in the constructor and read
 * back through the getters.
 */
package com.torlelia.net.net.event;

/**
 * Result of LoginInterface.deleteAccount (account deletion).
 */
public class DeleteUserEvent {
    private final boolean success;
    private final String msg;

    public DeleteUserEvent(boolean success, String msg) {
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
