package com.scwang.smartrefresh.header.storehouse;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

/**
 * This Animation only drives alpha: applyTransformation writes into paint and leaves t untouched.
 */
public class StoreHouseBarItem extends Animation {
    public PointF midPoint;
    public float translationX;//偏移量

    protected PointF startPoint;
    protected PointF endPoint;

    protected Paint paint;
    protected float fromAlpha;
    protected float toAlpha;

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * 随机偏移
     *
     * @param horizontalRandomness 偏移最大值
     */
    public void resetPosition(int horizontalRandomness) {
        Random generator = new Random();
        // nextInt needs horizontalRandomness > 0. The result is 0..n-1, so translationX ends up in 1..n; for
        // example, n = 10 gives 1..10.
        int randomInt = generator.nextInt(horizontalRandomness); //随机一个偏移量
        translationX = -randomInt + horizontalRandomness;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Alpha moves linearly from fromAlpha at time 0 to toAlpha at time 1.
        float alpha = fromAlpha + (toAlpha - fromAlpha) * interpolatedTime;
        // The paint keeps this alpha, so the next draw uses it.
        setAlpha(alpha);
    }

    public void setAlpha(float alpha) {
        // The cast truncates: alpha 0.5 gives 127.
        paint.setAlpha((int) (255 * alpha));
    }

    public void draw(Canvas canvas) {
        // The line is drawn in the canvas's current coordinates. translationX is not applied here,
        // so the caller must translate.
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }
}
