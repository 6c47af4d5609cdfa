// Stand-in for the Tencent GDT ad SDK's com.qq.e.comm.util.AdError (the SDK is a vendor AAR that
// no registry serves). Carries the error code and message handed to the listeners' onNoAD.
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * The one answer this stand-in ever gives: the ad network has no ad to fill the request.
     */
    public static AdError noAd() {
        return new AdError(5004, "没有广告 (no ad: GDT SDK stand-in)");
    }
}
