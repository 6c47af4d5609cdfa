// Stand-in for the Baidu map SDK (not served by any registry): thrown by BaiduMapRoutePlan when
// the Baidu map app (package com.baidu.BaiduMap) is not installed.
package com.baidu.mapapi.utils.route;

public class BaiduMapAppNotInstalledException extends RuntimeException {

    public BaiduMapAppNotInstalledException(String message) {
        super(message);
    }
}
