/*
 * Receives the fragment a step created, found or acted on, possibly null.
 */
package cn.soldaro.lib_common.soldaro_base.util.fragments;

import android.support.v4.app.Fragment;

public interface OnResultCallback<T extends Fragment> {

    void onResult(T t);

}
