package com.torlelia.net.net.common.vo;

import com.torlelia.net.net.constants.ExpireUnitEnum;

/**
 * A feature included in a product, with its limits (amount and/or time; neither means lifetime).
 */
public class ProductFeatureVO {
    /**
     * With neither limitAmount nor limitExpireTime set, the feature is lifetime.
     */
    private boolean limitAmount;
    private String amountDesc;
    private boolean limitExpireTime;
    /**
     * A count of expireUnit: for example, 12 with MONTH is twelve months.
     */
    private int expireLength;
    private ExpireUnitEnum expireUnit;

    public boolean isLimitAmount() {
        return limitAmount;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public boolean isLimitExpireTime() {
        return limitExpireTime;
    }

    public int getExpireLength() {
        return expireLength;
    }

    public ExpireUnitEnum getExpireUnit() {
        return expireUnit;
    }
}
