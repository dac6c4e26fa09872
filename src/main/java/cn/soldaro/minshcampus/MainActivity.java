/*
 * Hosts a four-entry bottom tab bar and swaps the matching fragment into the fl_layout container.
 * initView finds the views, wires their clicks and builds the fragment list. initFragmentManager
 * then shows the starting fragment, and onClick resets every tab, highlights the tapped one and
 * replaces the fragment. currentFragment holds the index on screen and is shared by the startup
 * code and onClick. onCreate also asks for storage and camera permissions, clears the launcher
 * badge and starts NotificationService.
 */
package cn.soldaro.minshcampus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.base.BaseActivity;
import cn.soldaro.lib_common.soldaro_base.base.BaseFragment;
import cn.soldaro.minshcampus.common.utils.ListUtils;
import cn.soldaro.minshcampus.common.utils.ObjectAnimatorUtils;
import cn.soldaro.minshcampus.config.Constant;
import cn.soldaro.minshcampus.deploycontrol.fragment.SoldaroToolsFragment;
import cn.soldaro.minshcampus.manage.fragment.ManageFragment;
import cn.soldaro.minshcampus.notification.fragment.AlertNotificationFragment;
import cn.soldaro.minshcampus.notification.service.NotificationService;
import cn.soldaro.minshcampus.reportForms.fragment.ChartStaticsFragment;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_chart_second, img_manager, img_message, img_deploy;
    private RelativeLayout rl_chart_img, rl_manager, rl_message_mind, rl_deploy_control;
    private TextView tv_chart, tv_manager, tv_message, tv_deploy_control;
    /**
     * Filled by initView in a fixed order; the indices in onClick and the index 2 in
     * toolsFragmentTransform depend on that order.
     */
    private List<BaseFragment> listFragments = new ArrayList<>();
    private FragmentManager mFragmentManager;
    public static final int REQ_PERMISSION_WRITE = 0x0011;
    /**
     * Index into listFragments of the fragment on screen; onClick compares the tapped tab against
     * it to avoid reloading the same fragment.
     */
    private int currentFragment = 0;
    private View view_red_warning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        // initView must run before initFragmentManager, which needs both the views and the filled
        // fragment list.
        initView();
        initFragmentManager();
        permissionRequest();
        // Uses the application instance stored in SoldaroApplication.onCreate, which runs before any
        // activity.
        ShortcutBadger.applyCount(SoldaroApplication.getmInstance(), 0); //让应用图标上面重置为0
        startService(new Intent(this, NotificationService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void permissionRequest() {
        boolean storageGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        boolean cameraGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Asks for both permissions together when either one is missing; the answer arrives in
        // onRequestPermissionsResult under REQ_PERMISSION_WRITE.
        if (!storageGranted || !cameraGranted) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQ_PERMISSION_WRITE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_WRITE) {
            // Success needs exactly two results, both granted. A cancelled dialog gives empty
            // arrays and falls through to the failure toast.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                toast("获取权限成功！");
            } else {
                toast("没有相应权限部分功能将不能正常使用！");
            }
        }
    }

    private void initFragmentManager() {
        mFragmentManager = getSupportFragmentManager();
        // A missing extra defaults to 2, which keeps the chart tab at index 0. Only the value 1
        // selects the notification tab, styling it the same way a tap on it would.
        int notificationExtra = getIntent().getIntExtra("notification", Constant.NOTIFICATION_DEFAULT);
        if (1 == notificationExtra) {
            // This resets the chart label that initView had just highlighted, so only the message
            // tab appears selected.
            initViewStatus();
            currentFragment = 1;
            img_message.setImageResource(R.mipmap.push_msg_blue);
            tv_message.setTextColor(getResources().getColor(R.color.statusBar));
            ObjectAnimatorUtils.playAnimator(rl_message_mind, "rotation", 1000, 30, -30, 0);
            view_red_warning.setVisibility(View.GONE);
        }
        // replace leaves only this fragment in the container; an empty list shows nothing.
        if (!ListUtils.checkListIsEmpty(listFragments))
            mFragmentManager.beginTransaction().replace(R.id.fl_layout, listFragments.get(currentFragment)).commit();
    }

    private void initView() {
        view_red_warning = $(R.id.view_red_warning);
        // Each cast assumes the id refers to a widget of that type in activity_main.
        rl_chart_img = (RelativeLayout) $(R.id.rl_chart_img);
        rl_manager = (RelativeLayout) $(R.id.rl_manager);
        rl_message_mind = (RelativeLayout) $(R.id.rl_message_mind);
        img_message = (ImageView) $(R.id.img_message);
        img_chart_second = (ImageView) $(R.id.img_chart_second);
        img_manager = (ImageView) $(R.id.img_manager);
        tv_chart = (TextView) $(R.id.tv_chart);
        tv_chart.setTextColor(getResources().getColor(R.color.statusBar));
        tv_chart.setOnClickListener(this);
        tv_manager = (TextView) $(R.id.tv_manager);
        tv_manager.setOnClickListener(this);
        tv_message = (TextView) $(R.id.tv_message);
        tv_message.setOnClickListener(this);
        rl_chart_img.setOnClickListener(this);
        rl_manager.setOnClickListener(this);
        rl_message_mind.setOnClickListener(this);
        img_deploy = (ImageView) $(R.id.img_unselected);
        tv_deploy_control = (TextView) $(R.id.tv_deploy_control);
        rl_deploy_control = (RelativeLayout) $(R.id.rl_deploy_control);
        rl_deploy_control.setOnClickListener(this);
        tv_deploy_control.setOnClickListener(this);
        // Insertion order defines the tab indices: chart 0, notification 1, tools 2, manage 3.
        listFragments.add(new ChartStaticsFragment());
        listFragments.add(new AlertNotificationFragment());
        listFragments.add(new SoldaroToolsFragment());
        listFragments.add(new ManageFragment());
    }

    @Override
    public void onClick(View v) {
        if (ListUtils.checkListIsEmpty(listFragments)) return;
        // Every tab is reset first so that exactly one is highlighted after the switch below.
        initViewStatus();
        int setFragment = 0;
        switch (v.getId()) {
            case R.id.rl_chart_img:
            case R.id.tv_chart:
                tv_chart.setTextColor(getResources().getColor(R.color.statusBar));
                img_chart_second.setImageResource(R.mipmap.sector_blue);
                ObjectAnimatorUtils.playAnimator(rl_chart_img, "rotation", 1000, 0, 360);
                setFragment = 0;
                break;
            case R.id.rl_manager:
            case R.id.tv_manager:
                setFragment = 3;
                img_manager.setImageResource(R.mipmap.setting_blue);
                ObjectAnimatorUtils.playAnimator(img_manager, "rotation", 1000, 0, 100);
                tv_manager.setTextColor(getResources().getColor(R.color.statusBar));
                break;
            case R.id.rl_message_mind:
            case R.id.tv_message:
                setFragment = 1;
                img_message.setImageResource(R.mipmap.push_msg_blue);
                tv_message.setTextColor(getResources().getColor(R.color.statusBar));
                ObjectAnimatorUtils.playAnimator(rl_message_mind, "rotation", 1000, 30, -30, 0);
                view_red_warning.setVisibility(View.GONE);
                break;
            case R.id.rl_deploy_control:
            case R.id.tv_deploy_control:
                setFragment = 2;
                img_deploy.setImageResource(R.mipmap.bukong_selected);
                tv_deploy_control.setTextColor(getResources().getColor(R.color.statusBar));
                break;
        }
        // Tapping the tab already shown still restyles and animates it, but leaves the fragments
        // untouched.
        if (mFragmentManager == null || currentFragment == setFragment) return;
        // commitNow applies the change synchronously, so the displayed fragment and
        // currentFragment agree as soon as onClick returns.
        mFragmentManager.beginTransaction().hide(listFragments.get(currentFragment))
                .replace(R.id.fl_layout, listFragments.get(setFragment)).commitNow();
        currentFragment = setFragment;
    }

    private void initViewStatus() {
        tv_chart.setTextColor(getResources().getColor(R.color.gray3));
        tv_manager.setTextColor(getResources().getColor(R.color.gray3));
        tv_message.setTextColor(getResources().getColor(R.color.gray3));
        tv_deploy_control.setTextColor(getResources().getColor(R.color.gray3));
        img_chart_second.setImageResource(R.mipmap.sector_white);
        img_manager.setImageResource(R.mipmap.setting_white);
        img_message.setImageResource(R.mipmap.push_msg_gray);
        img_deploy.setImageResource(R.mipmap.bukong_unselected);
    }

    public void toolsFragmentTransform(int index) {
        // The cast relies on initView placing SoldaroToolsFragment at index 2; the call goes to that
        // instance whether or not it is on screen.
        SoldaroToolsFragment fragment = (SoldaroToolsFragment) listFragments.get(2);
        fragment.transformBuKong(index);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
