/*
 * A FrameLayout whose one- and two-argument constructors chain into the three-argument one with
 * null attributes and a zero default style, so init runs exactly once per view whichever
 * constructor is used and stores a new Camera1 built with two null arguments.
 */
package cn.mirotix.ib_component.component.camera.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.mirotix.ib_component.component.camera.CameraOperator;
import cn.mirotix.ib_component.component.camera.operator.Camera1;

public class CameraView extends FrameLayout {
    /**
     * Assigned only in init during construction and not read anywhere else in this class.
     */
    private CameraOperator mCameraOperator;

    public CameraView(@NonNull Context context) {
        this(context, null);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mCameraOperator = new Camera1(null,null);
    }
}
