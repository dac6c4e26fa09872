/*
 * Verifies that a Receiver built with one processor per action gets Informer broadcasts only for
 * the actions it has processors for, and only while it is registered. Informer carries the extras
 * that were put on it under their keys.
 */
package cn.soldaro.lib_common.soldaro_base.message.localbr;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    @Test
    public void informerReachesProcesserOfItsActionWhileRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        Receiver receiver = Receiver.with(context)
                .onAction("a", (Intent i) -> got.add("a:" + i.getIntExtra("n", 0) + i.getStringExtra("s")))
                .onAction("b", (Intent i) -> got.add("b"))
                .build();
        receiver.register();
        // Registering twice must not cause double delivery, because the expected list holds a
        // single a entry.
        receiver.register();
        Informer.action("a").put("n", 7).put("s", "x").send(context);
        // Action c has no processor, so it is ignored.
        Informer.action("c").send(context);
        shadowOf(Looper.getMainLooper()).idle();
        receiver.unRegister();
        Informer.action("b").send(context);
        shadowOf(Looper.getMainLooper()).idle();
        // a:7x comes from the int extra n=7 and the string extra s=x; b was sent after unRegister,
        // so it is absent.
        assertEquals(Arrays.asList("a:7x"), got);
    }
}
