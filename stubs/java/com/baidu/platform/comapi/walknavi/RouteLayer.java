// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): the route
// layer of the navigation map; a() takes the route to show, as the guidance engine returns it.
package com.baidu.platform.comapi.walknavi;

import android.os.Bundle;

public class RouteLayer {

    private Bundle route;
    private int calcMode;

    public synchronized void a(Bundle route, int calcMode) {
        this.route = route;
        this.calcMode = calcMode;
    }
}
