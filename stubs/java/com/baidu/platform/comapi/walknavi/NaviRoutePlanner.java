// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): the route
// planner; a() adds a listener of its computed routes.
package com.baidu.platform.comapi.walknavi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NaviRoutePlanner {

    private final List<com.baidu.platform.comapi.wnplatform.j.b_2> listeners = new CopyOnWriteArrayList<>();

    public void a(com.baidu.platform.comapi.wnplatform.j.b_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
