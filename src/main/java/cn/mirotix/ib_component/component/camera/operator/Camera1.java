/*
 * Implements CameraOperator with a constructor that accepts a Context and a SurfaceHolder; the
 * class keeps no state.
 */
package cn.mirotix.ib_component.component.camera.operator;

import android.content.Context;
import android.view.SurfaceHolder;

import cn.mirotix.ib_component.component.camera.CameraOperator;

/**
 * android.hardware.Camera 的相机实现; CameraView 目前只创建它, 未调用任何操作
 */
public class Camera1 implements CameraOperator {

    public Camera1(Context context, SurfaceHolder surfaceHolder) {
    }
}
