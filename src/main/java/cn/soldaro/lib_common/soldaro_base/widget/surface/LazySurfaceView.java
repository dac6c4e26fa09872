/*
 * Draws on demand on a per-surface HandlerThread rather than in a loop. postDraw and postClear
 * queue WHAT_DRAW or WHAT_CLEAR messages, and the handler on the draw thread turns them into
 * doDraw or doClear; each locks the canvas, calls onThreadDraw or onClearCanvas, and posts the
 * result. surfaceCreated builds the thread and handler and then marks the surface active, while
 * surfaceDestroyed marks it inactive, drops queued work and quits the thread. Every entry point
 * checks the volatile active flag first, so calls made while no surface exists are ignored.
 */
package cn.soldaro.lib_common.soldaro_base.widget.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.UUID;

/**
 * SurfaceView内部维护一个Handler在工作线程（HandlerThread）中，外部数据发生改变调用post之后，线程Handler收到消息回调绘制，容易出现绘制不实时
 * 的问题，比如连续不断的调用多次post，则最后的post事件依赖于前面数据的绘制，此时可能造成视图更新不及时。
 * 一般情况下，更适合用于外部数据发生改变非连续更新的视图更新;
 */
public abstract class LazySurfaceView extends SurfaceView implements SurfaceHolder.Callback, ThreadView {
    /**
     * Message codes the draw handler switches on; any other code is ignored.
     */
    public static final int WHAT_DRAW = 1111;
    public static final int WHAT_CLEAR = 2222;
    /**
     * Pixels per one sp and one dp, computed in the constructor from the display metrics.
     */
    protected final float SP;
    protected final float DP;
    private HandlerThread mDrawThread;
    private Handler mDrawHandler;
    private final SurfaceHolder mHolder;
    /**
     * 当前surface是否是活动状态
     */
    private volatile boolean mIsSurfaceActive;

    public LazySurfaceView(Context context) {
        this(context, null);
    }

    public LazySurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        SP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, context.getResources().getDisplayMetrics());
        DP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT);// SurfaceView透明
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        /*创建绘制线程*/
        mDrawThread = new HandlerThread("draw_" + "thread_" + UUID.randomUUID().toString());
        mDrawThread.start();
        /*非主线程Handler，处理绘制数据*/
        mDrawHandler = new Handler(mDrawThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_DRAW: {
                        doDraw(msg.obj);
                    }
                    break;
                    case WHAT_CLEAR: {
                        doClear();
                    }
                    break;
                }
            }
        };
        // Set only after mDrawHandler has been assigned, so callers that pass the active check
        // find the handler in place.
        mIsSurfaceActive = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared first so draw calls still running on the draw thread return early.
        // Pending messages and runnables are then removed and the looper quits, and both fields
        // are reset so a later surfaceCreated starts fresh.
        mIsSurfaceActive = false;
        if (mDrawHandler != null) {
            mDrawHandler.removeCallbacksAndMessages(null);
            mDrawHandler = null;
        }
        if (mDrawThread != null) {
            mDrawThread.quit();
            mDrawThread = null;
        }
    }

    /**
     * Runs on the draw thread. The active check skips drawing once the surface is gone, and the
     * finally posts the canvas even if onThreadDraw throws.
     */
    protected void doDraw(@Nullable final Object data) {
        if (!mIsSurfaceActive) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = mHolder.lockCanvas();
            if (canvas != null) {
                onThreadDraw(canvas, data);
            }
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    protected void doClear() {
        if (!mIsSurfaceActive) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = mHolder.lockCanvas();
            if (canvas != null) {
                onClearCanvas(canvas);
            }
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    protected void onClearCanvas(Canvas canvas) {
        // CLEAR mode zeroes every pixel, including alpha, so the transparent surface shows what
        // lies beneath it; drawing transparent in the default over mode would leave existing
        // pixels unchanged.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    protected void runOnDrawThread(Runnable runnable) {
        runOnDrawThread(runnable, 0);
    }

    /**
     * Queues arbitrary work on the draw thread after delay milliseconds. The work is dropped
     * without notice when runnable is null, the surface is inactive or the handler is gone.
     */
    protected void runOnDrawThread(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        if (!mIsSurfaceActive) {
            return;
        }
        if (mDrawHandler == null) {
            return;
        }
        mDrawHandler.postDelayed(runnable, delay);
    }

    @Override
    public void postDraw(@Nullable final Object data) {
        if (!mIsSurfaceActive) {
            return;
        }
        // A null payload sends a bare WHAT_DRAW, so onThreadDraw receives null data; otherwise a
        // pooled Message carries the object through to doDraw.
        if (data == null) {
            mDrawHandler.sendEmptyMessage(WHAT_DRAW);
        } else {
            final Message message = Message.obtain();
            message.obj = data;
            message.what = WHAT_DRAW;
            mDrawHandler.sendMessage(message);
        }
    }

    @Override
    public void postClear() {
        if (!mIsSurfaceActive) {
            return;
        }
        // The clear is queued behind any draws already pending, so it runs after them.
        mDrawHandler.sendEmptyMessage(WHAT_CLEAR);
    }
}
