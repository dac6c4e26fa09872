/*
 * A base fragment that logs every lifecycle callback when BaseConfig.IS_DEBUG is on, inflates the
 * subclass's layout and offers helpers for view lookup, toasts and a loading dialog. onCreateView
 * asks getLayoutResId for a layout. If it is nonzero, the layout is inflated into mRootView and
 * then onCreateRootView runs, so subclasses set up their views there with mRootView already
 * assigned. The finder methods and getRootView all read mRootView, so they only work after that
 * inflation. One LoadingDialog is created lazily and then reused by the show, hide and text
 * methods.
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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.soldaro.lib_common.R;
import cn.soldaro.lib_common.soldaro_base.BaseConfig;
import cn.soldaro.lib_common.soldaro_base.util.Strings;
import cn.soldaro.lib_common.soldaro_base.util.Toasts;
import cn.soldaro.lib_common.soldaro_base.widget.LoadingDialog;

/**
 * 封装了一些常用功能、规范了一些写法的基础 Fragment, 可以提高开发效率, 不想使用的功能可以重写相关方法作空处理
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Simple name of the concrete subclass, not of BaseFragment, set once in the constructor and
     * used as the label in every lifecycle log line.
     */
    protected String mClazzName;

    /**
     * Stays null when getLayoutResId returns 0; onCreateView then returns null and the fragment
     * has no UI.
     */
    protected View mRootView;
    /**
     * Created on the first showLoadingDialog call and kept for later calls instead of being
     * rebuilt.
     */
    protected LoadingDialog mLoadingDialog;

    public BaseFragment(){
        mClazzName = getClass().getSimpleName();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onAttach: ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreate: is savedInstanceState null? " + (savedInstanceState == null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreateView: is savedInstanceState null? " + (savedInstanceState == null));
        int layoutResId = getLayoutResId();
        // A layout id of 0 means "no layout", so inflation and onCreateRootView are skipped.
        if (layoutResId != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(layoutResId, container, false);
            // A clickable root consumes touches, so taps on empty areas do not fall through to
            // views stacked beneath this fragment.
            mRootView.setClickable(true);
            // Called only after mRootView is assigned, so findViewById and $ already work inside
            // it.
            onCreateRootView(savedInstanceState);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onViewCreated: is savedInstanceState null? " + (savedInstanceState == null));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onActivityCreated: is savedInstanceState null? " + (savedInstanceState == null));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onStart: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onStop: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onDestroyView: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A loading dialog still showing would leak its window and the activity it holds.
        hideLoadingDialog();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onDestroy: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onDetach: ");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onSaveInstanceState: ");
    }

    protected abstract @LayoutRes int getLayoutResId();
    protected abstract void onCreateRootView(@Nullable Bundle savedInstanceState);

    /**
     * Shorthand for findViewById; the view type is inferred from the assignment target.
     */
    public <T extends View> T $(@IdRes int resId){
        return findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(@IdRes int id) {
        return (V) mRootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragmentById(@IdRes int viewId){
        return (T) getChildFragmentManager().findFragmentById(viewId);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragmentByTag(String tag){
        return (T) getChildFragmentManager().findFragmentByTag(tag);
    }

    public void toast(String msg){
        Toasts.showShort(getActivity(), msg);
    }

    protected void toastLong(String msg){
        Toasts.showLong(getActivity(), msg);
    }

    /**
     * Resolves the color against the fragment's current context, so the fragment has to be
     * attached when this is called.
     */
    protected @ColorInt int getColour(@ColorRes int colorResId){
        return ContextCompat.getColor(getContext(), colorResId);
    }

    protected void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /**
     * The first call creates the dialog with msg, or with the R.string.mab_loading text when msg
     * is null or empty. Later calls replace the text only for a non-empty msg, so
     * showLoadingDialog("Saving") followed by showLoadingDialog() shows "Saving" again.
     */
    protected void showLoadingDialog(@Nullable String msg){
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), Strings.defaultIfEmpty(msg, getString(R.string.mab_loading)));
            // Not cancelable, so the back key cannot dismiss it; only hideLoadingDialog closes it.
            mLoadingDialog.setCancelable(false);
        } else {
            if (!Strings.isNullOrEmpty(msg)) mLoadingDialog.setMessage(msg);
        }
        mLoadingDialog.show();
    }

    protected void hideLoadingDialog(){
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void setLoadingDialogText(String text){
        // The text changes only while the dialog is showing; a call made while it is hidden is
        // dropped and does not carry over to the next show.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.setMessage(text);
    }

    public View getRootView() {
        return mRootView;
    }
}
