package com.torlelia.net.net.common.dto;

import com.torlelia.net.net.BaseDto;

/**
 * Body {password} of the account deletion.
 */
public class PasswordDto extends BaseDto {
    /**
     * The server checks this password before deleting the account.
     */
    private final String password;

    public PasswordDto(String password) {
        this.password = password;
    }
}
