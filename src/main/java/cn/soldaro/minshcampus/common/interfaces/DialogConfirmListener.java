/*
 * Callback for a prompt dialog: onConfirm when accepted, onCancel when declined.
 */
package cn.soldaro.minshcampus.common.interfaces;

/**
 * Description: 提示框监听接口
 * </p>
 */

public interface DialogConfirmListener {

    void onConfirm();

    void onCancel();
}
