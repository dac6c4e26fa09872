/*
 * Performs one step using an Action's settings, and returns true only when it committed the
 * transaction itself, which forbids any later step.
 */
package cn.soldaro.lib_common.soldaro_base.util.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public interface Operator<T extends Fragment> {

    boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, int container, String tag, Creator<T> creator, boolean executeAnims, OnResultCallback<T> callback);

}
