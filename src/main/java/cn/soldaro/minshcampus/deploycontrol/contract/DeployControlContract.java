/*
 * Declares the view and presenter sides for loading the black list. The presenter takes an int
 * start value, and the view receives DeployPerson items, the same type BlackListAddAdapter shows.
 */
package cn.soldaro.minshcampus.deploycontrol.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.deploycontrol.entity.DeployPerson;

import java.util.List;

public interface DeployControlContract {

    interface View extends IView{
        void showLoading(String message);
        void hideLoading();
        void showBlackList(List<DeployPerson> deployPersons);

    }

    interface Presenter extends IPresenter{
        void queryBlackList(int start);
    }

}
