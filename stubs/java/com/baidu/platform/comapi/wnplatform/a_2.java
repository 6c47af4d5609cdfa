// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): settings
// of the navigation platform. c() is how waypoint markers are labelled: 2 numbers them, any
// other value marks each with the same sign.
package com.baidu.platform.comapi.wnplatform;

public class a_2 {

    public static final int WAYPOINT_LABEL_SIGN = 1;

    private static final a_2 INSTANCE = new a_2();

    private volatile int waypointLabelMode = WAYPOINT_LABEL_SIGN;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public int c() {
        return waypointLabelMode;
    }
}
