package com.torlelia.net.net.event;

/**
 * Client-side end of a payment (pay client result, or failure to start one). A success here is
 * only the pay client's word: the app confirms the order status with the server before anything
 * is granted.
 */
public class PayEvent {
    private final boolean succeed;
    /**
     * Null when the payment could not be started; the two-argument constructor leaves it unset.
     */
    private final String orderNo;
    private final String msg;

    public PayEvent(boolean succeed, String orderNo, String msg) {
        // true only repeats the pay client's claim. Never grant features on it without the
        // server's order status.
        this.succeed = succeed;
        this.orderNo = orderNo;
        this.msg = msg;
    }

    public PayEvent(boolean succeed, String msg) {
        this(succeed, null, msg);
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getMsg() {
        return msg;
    }
}
