/*
 * Lets the user fill in a new person, optionally attach a photo, and submit both to
 * AddPersonContract.Presenter. The commit button opens a confirm dialog, and only confirmation
 * runs checkAndCommit. That method validates the required fields, builds a nested
 * ImportPersonRequest and passes it to the presenter together with imgPath. The photo arrives
 * through the shared picture chooser and onActivityResult, which set imgPath and the preview. The
 * presenter then calls back pictureCommitSuccess and personCommitSuccess, which clear the photo
 * and the text fields separately.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.mvp.PresenterFragment;
import cn.soldaro.lib_common.soldaro_base.util.Glides;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.ChoicePictureOnClickListener;
import cn.soldaro.minshcampus.common.interfaces.DialogConfirmListener;
import cn.soldaro.minshcampus.common.utils.ChoicePictureUtils;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.common.utils.DrawListUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.deploycontrol.contract.AddPersonContract;
import cn.soldaro.minshcampus.deploycontrol.entity.ImportPersonRequest;
import cn.soldaro.minshcampus.deploycontrol.presenter.AddPersonPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddPersonFragment extends PresenterFragment<AddPersonContract.Presenter> implements AddPersonContract.View, View.OnClickListener
{
    /**
     * Filled only by picking from the list set up in initTypeList.
     */
    private EditText ed_person_type;

    private EditText ed_name;

    private EditText ed_sex;

    private EditText ed_id_card;

    private EditText ed_learn_code;

    private EditText ed_telephone_num;

    private ImageView img_show_person;

    @Override protected int getLayoutResId()
    {
        return R.layout.fragment_add_person;
    }

    @Override protected void onCreateRootView(@Nullable Bundle savedInstanceState)
    {
        initView();
    }

    public void initView()
    {
        // Puts the approval notice into the screen's title area of the root view.
        SystemUtils.setTitle(this.getRootView(), "添加新人后需要管理员审批后才能生效");

        FrameLayout fl_choice_picture = $(R.id.fl_choice_picture);

        ed_person_type = $(R.id.ed_person_type);
        ed_name = $(R.id.ed_name);
        ed_sex = $(R.id.ed_sex);
        ed_id_card = $(R.id.ed_id_card);
        ed_learn_code = $(R.id.ed_learn_code);
        ed_telephone_num = $(R.id.ed_telephone_num);

        img_show_person = $(R.id.img_show_person);

        TextView tv_commit = $(R.id.tv_commit);
        tv_commit.setOnClickListener(this);

        initTypeList();

        // Tapping the photo area opens the album-or-camera chooser.
        fl_choice_picture.setOnClickListener((view) ->
        {
            showPictureDialog();
        });
    }

    /**
     * Person type and sex are picked from fixed lists, and the chosen item's text is written into
     * the field. At commit those exact strings are passed to ConvertType.strToPersonType and
     * ConvertType.genderToInt.
     */
    private void initTypeList()
    {
        List<String> typeList = new ArrayList<>();
        typeList.add("学生");
        typeList.add("教职工");
        typeList.add("后勤保障");
        typeList.add("访客");
        typeList.add("其他");


        ed_person_type.setOnClickListener((v) ->
        {
            DrawListUtils.simpleDrawList(getActivity(), ed_person_type, typeList, android.R.layout.simple_list_item_1, 220, ViewGroup.LayoutParams.WRAP_CONTENT, (item, position) ->
            {
                // The selected list entry replaces whatever the field held before.
                ed_person_type.setText(item);
            });
        });

        List<String> sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");

        ed_sex.setOnClickListener((v) ->
        {
            DrawListUtils.simpleDrawList(getActivity(), ed_sex, sexList, android.R.layout.simple_list_item_1, 220, ViewGroup.LayoutParams.WRAP_CONTENT, (item, position) ->
            {
                ed_sex.setText(item);
            });
        });
    }

    /**
     * Submission happens only on confirm; cancelling leaves the form and photo untouched.
     */
    private void showConfirmDialog()
    {
        DialogUtils.showConfirmTips(getActivity(), "确认提示", "是否确定提交？", new DialogConfirmListener()
        {
            @Override public void onConfirm()
            {
                checkAndCommit();
            }

            @Override public void onCancel()
            {

            }
        });
    }

    @Override public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.tv_commit:
                showConfirmDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Checks type, name and sex in that order, shows a toast for the first one found empty and
     * stops. ID card, student number and phone are optional.
     */
    private void checkAndCommit()
    {
        String person_type = ed_person_type.getText().toString();
        if(TextUtils.isEmpty(person_type))
        {
            toast("请选择人员类型");
            return;
        }

        String name = ed_name.getText().toString();
        if(TextUtils.isEmpty(name))
        {
            toast("请填写姓名");
            return;
        }

        String sex = ed_sex.getText().toString();
        if(TextUtils.isEmpty(sex))
        {
            toast("请选择性别");
            return;
        }

        String idCard = ed_id_card.getText().toString();

        String learn_code = ed_learn_code.getText().toString();

        String telephoneNum = ed_telephone_num.getText().toString();

        ImportPersonRequest request = new ImportPersonRequest();
        // Every request carries this same fixed op mode string.
        request.setOpMode("ErrOnDup");

        ImportPersonRequest.PersonInformationBean information = new ImportPersonRequest.PersonInformationBean();

        ImportPersonRequest.PersonInformationBean.PersonBean person = new ImportPersonRequest.PersonInformationBean.PersonBean();
        // Gender and type are converted from the displayed text rather than sent as typed.
        person.setGender(ConvertType.genderToInt(sex));
        person.setName(name);
        person.setTypeId(ConvertType.strToPersonType(person_type));

        // The contact list is attached only when a phone number was entered; otherwise it is never
        // set on the information bean.
        if(!TextUtils.isEmpty(telephoneNum))
        {
            ImportPersonRequest.PersonInformationBean.PersonContactInfoListBean contactBean = new ImportPersonRequest.PersonInformationBean.PersonContactInfoListBean();
            contactBean.setContactTypeId("mobile");
            contactBean.setValue(telephoneNum);

            List<ImportPersonRequest.PersonInformationBean.PersonContactInfoListBean> contactList = new ArrayList<>();
            contactList.add(contactBean);
            information.setPersonContactInfoList(contactList);
        }

        // Holds up to two identities: "identity" for the ID card, then "student_id" for the
        // student number. With both filled the list has two entries in that order; with neither it
        // is not attached at all.
        List<ImportPersonRequest.PersonInformationBean.PersonIdentityListBean> identityList = new ArrayList<>();
        if(!TextUtils.isEmpty(idCard))
        {
            ImportPersonRequest.PersonInformationBean.PersonIdentityListBean identityBean = new ImportPersonRequest.PersonInformationBean.PersonIdentityListBean();
            identityBean.setIdentityTypeId("identity");
            identityBean.setIdentityCode(idCard);
            identityList.add(identityBean);
        }

        if(!TextUtils.isEmpty(learn_code))
        {
            ImportPersonRequest.PersonInformationBean.PersonIdentityListBean identityBean = new ImportPersonRequest.PersonInformationBean.PersonIdentityListBean();
            identityBean.setIdentityTypeId("student_id");
            identityBean.setIdentityCode(learn_code);
            identityList.add(identityBean);
        }

        if(identityList.size() > 0)
        {
            information.setPersonIdentityList(identityList);
        }

        information.setPerson(person);
        request.setPersonInformation(information);

        // imgPath is null when no photo has been picked, or after pictureCommitSuccess has cleared
        // it.
        getPresenter().importPerson(request, imgPath);
    }

    private void showPictureDialog()
    {
        DialogUtils.showChoicePicture(getActivity(), new ChoicePictureOnClickListener()
        {
            @Override public void choiceAlbum()
            {
                // ALBUM_REQUEST is album and CAPTURE_REQUEST is camera; onActivityResult tells the results apart by
                // these codes.
                ChoicePictureUtils.choiceAlbumBySupportFragment(AddPersonFragment.this, ChoicePictureUtils.ALBUM_REQUEST);
            }

            @Override public void capturePhoto()
            {
                ChoicePictureUtils.capturePhotoBySupportFragment(getActivity(), AddPersonFragment.this, ChoicePictureUtils.CAPTURE_REQUEST);
            }
        });
    }

    /**
     * Only successful results are handled; a cancelled pick leaves the previous photo and imgPath
     * as they were.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK)
        {
            if(requestCode == ChoicePictureUtils.CAPTURE_REQUEST)
            {
                // The camera path reads the file that ChoicePictureUtils keeps in a static field,
                // and clears it after use so a later result cannot pick up a stale capture.
                if(ChoicePictureUtils.captureImageFile != null)
                {
                    img_show_person.setVisibility(View.VISIBLE);
                    Glides.displayImg(ChoicePictureUtils.captureImageFile.getPath(), img_show_person);
                    imgPath = new File(ChoicePictureUtils.captureImageFile.getPath());
                    ChoicePictureUtils.captureImageFile = null;
                }
            }
            else if(requestCode == ChoicePictureUtils.ALBUM_REQUEST)
            {
                Uri uri = data.getData();
                if(uri != null && !TextUtils.isEmpty(uri.getPath()))
                {
                    String result = uri.getPath();
                    // Content URIs whose path contains "/external" are resolved to a real file
                    // path through ChoicePictureUtils.getRealFilePath.
                    if(result.contains("/external"))
                    {
                        result = ChoicePictureUtils.getRealFilePath(getActivity(), uri);
                    }

                    // a path starting with /raw/ is turned into a plain file path
                    if(result.contains("/raw/") && result.substring(0, 5).equals("/raw/"))
                    {
                        // only the leading "/raw/" goes, so "/raw//storage/raw/a.jpg" becomes
                        // "/storage/raw/a.jpg".
                        result = result.substring(5);
                    }

                    // Each pick replaces imgPath, so only the last chosen photo is submitted.
                    imgPath = new File(result);
                    img_show_person.setVisibility(View.VISIBLE);
                    Glides.displayImg(result, img_show_person);
                }
            }
        }
    }

    @NonNull @Override protected AddPersonContract.Presenter onCreatePresenter()
    {
        return new AddPersonPresenter(this);
    }

    @Override public void showLoading(String msg)
    {
        showLoadingDialog(msg);
    }

    @Override public void hideLoading()
    {
        hideLoadingDialog();
    }

    /**
     * The photo file sent with the next commit; set in onActivityResult and cleared in
     * pictureCommitSuccess.
     */
    private File imgPath;

    /**
     * Clears the preview and the file after the photo upload succeeds, so the next submission does
     * not resend it.
     */
    @Override public void pictureCommitSuccess()
    {
        img_show_person.setVisibility(View.GONE);
        imgPath = null;
    }

    /**
     * Clears only the text fields; the photo is cleared separately by pictureCommitSuccess.
     */
    @Override public void personCommitSuccess()
    {
        ed_person_type.setText("");
        ed_id_card.setText("");
        ed_learn_code.setText("");
        ed_name.setText("");
        ed_sex.setText("");
        ed_telephone_num.setText("");
    }
}
