package cn.soldaro.lib_common.soldaro_base.base;

/**
 * 标记需要全屏展示的页面
 */
public interface FullScreenable {
}
