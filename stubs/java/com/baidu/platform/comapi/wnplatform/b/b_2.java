// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): listener
// of a location source.
package com.baidu.platform.comapi.wnplatform.b;

import com.baidu.platform.comapi.wnplatform.d.a.a;

public interface b_2 {

    /** A new location fix. */
    void a(a info);
}
