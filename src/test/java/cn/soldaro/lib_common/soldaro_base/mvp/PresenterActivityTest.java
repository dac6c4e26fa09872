/*
 * Covers the PresenterActivity lifecycle. The presenter from onCreatePresenter is ready right
 * after super.onCreate, holds the activity as its view, and reports the view active until destroy.
 * runOnUiThread called from a worker thread runs the task on the main looper. Loading dialogs
 * shown by the activity and by a BaseFragment are all dismissed when the activity is destroyed.
 */
package cn.soldaro.lib_common.soldaro_base.mvp;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.soldaro.lib_common.R;
import cn.soldaro.lib_common.soldaro_base.base.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PresenterActivityTest {

    public static class TestActivity extends PresenterActivity<BasePresenter<TestActivity>> implements IView {
        BasePresenter<TestActivity> presenterInOnCreate;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Captured here to show that getPresenter already returns the presenter inside
            // onCreate, right after super.onCreate.
            presenterInOnCreate = getPresenter();
        }

        /**
         * Exposes the protected showLoadingDialog to the test.
         */
        void loading() {
            showLoadingDialog();
        }

        @NonNull
        @Override
        protected BasePresenter<TestActivity> onCreatePresenter() {
            return new BasePresenter<>(this);
        }
    }

    public static class LoadingFragment extends BaseFragment {
        @Override
        protected int getLayoutResId() {
            return R.layout.mab_dialog_loading;
        }

        @Override
        protected void onCreateRootView(Bundle savedInstanceState) {
            // Shows its loading dialog as soon as the root view is created, which gives a second
            // dialog owned by a fragment.
            showLoadingDialog();
        }
    }

    @Test
    public void presenterLivesFromCreateToDestroyPostsToMainThreadAndLoadingDialogsCloseAtDestroy() throws Exception {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        BasePresenter<TestActivity> presenter = activity.presenterInOnCreate;
        assertSame(activity, presenter.getView());
        assertTrue(presenter.isViewActive());

        // A one-element array lets the lambda record the thread it ran on.
        Thread[] ranOn = new Thread[1];
        Thread worker = new Thread(() -> presenter.runOnUiThread(() -> ranOn[0] = Thread.currentThread()));
        worker.start();
        // After join the task is only queued on the main looper; idling runs it, so ranOn is set
        // before the assertion.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);

        activity.loading(); // 销毁时仍在显示的加载框 (activity 的和 fragment 的) 被关掉
        // commitNow adds the fragment synchronously, so its dialog is already showing when the
        // count is checked.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoadingFragment()).commitNow();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The activity goes through pause and stop before destroy, as it would on a device;
        // afterwards the presenter must report the view inactive.
        controller.pause().stop().destroy();
        assertFalse(presenter.isViewActive());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }
}
