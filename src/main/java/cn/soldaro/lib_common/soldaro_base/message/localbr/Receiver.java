/*
 * Dispatches local broadcasts by action: with() starts a Builder that maps action names to
 * Processers, build hands that map to a Receiver, register subscribes to every mapped action
 * through LocalBroadcastManager, and onReceive routes each intent to the Processer for its action.
 * register and unRegister are guarded by a flag, so repeated calls are no-ops; release unregisters
 * and drops the map and the context.
 */
package cn.soldaro.lib_common.soldaro_base.message.localbr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本地广播。
 */
public class Receiver extends BroadcastReceiver {

    private static final String TAG = "Receiver";
    private boolean mIsRegisted;
    private Context mContext;
    private Map<String, Processer> mActions;

    protected Receiver(Builder builder) {
        this.mContext = builder.context;
        this.mActions = builder.actions;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Log.i(TAG, String.format("接收到事件: %s", action));
        if (mActions == null) {
            return;
        }
        // The action is logged before this lookup, so actions without a Processer still appear in
        // the log.
        Processer processer = mActions.get(action);
        if (processer != null) {
            processer.process(intent);
        }
    }

    public void register() {
        if (mIsRegisted) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // The filter is built from the map as it is now; actions added later through the shared
        // Builder map dispatch if received but are not subscribed.
        for (String action : mActions.keySet()) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(Receiver.this, filter);
        mIsRegisted = true;
    }

    public void unRegister() {
        if (!mIsRegisted) {
            return;
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(Receiver.this);
        mIsRegisted = false;
    }

    public void release() {
        unRegister();
        if (mActions != null) {
            mActions.clear();
            mActions = null;
        }
        mContext = null;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }


    public static final class Builder {

        private Context context;
        private Map<String, Processer> actions;

        private Builder(Context context) {
            // Insertion-ordered; a second onAction for the same action replaces the first
            // Processer. The Receiver uses this same map, not a copy.
            this.actions = new LinkedHashMap<>();
            this.context = context;
        }


        public Builder onAction(String action, Processer processer) {
            this.actions.put(action, processer);
            return this;
        }

        public Receiver build() {
            return new Receiver(this);
        }

    }

}
