/*
 * Shows account and server details and leads to the about page, the message settings, an update
 * check and logout. Everything is wired in initView from onCreate. The labels are read from Prefs
 * once, so they show the stored values as of when the screen opened. After the user confirms,
 * logout blanks the stored password and token, clears the token held by SoldaroApplication, stops
 * NotificationService and starts LoginActivity in a new, cleared task.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soldaro.lib_common.soldaro_base.base.BaseActivity;
import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.DialogConfirmListener;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.config.HttpConfig;
import cn.soldaro.minshcampus.login.activity.LoginActivity;
import cn.soldaro.minshcampus.notification.service.NotificationService;

import com.githang.statusbar.StatusBarCompat;

public class SettingActivity extends BaseActivity {

    private TextView tv_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
    }

    private void initView(){
        tv_user = $(R.id.tv_user);
        // An empty name is shown when the key has never been stored.
        tv_user.setText("当前账户:  " + Prefs.getString(this, "user_name", ""));
        ImageView btnBack = findViewById(R.id.img_back);
        RelativeLayout aboutLayout = findViewById(R.id.rl_setting);
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.setting));
        RelativeLayout checkUpdateLayout = findViewById(R.id.rl_check_update);
        // A tap only shows the no-update message; no check is made here.
        checkUpdateLayout.setOnClickListener((v) -> Toast.makeText(SettingActivity.this, getString(R.string.no_update), Toast.LENGTH_SHORT).show());
        RelativeLayout messageSetting = findViewById(R.id.rl_msg_setting);
        messageSetting.setOnClickListener((v) ->{
            Intent msgIntent = new Intent(this, MessageMindSettingActivity.class);
            startActivity(msgIntent);
        });
        TextView hostName = $(R.id.tv_host_name);
        String host = Prefs.getString(this, "host_name", "");
        // A stored host_name is shown in place of HttpConfig.BASE_URL. An empty or missing value
        // falls back to the built-in address.
        if(TextUtils.isEmpty(host)) {
            hostName.setText("当前服务地址:  \n" + HttpConfig.BASE_URL);
        } else {
            hostName.setText("当前服务地址:  \n" + host);
        }
        aboutLayout.setOnClickListener((v) -> {
            startActivity(new Intent(this, AboutSoldaroActivity.class));
        });
        btnBack.setOnClickListener((v) -> {
            finish();
        });

        RelativeLayout loginoutLayout = findViewById(R.id.rl_login_out);
        loginoutLayout.setOnClickListener((v)->{
            DialogUtils.showConfirmTips(SettingActivity.this, "提示", "是否要退出当前帐号?", new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    // Both stored credentials are overwritten with empty strings rather than
                    // removed, and the token held in memory is cleared as well.
                    Prefs.put(SettingActivity.this, "password", "");
                    Prefs.put(SettingActivity.this, "token", "");
                    SoldaroApplication.setToken("");
                    Intent intentStop = new Intent(SettingActivity.this, NotificationService.class);
                    // NotificationService is stopped so it does not keep running after the account
                    // is logged out.
                    stopService(intentStop);
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK drops every activity in the task, this one
                    // included, so Back from the login screen cannot return to the logged-in
                    // screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });
        });
    }

    /**
     * This static launcher takes a Context and no Intent, so it does not override Activity's own
     * startActivity.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

}
