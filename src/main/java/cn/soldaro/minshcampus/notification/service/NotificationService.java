/*
 * Foreground Android service that acts as the view for NotificationServicePresenter. onCreate
 * posts the ongoing notification, built with an intent that opens MainActivity in a new, cleared
 * task with the extra "notification" set to 1, and only then calls super.onCreate. Each
 * onStartCommand asks the presenter to start, and the presenter reconnects only when the module is
 * disconnected, so repeated start commands do not open extra connections.
 */
package cn.soldaro.minshcampus.notification.service;

import android.content.Intent;
import android.support.annotation.NonNull;

import cn.soldaro.lib_common.soldaro_base.mvp.PresenterService;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.module.SoldaroNotification;
import cn.soldaro.minshcampus.notification.contract.NotificationServiceContract;
import cn.soldaro.minshcampus.notification.presenter.NotificationServicePresenter;

public class NotificationService
        extends PresenterService<NotificationServiceContract.Presenter>
        implements NotificationServiceContract.View {

    @NonNull
    @Override
    protected NotificationServiceContract.Presenter onCreatePresenter() {
        return new NotificationServicePresenter(this);
    }

    @Override
    public void onCreate() {
        Intent intent =new Intent(SoldaroApplication.getmInstance(), MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context, and
        // CLEAR_TASK removes the activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("notification",1);
        // startForeground uses notification id 1 and is called before super.onCreate.
        startForeground(1, SoldaroNotification.createNotification("智慧安防报警服务","请随时关注报警通知",intent));
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getPresenter().start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
