package cn.soldaro.lib_common.soldaro_base.mvp;

/**
 * MVP 中的 Presenter
 */
public interface IPresenter {

    void start();

    void finish();
}
