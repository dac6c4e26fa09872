package cn.soldaro.lib_common.soldaro_base.util.fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * One step run against a shared FragmentTransaction during ComposeTransaction.commit.
 */
public interface Applyer {

    /**
     * Returns true if the transaction has already been committed by this step.
     */
    boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction);

}
