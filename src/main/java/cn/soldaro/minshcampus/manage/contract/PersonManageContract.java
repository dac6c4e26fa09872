package cn.soldaro.minshcampus.manage.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.manage.entity.Person;

import java.util.List;

/**
 * Contract for the paged person list screen.
 */
public interface PersonManageContract {
    interface  View extends IView {
        void showLoading(String s);

        void hideLoading();

        void showPersonList(List<Person> list);
    }


    interface Presenter extends IPresenter{

        /**
         * The person type and time range filter the list; offset is the number of people already
         * shown.
         */
        void queryPerson(long startTime,long endTime,String personTypeId,int offset);
    }
}
