/*
 * Receives each route-calculation result and passes its six fields, in order a to f, to y() on the
 * navigation singleton.
 */
package com.baidu.platform.comapi.wnplatform.h;

class g implements com.baidu.platform.comapi.wnplatform.j.b_2 {
    final e a;

    g(e guidanceListenerHub) {
        a = guidanceListenerHub;
    }

    @Override
    public void a(com.baidu.platform.comapi.wnplatform.d.a.b_2 routeInfo) {
        com.baidu.platform.comapi.walknavi.b_2.a().y().a(
                routeInfo.a, routeInfo.b, routeInfo.c,
                routeInfo.d, routeInfo.e, routeInfo.f);
    }
}
