/*
 * Exercises AutoObject over different savers. The String and Integer shared-preference savers let
 * a new AutoObject with the same key read a stored value, and clearing or storing null is seen the
 * same way. EmptySaver keeps a value only inside its own AutoObject.
 */
package cn.soldaro.lib_common.soldaro_base.data;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AutoObjectTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sharedSaversKeepValuesAcrossInstances() {
        AutoObject<String> name = new AutoObject<>(new StringSharedSaver(context, "name"));
        // Created before anything is stored and not read until after name.set, so it has to fetch
        // the stored value through its saver.
        AutoObject<String> early = new AutoObject<>(new StringSharedSaver(context, "name"));
        assertNull(name.get());
        name.set("ann");
        assertEquals("ann", new AutoObject<>(new StringSharedSaver(context, "name")).get());
        // 缓存为 null 时重新读取
        assertEquals("ann", early.get());
        // Storing null removes the saved value, because a fresh instance then reads null.
        name.set(null);
        assertNull(new AutoObject<>(new StringSharedSaver(context, "name")).get());

        AutoObject<Integer> count = new AutoObject<>(new IntegerSharedSaver(context, "count"));
        count.set(5);
        assertEquals(5, (int) new AutoObject<>(new IntegerSharedSaver(context, "count")).get());
        // After clear, a fresh Integer instance reads 0 rather than null, so the unboxing cast
        // below does not throw.
        count.clear();
        assertEquals(0, (int) new AutoObject<>(new IntegerSharedSaver(context, "count")).get());
    }

    @Test
    public void emptySaverKeepsValueInMemoryOnly() {
        AutoObject<String> memo = new AutoObject<>(new EmptySaver<>());
        memo.set("x");
        assertEquals("x", memo.get());
        // A new AutoObject over a new EmptySaver sees nothing, so the value set on memo is not
        // stored anywhere shared.
        assertNull(new AutoObject<>(new EmptySaver<String>()).get());
        memo.clear();
        assertNull(memo.get());
    }
}
