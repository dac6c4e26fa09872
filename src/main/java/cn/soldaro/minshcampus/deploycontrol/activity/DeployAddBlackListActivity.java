/*
 * Screen for adding a person's photo and a note to the control list. The user picks an image from
 * the album or the camera. The result arrives in onActivityResult, where it is kept in imgPath and
 * shown in the preview. commit hands the file and the trimmed note to the presenter, which reports
 * back through commitSuccess or commitFail. On success the form is cleared for the next entry.
 */
package cn.soldaro.minshcampus.deploycontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.mvp.PresenterActivity;
import cn.soldaro.lib_common.soldaro_base.util.Glides;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.ChoicePictureOnClickListener;
import cn.soldaro.minshcampus.common.utils.ChoicePictureUtils;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.deploycontrol.contract.DeployAddBlackListContract;
import cn.soldaro.minshcampus.deploycontrol.presenter.DeployAddBlackListPresenter;

import com.githang.statusbar.StatusBarCompat;

import java.io.File;

/**
 * @Description: 添加人像管控名单
 */

public class DeployAddBlackListActivity extends PresenterActivity<DeployAddBlackListContract.Presenter> implements DeployAddBlackListContract.View, View.OnClickListener {
    /**
     * The chosen image. Null means nothing has been picked yet; commit rejects that case, and
     * commitSuccess sets it back to null.
     */
    private File imgPath;
    private EditText ed_note;
    private ImageView img_show_person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deploy_add_black_list);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.statusBar), true);
        initView();
    }

    public void initView() {
        img_show_person = $(R.id.img_show_person);

        FrameLayout fl_choice_picture = $(R.id.fl_choice_picture);
        fl_choice_picture.setOnClickListener(this);
        TextView tv_commit = $(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        ed_note = $(R.id.ed_note);

    }

    /**
     * 显示图片选择对话框
     */
    private void showPictureDialog() {
        // Both dialog choices launch another activity, whose result comes back in onActivityResult
        // under the request code given here.
        DialogUtils.showChoicePicture(this, new ChoicePictureOnClickListener() {
            @Override
            public void choiceAlbum() {
                // ALBUM_REQUEST means album pick and CAPTURE_REQUEST means camera capture. Both must
                // match the branches in onActivityResult.
                ChoicePictureUtils.choiceAlbumByActivity(DeployAddBlackListActivity.this, ChoicePictureUtils.ALBUM_REQUEST);
            }

            @Override
            public void capturePhoto() {
                ChoicePictureUtils.capturePhoto(DeployAddBlackListActivity.this, ChoicePictureUtils.CAPTURE_REQUEST);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled pick, leaves the current image and preview
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == ChoicePictureUtils.CAPTURE_REQUEST) {
                // The camera path is read from the static ChoicePictureUtils.captureImageFile, not
                // from the returned Intent. It is set to null after copying so that a later result
                // cannot pick up the same capture again.
                if (ChoicePictureUtils.captureImageFile != null) {
                    img_show_person.setVisibility(View.VISIBLE);
                    Glides.displayImg(ChoicePictureUtils.captureImageFile.getPath(), img_show_person);
                    imgPath = new File(ChoicePictureUtils.captureImageFile.getPath());
                    ChoicePictureUtils.captureImageFile = null;
                }
            } else if (requestCode == ChoicePictureUtils.ALBUM_REQUEST) {
                Uri uri = data.getData();
                if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                    return;
                }
                String path = uri.getPath();
                // Paths containing /external are turned into a file path by getRealFilePath, which
                // works from the content Uri.
                if (path.contains("/external")) {
                    path = ChoicePictureUtils.getRealFilePath(this, uri);
                }
                // Only a /raw/ prefix at the very start is removed, along with both slashes. For
                // example, /raw//storage/a.jpg becomes /storage/a.jpg. A /raw/ found elsewhere in
                // the path is left in place.
                if (path.contains("/raw/")) {
                    if (path.substring(0, 5).equals("/raw/")) {
                        path = path.substring(5);
                    }
                }
                imgPath = new File(path);
                img_show_person.setVisibility(View.VISIBLE);
                Glides.displayImg(path, img_show_person);
            }
        }
    }

    @NonNull
    @Override
    protected DeployAddBlackListContract.Presenter onCreatePresenter() {
        return new DeployAddBlackListPresenter(this);
    }

    /**
     * 提交选择的照片
     */
    public void commit() {
        if (imgPath == null) {
            toast("请选择图片");
            return;
        }
        // The note may be an empty string; only the image is required.
        getPresenter().commitBlackList(imgPath, ed_note.getText().toString().trim());
    }

    @Override
    public void commitFail(String msg) {
        toast(msg);
    }

    @Override
    public void commitSuccess() {
        toast("提交成功");
        // Setting imgPath back to null means a repeated commit fails the null check until a new
        // image is chosen.
        imgPath = null;
        img_show_person.setVisibility(View.GONE);
        ed_note.setText("");
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_choice_picture:
                showPictureDialog();
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    /**
     * Launches this screen with an explicit Intent and no extras.
     */
    public static void startDeployActivity(Context context) {
        context.startActivity(new Intent(context, DeployAddBlackListActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
