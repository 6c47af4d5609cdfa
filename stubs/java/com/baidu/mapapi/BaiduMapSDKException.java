// Stand-in for the Baidu map SDK (not served by any registry): thrown when the SDK is used
// before the user's privacy consent was passed to SDKInitializer.setAgreePrivacy.
package com.baidu.mapapi;

public class BaiduMapSDKException extends RuntimeException {

    public BaiduMapSDKException(String message) {
        super(message);
    }
}
