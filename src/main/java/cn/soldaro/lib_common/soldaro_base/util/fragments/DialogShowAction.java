/*
 * Shows a dialog fragment as the final step of a ComposeTransaction. On apply it removes any
 * fragment already holding the tag, creates a new dialog, passes it to the callback, then shows
 * it. Because showing commits the shared transaction, apply returns true, and the class offers no
 * and(), so a chain ending here can only commit.
 */
package cn.soldaro.lib_common.soldaro_base.util.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class DialogShowAction<T extends DialogFragment> implements Applyer {

    private Creator<T> creator;
    private String tag;
    private OnResultCallback<T> onResultCallback;
    private ComposeTransaction composeTransaction;

    public DialogShowAction(ComposeTransaction composeTransaction) {
        this.composeTransaction = composeTransaction;
    }

    public DialogShowAction<T> creator(Creator<T> creator) {
        this.creator = creator;
        return this;
    }

    public DialogShowAction<T> tag(String tag) {
        this.tag = tag;
        return this;
    }

    public DialogShowAction<T> onResult(OnResultCallback<T> onResultCallback) {
        this.onResultCallback = onResultCallback;
        return this;
    }

    public void commit() {
        composeTransaction.commit(false);
    }

    public void commitAllowingStateLoss() {
        composeTransaction.commit(true);
    }

    @Override
    public boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
        DialogFragment findFragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (findFragment != null) {
            fragmentTransaction.remove(findFragment);
        }
        // The creator must be set before commit; the callback runs before show so the dialog can
        // still be set up.
        DialogFragment dialogFragment = creator.create();
        if (onResultCallback != null) {
            onResultCallback.onResult((T) dialogFragment);
        }
        dialogFragment.show(fragmentTransaction, tag);
        return true;
    }

}
