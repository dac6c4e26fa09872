/*
 * Checks SimpleDialogFragment's chained configuration. Layout, cancelability, visibility and click
 * listeners set before show are applied once the dialog's views exist, and setText after show acts
 * on the live view. Showing a second dialog under the same tag removes the first, onWindowPrepare
 * receives the dialog window, and the dialog found by tag after the activity is recreated still
 * has its layout.
 */
package cn.soldaro.lib_common.soldaro_base.dialog;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.soldaro.lib_common.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleDialogFragmentTest {

    /**
     * Public and static so the fragment manager can create it again on recreate; it records the
     * window passed to onWindowPrepare so the test can tell the hook ran.
     */
    public static class PreparedDialog extends SimpleDialogFragment {
        Window prepared;

        @Override
        public void onWindowPrepare(Window window) {
            prepared = window;
        }
    }

    @Test
    public void appliesQueuedAndLaterViewCallsReplacesSameTagAndSurvivesRecreation() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        List<String> clicks = new ArrayList<>();
        SimpleDialogFragment old = SimpleDialogFragment.newInstance().layout(R.layout.mab_dialog_loading);
        old.show(activity, "tag");
        // Running the main looper executes the pending transaction, so old is really added before
        // the replacement is shown under the same tag.
        shadowOf(Looper.getMainLooper()).idle();
        PreparedDialog dialog = new PreparedDialog();
        dialog.layout(R.layout.mab_dialog_loading).canCancel(false)
                .setVisibility(R.id.tv_loading_dialog, View.INVISIBLE)
                .setOnClickListener(R.id.tv_loading_dialog, v -> clicks.add("click"));
        dialog.show(activity, "tag");
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(dialog, activity.getSupportFragmentManager().findFragmentByTag("tag"));
        assertFalse(old.isAdded());
        assertFalse(dialog.isCancelable());
        assertNotNull(dialog.prepared);
        // The setVisibility call queued before show is now applied to the inflated view.
        assertEquals(View.INVISIBLE, dialog.getVisibility(R.id.tv_loading_dialog));
        dialog.setText(R.id.tv_loading_dialog, "later");
        // setText after show writes straight to the view, and getTsext reads it back.
        assertEquals("later", dialog.getTsext(R.id.tv_loading_dialog).toString());
        dialog.getDialog().findViewById(R.id.tv_loading_dialog).performClick();
        assertEquals(1, clicks.size());

        // recreate destroys and rebuilds the activity; the instance found by tag afterwards is a
        // restored one, and it must still contain tv_loading_dialog.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        PreparedDialog recreated = (PreparedDialog) controller.get().getSupportFragmentManager().findFragmentByTag("tag");
        assertNotNull(recreated.getDialog().findViewById(R.id.tv_loading_dialog));
    }
}
