/*
 * Queues fragment steps in call order and runs them against one FragmentTransaction on commit.
 * Each factory method builds an Action or DialogShowAction, adds it to the queue and returns it
 * for configuration; its Operator or apply body does the real work. On commit each step is applied
 * in order. Steps that return false leave committing to this class, while a dialog show commits
 * the transaction itself and returns true, after which no step may follow.
 */
package cn.soldaro.lib_common.soldaro_base.util.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.LinkedList;
import java.util.List;

public class ComposeTransaction {

    private FragmentManager fragmentManager;

    /**
     * Steps are kept in the order they were created; order matters because a committing step must
     * be last.
     */
    private List<Applyer> applyers = new LinkedList<>();

    public ComposeTransaction(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void commit(boolean allowStateLoss) {
        // With no queued steps, no transaction is begun and nothing is committed.
        if (applyers.size() > 0) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            boolean isCommitted = false;
            for (Applyer applyer : applyers) {
                // This is checked before applying the next step, because a step after one that
                // already committed would edit a finished transaction. Steps before it stay
                // committed; only the remaining ones are lost with this exception.
                if (isCommitted) {
                    throw new RuntimeException("commit error，fragmentTransaction is already commited !");
                }
                isCommitted = applyer.apply(fragmentManager, fragmentTransaction);
            }
            // Only a transaction that every step left open is committed here, with or without
            // state loss as the caller chose.
            if (!isCommitted) {
                if (allowStateLoss) {
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    fragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * 不要使用该方法
     */
    @Deprecated
    public <T extends DialogFragment> Action<T> showDialog(final Class<T> clazz) {
        // Tagged with the dialog class name, so a second show of the same class finds and removes
        // the earlier instance.
        Action<T> action = new Action<T>(this)
                .tag(clazz.getName()).onApply(new Operator<T>() {
                    @Override
                    public boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, int container, String tag, Creator<T> creator, boolean smooth, OnResultCallback<T> callback) {
                        DialogFragment findFragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
                        if (findFragment != null) {
                            fragmentTransaction.remove(findFragment);
                        }

                        // A creator is required here; the callback then sees the new instance
                        // before show, so it can still be configured.
                        DialogFragment dialogFragment = creator.create();
                        if (callback != null) {
                            callback.onResult((T) dialogFragment);
                        }
                        // DialogFragment.show adds the dialog and commits the transaction, which
                        // is why this step returns true and must be last.
                        dialogFragment.show(fragmentTransaction, tag);
                        return true;
                    }
                });
        applyers.add(action);
        return action;
    }

    /**
     * Same behaviour as showDialog, as a DialogShowAction that carries only tag, creator and
     * callback.
     */
    public <T extends DialogFragment> DialogShowAction<T> showDialog2(final Class<T> clazz) {
        DialogShowAction<T> action = new DialogShowAction<T>(this)
                .tag(clazz.getName());
        applyers.add(action);
        return action;
    }

    /**
     * Adds a fragment to the resId container only if none with the class-name tag exists, so
     * repeated commits don't stack copies.
     */
    public <T extends Fragment> Action<T> addIfNotExists(final Class<T> clazz) {
        Action<T> action = new Action<T>(this)
                .tag(clazz.getName()).onApply(new Operator<T>() {
                    @Override
                    public boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, int container, String tag, Creator<T> creator, boolean smooth, OnResultCallback<T> callback) {
                        T fragment = (T) fragmentManager.findFragmentByTag(tag);
                        if (fragment == null) {
                            fragment = creator.create();
                            if (smooth) {
                                // setCustomAnimations applies to this and any later operations in
                                // the same transaction, so a fade set here also affects following
                                // steps unless they set their own.
                                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                            fragmentTransaction.add(container, fragment, tag);
                        }
                        if (callback != null) {
                            // The callback gets the existing fragment or the newly added one, so
                            // callers can act on it either way.
                            callback.onResult(fragment);
                        }
                        return false;
                    }
                });
        applyers.add(action);
        return action;
    }

    /**
     * Always creates a new instance and replaces whatever is in the container, even if a fragment
     * with this tag already exists there.
     */
    public <T extends Fragment> Action<T> replace(final Class<T> clazz) {
        Action<T> action = new Action<T>(this)
                .tag(clazz.getName()).onApply(new Operator<T>() {
                    @Override
                    public boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, int container, String tag, Creator<T> creator, boolean smooth, OnResultCallback<T> callback) {
                        T fragment = creator.create();
                        if (smooth) {
                            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                                    android.R.anim.fade_out);
                        }
                        fragmentTransaction.replace(container, fragment, tag);
                        if (callback != null) {
                            callback.onResult(fragment);
                        }
                        return false;
                    }
                });
        applyers.add(action);
        return action;
    }

    /**
     * The fragment is captured when the step is queued; a null fragment adds no operation, but the
     * callback is still called with null.
     */
    public <T extends Fragment> Action<T> remove(final T fragment) {
        Action<T> action = new Action<T>(this)
                .onApply(new Operator<T>() {
                    @Override
                    public boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, int container, String tag, Creator<T> creator, boolean smooth, OnResultCallback<T> callback) {
                        if (fragment != null) {
                            if (smooth) {
                                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                            fragmentTransaction.remove(fragment);
                        }
                        if (callback != null) {
                            callback.onResult(fragment);
                        }
                        return false;
                    }
                });
        applyers.add(action);
        return action;
    }

    /**
     * Removes whatever fragment occupies the resId container when commit runs, not when the step
     * is queued.
     */
    public <T extends Fragment> Action<T> removeById() {
        Action<T> action = new Action<T>(this)
                .onApply(new Operator<T>() {
                    @Override
                    public boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, int container, String tag, Creator<T> creator, boolean smooth, OnResultCallback<T> callback) {
                        Fragment toRemoveFrag = fragmentManager.findFragmentById(container);
                        if (toRemoveFrag != null) {
                            if (smooth) {
                                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                            fragmentTransaction.remove(toRemoveFrag);
                        }
                        if (callback != null) {
                            // Passes null when the container was empty.
                            callback.onResult((T) toRemoveFrag);
                        }
                        return false;
                    }
                });
        applyers.add(action);
        return action;
    }

    /**
     * Like remove, hide and show act on an instance the caller already holds and skip the
     * transaction operation when it is null.
     */
    public <T extends Fragment> Action<T> hide(final T fragment) {
        Action<T> action = new Action<T>(this)
                .onApply(new Operator<T>() {
                    @Override
                    public boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, int container, String tag, Creator<T> creator, boolean smooth, OnResultCallback<T> callback) {
                        if (fragment != null) {
                            if (smooth) {
                                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                            fragmentTransaction.hide(fragment);
                        }
                        if (callback != null) {
                            callback.onResult(fragment);
                        }
                        return false;
                    }
                });
        applyers.add(action);
        return action;
    }

    public <T extends Fragment> Action<T> show(final T fragment) {
        Action<T> action = new Action<T>(this)
                .onApply(new Operator<T>() {
                    @Override
                    public boolean apply(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, int container, String tag, Creator<T> creator, boolean smooth, OnResultCallback<T> callback) {
                        if (fragment != null) {
                            if (smooth) {
                                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                            fragmentTransaction.show(fragment);
                        }
                        if (callback != null) {
                            callback.onResult(fragment);
                        }
                        return false;
                    }
                });
        applyers.add(action);
        return action;
    }

}
