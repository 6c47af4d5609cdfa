// Stand-in for the kelin banner library (com.kelin.banner, not served by any registry): a row
// of dots, one per banner page, the selected one drawn larger in the accent colour. A
// BannerView in the same parent drives it (see BannerView).
package com.kelin.banner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointIndicatorView extends View {

    private static final int COLOR_NORMAL = Color.argb(0x99, 0xCC, 0xCC, 0xCC);
    private static final int COLOR_SELECTED = Color.rgb(0xFF, 0xA0, 0x00);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float selectedRadius;
    private final float gap;
    private int totalCount;
    private int selectedPosition;

    public PointIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        selectedRadius = 4 * density;
        gap = 8 * density;
    }

    public void setTotalCount(int count) {
        totalCount = Math.max(0, count);
        if (selectedPosition >= totalCount) {
            selectedPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setSelectedPosition(int position) {
        if (position < 0 || position >= totalCount) {
            return;
        }
        selectedPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(totalCount == 0 ? 0
                : totalCount * 2 * selectedRadius + (totalCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * selectedRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalCount == 0) {
            return;
        }
        float contentWidth = totalCount * 2 * selectedRadius + (totalCount - 1) * gap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < totalCount; i++) {
            float cx = left + selectedRadius + i * (2 * selectedRadius + gap);
            boolean selected = i == selectedPosition;
            paint.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(cx, cy, selected ? selectedRadius : radius, paint);
        }
    }
}
