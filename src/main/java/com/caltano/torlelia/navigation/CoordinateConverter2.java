/*
 * Projects a longitude/latitude pair onto planar x and y values. convert wraps the longitude into
 * -180..180 and clamps the latitude to -74..74. It then picks one row of the coefficient table by
 * the latitude's band, with the bands mirrored for southern latitudes. applyCoefficients evaluates
 * that row on absolute values, with x linear in longitude and y a sixth-degree polynomial in
 * scaled latitude. It then restores the signs and returns both values in a map.
 */
package com.caltano.torlelia.navigation;

import java.util.HashMap;
import java.util.Map;

public class CoordinateConverter2 {

    /**
     * Lowest band threshold, so every latitude from 0 up to 15 falls into the last coefficient
     * row.
     */
    private static Double zero = 0.0;

    // 常数配置
    private static Double[][] coefficients = {
            {-0.0015702102444, 111320.7020616939, 1.704480524535203E15, -1.033898737604234E16, 2.611266785660388E16, -3.51496691766537E16, 2.659570071840392E16, -1.072501245418824E16, 1.800819912950474E15, 82.5},
            {0.0008277824516172526, 111320.7020463578, 647795574.6671607, -4.082003173641316E9, 10774905663.51142, -1.517187553151559E10, 1.205306533862167E10, -5.124939663577472E9, 913311935.9512032, 67.5},
            {0.00337398766765, 111320.7020202162, 4481351.045890365, -23393751.19931662, 79682215.47186455, -115964993.2797253, 97236711.15602145, -43661946.33752821, 8477230.501135234, 52.5},
            {0.00220636496208, 111320.7020209128, 51751.86112841131, 3796837.749470245, 992013.7397791013, -1221952.21711287, 1340652.697009075, -620943.6990984312, 144416.9293806241, 37.5},
            {-0.0003441963504368392, 111320.7020576856, 278.2353980772752, 2485758.690035394, 6070.750963243378, 54821.18345352118, 9540.606633304236, -2710.55326746645, 1405.483844121726, 22.5},
            {-0.0003218135878613132, 111320.7020701615, 0.00369383431289, 823725.6402795718, 0.46104986909093, 2351.343141331292, 1.58060784298199, 8.77738589078284, 0.37238884252424, 7.45}
    };

    // 阈值配置
    private static Double[] thresholds = {75.0, 60.0, 45.0, 30.0, 15.0, zero};

    /**
     * 主方法
     */
    public static Map<String, Double> convert(Double lng, Double lat) {
        // Steps of 360 are removed or added until the value lies in range, e.g. 190 becomes -170
        // and -200 becomes 160, while exactly 180 stays as it is.
        lng = wrapValue(lng, -180, 180);
        // Latitudes beyond 74 degrees are pinned, so 80 is treated as 74 and still lands in the 60
        // band.
        lat = clamp(lat, -74, 74);

        Double[] coefficient = null;

        // 正纬度系数匹配
        for (int i = 0; i < thresholds.length; i++) {
            // Thresholds run from high to low, so the first one not above lat wins: 50 skips 75
            // and 60 and takes row 2, and 0 reaches the zero threshold and takes row 5.
            if (lat >= thresholds[i]) {
                coefficient = coefficients[i];
                break;
            }
        }

        // 负纬度系数匹配
        if (coefficient == null) { // 如果正纬度没匹配上，再判断负纬度
            // Only negative latitudes get this far; the bands are mirrored south of the equator,
            // e.g. lat -50 stops at -45 and uses row 2.
            for (int i = 0; i < thresholds.length; i++) {
                if (lat <= -thresholds[i]) {
                    coefficient = coefficients[i];
                    break;
                }
            }
        }

        return applyCoefficients(lng, lat, coefficient);
    }

    /**
     * 限制数值在阈值范围内波动
     */
    private static Double wrapValue(Double value,Integer min, Integer max) {
        while (value > max) value -= (max - min);
        while (value < min) value += (max - min);
        return value;
    }

    /**
     * 将数值钳制在最大或最小阈值
     */
    private static Double clamp(Double value, Integer min, Integer max) {
        if (min != null) value = Math.max(value, min);
        if (max != null) value = Math.min(value, max);
        return value;
    }

    /**
     * 应用经纬度
     */
    private static Map<String, Double> applyCoefficients(Double lng, Double lat, Double[] coefficient) {
        Double x = coefficient[0] + coefficient[1] * Math.abs(lng);
        // The last column divides the latitude before the polynomial is evaluated, so each row
        // works on its own scaled range.
        Double scaledLat = Math.abs(lat) / coefficient[9];
        Double y = coefficient[2] + coefficient[3] * scaledLat + coefficient[4] * scaledLat * scaledLat + coefficient[5] * scaledLat * scaledLat * scaledLat + coefficient[6] * scaledLat * scaledLat * scaledLat * scaledLat + coefficient[7] * scaledLat * scaledLat * scaledLat * scaledLat * scaledLat + coefficient[8] * scaledLat * scaledLat * scaledLat * scaledLat * scaledLat * scaledLat;
        // The formulas used absolute values, so the signs are put back here, and a longitude of
        // exactly 0 keeps a positive x. Example: lng -10 in row 5 gives x of about 1113207.02
        // before this line and -1113207.02 after it.
        x = x * (lng < 0 ? -1 : 1);
        y = y * (lat < 0 ? -1 : 1);

        Map<String,Double> point = new HashMap<>();
        point.put("x", x);
        point.put("y", y);

        return point;
    }
}
