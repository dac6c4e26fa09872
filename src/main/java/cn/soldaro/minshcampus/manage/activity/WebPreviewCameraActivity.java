/*
 * Loads a camera preview page in a WebView from a URL passed in the launching intent, with a
 * button that opens the same URL full screen. The URL is read in loadPreviewCamera and kept in the
 * url field. onCreate and every onResume call loadPreviewCamera, so the page reloads each time the
 * screen comes back to the foreground. onStop halts loading and turns JavaScript off, and
 * loadPreviewCamera turns it on again before each reload. onDestroy turns JavaScript off and
 * destroys the WebView.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.base.BaseActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.SystemUtils;

import com.githang.statusbar.StatusBarCompat;

public class WebPreviewCameraActivity extends BaseActivity {

    private WebView web_view;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_preview_camera);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
        loadPreviewCamera();
    }

    private void initView(){
        SystemUtils.setTitle(this, "抓拍预览");
        TextView tv_other = $(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText(getString(R.string.check_full_screen));
        tv_other.setOnClickListener((v)->{
            // The button uses the stored url, so a tap before that field is filled shows the error
            // toast instead.
            if(!TextUtils.isEmpty(url)) {
                FullScreenPreviewCameraActivity.startFullScreenPreviewActivity(this, url);
            } else {
                toast(getString(R.string.play_url_null));
            }
        });
        this.web_view = $(R.id.web_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPreviewCamera();
    }

    private void loadPreviewCamera() {
        if(TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("camera_preview_url");
        }
        // A missing extra closes the screen. Because onCreate calls this straight after initView,
        // an empty URL ends the activity before anything loads.
        if(TextUtils.isEmpty(url)) {
            toast("预览地址为空，无法预览");
            finish();
            return;
        }
        WebSettings settings = web_view.getSettings();
        if(!settings.getJavaScriptEnabled()) {
            settings.setJavaScriptEnabled(true);
        }
        web_view.loadUrl(url);
    }

    public static void startWebPreviewCameraActivity(Context context, String url) {
         Intent intent = new Intent(context, WebPreviewCameraActivity.class);
         intent.putExtra("camera_preview_url", url);
         // NEW_TASK lets callers start this screen from a Context that is not an activity.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(web_view != null) {
            web_view.stopLoading();
            web_view.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(web_view != null) {
            web_view.getSettings().setJavaScriptEnabled(false);
            web_view.destroy();
        }
    }
}
