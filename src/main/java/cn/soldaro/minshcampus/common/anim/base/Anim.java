/*
 * Enter-animation driver. A ValueAnimator runs progress from 0 to 1 and pushes each value into
 * EnterAnimLayout. The layout calls the subclass's handleCanvas before drawing its children. When
 * the animation ends, the layout goes back to plain drawing.
 */
package cn.soldaro.minshcampus.common.anim.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;

/**
 * 进场动画：子类按进度裁剪画布
 */
public abstract class Anim {
    /**
     * Layout size taken at construction. If the layout has not been measured yet, both are 0, so
     * construct after layout.
     */
    protected float w, h;
    private EnterAnimLayout animLayout;

    public Anim(EnterAnimLayout animLayout) {
        this.animLayout = animLayout;
        w = animLayout.getWidth();
        h = animLayout.getHeight();
    }

    public abstract void handleCanvas(Canvas canvas, float progress);

    public void startAnimation(long ms) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(ms);
        // Each frame passes this animation and the current fraction to the layout, which
        // invalidates and redraws with them.
        animator.addUpdateListener(animation -> animLayout.setAnim(this, (float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the animation at the end makes dispatchDraw draw the children without
                // clipping.
                animLayout.setAnim(null, 1);
            }
        });
        animator.start();
    }
}
