/*
 * FrameLayout that lets the current Anim transform the canvas before its children are drawn. Anim
 * sets the animation and progress through setAnim, and with no animation set, drawing is
 * unchanged.
 */
package cn.soldaro.minshcampus.common.anim.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 绘制子View时应用当前的进场动画
 */
public class EnterAnimLayout extends FrameLayout {
    private Anim anim;
    private float progress;

    public EnterAnimLayout(Context context) {
        super(context);
    }

    public EnterAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Package-private so only Anim drives it. invalidate() triggers the dispatchDraw call that
     * applies the new progress.
     */
    void setAnim(Anim anim, float progress) {
        this.anim = anim;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (anim == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // Saving before handleCanvas and restoring afterwards keeps the clip or transform from
        // affecting anything drawn after the children.
        int count = canvas.save();
        anim.handleCanvas(canvas, progress);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
