/*
 * Credentials sent as the JSON body. The constructor does not check either field, and Gson leaves
 * a null field out of the body.
 */
package com.torlelia.net.net.common.dto;

import com.torlelia.net.net.BaseDto;

/**
 * Body {userName, password} of login and register-and-login.
 */
public class LoginDto extends BaseDto {
    private final String userName;
    private final String password;

    public LoginDto(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
