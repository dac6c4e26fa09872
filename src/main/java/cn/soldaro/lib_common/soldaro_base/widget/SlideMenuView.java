/*
 * A horizontal scroller used as a slide-out menu, whose single LinearLayout child holds the menu
 * view first, then the content. Scroll position mMenuWidth means closed and mConnerDistance means
 * open. While scrolling, the menu is translated by the scroll offset so it stays pinned as the
 * content slides over it. Releasing a drag snaps to either end, and isOpen records which end the
 * last snap or open/close call targeted.
 */
package cn.soldaro.lib_common.soldaro_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.soldaro.lib_common.soldaro_base.util.Windows;

public class SlideMenuView extends HorizontalScrollView {

    /**
     * Snap thresholds sit 1/14 of the menu width from either end.
     */
    private static final int SCROLL_THRESHOLD_DIVISOR = 14;
    private boolean isScrollEnable;
    private boolean isOpen;
    private View mMenu;
    private int mMenuWidth;
    private int mConnerDistance = Windows.dp2px(getContext(), 20);

    public SlideMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlideMenuView(Context context) {
        this(context, null);
    }

    public SlideMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Assumes the first child is a LinearLayout whose first child is the menu; any other
            // structure throws here.
            mMenu = ((LinearLayout) getChildAt(0)).getChildAt(0);
            mMenuWidth = mMenu.getWidth();
            // Starts closed after every layout change.
            scrollTo(mMenuWidth, 0);
            isOpen = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Shifting the menu by the scroll amount keeps it fixed on screen.
        mMenu.setTranslationX(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, every touch is consumed without scrolling.
        if (isScrollEnable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    int currentX = getScrollX();
                    if (isOpen) {
                        // From open, releasing past 1/14 of the width closes; with width 280 it
                        // closes beyond scrollX 20.
                        if (currentX > (mMenuWidth / SCROLL_THRESHOLD_DIVISOR)) {
                            smoothScrollTo(mMenuWidth, 0);
                            isOpen = false;
                        } else {
                            smoothScrollTo(mConnerDistance, 0);
                            isOpen = true;
                        }
                    } else {
                        // From closed, dragging more than 1/14 opens; with width 280 the limit is
                        // 280/14*13 = 260, and dividing first can put it slightly below 13/14.
                        if (currentX < (mMenuWidth / SCROLL_THRESHOLD_DIVISOR * 13)) {
                            smoothScrollTo(mConnerDistance, 0);
                            isOpen = true;
                        } else {
                            smoothScrollTo(mMenuWidth, 0);
                            isOpen = false;
                        }
                    }
                    // Up is handled without calling super, so the default fling does not run.
                    break;
                default:
                    return super.onTouchEvent(ev);
            }
        }
        return true;
    }

    public boolean isScrollEnable() {
        return isScrollEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        isScrollEnable = scrollEnable;
        closeMenuSmooth();
    }

    public void openMenuSmooth() {
        if (!isOpen) {
            smoothScrollTo(mConnerDistance, 0);
            isOpen = true;
        }
    }

    public void openMenu() {
        if (!isOpen) {
            scrollTo(mConnerDistance, 0);
            isOpen = true;
        }
    }

    public void closeMenuSmooth() {
        if (isOpen) {
            smoothScrollTo(mMenuWidth, 0);
            isOpen = false;
        }
    }

    public void closeMenu() {
        if (isOpen) {
            scrollTo(mMenuWidth, 0);
            isOpen = false;
        }
    }

    public void toggle() {
        if (isOpen) {
            closeMenuSmooth();
        } else {
            openMenuSmooth();
        }
    }
}
