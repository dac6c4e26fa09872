/*
 * Keeps the RabbitmqModule connection running for the notification service. start connects only
 * when the module reports no connection. startListenerMessage replaces the module's listeners with
 * this presenter's init listener, then on a new thread stops any old connection and initialises a
 * new one. If initialisation fails, the listener waits and retries for as long as the view is
 * active. finish stops the connection on a new thread and clears the listeners before calling
 * super.
 */
package cn.soldaro.minshcampus.notification.presenter;

import cn.soldaro.lib_common.soldaro_base.mvp.BasePresenter;
import cn.soldaro.minshcampus.common.module.RabbitmqModule;
import cn.soldaro.minshcampus.notification.contract.NotificationServiceContract;

public class NotificationServicePresenter
        extends BasePresenter<NotificationServiceContract.View>
        implements NotificationServiceContract.Presenter {

    public NotificationServicePresenter(NotificationServiceContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        if (!RabbitmqModule.getInstance().isConnect()) {
            startListenerMessage();
        }
    }

    @Override
    public void finish() {
        // The stop call runs on its own thread, so finish returns without waiting for it, and
        // clearlistener runs at once.
        new Thread(() -> RabbitmqModule.getInstance().stopAmqInChildThread()).start();
        RabbitmqModule.getInstance().clearlistener();
        super.finish();
    }

    private void startListenerMessage() {
        // Clearing first leaves mOnInitListener as the only listener that is set here.
        RabbitmqModule.getInstance().clearlistener();
        RabbitmqModule.getInstance().setOnInitAMQListener(mOnInitListener);
        new Thread(() -> {
            // Stopping before initialising means each init begins with any earlier connection
            // closed.
            RabbitmqModule.getInstance().stopAmqInChildThread();
            RabbitmqModule.getInstance().initRabbitmqConfig();
        }).start();
    }

    /**
     * onSuccess does nothing, so only failures get a reaction, which is a delayed retry.
     */
    private RabbitmqModule.OnInitAMQListener mOnInitListener = new RabbitmqModule.OnInitAMQListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(String err_msg) {
            // The class lock keeps retries one at a time; each one waits 3 seconds and only
            // reconnects if the service has not finished and is still disconnected.
            synchronized (NotificationServicePresenter.class) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // An interrupt only logs the stack trace, and the retry check below still
                    // runs.
                    e.printStackTrace();
                }
                if (isViewActive() && !RabbitmqModule.getInstance().isConnect()) {
                    RabbitmqModule.getInstance().initRabbitmqConfig();
                }
            }
        }
    };
}
