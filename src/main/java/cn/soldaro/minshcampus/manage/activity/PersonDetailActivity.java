/*
 * Displays one person's profile and two capture-record lists for a person id passed in the
 * launching intent. onCreate rejects a missing id, builds the views and fragment containers
 * through initView, then asks the presenter to query the person. The presenter answers through the
 * View callbacks showPersonInfo, showLoading and hideLoading. startPersonDetailActivity puts the
 * id under the same extra key that onCreate reads.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.mvp.PresenterActivity;
import cn.soldaro.lib_common.soldaro_base.util.fragments.Creator;
import cn.soldaro.lib_common.soldaro_base.util.fragments.Fragments;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.common.utils.GlideUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.manage.contract.PersonDetailContract;
import cn.soldaro.minshcampus.manage.entity.Person;
import cn.soldaro.minshcampus.manage.fragment.CaptureRecordFragment;
import cn.soldaro.minshcampus.manage.presenter.PersonDetailPresenter;

import com.githang.statusbar.StatusBarCompat;

public class PersonDetailActivity extends PresenterActivity<PersonDetailContract.Presenter>
                                  implements PersonDetailContract.View {

    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_info;
    private TextView tv_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        Intent intent = getIntent();
        // -1 marks an absent extra, so a real id of -1 is rejected the same way.
        int personId = intent.getIntExtra("person_id", -1);
        if(personId == -1){
            toast("人员id错误");
            // finish followed by return keeps initView and the query from running with an invalid
            // id.
            finish();
            return;
        }
        initView(personId);
        getPresenter().queryPerson(personId);
    }

    private void initView(int personId){
        SystemUtils.setTitle(this, "人员信息");
        this.img_head = $(R.id.img_head);
        this.tv_name = $(R.id.tv_name);
        this.tv_info = $(R.id.tv_info);
        this.tv_level = $(R.id.tv_level);

        // Both fragments get the same person id and differ only in the first argument: LATEST_RECORD
        // for the fl_latest container and RECENTLY_RECORD for the fl_history container.
        Fragments.fragmentManager(getSupportFragmentManager())
                 .addIfNotExists(CaptureRecordFragment.class)
                  .resId(R.id.fl_latest)
                 .creator(new Creator<CaptureRecordFragment>() {
                    @Override
                    public CaptureRecordFragment create() {
                        return CaptureRecordFragment.newInstance(CaptureRecordFragment.LATEST_RECORD, personId);
                    }
                 }).commitAllowingStateLoss();


        Fragments.fragmentManager(getSupportFragmentManager())
                .addIfNotExists(CaptureRecordFragment.class)
                .resId(R.id.fl_history)
                .creator(new Creator<CaptureRecordFragment>() {
                    @Override
                    public CaptureRecordFragment create() {
                        return CaptureRecordFragment.newInstance(CaptureRecordFragment.RECENTLY_RECORD, personId);
                    }
                }).commitAllowingStateLoss();
    }

    @NonNull
    @Override
    protected PersonDetailContract.Presenter onCreatePresenter() {
        return new PersonDetailPresenter(this);
    }

    @Override
    public void showPersonInfo(Person person) {
        // A null person is reported with a toast, and the views keep whatever they showed before.
        if(person == null) {
            toast("该人员不存在");
            return;
        }
        this.tv_name.setText(person.getName());
        this.tv_level.setText(ConvertType.personTypeToStr(person.getTypeId()));
        String tmp = ConvertType.genderToStr(person.getGender());
        // Builds a summary joined by slashes from the parts that are present, each followed by a
        // slash. For example, gender text, age 20 and type text give "g/20/t/" before the last
        // slash is cut. An age of 0 counts as unknown and is left out.
        String info = "";
        if(!TextUtils.isEmpty(tmp)) {
            info += tmp + "/";
        }
        if(person.getAge() != 0) {
            info += person.getAge()+"/";
        }
        if(!TextUtils.isEmpty(ConvertType.personTypeToStr(person.getTypeId()))){
            info += ConvertType.personTypeToStr(person.getTypeId()) + "/";
        }
        // drop the trailing separator
        tmp = info.isEmpty() ? "" : info.substring(0, info.length() -1);
        this.tv_info.setText(tmp);
        // The portrait address is built from the person's uri by SystemUtils and drawn cropped to
        // a circle.
        GlideUtils.displayImageCircle(SystemUtils.getPersonPortraitUrl(person.getUri()), img_head);
    }

    @Override
    public void showLoading(String text) {
        showLoadingDialog(text);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Callers should use this launcher so the extra key always matches the one onCreate reads.
     */
    public static void startPersonDetailActivity(Context context, int personId){
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("person_id", personId);
        context.startActivity(intent);
    }
}
