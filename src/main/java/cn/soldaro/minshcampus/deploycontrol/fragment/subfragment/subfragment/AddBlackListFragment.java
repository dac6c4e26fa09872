/*
 * Screen for adding one face to the blacklist watch: the user picks a photo from the album or the
 * camera, may type a note, confirms, and the fragment hands the image file and the trimmed note to
 * DeployAddBlackListPresenter. Picked images come back through onActivityResult, which stores the
 * file in imgPath and shows a preview, and commit refuses to send until imgPath is set. The
 * presenter reports back through showLoading, hideLoading, commitSuccess and commitFail, and a
 * success clears the image and note so the form can be reused. Cancel asks MainActivity for page
 * index 0, while HasMountPersonFragment reaches this page with index 1.
 */
package cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.subfragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.mvp.PresenterFragment;
import cn.soldaro.lib_common.soldaro_base.util.Glides;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.ChoicePictureOnClickListener;
import cn.soldaro.minshcampus.common.interfaces.DialogConfirmListener;
import cn.soldaro.minshcampus.common.utils.ChoicePictureUtils;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.deploycontrol.contract.DeployAddBlackListContract;
import cn.soldaro.minshcampus.deploycontrol.presenter.DeployAddBlackListPresenter;

import java.io.File;

public class AddBlackListFragment extends PresenterFragment<DeployAddBlackListContract.Presenter> implements DeployAddBlackListContract.View,View.OnClickListener {
    private ImageView img_show_person;
    /**
     * File of the chosen photo; it is null until a pick succeeds and again after a successful
     * commit, and while null commit() stops with a toast instead of calling the presenter.
     */
    private File imgPath;
    private EditText ed_note;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_black_list;
    }


    @Override
    protected void onCreateRootView(@Nullable Bundle savedInstanceState) {
        initView();
    }


    /**
     * Runs from onCreateRootView, so the views exist before any click or activity result touches
     * img_show_person or ed_note; all three clickable views share this fragment's onClick.
     */
    public void initView() {
        SystemUtils.setTitle(getRootView(),"添加黑名单布控");
        img_show_person=  $(R.id.img_show_person);
        ((FrameLayout) $(R.id.fl_choice_picture)).setOnClickListener(this);
        ((TextView) $(R.id.tv_commit)).setOnClickListener(this);
        ((TextView) $(R.id.tv_cancel)).setOnClickListener(this);
        ed_note=$(R.id.ed_note);
    }
    private void showConfirmDialog() {
        // Only the confirm button sends the data; cancelling closes the dialog and leaves the
        // chosen photo and note as they are.
        DialogUtils.showConfirmTips(getActivity(), "确认提示", "是否确定布控？", new DialogConfirmListener() {
            @Override
            public void onConfirm() {
                commit();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_choice_picture: {
                showPictureDialog();
                break;
            }
            case R.id.tv_commit: {
                showConfirmDialog();
                break;
            }
            case R.id.tv_cancel: {
                ((MainActivity)getActivity()).toolsFragmentTransform(0);
                break;
            }
            default:
                break;
        }
    }

    private void showPictureDialog() {
        DialogUtils.showChoicePicture(getActivity(), new ChoicePictureOnClickListener() {
            @Override
            public void choiceAlbum() {
                // ALBUM_REQUEST is the album pick; onActivityResult tells the two sources
                // apart by these codes, so they must stay in step.
                ChoicePictureUtils.choiceAlbumBySupportFragment(AddBlackListFragment.this, ChoicePictureUtils.ALBUM_REQUEST);
            }

            @Override
            public void capturePhoto() {
                // CAPTURE_REQUEST is the camera capture; the result arrives through the shared
                // ChoicePictureUtils.captureImageFile, not the Intent.
                ChoicePictureUtils.capturePhotoBySupportFragment(getActivity(), AddBlackListFragment.this, ChoicePictureUtils.CAPTURE_REQUEST);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick is ignored, so any earlier preview and imgPath stay in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ChoicePictureUtils.CAPTURE_REQUEST) {
                // The captured file is read from the static ChoicePictureUtils.captureImageFile
                // and then set to null, so a later result cannot pick up the same capture again.
                if (ChoicePictureUtils.captureImageFile != null) {
                    img_show_person.setVisibility(View.VISIBLE);
                    Glides.displayImg(ChoicePictureUtils.captureImageFile.getPath(), img_show_person);
                    imgPath = new File(ChoicePictureUtils.captureImageFile.getPath());
                    ChoicePictureUtils.captureImageFile = null;
                }
            } else if (requestCode == ChoicePictureUtils.ALBUM_REQUEST) {
                // Album results carry the picked item as the Intent's Uri, and an empty path ends
                // the handling without changing imgPath.
                Uri uri = data.getData();
                if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                    return;
                }
                String path = uri.getPath();
                // Paths under /external are resolved to a file path through
                // ChoicePictureUtils.getRealFilePath before use.
                if (path.contains("/external")) {
                    path = ChoicePictureUtils.getRealFilePath(getActivity(), uri);
                }
                // Because the path contains "/raw/", it has at least five characters, so
                // substring(0, 5) cannot go out of range.
                if (path.contains("/raw/")) {
                    // A path that begins with "/raw/" has that prefix removed, e.g.
                    // "/raw//storage/a.jpg" becomes "/storage/a.jpg"; a folder named raw
                    // further on stays.
                    if (path.substring(0, 5).equals("/raw/"))
                        path = path.substring(5);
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
     * Reached only from the confirm dialog; the note is trimmed, so a note of only spaces becomes
     * empty and the presenter leaves the comment out of the request.
     */
    public void commit(){
            if (imgPath==null){
                toast("请选择图片");
                return;
            }
        getPresenter().commitBlackList(imgPath,ed_note.getText().toString().trim());

    }

    @Override
    public void commitFail(String msg) {
        toast(msg);
    }

    /**
     * Resetting imgPath means a second tap on commit stops at the image check instead of sending
     * the same photo again.
     */
    @Override
    public void commitSuccess() {
        toast("提交成功");
        imgPath = null;
        img_show_person.setVisibility(View.GONE);
        ed_note.setText("");
    }

    @Override
    public void showLoading(String tips) {
        showLoadingDialog(tips);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}
