// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): listener
// of the route planner.
package com.baidu.platform.comapi.wnplatform.j;

public interface b_2 {

    /** A route was computed. */
    void a(com.baidu.platform.comapi.wnplatform.d.a.b_2 routeInfo);
}
