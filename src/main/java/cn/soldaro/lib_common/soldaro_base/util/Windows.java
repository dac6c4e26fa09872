/*
 * Static helpers for display metrics and system-bar visibility. The size methods read the
 * Context's DisplayMetrics. The bar methods set or clear flags on the window's decor view while
 * preserving the other bits.
 */
package cn.soldaro.lib_common.soldaro_base.util;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 屏幕尺寸、dp 换算与系统栏显示
 */
public class Windows {

    private Windows() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel for positive values. For example, 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 显示或隐藏状态栏
     */
    public static void setSystemUIVisible(Window window, boolean visible) {
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int current = decor.getSystemUiVisibility();
        // Visible clears both fullscreen flags and hidden sets them. Any other flags already
        // present in the current value are kept.
        decor.setSystemUiVisibility(visible ? current & ~flags : current | flags);
    }

    /**
     * 隐藏底部导航栏, 滑出后自动再隐藏
     */
    public static void hideBottomUIMenu(Window window) {
        View decor = window.getDecorView();
        // With IMMERSIVE_STICKY, a swipe shows the navigation bar only temporarily and it hides
        // again without clearing the flags.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
