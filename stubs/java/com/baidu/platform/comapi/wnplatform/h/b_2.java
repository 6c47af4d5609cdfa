// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): listener
// of guidance sub-status messages (4098), chosen by the message's arg1.
package com.baidu.platform.comapi.wnplatform.h;

import android.os.Message;

public interface b_2 {

    /** arg1 2: off the route. */
    void b(Message message);

    /** arg1 3: back on the route. */
    void c(Message message);

    /** arg1 4: route recalculated. */
    void d(Message message);

    /** arg1 5: guidance finished. */
    void e(Message message);
}
