// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): listener
// of guidance ("RgInfo") messages that the hub h.e dispatches; each method takes the data of
// one message id (see h.f).
package com.baidu.platform.comapi.wnplatform.h;

import android.os.Bundle;

public interface a {

    /** 4107: navigator state. */
    void a(Bundle bundle);

    /** 4105: raw guidance data. */
    void a(byte[] data);

    /** 4100: guidance info at the current position. */
    void b(Bundle bundle);

    /** 4101: progress update. */
    void c(Bundle bundle);

    /** 4108: remaining route info. */
    void d(Bundle bundle);

    /** 4106: engine status. */
    void e(Bundle bundle);

    /** 4102: arrival; carries no data. */
    void f(Bundle bundle);
}
