/*
 * Sends a blacklist entry in one request that carries the face image and an ext JSON string built
 * from the note, then passes the outcome to the view's commitSuccess or commitFail, each only
 * while the view is active.
 */
package cn.soldaro.minshcampus.deploycontrol.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONObject;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.deploycontrol.contract.DeployAddBlackListContract;

import java.io.File;

public class DeployAddBlackListPresenter extends CompositeDisposablePresenter<DeployAddBlackListContract.View>
        implements DeployAddBlackListContract.Presenter {

    public DeployAddBlackListPresenter(DeployAddBlackListContract.View view) {
        super(view);
    }

    @Override public void commitBlackList(File faceImage, String note) {
        if(isViewActive()){
            getView().showLoading("正在提交数据....");
        }
        // Without a note ext stays {"typeId": "other"}; with the note hi it becomes {"typeId":
        // "other", "extraInfo": {"comment": "hi"}}.
        String ext = "{\"typeId\": \"other\"}";
        if(!TextUtils.isEmpty(note)){
            // quote() escapes the note so it cannot break the JSON
            ext="{\"typeId\": \"other\", \"extraInfo\": {\"comment\": "+JSONObject.quote(note)+"}}";
        }
        HttpInterfaceImp.depolyAndControlCommit(this,faceImage, ext, new Api.QuickAddByFaceImageCallback() {
            @Override public void onSuccess() {
                if(isViewActive()){
                    getView().commitSuccess();
                }
            }

            @Override public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if(isViewActive()){
                    getView().commitFail(errMsg);
                }
            }

            // This closes the loading dialog shown at the start, separately from the success or
            // failure callback.
            @Override public void onResponse() {
                if(isViewActive()){
                    getView().hideLoading();
                }
            }

        });
    }

    @Override public void finish() {
        super.finish();
    }
}
