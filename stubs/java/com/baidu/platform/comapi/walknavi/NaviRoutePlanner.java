// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): the route
// planner; deliver() passes a computed route to every listener added with a().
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

    public void b(com.baidu.platform.comapi.wnplatform.j.b_2 listener) {
        listeners.remove(listener);
    }

    public void deliver(com.baidu.platform.comapi.wnplatform.d.a.b_2 route) {
        for (com.baidu.platform.comapi.wnplatform.j.b_2 listener : listeners) {
            listener.a(route);
        }
    }
}
