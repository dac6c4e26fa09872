/*
 * Base class for dialog fragments. When BaseConfig.IS_DEBUG is set, it logs each lifecycle step,
 * and it builds its content from a layout the subclass names. onCreateView removes the dialog
 * title, inflates getLayoutResId() into mRootView and then calls onInitView, so $() and
 * findViewById work from onInitView onward. onStart hands the dialog window to onWindowPrepare.
 * show(activity, tag) removes any fragment already holding the same tag before this one is shown.
 */
package cn.soldaro.lib_common.soldaro_base.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.soldaro.lib_common.soldaro_base.BaseConfig;
import cn.soldaro.lib_common.soldaro_base.util.Toasts;

/**
 * 基础DialogFragment
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected String mClazzName;
    /**
     * Assigned in onCreateView and null before that, so findViewById, $() and getRootView can only
     * be used from onInitView on.
     */
    protected View mRootView;

    public BaseDialogFragment() {
        mClazzName = getClass().getSimpleName();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onAttach: ");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onCreate: ");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onCreateView: ");
        }

        // requestWindowFeature has to run before content is put into the dialog, which is why the
        // title is removed here, before the layout is inflated and attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置为无标题
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        // Makes the root clickable, so taps on empty parts of the layout are consumed by it
        // instead of reaching views behind it.
        mRootView.setClickable(true);
        onInitView(savedInstanceState);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onViewCreated: ");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onAttach: ");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onStart: ");
        }
        // Runs after super.onStart(), which shows the dialog, so the window passed to
        // onWindowPrepare belongs to a dialog that is already showing. Subclasses adjust size or
        // style there.
        Window window = getDialog().getWindow();
        if (window != null) {
            onWindowPrepare(window);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onResume: ");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onPause: ");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onStop: ");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onDestroyView: ");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onDestroy: ");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onDetach: ");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onSaveInstanceState: ");
        }
    }

    /**
     * 子类应该在 该方法获取资源
     */
    @LayoutRes
    protected abstract int getLayoutResId();


    /**
     * 初始化控件
     */
    protected abstract void onInitView(@Nullable Bundle savedInstanceState);


    // SUPPORT ================================================================


    protected <T extends View> T $(@IdRes int id) {
        // Delegates to findViewById below, with the result cast unchecked to the type the caller
        // assigns it to.
        return (T) findViewById(id);
    }

    /**
     * Searches only inside mRootView, so ids outside the inflated layout give null.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return (T) mRootView.findViewById(id);
    }

    protected void toast(String msg) {
        Toasts.showShort(getActivity(), msg);
    }

    protected void toastLong(String msg) {
        Toasts.showLong(getActivity(), msg);
    }

    @ColorInt
    protected int getColour(@ColorRes int resId) {
        return ContextCompat.getColor(getActivity(), resId);
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * 显示，将删除前一个相同标记的 Fragment
     *
     * @param activity requires {@link FragmentActivity} <code>getActivity()</code>
     * @param tag      Fragment Tag
     */
    public void show(FragmentActivity activity, String tag) {
        // The removal and the show go into one transaction. show(FragmentTransaction, tag) adds
        // this fragment and commits, so the old fragment with the same tag leaves at the same
        // moment the new one arrives.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            // 将上一个相同Tag的 Fragment 删除
            fragmentTransaction.remove(prev);
        }
        show(fragmentTransaction, tag);
    }


    // EVENT ==================================================================


    /**
     * 窗口预处理方法
     */
    public void onWindowPrepare(@NonNull Window window) {
    }
}
