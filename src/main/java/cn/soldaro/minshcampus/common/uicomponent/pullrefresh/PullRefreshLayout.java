/*
 * Lets the single child of this frame layout be pulled past its top or bottom edge and reports the
 * pull to a listener. onInterceptTouchEvent takes over a vertical drag only when the child cannot
 * scroll further in that direction. onTouchEvent then shifts the child by half the finger
 * distance. On release, a pull beyond 60 dp fires one callback, and busy blocks further callbacks
 * until refreshFinished() or loadMoreFinished() is called on this layout.
 */
package cn.soldaro.minshcampus.common.uicomponent.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cn.soldaro.minshcampus.common.utils.ConvertSize;

/**
 * 下拉刷新、上拉加载：子View到顶后下拉或到底后上拉，松手超过阈值时回调
 */
public class PullRefreshLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private int touchSlop;
    private float threshold;
    /**
     * Finger position at ACTION_DOWN, recorded during interception and reused by onTouchEvent as
     * the origin of the drag.
     */
    private float downY;
    /**
     * 回调后为true，直到refreshFinished()或loadMoreFinished()
     */
    private boolean busy;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = ConvertSize.dp2px(context, 60);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void refreshFinished() {
        busy = false;
    }

    public void loadMoreFinished() {
        busy = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        if (busy || getChildCount() == 0 || ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float dy = ev.getY() - downY;
        View child = getChildAt(0);
        // Example with a 16 px slop: a 30 px downward move while the child cannot scroll up
        // returns true, but the same move while it can still scroll leaves the events with the
        // child.
        return dy > touchSlop && !child.canScrollVertically(-1) || dy < -touchSlop && !child.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0 || ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        View child = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The child moves by half the finger distance, so a 150 px drag gives 75 px of
                // translation, and the drag must cover twice the 60 dp threshold to fire a
                // callback.
                child.setTranslationY((ev.getY() - downY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                float translation = child.getTranslationY();
                if (!busy && refreshListener != null && Math.abs(translation) > threshold) {
                    busy = true;
                    if (translation > 0) {
                        refreshListener.refreshFinished();
                    } else {
                        refreshListener.loadMoreFinished();
                    }
                }
            // ACTION_UP falls through to here, so every release, with or without a callback,
            // animates the child back to 0.
            case MotionEvent.ACTION_CANCEL:
                child.animate().translationY(0);
                break;
        }
        return true;
    }

    public interface OnRefreshListener {
        void refreshFinished();

        void loadMoreFinished();
    }
}
