/*
 * Fetches one person's record by id and shows it on a detail screen. A loading message is shown
 * before the request and hidden in onResponse, and the view is touched only while isViewActive is
 * true.
 */
package cn.soldaro.minshcampus.manage.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.manage.contract.PersonDetailContract;
import cn.soldaro.minshcampus.manage.entity.Person;

import java.util.List;

public class PersonDetailPresenter extends CompositeDisposablePresenter<PersonDetailContract.View> implements PersonDetailContract.Presenter {
    public PersonDetailPresenter(PersonDetailContract.View view) {
        super(view);
    }

    /**
     * 查询个人信息
     * */
    @Override
    public void queryPerson(int id) {
        if(isViewActive()){
            getView().showLoading("正在加载数据...");
        }
        QueryParms parms = new QueryParms();
        parms.equal("id", id);
        // Offset 0 and limit 1 ask for at most one row, since an id match needs no more.
        parms.offset(0).limit(1);
        HttpInterfaceImp.personQuery(this, parms, false, false, false, new Api.PersonQueryCallback() {
            @Override
            public void onSuccess(List<Person> persons) {
                if(isViewActive()){
                    // A null or empty result shows a message instead of calling showPersonInfo.
                    if(persons == null || persons.size() == 0){
                        getView().show_message("暂无该人的信息");
                    }else{
                        getView().showPersonInfo(persons.get(0));
                    }
                }
            }

            @Override
            public void onResponse() {
                if(isViewActive()){
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String msg, @Nullable Throwable throwable) {
                // Failures only show the message, and hiding the loading indicator is left to
                // onResponse.
                if(isViewActive()){
                    getView().show_message(msg);
                }
            }
        });
    }
}
