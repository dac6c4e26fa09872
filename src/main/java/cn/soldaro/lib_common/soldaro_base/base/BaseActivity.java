/*
 * Base class for the app's activities. When BaseConfig.IS_DEBUG is set, it logs each lifecycle,
 * window and fragment-attach event under BaseConfig.TAG_LIFE_CYCLE, and each line carries the
 * subclass's simple name. Subclasses that implement FullScreenable get a fullscreen window. The
 * class also offers shortcuts for view and fragment lookup, colours, toasts and a single loading
 * dialog that is created on first use and reused afterwards.
 */
package cn.soldaro.lib_common.soldaro_base.base;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.soldaro.lib_common.R;
import cn.soldaro.lib_common.soldaro_base.BaseConfig;
import cn.soldaro.lib_common.soldaro_base.util.Strings;
import cn.soldaro.lib_common.soldaro_base.util.Toasts;
import cn.soldaro.lib_common.soldaro_base.widget.LoadingDialog;

/**
 * BaseActivity
 * 最基础activity
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Simple name of the runtime class. getClass() in this constructor already sees the concrete
     * subclass, so a subclass MainActivity logs as "MainActivity".
     */
    protected String mClazzName;
    protected LoadingDialog mLoadingDialog;

    public BaseActivity() {
        mClazzName = getClass().getSimpleName();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreate: is savedInstanceState null? " + (savedInstanceState == null));
        }
        // fullscreen
        if (this instanceof FullScreenable) {
            // A subclass's onCreate reaches this line through super.onCreate(). If the subclass
            // calls super first, the fullscreen flag is set before it inflates its content view.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onRestart: ");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onStart: ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onResume: ");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onPause: ");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onStop: ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A loading dialog still showing would leak its window and this activity.
        hideLoadingDialog();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onDestroy: ");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onWindowFocusChanged: hasFocus: " + hasFocus);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onSaveInstanceState: ");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onRestoreInstanceState: ");
        }
    }

    // fragment生命周期相关   ---------------------

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- v4 onAttachFragment: " + fragment.getClass().getSimpleName());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onAttachedToWindow: ");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onDetachedFromWindow: ");
        }
    }

    /**
     * Casts the result, unchecked, to whatever view type the caller assigns it to. A mismatched
     * type fails with ClassCastException at the caller, and an unknown id gives null.
     */
    public <T extends View> T $(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * Looks the fragment up in the support FragmentManager, with the same unchecked cast as $();
     * returns null when no fragment matches.
     */
    protected <T extends Fragment> T findFragmentById(@IdRes int id) {
        return (T) getSupportFragmentManager().findFragmentById(id);
    }

    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @ColorInt
    protected int getColour(@ColorRes int resId) {
        return ContextCompat.getColor(this, resId);
    }

    public void toast(String msg) {
        Toasts.showShort(this, msg);
    }

    protected void toastLong(String msg) {
        Toasts.showLong(this, msg);
    }

    // 进度条

    protected void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /**
     * The first call builds the dialog with the message, or with the mab_loading string as chosen
     * by Strings.defaultIfEmpty, and makes it non-cancelable. Later calls reuse that dialog and
     * change the text only when Strings.isNullOrEmpty rejects nothing. So calling
     * showLoadingDialog("Saving") and then showLoadingDialog() shows "Saving" again.
     */
    protected void showLoadingDialog(@Nullable String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this,
                    Strings.defaultIfEmpty(message, getString(R.string.mab_loading)));

            mLoadingDialog.setCancelable(false);
        } else if (!Strings.isNullOrEmpty(message)) { // 有新的消息, 则修改
            mLoadingDialog.setMessage(message);
        }

        mLoadingDialog.show();
    }

    /**
     * Dismisses the dialog only while it is showing, and keeps the object, so the next
     * showLoadingDialog call reuses it.
     */
    protected void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Does nothing unless the dialog exists and is currently showing; text passed while it is
     * hidden is not kept for later.
     */
    protected void setLoadingDialogText(String text) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setMessage(text);
        }
    }
}
