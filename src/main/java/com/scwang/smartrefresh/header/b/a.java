package com.scwang.smartrefresh.header.b;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class a extends Animation {
    public PointF a;
    public float b;//偏移量

    protected PointF f;
    protected PointF g;

    protected Paint c;
    protected float d;
    protected float e;

    public void e(int color) {
        c.setColor(color);
    }

    /**
     * 随机偏移
     *
     * @param horizontalRandomness 偏移最大值
     */
    public void c(int horizontalRandomness) {
        Random generator = new Random();
        // nextInt needs horizontalRandomness > 0. The result is 0..n-1, so b ends up in 1..n; for
        // example, n = 10 gives 1..10.
        int randomInt = generator.nextInt(horizontalRandomness); //随机一个偏移量
        b = -randomInt + horizontalRandomness;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Alpha moves linearly from d at time 0 to e at time 1.
        float alpha = d + (e - d) * interpolatedTime;
        d(alpha);
    }

    public void d(float alpha) {
        // The cast truncates: alpha 0.5 gives 127.
        c.setAlpha((int) (255 * alpha));
    }

    public void a(Canvas canvas) {
        canvas.drawLine(f.x, f.y, g.x, g.y, c);
    }
}
