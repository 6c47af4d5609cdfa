// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): the
// navigator's location mode: 1 satellite fixes, 2 no location, 3 sensor-aided fixes.
package com.baidu.platform.comapi.walknavi.g.a;

public class b_2 {

    public static volatile int a = 1;

    private b_2() {
    }
}
