/*
 * Records camera video to a file through one shared MediaRecorder held by a lazily created
 * singleton that the static methods forward to. start unlocks the camera, resets the recorder and
 * sets it up in the order MediaRecorder requires: sources, then output format, then encoders, then
 * size, rate and bitrate. It then attaches info and error callbacks, and prepares and starts. The
 * isRecoreding flag blocks a second start and gates every stop. The listener hears start success
 * or failure, time-up, errors and, first of all, each info event. release stops and frees the
 * recorder and drops the singleton, so the next call builds everything anew.
 */
package cn.mirotix.ib_component.component.media;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.Surface;

/**
 * 封装的MediaRecorder
 */

public class MediaRecorderModule {

    /**
     * Set by getInstance and cleared by release, which also drops the listener stored on it.
     */
    private static MediaRecorderModule mInstance;

    /**
     * Null until the first start and after release; later starts reuse it through reset.
     */
    private MediaRecorder mMediaRecorder;

    /**
     * True only between a successful start and the next _stop. While it is true, any start call
     * returns without doing anything and without calling the listener.
     */
    private boolean isRecoreding;

    private MediaRecorderModule() {

    }

    /**
     * Read by the callbacks when they fire, so replacing it during a recording redirects the
     * remaining events.
     */
    private OnRecorderListener onRecorderListener;

    private void _setOnRecorderListener(OnRecorderListener onRecorderListener) {
        this.onRecorderListener = onRecorderListener;
    }


    /**
     * Fills in MPEG-4 output, AAC audio, H.264 video, 30 frames per second and a bitrate of 5 *
     * 1024 * 1024 = 5,242,880 bits per second.
     */
    private void _start(Camera camera, int videoWidth, int videoHeight, int orientationHint, int maxDuration, Surface previewSurface, String filePath) {
        _start(camera, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC, MediaRecorder.VideoEncoder.H264,
                videoWidth, videoHeight, 30, 5 * 1024 * 1024, orientationHint, maxDuration, previewSurface, filePath);
    }


