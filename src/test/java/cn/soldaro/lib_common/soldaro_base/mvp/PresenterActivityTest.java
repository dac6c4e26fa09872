package cn.soldaro.lib_common.soldaro_base.mvp;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
            presenterInOnCreate = getPresenter();
        }

        @NonNull
        @Override
        protected BasePresenter<TestActivity> onCreatePresenter() {
            return new BasePresenter<>(this);
        }
    }

    @Test
    public void presenterLivesFromCreateToDestroyAndPostsToMainThread() throws Exception {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        BasePresenter<TestActivity> presenter = activity.presenterInOnCreate;
        assertSame(activity, presenter.getView());
        assertTrue(presenter.isViewActive());

        Thread[] ranOn = new Thread[1];
        Thread worker = new Thread(() -> presenter.runOnUiThread(() -> ranOn[0] = Thread.currentThread()));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);

        controller.pause().stop().destroy();
        assertFalse(presenter.isViewActive());
    }
}
