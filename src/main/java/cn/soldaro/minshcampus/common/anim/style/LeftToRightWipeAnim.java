/*
 * Reveals content from left to right by clipping the canvas to a rectangle whose right edge moves
 * with progress.
 */
package cn.soldaro.minshcampus.common.anim.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import cn.soldaro.minshcampus.common.anim.base.Anim;
import cn.soldaro.minshcampus.common.anim.base.EnterAnimLayout;

/**
 * 从左往右
 */
public class LeftToRightWipeAnim extends Anim {
    private RectF rectF = new RectF();

    public LeftToRightWipeAnim(EnterAnimLayout animLayout) {
        super(animLayout);
    }

    @Override
    public void handleCanvas(Canvas canvas, float progress) {
        // With w 200 and progress 0.25, only x from 0 to 50 stays drawn, for y from 0 to h.
        canvas.clipRect(0, 0, w * progress, h);
        canvas.save();
    }
}