    private void _start(Camera camera, int outputFormat, int audioEncoder, int videoEncoder,
                        int videoWidth, int videoHeight, int videoFrameRate, int videoEncodingBitRate,
                        int orientationHint, int maxDuration, Surface previewSurface, String filePath) {
        if (!isRecoreding) {
            if (null == mMediaRecorder) {
                mMediaRecorder = new MediaRecorder();
            }
            // MediaRecorder can use the camera only when the caller's Camera is unlocked; no code
            // here locks it again after stop or release.
            camera.unlock();
            // Brings a reused recorder back to its initial state so all the setters below are
            // allowed again.
            mMediaRecorder.reset();
            mMediaRecorder.setCamera(camera);
            // 这两项需要放在setOutputFormat之前
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(outputFormat);
            // 这两项需要放在setOutputFormat之后
            mMediaRecorder.setAudioEncoder(audioEncoder);
            mMediaRecorder.setVideoEncoder(videoEncoder);

            // A non-positive value in either dimension leaves the recorder's default size; for
            // example, 0 x 720 skips this call.
            if(videoWidth > 0 && videoHeight > 0) {
                mMediaRecorder.setVideoSize(videoWidth, videoHeight);
            }
            // Through the twelve-argument start, passing 0 here or for the bitrate keeps the
            // recorder's default instead of setting a value.
            if(videoFrameRate > 0) {
                // 必须放在setVideoEncoder之后，否则报错
                mMediaRecorder.setVideoFrameRate(videoFrameRate);
            }
            if(videoEncodingBitRate > 0) {
                // 必须放在setVideoEncoder之后，否则报错
                mMediaRecorder.setVideoEncodingBitRate(videoEncodingBitRate);
            }
            // Only rotates the video at playback; MediaRecorder accepts 0, 90, 180 or 270 degrees
            // here.
            mMediaRecorder.setOrientationHint(orientationHint);
            // 设置最大录制时长 单位：毫秒
            mMediaRecorder.setMaxDuration(maxDuration);
            // A null surface skips the preview setting.
            if(null != previewSurface) {
                mMediaRecorder.setPreviewDisplay(previewSurface);
            }
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // The listener sees each info event first; returning true means it handled the
                    // event, which skips the handling below, so at the time limit the flag stays
                    // true. With no listener, or when it returns false, reaching the maximum
                    // duration runs _stop and then onTimeUp.
                    if(null == onRecorderListener || !onRecorderListener.onRecorderInfo(what, extra)) {
                            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                                // 停止录制
                                _stop();
                                if (onRecorderListener != null) {
                                    onRecorderListener.onTimeUp();
                                }
                            }
                    }
                }
            });
            // Stops first so that isRecoreding is false before the listener hears of the error.
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    // 停止录制
                    _stop();
                    if (onRecorderListener != null) {
                        onRecorderListener.onRecorderError(what, extra);
                    }
                }
            });
            try {
                // 准备录制
                mMediaRecorder.prepare();
                // 开始录制
                mMediaRecorder.start();
                // Set only after start returns; if prepare or start throws, the catch keeps the
                // flag false and passes the exception to onStartFailed.
                isRecoreding = true;
                if (onRecorderListener != null) {
                    onRecorderListener.onStartSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                isRecoreding = false;
                if (onRecorderListener != null) {
                    onRecorderListener.onStartFailed(e);
                }
            }
        }
    }

    private boolean _isRecording(){
        return isRecoreding;
    }

    private MediaRecorder _getMediaRecorder(){
        return mMediaRecorder;
    }

    /**
     * Does nothing unless a recording was started. Exceptions from stop, which MediaRecorder
     * throws for example when no valid data was recorded, are logged and swallowed, and the flag
     * is still cleared. The error callback stays removed until the next start sets it again.
     */
    private void _stop() {
        if (isRecoreding) {
            if (null != mMediaRecorder) {
                try {
                    // 必须在stop()前清除OnErrorListener()，否则会被回调
                    mMediaRecorder.setOnErrorListener(null);
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isRecoreding = false;
        }
    }


    // 释放MediaRecorder
    private void _release() {
        // Stops any recording before release, because release alone does not go through _stop's
        // flag reset.
        _stop();
        if (null != mMediaRecorder) {
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }


    private static MediaRecorderModule getInstance() {
        if (mInstance == null) {
            synchronized (MediaRecorderModule.class) {
                if (mInstance == null) {
                    mInstance = new MediaRecorderModule();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开始录制
     *
     * @param camera             Camera
     * @param videoWidth         视频宽度
     * @param videoHeight        视频高度
     * @param orientationHint    视频旋转角度
     * @param maxDuration        单次录制最长时间
     * @param previewSurface          SurfaceView
     * @param filePath           保存视频路径
     */
    public static void start(Camera camera, int videoWidth, int videoHeight, int orientationHint, int maxDuration
            , Surface previewSurface, String filePath) {
        // Short form that uses the defaults of the seven-argument _start.
        getInstance()._start(camera, videoWidth, videoHeight, orientationHint, maxDuration, previewSurface, filePath);
    }

    /**
     * 开始录制
     *
     * @param camera             Camera
     * @param outputFormat       输出视频格式 MediaRecorder.OutputFormat.MPEG_4
     * @param audioEncoder       音频编码格式 MediaRecorder.AudioEncoder.AAC
     * @param videoEncoder       视频编码格式 MediaRecorder.VideoEncoder.H264
     * @param videoWidth         视频宽度
     * @param videoHeight        视频高度
     * @param videoFrameRate 每秒采集帧数 值越大，视频质量越高
     * @param videoEncodingBitRate    比特率
     * @param orientationHint    视频旋转角度
     * @param maxDuration        单次录制最长时间
     * @param previewSurface          SurfaceView
     * @param filePath           保存视频路径
     */
    public static void start(Camera camera, int outputFormat, int audioEncoder, int videoEncoder,
                             int videoWidth, int videoHeight, int videoFrameRate, int videoEncodingBitRate,
                             int orientationHint, int maxDuration, Surface previewSurface, String filePath) {
        getInstance()._start(camera, outputFormat, audioEncoder, videoEncoder, videoWidth, videoHeight,
                videoFrameRate, videoEncodingBitRate, orientationHint, maxDuration, previewSurface, filePath);
    }

    /**
     * 设置监听
     *
     * @param onRecorderListener OnRecorderListener
     */
    public static void setOnRecorderListener(OnRecorderListener onRecorderListener) {
        getInstance()._setOnRecorderListener(onRecorderListener);
    }

    /**
     * 停止录制
     */
    public static void stop() {
        getInstance()._stop();
    }
    /**
     * 获取MediaRecorder
     *
     * @return MediaRecorder
     */
    public static MediaRecorder getMediaRecorder() {
        return getInstance()._getMediaRecorder();
    }

    /**
     * 是否正在录制
     *
     * @return true正在录制，false没有
     */
    public static boolean isRecording() {
        // Checks the instance first so that a query does not create the singleton.
        return null != mInstance && getInstance()._isRecording();
    }

    /**
     * 释放MediaRecorder
     */
    public static void release() {
        // Only acts when an instance exists; clearing it means the next call starts with no
        // listener set.
        if(null != mInstance) {
            getInstance()._release();
            mInstance = null;
        }
    }

    /**
     * OnRecorderListener 视频录制监听
     */
    public interface OnRecorderListener {
        /**
         * 开始录制成功
         */
        void onStartSuccess();

        /**
         * 开始录制失败
         *
         * @param e Exception
         */
        void onStartFailed(Exception e);

        /**
         * 录制时间到
         */
        void onTimeUp();

        /**
         * 录视频错误
         *
         * @param what  MediaRecorder.OnErrorListener.what
         * @param extra MediaRecorder.OnErrorListener.extra
         */
        void onRecorderError(int what, int extra);

        /**
         * 录制信息[what][extra]
         *
         * @param what  MediaRecorder.OnInfoListener.what
         * @param extra MediaRecorder.OnInfoListener.extra
         * @return true：由外部处理; false：由OnRecorderListener处理
         */
        boolean onRecorderInfo(int what, int extra);
    }


    /**
     * 便捷的OnRecorderListener的实现，可以有选择的实现方法
     */
    public static class SimpleOnRecorderListener implements OnRecorderListener {

        @Override
        public void onStartSuccess() {

        }

        @Override
        public void onStartFailed(Exception e) {

        }

        @Override
        public void onTimeUp() {

        }

        @Override
        public void onRecorderError(int what, int extra) {

        }

        @Override
        public boolean onRecorderInfo(int what, int extra) {
            // Returning false hands every info event to the module's default handling, so the time
            // limit still stops the recording.
            return false;
        }

    }
}
