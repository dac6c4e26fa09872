package cn.mirotix.ib_component.component.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.annotation.RawRes;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

public class SoundModule {

    private volatile static SoundModule mInstance;
    private SoundPool mSoundPool;
    private SparseIntArray mSoundPoolMap;
    /**
     * Sample ids loaded by play(), which play as soon as their load completes.
     */
    private SparseBooleanArray mPlayOnLoad = new SparseBooleanArray();

    private SoundModule() {
        mSoundPoolMap = new SparseIntArray();
        // At most one stream plays at a time; a new play() stops the one before.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }

    private void _load(Context context, @RawRes int resId) {
        // -1 marks a resource not yet loaded; a loaded id is only known once its load completes,
        // though its sample id is stored at once.
        if (-1 == mSoundPoolMap.get(resId, -1)) {
            mSoundPoolMap.put(resId, mSoundPool.load(context, resId, 1));
        }
    }

    /**
     * 使用SoundPool播放声音，未加载的声音先加载，加载完成后再播放
     */
    private void _play(Context context, @RawRes int resId) {
        if (-1 == mSoundPoolMap.get(resId, -1)) {
            // Replaces any earlier listener, as SoundPool holds only one; every listener plays each
            // sample that play() loaded, so one sound loading after another still plays.
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // The sample id is marked right after load() returns, so this check depends on
                    // the load completing after that put.
                    if (mPlayOnLoad.get(sampleId)) {
                        mSoundPool.play(sampleId, 1, 1, 0, 0, 1);
                    }
                }
            });
            mSoundPoolMap.put(resId, mSoundPool.load(context, resId, 1));
            mPlayOnLoad.put(mSoundPoolMap.get(resId), true);
        } else {
            // Plays at full volume on both channels, priority 0, no loop, normal rate; a preloaded
            // sample still loading plays nothing.
            mSoundPool.play(mSoundPoolMap.get(resId), 1, 1, 0, 0, 1);
        }
    }

    /**
     * 释放资源
     */
    private void _release() {
        if (mSoundPoolMap != null) {
            mSoundPoolMap.clear();
            mSoundPoolMap = null;
        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }


    private static SoundModule getInstance() {
        if (null == mInstance) {
            synchronized (SoundModule.class) {
                if (null == mInstance) {
                    mInstance = new SoundModule();
                }
            }
        }
        return mInstance;
    }

    /**
     * 预加载声音 （不自动播放）
     *
     * @param context 上下文
     * @param resId   声音资源id
     */
    public static void load(Context context, @RawRes int resId) {
        getInstance()._load(context, resId);
    }

    /**
     * 使用SoundPool播放声音
     *
     * @param context Context
     * @param resId   声音资源id
     */
    public static void play(Context context, @RawRes int resId) {
        getInstance()._play(context, resId);
    }

    /**
     * 释放SoundPool资源
     */
    public static void release() {
        if(null != mInstance) {
            getInstance()._release();
            // After release the next call builds a new pool, and all sounds must load again.
            mInstance = null;
        }
    }
}
