/*
 * Read from the order-status reply so the app can check with the server, not the pay client,
 * whether an order was paid.
 */
package com.torlelia.net.net.common.vo;

import com.torlelia.net.net.constants.PayStatusEnum;

/**
 * Server-side state of an order.
 */
public class OrderVO {
    private String orderNo;
    private PayStatusEnum payStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public PayStatusEnum getPayStatus() {
        return payStatus;
    }
}
