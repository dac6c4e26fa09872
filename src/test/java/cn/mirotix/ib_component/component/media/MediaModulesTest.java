/*
 * Drives three static media helpers, MediaPlayerModule, MediaRecorderModule and SoundModule,
 * through Robolectric shadows and records each listener callback as a string in events. The
 * shadows supply fake media durations and load errors, expose the recorder's settings and
 * listeners, and let the test fire sound-load completions by hand. Each test reads events by
 * index, so the order of callbacks is part of what is checked.
 */
package cn.mirotix.ib_component.component.media;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaModulesTest {
    /**
     * JUnit creates a new test instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void playerPlaysAFileToItsEndAndReportsAFileItCannotOpen() {
        // Gives a.mp4 a 1000 ms duration with no preparation delay, and makes bad.mp4 throw an
        // IOException when it is set as the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/bad.mp4"), new IOException("bad"));
        MediaPlayerModule.setOnPlayerListener(new MediaPlayerModule.SimpleOnPlayerListener() {
            @Override
            public void onComple() {
                events.add("complete");
            }

            @Override
            public void onPrepared(int width, int height) {
                events.add("prepared");
            }

            @Override
            public void onStartSuccess() {
                events.add("started");
            }

            @Override
            public void onStartFailed() {
                events.add("failed");
            }
        });
        MediaPlayerModule.start("/sdcard/a.mp4", null, false);
        // Running the queued main-looper work delivers the prepare callback, and the module then
        // starts playback, which gives prepared followed by started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("prepared", "started"), events);
        assertTrue(MediaPlayerModule.isPlaying());
        // Advancing 1100 ms passes the 1000 ms duration, so completion is posted and playback
        // stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("complete", events.get(2));
        assertFalse(MediaPlayerModule.isPlaying());

        MediaPlayerModule.start("/sdcard/bad.mp4", null, false);
        // The failure on bad.mp4 is reported without idling the looper, at index 3 after the three
        // earlier events.
        assertEquals("failed", events.get(3));
        MediaPlayerModule.release();
        assertNull(MediaPlayerModule.getMediaPlayer());
    }

    @Test
    public void recorderRecordsFromTheCameraAndStopsItselfAtItsMaximumDuration() {
        Camera camera = Camera.open();
        MediaRecorderModule.setOnRecorderListener(new MediaRecorderModule.SimpleOnRecorderListener() {
            @Override
            public void onStartSuccess() {
                events.add("started");
            }

            @Override
            public void onTimeUp() {
                events.add("time up");
            }

            @Override
            public void onRecorderError(int what, int extra) {
                events.add("error " + what);
            }
        });
        MediaRecorderModule.start(camera, 640, 480, 90, 10000, null, "/sdcard/v.mp4");
        // Starting again while already recording adds no second started event, as the assertion
        // below shows.
        MediaRecorderModule.start(camera, 640, 480, 90, 10000, null, "/sdcard/v.mp4");
        MediaRecorder recorder = MediaRecorderModule.getMediaRecorder();
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(Arrays.asList("started"), events);
        assertTrue(MediaRecorderModule.isRecording());
        assertEquals(camera, shadow.getCamera());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadow.getOutputFormat());
        assertEquals(640, shadow.getVideoWidth());
        // 5 * 1024 * 1024 is 5,242,880 bits per second; none of the start arguments carries it, so
        // the module sets this rate itself.
        assertEquals(5 * 1024 * 1024, shadow.getVideoEncodingBitRate());
        assertEquals(10000, shadow.getMaxDuration());
        assertEquals("/sdcard/v.mp4", shadow.getOutputPath());

        // A file-size limit notice leaves recording on; only the max-duration notice stops it and
        // fires onTimeUp, which lands at event index 1.
        shadow.getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 0);
        assertTrue(MediaRecorderModule.isRecording());
        shadow.getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertFalse(MediaRecorderModule.isRecording());
        assertEquals("time up", events.get(1));

        MediaRecorderModule.start(camera, 640, 480, 90, 10000, null, "/sdcard/v.mp4");
        // MEDIA_RECORDER_ERROR_UNKNOWN is 1, so the error callback adds error 1 at index 3, after
        // the restart's started event at index 2.
        shadow.getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        assertFalse(MediaRecorderModule.isRecording());
        assertEquals("error 1", events.get(3));

        // With no listener the recorder still stops itself at the time limit.
        MediaRecorderModule.setOnRecorderListener(null);
        MediaRecorderModule.start(camera, 640, 480, 90, 10000, null, "/sdcard/v.mp4");
        // The listeners come from the shadow captured after the first start; the test drives that
        // same recorder after every restart and finally checks that release reaches it.
        shadow.getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertFalse(MediaRecorderModule.isRecording());
        MediaRecorderModule.release();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }

    private static ShadowSoundPool pool() throws ReflectiveOperationException {
        // mInstance is static and read with get(null), then mSoundPool is read from that instance,
        // so pool() only works after SoundModule calls have created one.
        Field instance = SoundModule.class.getDeclaredField("mInstance");
        Field pool = SoundModule.class.getDeclaredField("mSoundPool");
        instance.setAccessible(true);
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(instance.get(null)));
    }

    @Test
    public void soundPlaysOnceLoadedAndAtOnceWhenPreloaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int a = 0x7f0e0001, b = 0x7f0e0002, c = 0x7f0e0003;
        // b is loaded without being played, while a and c are played before their loads complete.
        SoundModule.load(context, b);
        SoundModule.play(context, a);
        SoundModule.play(context, c); // 两个未加载的声音接连播放: 各自加载完都播放
        ShadowSoundPool pool = pool();
        assertFalse(pool.wasResourcePlayed(a));
        pool.notifyResourceLoaded(b, true);
        // Finishing a load that was requested through load() alone does not play the sound.
        assertFalse(pool.wasResourcePlayed(b));
        pool.notifyResourceLoaded(a, true);
        assertEquals(1, pool.getResourcePlaybacks(a).size());
        pool.notifyResourceLoaded(c, true);
        assertEquals(1, pool.getResourcePlaybacks(c).size());
        // a is already loaded by now, so play sounds it at once as its second playback, and the
        // preloaded b plays immediately as well.
        SoundModule.play(context, a);
        SoundModule.play(context, b);
        assertEquals(2, pool.getResourcePlaybacks(a).size());
        assertTrue(pool.wasResourcePlayed(b));
        SoundModule.release();
    }
}
