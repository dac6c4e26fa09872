/*
 * Adds a person in two requests: importPerson sends the person record, and when that returns a
 * result and the face image file exists, addPersonImage uploads the file under the new person's
 * id. Each step shows its own loading text and hides it in onResponse, and messages reach the view
 * through showMsg, which only calls the view while it is active. A null entity is rejected before
 * any request is made.
 */
package cn.soldaro.minshcampus.deploycontrol.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.deploycontrol.contract.AddPersonContract;
import cn.soldaro.minshcampus.deploycontrol.entity.ImportPersonRequest;
import cn.soldaro.minshcampus.deploycontrol.entity.ImportPersonResult;

import java.io.File;

public class AddPersonPresenter extends CompositeDisposablePresenter<AddPersonContract.View>
        implements AddPersonContract.Presenter {

    public AddPersonPresenter(AddPersonContract.View view) {
        super(view);
    }

    @Override
    public void importPerson(ImportPersonRequest entity, final File faceImage) {
        if (entity == null) {
            getView().show_message("请填写正确信息");
            return;
        }
        getView().showLoading("正在添加人员信息...");
        HttpInterfaceImp.importPerson(this, entity, new Api.PersonImportCallback() {
            @Override
            public void onSuccess(ImportPersonResult importPersonResult) {
                // A null result counts as a failure, and no image upload is attempted.
                if (importPersonResult != null) {
                    if (isViewActive()) {
                        getView().personCommitSuccess();
                    }
                    showMsg("添加人员信息成功");
                    // The image step is optional: a null or missing file ends the flow once the
                    // record is saved.
                    if (faceImage != null
                            && faceImage.exists()) {
                        addPersonImage(faceImage, importPersonResult.getId().getPersonId());
                    }
                } else {
                    showMsg("添加失败");
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                showMsg("添加失败:" + errMsg);
            }
        });

    }


    private void addPersonImage(File file, Long personId) {
        // Without an id the photo cannot be linked to a person, so no upload request is sent.
        if (personId == null) {
            showMsg("图片上传失败，找不到人员ID");
            return;
        }
        getView().showLoading("正在上传照片");
        HttpInterfaceImp.uploadFaceImage(this, file, personId, new Api.AddByFaceImageCallback() {
            @Override
            public void onSuccess(Long imageId) {
                // The upload counts as successful only when the server returns an image id; a null
                // id is reported as a failed upload.
                if (imageId == null) {
                    showMsg("照片上传失败");
                } else {
                    if (isViewActive()) {
                        getView().pictureCommitSuccess();
                    }
                    showMsg("照片上传成功");
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    getView().show_message("上传照片异常:" + errMsg);
                }
            }
        });
    }

    private void showMsg(String msg) {
        if (isViewActive()) {
            getView().show_message(msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
