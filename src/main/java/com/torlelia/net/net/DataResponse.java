package com.torlelia.net.net;

/**
 * Reply envelope of the backend: {code, message, data}. Code 0 means OK; CODE_TOKEN_EXPIRED means
 * the sent token is no longer valid. Client-side failures (no network, unreadable reply) are
 * represented with CODE_CLIENT_ERROR, so callers always get an object.
 */
public class DataResponse<T> {
    public static final int CODE_OK = 0;
    public static final int CODE_TOKEN_EXPIRED = 401;
    public static final int CODE_CLIENT_ERROR = -1;

    private int code;
    private String message;
    private T data;

    /**
     * Builds a client-side failure: code CODE_CLIENT_ERROR and null data, so success() is false
     * and callers fall through to getMessage().
     */
    public static <T> DataResponse<T> fail(String message) {
        DataResponse<T> response = new DataResponse<>();
        response.code = CODE_CLIENT_ERROR;
        response.message = message;
        return response;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public boolean success() {
        return code == CODE_OK;
    }

    public boolean isTokenExpired() {
        return code == CODE_TOKEN_EXPIRED;
    }

    public String getMessage() {
        // Never null, so a reply without a message can go straight into an event text.
        return message == null ? "" : message;
    }
}
