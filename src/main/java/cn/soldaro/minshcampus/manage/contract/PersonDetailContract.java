/*
 * Defines the MVP contract for a person detail screen. queryPerson loads one person by id, and the
 * result is delivered through showPersonInfo with loading feedback around the request.
 */
package cn.soldaro.minshcampus.manage.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.manage.entity.Person;

public interface PersonDetailContract {

    interface   View extends IView{


        void showLoading(String s);

        void hideLoading();

        void showPersonInfo(Person person);
    }


    interface Presenter extends IPresenter{

        void queryPerson(int personId);
    }
}
