/*
 * Narrows the pull layout to pull-down only by wrapping a one-method listener in the parent's
 * two-method one.
 */
package cn.soldaro.minshcampus.common.uicomponent.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有下拉刷新的PullRefreshLayout，用于ScrollView
 */
public class PullRefreshScrollLayout extends PullRefreshLayout {

    public PullRefreshScrollLayout(Context context) {
        super(context);
    }

    public PullRefreshScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload, not an override: the parameter is this class's own interface, and the
     * inner call resolves to the parent's setter. An upward pull clears busy at once instead of
     * reaching the caller.
     */
    public void setRefreshListener(OnRefreshListener refreshListener) {
        setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void refreshFinished() {
                refreshListener.refreshFinished();
            }

            @Override
            public void loadMoreFinished() {
                PullRefreshScrollLayout.this.loadMoreFinished();
            }
        });
    }

    public interface OnRefreshListener {
        void refreshFinished();
    }
}
