/*
 * Plays one media file at a time through a single shared Android MediaPlayer, held by a lazily
 * created singleton that the static methods forward to. start resets and reconfigures the same
 * player for a new path and display, then prepares it asynchronously. Playback begins only inside
 * the prepared callback. One stored listener receives the completion, seek, error, prepared-size
 * and start results. release stops and frees the player and clears the field, so the next start
 * creates a new player while the singleton itself stays.
 */
package cn.mirotix.ib_component.component.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 封装的MediaPlayer
 */

public class MediaPlayerModule {

    /**
     * Created on first use by getInstance and never cleared in this class, so the same instance
     * and its listener outlive release.
     */
    private static MediaPlayerModule mInstance;

    /**
     * Null until the first start and again after release; between those, every start reuses it
     * through reset.
     */
    private MediaPlayer mMediaPlayer;

    private MediaPlayerModule() {
    }

    // 设置监听
    private void _setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.onPlayerListener = onPlayerListener;
    }

    /**
     * Only one listener is held, and each set replaces the last; callbacks read this field when
     * they fire, so a listener set after start still gets later events.
     */
    private OnPlayerListener onPlayerListener;


    /**
     * OnPlayerListener 播放监听
     */
    public interface OnPlayerListener {
        void onComple();

        void onSeekComplete();

        /**
         * The result is passed straight back as the MediaPlayer error result; false lets
         * MediaPlayer go on to call the completion callback, so onComple can follow an error.
         */
        boolean onError();

        void onPrepared(int width, int height);

        void onStartSuccess();

        void onStartFailed();
    }


    private void _start(String filePath, SurfaceHolder holder, boolean looping) {
        try {
            if (null == mMediaPlayer) {
                mMediaPlayer = new MediaPlayer();
            }
            // reset returns the player to its idle state, which makes setDataSource legal even
            // while an earlier file is still playing.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(looping); // 设置是否循环播放
            mMediaPlayer.setScreenOnWhilePlaying(true);// 屏幕常亮
            mMediaPlayer.setDisplay(holder); // 设置显示视频显示在SurfaceView上

            // 设置播放完成监听
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (null != onPlayerListener) onPlayerListener.onComple();
                }
            });

            // 设置错误监听
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return null != onPlayerListener && onPlayerListener.onError();
                }
            });

            // 设置跳转完成监听
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (null != onPlayerListener) onPlayerListener.onSeekComplete();
                }
            });

            // 设置ready监听，ready后开始播放并把视频宽高抛出给监听者
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Ignores the callback when the prepared player is not the one currently held,
                    // for example once release has set the field to null.
                    if (mMediaPlayer == mp) {
                        int videoWidth = mp.getVideoWidth();
                        int videoHeight = mp.getVideoHeight();
                        if (null != onPlayerListener) {
                            onPlayerListener.onPrepared(videoWidth, videoHeight);
                        }
                        // The listener sees the video size before start, so it can size the
                        // surface first; onStartSuccess fires only after start returns.
                        mMediaPlayer.start();
                        if (null != onPlayerListener) {
                            onPlayerListener.onStartSuccess();
                        }
                    }
                }
            });

            // Returns at once, and later prepare failures arrive through the error callback; only
            // an IOException from setDataSource reaches the catch below.
            mMediaPlayer.prepareAsync(); // 准备播放，自动异步缓存视频进行播放
        } catch (IOException e) {
            e.printStackTrace();
            if (null != onPlayerListener) {
                onPlayerListener.onStartFailed();
            }
        }
    }

    // 停止播放
    private void _stop() {
        // stop runs only while playing, so a paused or still-preparing player keeps its state
        // here.
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    // 判断是否正在播放
    private boolean _isPlaying() {
        return null != mMediaPlayer && mMediaPlayer.isPlaying();
    }

    // 获取封装的MediaPlayer实例
    private MediaPlayer _getMediaPlayer() {
        return mMediaPlayer;
    }

    // 释放MediaPlayer
    private void _release() {
        _stop();
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private static MediaPlayerModule getInstance() {
        if (mInstance == null) {
            synchronized (MediaPlayerModule.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayerModule();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置OnPlayerListener
     *
     * @param onPlayerListener OnPlayerListener
     */
    public static void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        getInstance()._setOnPlayerListener(onPlayerListener);
    }

    /**
     * 开始播放
     *
     * @param filePath 视频路径
     * @param holder   SurfaceView
     * @param isRepeat true：循环播放；false不循环播放
     */
    public static void start(String filePath, SurfaceHolder holder, boolean isRepeat) {
        getInstance()._start(filePath, holder, isRepeat);
    }

    /**
     * 停止播放
     */
    public static void stop() {
        getInstance()._stop();
    }

    /**
     * 释放MediaPlayer资源
     */
    public static void release() {
        getInstance()._release();
    }

    /**
     * 是否正在播放
     *
     * @return true：在播放，false:没播放
     */
    public static boolean isPlaying() {
        // Checks the instance first so that a query made before any other call does not create the
        // singleton.
        return null != mInstance && getInstance()._isPlaying();
    }

    /**
     * 获取封装的MediaPlayer实例
     *
     * @return MediaPlayer
     */
    public static MediaPlayer getMediaPlayer() {
        // Returns null before the first start and after release.
        return getInstance()._getMediaPlayer();
    }


    /**
     * 便捷的OnPlayerListener的实现，可以有选择的实现方法
     */
    public static class SimpleOnPlayerListener implements OnPlayerListener {

        @Override
        public void onComple() {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public boolean onError() {
            return false;
        }

        @Override
        public void onPrepared(int width, int height) {

        }

        @Override
        public void onStartSuccess() {

        }

        @Override
        public void onStartFailed() {

        }
    }
}
