package cn.soldaro.minshcampus.common.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 动画工具类
 */
public class ObjectAnimatorUtils {

    /**
     * 播放动画
     *
     * @param view 控件
     * @param mode X/Y/translationX/translationY/alpha(0-1)
     * @param time 动画时长
     */
    public static void playAnimator(View view, String mode, long time, float... value) {
        // mode is the property name animated by reflection, so the view must have a matching float
        // setter. The values are the keyframes the property runs through.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, mode, value);
        animator.setDuration(time);
        animator.start();
    }

}
