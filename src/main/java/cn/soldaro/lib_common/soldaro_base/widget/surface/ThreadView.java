/*
 * Contract for views that draw on a worker thread: post calls queue requests that are later served
 * by onThreadDraw.
 */
package cn.soldaro.lib_common.soldaro_base.widget.surface;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ThreadView {
    void onThreadDraw(@NonNull Canvas canvas, @Nullable Object data);

    void postDraw(@Nullable Object data);

    /**
     * 清除视图
     */
    void postClear();
}
