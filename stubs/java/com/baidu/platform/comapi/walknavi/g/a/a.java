// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): packs a
// guidance progress message into a bundle.
package com.baidu.platform.comapi.walknavi.g.a;

import android.os.Bundle;

public class a {

    private a() {
    }

    /**
     * @param type      kind of update (2: progress)
     * @param travelled metres travelled on the route
     * @param remaining metres left to the destination
     */
    public static void a(Bundle bundle, int type, int travelled, int remaining) {
        bundle.putInt("updateType", type);
        bundle.putInt("travelledDistance", travelled);
        bundle.putInt("remainDistance", remaining);
    }
}
