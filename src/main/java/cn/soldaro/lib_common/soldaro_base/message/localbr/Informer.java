/*
 * Builds a local broadcast fluently: action() wraps a new Intent with that action, each put
 * overload adds an extra and returns the same Action for chaining, and send hands the intent to
 * LocalBroadcastManager, which delivers it only to receivers registered in this process, such as
 * Receiver.
 */
package cn.soldaro.lib_common.soldaro_base.message.localbr;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 * 本地广播消息。
 */

public class Informer {

    public static Action action(String actionName) {
        return new Action(actionName);
    }

    public static final class Action {

        /**
         * Every put writes into this single Intent, so extras accumulate across calls and a second
         * send carries all of them.
         */
        private Intent intent;

        private Action(String actionName) {
            this.intent = new Intent(actionName);
        }

        /**
         * Each overload maps onto Intent.putExtra; putting the same key again replaces the earlier
         * value, whatever its type.
         */
        public Action put(String key, boolean value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, byte[] value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, int value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, int[] value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, long value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, long[] value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, float value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, float[] value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, double value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, double[] value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, String value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, String[] value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, Parcelable value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        public Action put(String key, Parcelable[] value) {
            this.intent.putExtra(key, value);
            return Action.this;
        }

        /**
         * A generic ArrayList goes through putParcelableArrayListExtra, the Intent method for
         * parcelable lists.
         */
        public <T extends Parcelable> Action put(String key, ArrayList<T> value) {
            this.intent.putParcelableArrayListExtra(key,value);
            return Action.this;
        }

        /**
         * A Receiver gets this only if its register() has run with this action in its filter.
         */
        public void send(Context context) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(this.intent);
        }
    }


}
