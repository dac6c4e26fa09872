package cn.mirotix.ib_component.component.camera;

/**
 * 相机操作接口, 由各相机实现类实现
 */
public interface CameraOperator {
}
