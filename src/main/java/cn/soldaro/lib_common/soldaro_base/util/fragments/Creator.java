/*
 * Supplies a fresh fragment each time a step needs to add one.
 */
package cn.soldaro.lib_common.soldaro_base.util.fragments;

import android.support.v4.app.Fragment;

public interface Creator<T extends Fragment> {

    T create();

}
