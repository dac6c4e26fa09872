/*
 * Static entry point that wraps a FragmentManager in a new ComposeTransaction for chaining steps.
 */
package cn.soldaro.lib_common.soldaro_base.util.fragments;

import android.support.v4.app.FragmentManager;

/**
 * 操作Fragment
 */
public class Fragments {

    private Fragments() {
        // Throws even when reached through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static ComposeTransaction fragmentManager(FragmentManager fragmentManager) {
        return new ComposeTransaction(fragmentManager);
    }

}
