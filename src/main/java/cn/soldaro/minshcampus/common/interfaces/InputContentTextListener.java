/*
 * Callback for an input prompt: onEnterTrue receives the entered text, onCancel nothing.
 */
package cn.soldaro.minshcampus.common.interfaces;

/**
 * Description: 输入内容监听回调
 * </p>
 */
public interface InputContentTextListener {
    void onCancel();
    void onEnterTrue(String content);
}
