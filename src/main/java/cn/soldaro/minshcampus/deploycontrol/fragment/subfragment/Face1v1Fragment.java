/*
 * Compares two face photos. The user fills a register slot and a query slot from the album or the
 * camera, submits both files to Face1v1CompareContract.Presenter, and then sees the returned score
 * with a verbal band. A single picker flow serves both slots, so onClick records the target slot
 * in isRegister before opening the chooser, and onActivityResult reads that flag to decide which
 * preview and file to fill.
 */
package cn.soldaro.minshcampus.deploycontrol.fragment.subfragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.mvp.PresenterFragment;
import cn.soldaro.lib_common.soldaro_base.util.Glides;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.ChoicePictureOnClickListener;
import cn.soldaro.minshcampus.common.utils.ChoicePictureUtils;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.deploycontrol.contract.Face1v1CompareContract;
import cn.soldaro.minshcampus.deploycontrol.presenter.Face1v1ComparePresenter;

import java.io.File;

/**
 * 1v1人员人脸相似度比对
 */

public class Face1v1Fragment extends PresenterFragment<Face1v1CompareContract.Presenter> implements Face1v1CompareContract.View, View.OnClickListener
{
    /**
     * Preview of the query photo, made visible once a query image is picked.
     */
    private ImageView img_show_query;

    private ImageView img_show_register;

    /**
     * Band text written by showCompareResult.
     */
    private TextView tv_desc;

    /**
     * Formatted score written by showCompareResult.
     */
    private TextView tv_score;

    @Override protected int getLayoutResId()
    {
        return R.layout.fragment_1v1;
    }

    @Override protected void onCreateRootView(@Nullable Bundle savedInstanceState)
    {
        initView();
    }

    @NonNull @Override protected Face1v1CompareContract.Presenter onCreatePresenter()
    {
        return new Face1v1ComparePresenter(this);
    }

    public void initView()
    {
        // Title text shown at the top of the root view.
        SystemUtils.setTitle(this.getRootView(), "比对人脸相似度");
        tv_desc = $(R.id.tv_desc);
        tv_score = $(R.id.tv_score);

        TextView tv_commit = $(R.id.tv_commit);
        tv_commit.setOnClickListener(this);

        img_show_register = $(R.id.img_show_register);
        img_show_query = $(R.id.img_show_query);

        FrameLayout fl_choice_register = $(R.id.fl_choice_register);
        FrameLayout fl_choice_query = $(R.id.fl_choice_query);

        fl_choice_register.setOnClickListener(this);
        fl_choice_query.setOnClickListener(this);
    }

    private void showPictureDialog()
    {
        DialogUtils.showChoicePicture(getActivity(), new ChoicePictureOnClickListener()
        {
            @Override public void choiceAlbum()
            {
                ChoicePictureUtils.choiceAlbumBySupportFragment(Face1v1Fragment.this, ChoicePictureUtils.ALBUM_REQUEST);
            }

            @Override public void capturePhoto()
            {
                ChoicePictureUtils.capturePhotoBySupportFragment(getActivity(), Face1v1Fragment.this, ChoicePictureUtils.CAPTURE_REQUEST);
            }
        });
    }

    /**
     * Set on each slot tap before the chooser opens; the picker result that follows goes to the
     * register slot when true and to the query slot when false.
     */
    private boolean isRegister;

    @Override public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.tv_commit:
                // Sends whatever the two slots hold at that moment; either file is null if that
                // slot was never filled.
                getPresenter().compare1v1(registerFile, queryFile);
                break;

            case R.id.fl_choice_query:
                isRegister = false;
                showPictureDialog();
                break;

            case R.id.fl_choice_register:
                isRegister = true;
                showPictureDialog();
                break;

            default:
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks are handled; a cancelled pick leaves both slots unchanged.
        if(resultCode == Activity.RESULT_OK)
        {
            if(requestCode == ChoicePictureUtils.CAPTURE_REQUEST)
            {
                if(ChoicePictureUtils.captureImageFile != null)
                {
                    // A camera result is routed to the slot chosen by the last tap.
                    if(isRegister)
                    {
                        img_show_register.setVisibility(View.VISIBLE);
                        Glides.displayImg(ChoicePictureUtils.captureImageFile.getPath(), img_show_register);
                        registerFile = new File(ChoicePictureUtils.captureImageFile.getPath());
                    }
                    else
                    {
                        img_show_query.setVisibility(View.VISIBLE);
                        Glides.displayImg(ChoicePictureUtils.captureImageFile.getPath(), img_show_query);
                        queryFile = new File(ChoicePictureUtils.captureImageFile.getPath());
                    }

                    // Clears the shared static capture file so the next camera result cannot reuse
                    // it.
                    ChoicePictureUtils.captureImageFile = null;
                }
            }
            else if(requestCode == ChoicePictureUtils.ALBUM_REQUEST)
            {
                Uri uri = data.getData();
                if(uri != null && !TextUtils.isEmpty(uri.getPath()))
                {
                    String result = uri.getPath();

                    // Album URIs whose path contains "/external" are resolved to a real file path
                    // before display.
                    if(result.contains("/external"))
                        result = ChoicePictureUtils.getRealFilePath(getActivity(), uri);

                    // a path starting with /raw/ is turned into a plain file path
                    if(result.contains("/raw/") && result.substring(0, 5).equals("/raw/"))
                        result = result.substring(5);

                    // Filling a slot overwrites its earlier file, so the last pick per slot wins.
                    if(isRegister)
                    {
                        img_show_register.setVisibility(View.VISIBLE);
                        Glides.displayImg(result, img_show_register);
                        registerFile = new File(result);
                    }
                    else
                    {
                        img_show_query.setVisibility(View.VISIBLE);
                        Glides.displayImg(result, img_show_query);
                        queryFile = new File(result);
                    }
                }
            }
        }
    }

    /**
     * The last picked file for each slot; these are the arguments of compare1v1.
     */
    private File registerFile, queryFile;

    @Override public void showLoading(String msg)
    {
        showLoadingDialog(msg);
    }

    @Override public void hideLoading()
    {
        hideLoadingDialog();
    }

    @Override public void showCompareResult(Double score)
    {
        // Rounds to two decimals in the default locale, for example 72.456 becomes "72.46".
        String grade = String.format("%.2f", score);
        tv_score.setText("比对分数:" + grade);

        // Bands are 75 and above, then 70 up to but not including 75, then everything below 70.
        // The unrounded score decides the band, so 74.999 shows "75.00" yet still falls in the
        // middle band.
        if(score >= 75)
        {
            tv_desc.setText("大概率是同一人");
        }
        else if(70 <= score && score < 75)
        {
            tv_desc.setText("有可能是同一个人");
        }
        else
        {
            tv_desc.setText("相似度较小");
        }
    }
}
