/*
 * Shows text or string-resource toasts through one shared Toast held by a weak reference. Each
 * show call reuses the held toast by replacing its text. When no toast is held or it has been
 * collected, the call creates a new one with the requested length, then shows it. cancel hides the
 * toast and drops the reference, so the next call starts fresh. isShow is private and never
 * assigned here, so showing stays enabled.
 */
package cn.soldaro.lib_common.soldaro_base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * return message toast
 */
@SuppressLint("ShowToast")
public class Toasts {

    private static boolean isShow = true;
    private static WeakReference<Toast> sRefToast;

    private Toasts() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence text) {
        if (text == null) return;
        if (isShow) {
            if (sRefToast != null && sRefToast.get() != null) {
                // Only the text changes, so the toast keeps the duration and context it was
                // created with, even when showLong follows showShort.
                sRefToast.get().setText(text);
            } else {
                sRefToast = new WeakReference<>(Toast.makeText(context, text, Toast.LENGTH_SHORT));
            }
            // Read again because the weak reference may already be cleared; a null toast is
            // skipped instead of shown.
            Toast toast = sRefToast.get();
            if (toast != null) {
                toast.show();
            }
        }
    }

    public static void showLong(Context context, CharSequence text) {
        if (text == null) return;
        if (isShow) {
            if (sRefToast != null && sRefToast.get() != null) {
                sRefToast.get().setText(text);
            } else {
                sRefToast = new WeakReference<>(Toast.makeText(context, text, Toast.LENGTH_LONG));
            }
            Toast toast = sRefToast.get();
            if (toast != null) {
                toast.show();
            }
        }
    }

    public static void cancel() {
        if (sRefToast != null) {
            Toast toast = sRefToast.get();
            if (toast != null) {
                toast.cancel();
                sRefToast.clear();
            }
            // Reset even when the toast was already collected, so the next show creates a new one.
            sRefToast = null;
        }
    }

    public static void showShort(Context context, @StringRes int resId) {
        if (isShow) {
            if (sRefToast != null && sRefToast.get() != null) {
                sRefToast.get().setText(resId);
            } else {
                sRefToast = new WeakReference<>(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
            }
            Toast toast = sRefToast.get();
            if (toast != null) {
                toast.show();
            }
        }
    }

    public static void showLong(Context context, @StringRes int resId) {
        if (isShow) {
            if (sRefToast != null && sRefToast.get() != null) {
                sRefToast.get().setText(resId);
            } else {
                sRefToast = new WeakReference<>(Toast.makeText(context, resId, Toast.LENGTH_LONG));
            }
            Toast toast = sRefToast.get();
            if (toast != null) {
                toast.show();
            }
        }
    }

}
