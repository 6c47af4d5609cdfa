package com.torlelia.net.net.constants;

/**
 * In-app payment methods.
 */
public enum PayTypeEnum {
    /**
     * Passed in ConfirmOrderDto; with default enum serialization, the constant name is what the
     * server receives.
     */
    ALIPAY_APP,
    WXPAY_APP
}
