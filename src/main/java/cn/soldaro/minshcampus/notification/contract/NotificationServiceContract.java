/*
 * Pairs a view and a presenter for the notification service, and neither side declares any methods
 * of its own.
 */
package cn.soldaro.minshcampus.notification.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;

public interface NotificationServiceContract {
    interface View extends IView{

    }

    interface Presenter extends IPresenter{

    }
}
