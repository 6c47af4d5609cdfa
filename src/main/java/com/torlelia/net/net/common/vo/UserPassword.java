/*
 * Immutable pair of saved user name and password; the constructor turns a null argument into an
 * empty string, so both getters never return null.
 */
package com.torlelia.net.net.common.vo;

/**
 * Saved credentials; both values are "" when nothing is saved.
 */
public class UserPassword {
    private final String userName;
    private final String password;

    public UserPassword(String userName, String password) {
        this.userName = userName == null ? "" : userName;
        this.password = password == null ? "" : password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
