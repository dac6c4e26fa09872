package cn.soldaro.minshcampus.common.interfaces;

/**
 * Description: 选择图片事件监听
 * </p>
 */
public interface ChoicePictureOnClickListener {
    /**
     * 相册选择
     */
    void choiceAlbum ();

    /**
     * 拍照选择
     */
    void capturePhoto ();
}
