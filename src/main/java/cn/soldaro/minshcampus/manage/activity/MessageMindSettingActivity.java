/*
 * Shows a screen of on/off switches for alarm message categories and keeps each switch in step
 * with a boolean preference of the same key. onCreate inflates the layout and calls initView.
 * initView binds the switches, reads each stored flag to set its starting state, and only then
 * calls initListener, so that later user toggles write the new value back through Prefs. Values
 * are read with this activity as the context but written with the application instance, through
 * the same Prefs keys.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.os.Bundle;

import cn.soldaro.lib_common.soldaro_base.base.BaseActivity;
import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.uicomponent.SwitchButton;
import cn.soldaro.minshcampus.common.utils.SystemUtils;

import com.githang.statusbar.StatusBarCompat;

public class MessageMindSettingActivity extends BaseActivity {

    /**
     * Each switch field pairs with a preference key spelled exactly like the field name. Renaming
     * one side without the other makes the switch read and write a different entry.
     */
    SwitchButton switch_black_list;
    SwitchButton switch_white_list;
    SwitchButton switch_come_back_late;
    SwitchButton switch_not_come_back;
    SwitchButton switch_stay_long_time;
    SwitchButton switch_crowed;
    SwitchButton switch_device_fault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_mind_setting);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
    }

    private void initView(){
        SystemUtils.setTitle(this, "报警消息设置");
        switch_black_list = $(R.id.switch_black_list);
        switch_white_list = $(R.id.switch_white_list);
        switch_come_back_late = $(R.id.switch_come_back_late);
        switch_not_come_back = $(R.id.switch_not_come_back);
        switch_stay_long_time = $(R.id.switch_stay_long_time);
        switch_device_fault = $(R.id.switch_device_fault);

        // Every key defaults to true, so on a fresh install all categories start switched on until
        // the user turns one off.
        boolean black_list = Prefs.getBoolean(MessageMindSettingActivity.this, "switch_black_list", true);
        boolean white_list = Prefs.getBoolean(MessageMindSettingActivity.this, "switch_white_list", true);
        boolean comeBackLate = Prefs.getBoolean(MessageMindSettingActivity.this, "switch_come_back_late", true);
        boolean notComeBack = Prefs.getBoolean(MessageMindSettingActivity.this, "switch_not_come_back", true);
        // These locals shadow the fields of the same name, which is why the setChecked calls below
        // go through this.
        boolean switch_stay_long_time = Prefs.getBoolean(MessageMindSettingActivity.this, "switch_stay_long_time", true);
        Prefs.getBoolean(MessageMindSettingActivity.this, "switch_crowed", true);
        boolean switch_device_fault = Prefs.getBoolean(MessageMindSettingActivity.this, "switch_device_fault", true);

        // The starting states are set before initListener runs, so these setChecked calls cannot
        // reach the listeners and write the same values back.
        this.switch_black_list.setChecked(black_list);
        this.switch_white_list.setChecked(white_list);
        this.switch_come_back_late.setChecked(comeBackLate);
        this.switch_not_come_back.setChecked(notComeBack);
        this.switch_stay_long_time.setChecked(switch_stay_long_time);
        this.switch_device_fault.setChecked(switch_device_fault);

        initListener();
    }

    private void initListener(){
        switch_black_list.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle is written at once and there is no separate save step, so leaving
                // the screen keeps whatever the switches last showed.
                Prefs.put(SoldaroApplication.getmInstance(), "switch_black_list", isChecked);
            }
        });

        switch_white_list.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Prefs.put(SoldaroApplication.getmInstance(), "switch_white_list", isChecked);
            }
        });

        switch_come_back_late.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Prefs.put(SoldaroApplication.getmInstance(), "switch_come_back_late", isChecked);
            }
        });

        switch_not_come_back.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Prefs.put(SoldaroApplication.getmInstance(), "switch_not_come_back", isChecked);
            }
        });

        switch_stay_long_time.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Prefs.put(SoldaroApplication.getmInstance(), "switch_stay_long_time", isChecked);
            }
        });

        switch_device_fault.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Prefs.put(SoldaroApplication.getmInstance(), "switch_device_fault", isChecked);
            }
        });
    }
}
