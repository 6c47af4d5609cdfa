package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/**
 * 尺寸转换工具类
 * Dimensions conversion tool class
 */
public class DensityUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * According to the resolution of the mobile phone from DP units into PX (pixels)
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * According to the resolution of the mobile phone from PX (pixels) of the unit into dp
     */
    public static float px2dp(int pxValue) {
        // No rounding here; the result stays fractional.
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }

    //缓存 density
    public float density = Resources.getSystem().getDisplayMetrics().density;

    //dp转换为px
    public int dip2px(float value) {
        // This rounds the same way as dp2px, but density is read once when the instance is made.
        // Negative values round toward zero: -27.5 + 0.5 gives -27.
        return (int) (value * density + 0.5f);
    }
}
