/*
 * Shows the app's version and an "about us" title, with a back icon that closes the screen.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.base.BaseActivity;
import cn.soldaro.lib_common.soldaro_base.util.Apps;
import cn.soldaro.minshcampus.R;

import com.githang.statusbar.StatusBarCompat;

public class AboutSoldaroActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_minshlaike);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        TextView numTv = findViewById(R.id.tv_soldaro_version);
        String version = Apps.getVersionName(AboutSoldaroActivity.this);
        // The "%s%s" format joins the label resource and the version name directly, with nothing
        // between them.
        numTv.setText(String.format("%s%s", getString(R.string.version_num), version));
        ImageView btnBack = findViewById(R.id.img_back);
        TextView textTitle = findViewById(R.id.tv_title);
        textTitle.setText(getString(R.string.about_us));
        btnBack.setOnClickListener(v -> AboutSoldaroActivity.this.finish());
    }
}
