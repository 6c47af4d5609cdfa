// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): a source
// of location fixes for the navigator; a() adds a listener of its fixes.
package com.baidu.platform.comapi.walknavi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NaviLocationSource {

    private final List<com.baidu.platform.comapi.wnplatform.b.b_2> listeners = new CopyOnWriteArrayList<>();

    public void a(com.baidu.platform.comapi.wnplatform.b.b_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
