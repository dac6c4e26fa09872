/*
 * Dialog using the platform's black fullscreen, no-title theme, with the given view as its
 * content.
 */
package cn.soldaro.minshcampus.common.uicomponent;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 全屏对话框
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Activity activity, View view) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(view);
    }
}
