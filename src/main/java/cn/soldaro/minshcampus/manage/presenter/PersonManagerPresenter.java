/*
 * Loads one page of person records for the management screen. queryPerson builds a query from a
 * creation-time range, an optional person type and a page offset, then sends it through the shared
 * HTTP helper. The callbacks hand the list, the end-of-request signal and any error message back
 * to the view. Each view call first checks isViewActive, so a reply that arrives after the view
 * has gone is dropped.
 */
package cn.soldaro.minshcampus.manage.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.config.Constant;
import cn.soldaro.minshcampus.manage.contract.PersonManageContract;
import cn.soldaro.minshcampus.manage.entity.Person;

import java.util.List;

public class PersonManagerPresenter extends CompositeDisposablePresenter<PersonManageContract.View> implements PersonManageContract.Presenter {
    public PersonManagerPresenter(PersonManageContract.View view) {
        super(view);
    }


    @Override
    public void queryPerson(long startTime, long endTime, String personTypeId, int offset) {
        // The loading overlay shown here is hidden again in onResponse below.
        if (isViewActive()) getView().showLoading("正在加载数据...");
        QueryParms parms = new QueryParms();
        parms.compare("createTime",true,startTime,true,endTime);
        // Page size is fixed by Constant.PAGE_LIMIT, so the caller only chooses where the page
        // starts.
        parms.offset(offset).limit(Constant.PAGE_LIMIT);
        // Newest records come first, so offset 0 is always the most recent page.
        parms.orderDesc("createTime");
        // A null or empty type id adds no type filter, and every person type is returned.
        if (!TextUtils.isEmpty(personTypeId)){
            parms.equal("typeId",personTypeId);
        }
        HttpInterfaceImp.personQuery(this, parms, false, false, false, new Api.PersonQueryCallback() {
            @Override
            public void onSuccess(List<Person> persons) {
                if (isViewActive()) getView().showPersonList(persons);
            }

            @Override
            public void onResponse() {
                if (isViewActive()) getView().hideLoading();
            }

            @Override
            public void onFailed(String msg, @Nullable Throwable e) {
                if (isViewActive()) getView().show_message(msg);
            }
        });
    }
}
