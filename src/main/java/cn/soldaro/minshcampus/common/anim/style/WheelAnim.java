/*
 * Reveals content as a clockwise pie wedge around the point (w/2, h/2), starting straight up and
 * closing the full circle as progress reaches 1.
 */
package cn.soldaro.minshcampus.common.anim.style;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import cn.soldaro.minshcampus.common.anim.base.Anim;
import cn.soldaro.minshcampus.common.anim.base.EnterAnimLayout;

/**
 * 轮子：从顶部开始顺时针扇形展开
 */
public class WheelAnim extends Anim {

    Path path = new Path();
    RectF oval;

    public WheelAnim(EnterAnimLayout animLayout) {
        super(animLayout);
        // r is the whole diagonal, so the circle covers the rectangle from (0,0) to (w,h); for w
        // 300 and h 400, r is 500 and oval is (-350, -300, 650, 700).
        float r = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
        oval = new RectF(w / 2f - r, h / 2f - r, w + r - w / 2f, h + r - h / 2f);
    }

    @Override
    public void handleCanvas(Canvas canvas, float progress) {
        path.reset();
        // Android angles run clockwise from the positive x axis with y pointing down, so 270 is
        // straight up.
        path.addArc(oval, 270, 360 * progress);
        path.lineTo(w / 2f, h / 2f);
        path.close();
        canvas.clipPath(path);
        canvas.save();
    }
}
