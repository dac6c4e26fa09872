/*
 * Runs a continuous render loop on its own thread. surfaceCreated sets the running flag and starts
 * a thread on run(), which repeatedly locks the holder's canvas, hands it to the subclass's
 * onFrameDraw, posts it, then sleeps out the rest of the frame interval. surfaceDestroyed clears
 * the flag and waits for the loop to end after its current frame, so a new surface never finds the
 * old thread still running. The flag is volatile because it is written
 * on the UI thread and read on the drawing thread.
 */
package cn.soldaro.lib_common.soldaro_base.widget.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView内部通过控制一个子线程进行扫视，连续不断的进行数据绘制，更加适用于动画以及高频率，高实时性的绘制效果；
 */
public abstract class DiligentSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
    /**
     * 绘制间隔时间，单位毫秒
     */
    private int mFrameInterval = 20;
    private volatile boolean mIsRunning;
    private Thread mThread;
    /**
     * Pixels per one dp and one sp, computed once after the super constructor has run, so
     * getResources is available; dp() and sp() only multiply by these.
     */
    private final float DP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
            , 1, getResources().getDisplayMetrics());
    private final float SP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP
            , 1, getResources().getDisplayMetrics());
    private final SurfaceHolder mHolder;


    public DiligentSurfaceView(Context context) {
        this(context, null);
    }

    public DiligentSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiligentSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * 设置绘制间隔时间
     */
    public void setFrameInterval(int frameInterval) {
        // Takes effect from the next frame, because run() copies the field on every pass; zero or
        // a negative value means the loop never sleeps.
        this.mFrameInterval = frameInterval;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsRunning = true;
        mThread = new Thread(this);
        mThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsRunning = false;
        try {
            mThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void run() {
        while (mIsRunning) {
            final long sTime = System.currentTimeMillis();
            this.doDraw();
            final long eTime = System.currentTimeMillis() - sTime;
            final int frameInterval = mFrameInterval;
            // Sleeps only the remainder of the interval: with the default 20 ms and a 7 ms draw it
            // sleeps 13 ms, while a draw taking 20 ms or more starts the next frame at once.
            if (eTime < frameInterval) {
                try {
                    Thread.sleep(frameInterval - eTime);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * 绘制数据
     */
    private void doDraw() {
        Canvas canvas = null;
        try {
            // lockCanvas can return null when the surface is not ready, and the frame is then
            // skipped; the unlock sits in finally so the canvas is posted even if onFrameDraw
            // throws.
            canvas = mHolder.lockCanvas();
            if (canvas != null) {
                onFrameDraw(canvas);
            }
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public float dp(final int dpValue) {
        // With a display density of 2.0, dp(8) returns 16 pixels.
        return DP * dpValue;
    }

    public float sp(final int spValue) {
        return SP * spValue;
    }

    public abstract void onFrameDraw(@NonNull final Canvas canvas);
}
