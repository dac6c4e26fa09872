/*
 * Per-action callback that a Receiver runs for each matching broadcast intent.
 */
package cn.soldaro.lib_common.soldaro_base.message.localbr;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface Processer {
    void process(@NonNull Intent intent);
}
