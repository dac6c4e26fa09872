/*
 * Lets the user pick two face images, a register image and a query image, and asks the presenter
 * to compare them; the returned score is then shown. Clicking either slot sets isRegister and
 * opens the same picture dialog. When the result arrives, onActivityResult uses isRegister to
 * decide which preview and which File receive the image. The commit button sends both Files to
 * compare1v1, and the presenter answers through showCompareResult.
 */
package cn.soldaro.minshcampus.deploycontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.mvp.PresenterActivity;
import cn.soldaro.lib_common.soldaro_base.util.Glides;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.ChoicePictureOnClickListener;
import cn.soldaro.minshcampus.common.utils.ChoicePictureUtils;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.deploycontrol.contract.Face1v1CompareContract;
import cn.soldaro.minshcampus.deploycontrol.presenter.Face1v1ComparePresenter;

import com.githang.statusbar.StatusBarCompat;

import java.io.File;

/**
 * @Description: 人脸1:1比对页面
 */

public class Face1v1CompareActivity extends PresenterActivity<Face1v1CompareContract.Presenter> implements Face1v1CompareContract.View, View.OnClickListener {
    /**
     * Which slot the next picked image fills: true for register, false for query. It is set in
     * onClick before the dialog opens and read in onActivityResult, so it must not change in
     * between.
     */
    private boolean isRegister;
    private TextView tv_score;
    /**
     * Each file stays null until its slot receives an image, and is replaced by every later pick
     * for that slot.
     */
    private File registerFile, queryFile;
    private ImageView img_show_register, img_show_query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.statusBar), true);
        setContentView(R.layout.activity_face1v1_compare);
        SystemUtils.setTitle(this, "人脸1:1比对");
        initView();
    }

    @NonNull
    @Override
    protected Face1v1CompareContract.Presenter onCreatePresenter() {
        return new Face1v1ComparePresenter(this);
    }

    private void initView() {
        tv_score = $(R.id.tv_score);


        ImageView img_back = $(R.id.img_back);
        // The back icon only finishes the activity.
        img_back.setOnClickListener(v -> {
            finish();
        });

        TextView tv_commit = $(R.id.tv_commit);
        tv_commit.setOnClickListener(this);

        img_show_register = $(R.id.img_show_register);
        img_show_query = $(R.id.img_show_query);

        FrameLayout fl_choice_register = $(R.id.fl_choice_register);
        fl_choice_register.setOnClickListener(this);
        FrameLayout fl_choice_query = $(R.id.fl_choice_query);
        fl_choice_query.setOnClickListener(this);
    }

    /**
     * 显示图片选择对话框
     */
    private void showPictureDialog() {
        DialogUtils.showChoicePicture(this, new ChoicePictureOnClickListener() {
            @Override
            public void choiceAlbum() {
                ChoicePictureUtils.choiceAlbumByActivity(Face1v1CompareActivity.this, ChoicePictureUtils.ALBUM_REQUEST);
            }

            @Override
            public void capturePhoto() {
                ChoicePictureUtils.capturePhoto(Face1v1CompareActivity.this, ChoicePictureUtils.CAPTURE_REQUEST);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK, such as a cancelled pick, leave both slots unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == ChoicePictureUtils.CAPTURE_REQUEST) {
                // The capture file comes from the static ChoicePictureUtils.captureImageFile. It
                // is set to null after being copied so that a later result cannot reuse it.
                if (ChoicePictureUtils.captureImageFile != null) {
                    if (isRegister) {
                        img_show_register.setVisibility(View.VISIBLE);
                        Glides.displayImg(ChoicePictureUtils.captureImageFile.getPath(), img_show_register);
                        registerFile = new File(ChoicePictureUtils.captureImageFile.getPath());
                    } else {
                        img_show_query.setVisibility(View.VISIBLE);
                        Glides.displayImg(ChoicePictureUtils.captureImageFile.getPath(), img_show_query);
                        queryFile = new File(ChoicePictureUtils.captureImageFile.getPath());
                    }
                    ChoicePictureUtils.captureImageFile = null;
                }
            } else if (requestCode == ChoicePictureUtils.ALBUM_REQUEST) {
                Uri uri = data.getData();
                if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                    return;
                }
                String path = uri.getPath();
                // Paths containing /external are resolved through getRealFilePath. A /raw/ prefix
                // at the start is then stripped together with both slashes, so /raw//storage/b.jpg
                // becomes /storage/b.jpg.
                if (path.contains("/external")) {
                    path = ChoicePictureUtils.getRealFilePath(this, uri);
                }
                if (path.contains("/raw/")) {
                    if (path.substring(0, 5).equals("/raw/")) {
                        path = path.substring(5);
                    }
                }
                if (isRegister) {
                    img_show_register.setVisibility(View.VISIBLE);
                    Glides.displayImg(path, img_show_register);
                    registerFile = new File(path);
                } else {
                    img_show_query.setVisibility(View.VISIBLE);
                    Glides.displayImg(path, img_show_query);
                    queryFile = new File(path);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_choice_register:
                isRegister = true;
                showPictureDialog();
                break;
            case R.id.fl_choice_query:
                isRegister = false;
                showPictureDialog();
                break;
            case R.id.tv_commit:
                // Both files are sent as they are, including null if a slot was never filled; this
                // activity does not check them first.
                getPresenter().compare1v1(registerFile, queryFile);
                break;
        }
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
    public void showCompareResult(Double score) {
        // Rounds to two decimals using the default locale. For example, 0.87654 shows as 0.88, and
        // a locale with a comma separator would show 0,88.
        String grade = String.format("%.2f",score);
        tv_score.setText("比对分数:"+grade);
    }

    /**
     * Does nothing when context is null.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, Face1v1CompareActivity.class);
            context.startActivity(intent);
        }
    }
}
