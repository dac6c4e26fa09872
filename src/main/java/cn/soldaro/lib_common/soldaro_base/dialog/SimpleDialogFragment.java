/*
 * Dialog fragment that inflates a layout chosen at run time and fills its views through chained
 * setters. Each setter checks whether the view exists yet: before onInitView it queues an Applyer,
 * and onInitView wraps the root view in a DialogViewHolder, replays the queue in insertion order,
 * then marks the fragment initialised so later setters go straight to the holder. DialogViewHolder
 * caches findViewById results per id. The getters read through the holder, so they only work after
 * the view is initialised.
 */
package cn.soldaro.lib_common.soldaro_base.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SimpleDialogFragment extends BaseDialogFragment {

    private static final int DEFAULT_OVERRIDE_VALUE = -9;
    private static final String KEY_LAYOUT_RES_ID = "layoutResId";
    /**
     * Set in onInitView; the getters depend on it, so they are usable only after the view exists.
     */
    private DialogViewHolder mDialogViewHolder;
    /**
     * Settings made before the view exists, applied in the order added; the list is not cleared
     * after applying.
     */
    private List<Applyer> mAplyers;
    /**
     * Decides, in every setter, between queueing an Applyer and acting on the holder directly.
     */
    private boolean mIsInited;
    private int mOverrideWidth = DEFAULT_OVERRIDE_VALUE;
    private int mOverrideHeight = DEFAULT_OVERRIDE_VALUE;

    @Override
    protected int getLayoutResId() {
        // Bundle.getInt yields 0 if layout() was never called, so layout() has to run before the
        // fragment is shown.
        return getArguments().getInt(KEY_LAYOUT_RES_ID);
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        mDialogViewHolder = DialogViewHolder.create(getRootView());
        // Order matters: the holder must exist before the queue is replayed, and the flag is set
        // only afterwards.
        doApply();
        mIsInited = true;
    }

    /**
     * Must be called before the view is created, since getLayoutResId reads this value at that
     * point. The id is kept in the arguments, so a fragment recreated by the system inflates the
     * same layout.
     */
    public SimpleDialogFragment layout(@LayoutRes int layoutResId) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putInt(KEY_LAYOUT_RES_ID, layoutResId);
        return SimpleDialogFragment.this;
    }

    /**
     * Public so callers can queue any holder operation, such as setImageResource, that has no
     * setter here. An Applyer added after initialisation is stored but never run.
     */
    public SimpleDialogFragment addApplyer(Applyer applyer) {
        newIfApplyersIsNull();
        mAplyers.add(applyer);
        return SimpleDialogFragment.this;
    }

    private void doApply() {
        if (mAplyers == null || mAplyers.isEmpty()) {
            return;
        }
        for (Applyer applyer : mAplyers) {
            applyer.apply(mDialogViewHolder);
        }
    }

    /**
     * Creates the queue lazily, on the first setter called before initialisation.
     */
    private void newIfApplyersIsNull() {
        if (mAplyers == null) {
            mAplyers = new ArrayList<>();
        }
    }

    /**
     * Not queued: it takes effect immediately, whether or not the view exists yet.
     */
    public SimpleDialogFragment canCancel(boolean canCancel) {
        setCancelable(canCancel);
        return SimpleDialogFragment.this;
    }

    /**
     * Same pattern as every setter below: after initialisation it acts on the holder at once;
     * before, it captures viewId and listener in an Applyer that onInitView replays. A null
     * listener removes any previous one.
     */
    public SimpleDialogFragment setOnLongClickListener(final @IdRes int viewId, @Nullable final View.OnLongClickListener listener) {
        if (mIsInited) {
            mDialogViewHolder.setOnLongClickListener(viewId, listener);
            return SimpleDialogFragment.this;
        } else {
            return addApplyer(new Applyer() {
                @Override
                public void apply(DialogViewHolder holder) {
                    holder.setOnLongClickListener(viewId, listener);
                }
            });
        }
    }

    public SimpleDialogFragment setOnClickListener(final @IdRes int viewId, @Nullable final View.OnClickListener listener) {
        if (mIsInited) {
            mDialogViewHolder.setOnClickListener(viewId, listener);
            return SimpleDialogFragment.this;
        } else {
            return addApplyer(new Applyer() {
                @Override
                public void apply(DialogViewHolder holder) {
                    holder.setOnClickListener(viewId, listener);
                }
            });
        }
    }

    /**
     * Only the String form is exposed here; a string resource id needs addApplyer with the
     * holder's setText(int, int).
     */
    public SimpleDialogFragment setText(final @IdRes int viewId, final String text) {
        if (mIsInited) {
            mDialogViewHolder.setText(viewId, text);
            return SimpleDialogFragment.this;
        } else {
            return addApplyer(new Applyer() {
                @Override
                public void apply(DialogViewHolder holder) {
                    holder.setText(viewId, text);
                }
            });
        }
    }

    /**
     * The queued Applyer holds the Bitmap reference until the view is created.
     */
    public SimpleDialogFragment setImageBitmap(final @IdRes int viewId, final Bitmap bitmap) {
        if (mIsInited) {
            mDialogViewHolder.setImageBitmap(viewId, bitmap);
            return SimpleDialogFragment.this;
        } else {
            return addApplyer(new Applyer() {
                @Override
                public void apply(DialogViewHolder holder) {
                    holder.setImageBitmap(viewId, bitmap);
                }
            });
        }
    }

    /**
     * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public SimpleDialogFragment setVisibility(final @IdRes int viewId, final int visibility) {
        if (mIsInited) {
            mDialogViewHolder.setVisibility(viewId, visibility);
            return SimpleDialogFragment.this;
        } else {
            return addApplyer(new Applyer() {
                @Override
                public void apply(DialogViewHolder holder) {
                    holder.setVisibility(viewId, visibility);
                }
            });
        }
    }

    /**
     * 获取{@link TextView#getText()}的值
     */
    public CharSequence getTsext(@IdRes int id) {
        // Casts the cached view to TextView; an id whose view is not a TextView throws
        // ClassCastException.
        return ((TextView) mDialogViewHolder.getView(id)).getText();
    }

    /**
     * 获取{@link View#getVisibility()}的值
     */
    public int getVisibility(@IdRes int id) {
        return mDialogViewHolder.getView(id).getVisibility();
    }


    // ===========================================================================================
    // ================================ Inner - interface ========================================
    // ===========================================================================================
    public interface Applyer {
        /**
         * Runs once per onInitView call, after the holder for the new root view has been created.
         */
        void apply(DialogViewHolder holder);
    }

    // ===========================================================================================
    // ================================ Inner - class ============================================
    // ===========================================================================================
    public static class DialogViewHolder {

        /**
         * Id-to-view cache, so repeated setters on the same id skip findViewById.
         */
        private final SparseArrayCompat<View> mViews;
        private View mConvertView;

        public DialogViewHolder(View convertView) {
            mViews = new SparseArrayCompat<>();
            mConvertView = convertView;
        }

        /**
         * Example: the first getView for an id calls findViewById and stores the result; the
         * second call returns the stored view. A missing id stores null, which get cannot tell
         * apart from an absent entry, so that lookup is repeated every time.
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: T is inferred from the caller's variable, so a wrong type throws
            // ClassCastException at the caller's assignment.
            return (T) view;
        }

        public static DialogViewHolder create(View itemView) {
            return new DialogViewHolder(itemView);
        }

        /**
         * Every setter looks the view up through getView and returns this holder, so calls can be
         * chained.
         */
        public DialogViewHolder setText(@IdRes int viewId, String text) {
            TextView view = getView(viewId);
            view.setText(text);
            return DialogViewHolder.this;
        }

        /**
         * strId is a string resource id, resolved by TextView.setText(int).
         */
        public DialogViewHolder setText(@IdRes int viewId, @StringRes int strId) {
            TextView view = getView(viewId);
            view.setText(strId);
            return DialogViewHolder.this;
        }

        public DialogViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
            ImageView view = getView(viewId);
            view.setImageResource(resId);
            return DialogViewHolder.this;
        }

        public DialogViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
            ImageView view = getView(viewId);
            view.setImageBitmap(bitmap);
            return DialogViewHolder.this;
        }

        public DialogViewHolder setOnClickListener(@IdRes int viewId, @Nullable View.OnClickListener listener) {
            View view = getView(viewId);
            view.setOnClickListener(listener);
            return DialogViewHolder.this;
        }

        public DialogViewHolder setOnLongClickListener(@IdRes int viewId, @Nullable View.OnLongClickListener listener) {
            View view = getView(viewId);
            view.setOnLongClickListener(listener);
            return DialogViewHolder.this;
        }

        public DialogViewHolder setVisibility(@IdRes int viewId, int visibility) {
            View view = getView(viewId);
            view.setVisibility(visibility);
            return DialogViewHolder.this;
        }

    }


    /**
     * An empty argument bundle; layout() puts the layout id in it, the other configuration comes
     * from the chained setters.
     */
    public static SimpleDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
