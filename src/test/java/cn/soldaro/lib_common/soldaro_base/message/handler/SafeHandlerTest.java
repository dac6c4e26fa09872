/*
 * Checks that SafeHandler passes each delivered message to its IHandler owner, that clear drops
 * messages already queued, both immediate and delayed, and that after release new messages are no
 * longer forwarded.
 */
package cn.soldaro.lib_common.soldaro_base.message.handler;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafeHandlerTest {

    @Test
    public void forwardsMessagesUntilClearedOrReleased() {
        List<Integer> got = new ArrayList<>();
        IHandler owner = (Message msg) -> got.add(msg.what);
        SafeHandler<IHandler> handler = new SafeHandler<>(owner);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(2, 1000);
        handler.clear();
        handler.sendEmptyMessage(3);
        // Two seconds is past message 2's 1000 ms delay, so it would arrive had clear not removed
        // it; only 3, sent after clear, is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        handler.release();
        handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3), got);
    }
}
