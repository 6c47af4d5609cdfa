package com.torlelia.net.net.common.dto;

import com.torlelia.net.net.BaseDto;
import com.torlelia.net.net.constants.PayTypeEnum;

/**
 * Body of the order confirmation: the product, the pay type and the two free-text arguments of
 * PayInterface.pay (passed through as remark and extra).
 */
public class ConfirmOrderDto extends BaseDto {
    private final String productId;
    /**
     * Gson writes the enum as its constant name unless it is annotated otherwise.
     */
    private final PayTypeEnum payType;
    private final String remark;
    /**
     * A null remark or extra is left out of the JSON, since Gson skips nulls by default.
     */
    private final String extra;

    public ConfirmOrderDto(String productId, PayTypeEnum payType, String remark, String extra) {
        this.productId = productId;
        this.payType = payType;
        this.remark = remark;
        this.extra = extra;
    }
}
