// Stand-in for the Tencent GDT ad SDK's native template ad view com.qq.e.ads.nativ.NativeExpressADView.
// The stand-in NativeExpressAD never delivers one; the type exists for AdCache and AdManager.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
