package com.torlelia.net.net.common.dto;

import com.torlelia.net.net.BaseDto;

/**
 * Body {orderNo} of the order-status request.
 */
public class OrderStatusDto extends BaseDto {
    /**
     * Sent as given. A null is left out of the JSON.
     */
    private final String orderNo;

    public OrderStatusDto(String orderNo) {
        this.orderNo = orderNo;
    }
}
