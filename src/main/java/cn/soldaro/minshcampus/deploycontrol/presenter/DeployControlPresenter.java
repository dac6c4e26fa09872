/*
 * Loads one page of blacklisted people through two chained requests: queryBlackList first finds
 * the face group whose properties have the qualifier GlobalBlackList and the usage type
 * MonitorRule, then queryBlackListGroupId asks for the persons in that group from the given
 * offset. Results reach DeployControlContract.View through showBlackList or show_message, and only
 * while the view is active.
 */
package cn.soldaro.minshcampus.deploycontrol.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.config.Constant;
import cn.soldaro.minshcampus.deploycontrol.contract.DeployControlContract;
import cn.soldaro.minshcampus.deploycontrol.entity.DeployPerson;
import cn.soldaro.minshcampus.deploycontrol.entity.FaceGroup;

import java.util.List;

public class DeployControlPresenter extends CompositeDisposablePresenter<DeployControlContract.View>
        implements DeployControlContract.Presenter {

    public DeployControlPresenter(DeployControlContract.View view) {
        super(view);
    }

    @Override public void queryBlackList(final int offsetIndex) {
        final QueryParms queryParms= new QueryParms();
        queryParms.equal("properties", "GlobalBlackList", ".qualifier")
                  .equal("properties", "MonitorRule", ".usageType");
        HttpInterfaceImp.queryFaceGroup(this, queryParms, new Api.QueryFaceGroupIdCallback() {
            @Override
            public void onSuccess(List<FaceGroup> faceGroups) {
                if(isViewActive()){
                    // When no group matches, the chain stops with a message and no person query is
                    // sent.
                    if(faceGroups==null||faceGroups.size()<=0){
                        getView().show_message("暂无数据");
                        return;
                    }
                    // If several groups match, only the first one is used.
                    FaceGroup faceGroup=faceGroups.get(0);
                    queryBlackListGroupId(offsetIndex,faceGroup.getId());
                }
            }

            @Override
            public void onResponse() {
                // The loading dialog is hidden when the group query answers; the person query's
                // own onResponse is empty, so it does not touch the dialog.
                if(isViewActive()){
                    getView().hideLoading();
                }
            }

            @Override public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if(isViewActive()){
                    getView().show_message(errMsg);
                }
            }
        });

    }

    private void queryBlackListGroupId(final int offsetIndex,int groupId) {
        final QueryParms queryParms= new QueryParms();
        // Pages of 20, newest first, starting after the offsetIndex rows already shown.
        queryParms.offset(offsetIndex).limit(Constant.PAGE_LIMIT);
        queryParms.orderDesc("createTime");
        queryParms.equal("groupId", groupId);

        HttpInterfaceImp.queryBlackList(this, queryParms, new Api.QueryBlackListCallback() {
            @Override public void onSuccess(List<DeployPerson> deployPersons) {
                if(isViewActive()){
                    // A null list shows nothing and an empty list shows only a message, so
                    // showBlackList is called only with non-empty lists.
                    if(deployPersons!=null){
                        if(deployPersons.size()==0){
                            getView().show_message("暂无数据");
                        }else{
                            getView().show_message("查询完毕");
                            getView().showBlackList(deployPersons);
                        }
                    }
                }
            }

            @Override public void onResponse() {

            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if(isViewActive()){
                    getView().show_message(errMsg);
                }
            }
        });
    }

    @Override public void finish() {
        super.finish();
    }
}
