/*
 * Holds the settings of one fragment step: container id, tag, creator, fade flag and result
 * callback. Chained setters collect them, and the Action hands them to its Operator when
 * ComposeTransaction applies it. Setters return this for chaining, and and() returns to the owning
 * ComposeTransaction so more steps can be added.
 */
package cn.soldaro.lib_common.soldaro_base.util.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class Action<T extends Fragment> implements Applyer {

    private Operator<T> operator;
    private Creator<T> creator;
    private int resId;
    private String tag;
    private boolean smooth;
    private OnResultCallback<T> onResultCallback;
    private ComposeTransaction composeTransaction;

    public Action(ComposeTransaction composeTransaction) {
        this.composeTransaction = composeTransaction;
    }

    public Action<T> onApply(Operator<T> operator) {
        this.operator = operator;
        return this;
    }

    public Action<T> creator(Creator<T> creator) {
        this.creator = creator;
        return this;
    }

    public Action<T> resId(int resId) {
        this.resId = resId;
        return this;
    }

    public Action<T> tag(String tag) {
        this.tag = tag;
        return this;
    }

    public Action<T> smooth() {
        this.smooth = true;
        return this;
    }

    public Action<T> onResult(OnResultCallback<T> onResultCallback) {
        this.onResultCallback = onResultCallback;
        return this;
    }

    public ComposeTransaction and() {
        return composeTransaction;
    }

    /**
     * Commits every step queued on the owning ComposeTransaction, not only this one.
     */
    public void commit() {
        composeTransaction.commit(false);
    }

    public void commitAllowingStateLoss() {
        composeTransaction.commit(true);
    }

    @Override
    public boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
        // Without an operator the step adds nothing and returns false, so ComposeTransaction still
        // commits the shared transaction.
        if (operator != null) {
            if (operator.apply(fragmentManager, fragmentTransaction, resId, tag, creator, smooth, onResultCallback)) {
                return true;
            }
        }
        return false;
    }
}
