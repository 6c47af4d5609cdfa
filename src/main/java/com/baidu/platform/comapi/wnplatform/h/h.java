/*
 * Receives each location fix and passes it to y() on the navigation singleton. Field b is passed
 * before a, and g is narrowed to float.
 */
package com.baidu.platform.comapi.wnplatform.h;

class h implements com.baidu.platform.comapi.wnplatform.b.b_2 {
    final e a;

    h(e guidanceListenerHub) {
        a = guidanceListenerHub;
    }

    @Override
    public void a(com.baidu.platform.comapi.wnplatform.d.a.a info) {
        com.baidu.platform.comapi.walknavi.b_2.a().y()
                .a(info.b, info.a, info.c,
                        info.d, info.e, (float) info.g, info.h);
    }
}
