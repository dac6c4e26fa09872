/*
 * Tests the fluent Fragments.fragmentManager API. Each step (addIfNotExists, replace, hide, show,
 * removeById, showDialog2) is set up with creator, resId and onResult, and steps are chained with
 * and() before commit. Fragments are tagged by class name, onResult receives the fragment the step
 * acted on, and a dialog step replaces the dialog under its tag and must come last.
 */
package cn.soldaro.lib_common.soldaro_base.util.fragments;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.soldaro.lib_common.R;
import cn.soldaro.lib_common.soldaro_base.dialog.SimpleDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComposeTransactionTest {

    /**
     * Empty public static fragments whose class names serve as distinct tags.
     */
    public static class A extends Fragment {
    }

    public static class B extends Fragment {
    }

    private static final int CONTAINER = android.R.id.content;
    private FragmentManager fm;

    @Before
    public void setUp() {
        // Each test gets the fragment manager of a freshly started activity, so no fragments carry
        // over between tests.
        fm = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
    }

    /**
     * commit is asynchronous, so each transaction is followed by running the main looper before
     * its effects are checked.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void composesAddReplaceHideShowAndRemove() {
        List<Fragment> results = new ArrayList<>();
        // Two steps chained with and() go into one commit; only the first reports its fragment, so
        // results starts with the new A.
        Fragments.fragmentManager(fm)
                .addIfNotExists(A.class).creator(A::new).resId(CONTAINER).onResult(results::add).and()
                .addIfNotExists(B.class).creator(B::new).resId(CONTAINER).commit();
        idle();
        Fragment a = fm.findFragmentByTag(A.class.getName());
        assertTrue(a instanceof A && fm.findFragmentByTag(B.class.getName()) instanceof B);
        assertSame(a, results.get(0));

        // No creator is given; A already exists, so the step reuses it and reports the same
        // instance.
        Fragments.fragmentManager(fm).addIfNotExists(A.class).resId(CONTAINER).onResult(results::add).commit();
        idle();
        assertSame(a, results.get(1));

        Fragments.fragmentManager(fm).hide(a).commit();
        idle();
        assertTrue(a.isHidden());
        Fragments.fragmentManager(fm).show(a).commit();
        idle();
        assertFalse(a.isHidden());

        // replace puts a new A into the container and drops B, so the tag lookup for B comes back
        // empty.
        Fragments.fragmentManager(fm).replace(A.class).creator(A::new).resId(CONTAINER).smooth().commitAllowingStateLoss();
        idle();
        Fragment a2 = fm.findFragmentByTag(A.class.getName());
        assertNotSame(a, a2);
        assertNull(fm.findFragmentByTag(B.class.getName()));

        // removeById removes whatever occupies the container and reports it, here a2, leaving the
        // container empty.
        Fragments.fragmentManager(fm).removeById().resId(CONTAINER).onResult(results::add).commit();
        idle();
        assertSame(a2, results.get(2));
        assertNull(fm.findFragmentById(CONTAINER));
    }

    @Test
    public void dialogStepReplacesTaggedDialogAndMustBeLast() {
        SimpleDialogFragment first = showDialog("one");
        SimpleDialogFragment second = showDialog("two");
        // The dialog is tagged with its class name, and showing the second one removed the first.
        assertSame(second, fm.findFragmentByTag(SimpleDialogFragment.class.getName()));
        assertFalse(first.isAdded());
        assertEquals("two", second.getTsext(R.id.tv_loading_dialog).toString());
        assertTrue(second.getDialog().isShowing());

        // Adding a step after showDialog2 makes commit throw a RuntimeException, so a dialog step
        // has to be the final step.
        ComposeTransaction ct = Fragments.fragmentManager(fm);
        ct.showDialog2(SimpleDialogFragment.class).creator(SimpleDialogFragment::new);
        try {
            ct.remove(second).commit();
            fail();
        } catch (RuntimeException expected) {
        }
    }

    /**
     * Builds a loading dialog with the given text, shows it through a one-step dialog transaction,
     * and returns the instance the creator handed out.
     */
    private SimpleDialogFragment showDialog(String text) {
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance().layout(R.layout.mab_dialog_loading)
                .setText(R.id.tv_loading_dialog, text);
        Fragments.fragmentManager(fm).showDialog2(SimpleDialogFragment.class).creator(() -> dialog).commit();
        idle();
        return dialog;
    }
}
