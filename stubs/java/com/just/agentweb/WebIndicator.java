// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): the thin progress bar
// drawn over the top of the page while it loads.
package com.just.agentweb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

class WebIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    WebIndicator(Context context, int color) {
        super(context);
        paint.setColor(color);
        setVisibility(GONE);
    }

    /** 0..100; the bar shows while the page loads and hides at 100. */
    void setProgress(int value) {
        progress = Math.max(0, Math.min(100, value));
        setVisibility(progress > 0 && progress < 100 ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
