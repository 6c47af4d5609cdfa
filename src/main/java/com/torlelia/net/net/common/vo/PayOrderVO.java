package com.torlelia.net.net.common.vo;

/**
 * Reply to an order confirmation: the order number plus the parameters of the pay client, an
 * Alipay order string (orderInfo) or the WeChat PayReq fields.
 */
public class PayOrderVO {
    /**
     * Sent back in every PayEvent and used as the WeChat extData.
     */
    private String orderNo;
    /**
     * Used only for Alipay. An empty value fails the payment before the pay client starts.
     */
    private String orderInfo;
    /**
     * These WeChat fields are copied one-to-one into PayReq.
     */
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
