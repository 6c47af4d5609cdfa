// Stand-in for the Baidu panorama SDK (not served by any registry): receives the result of the
// key check that BMapManager.init runs.
package com.baidu.lbsapi;

public interface MKGeneralListener {

    /** @param state BMapManager.PERMISSION_OK, or the reason the panorama SDK may not be used */
    void onGetPermissionState(int state);
}
