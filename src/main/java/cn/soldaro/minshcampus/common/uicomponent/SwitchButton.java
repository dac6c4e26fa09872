/*
 * Two-state toggle drawn as a rounded track with a circular knob. A click flips the state, redraws
 * and then notifies the listener. setChecked on its own redraws without notifying, so changes made
 * in code are silent.
 */
package cn.soldaro.minshcampus.common.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.soldaro.minshcampus.common.utils.ConvertSize;

/**
 * 开关按钮：点击切换状态
 */
public class SwitchButton extends View {
    /**
     * Shared paint; onDraw changes its colour between the track and the knob.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // The state changes before the callback runs, so the listener receives the new value,
            // which also equals isChecked.
            setChecked(!checked);
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50×30dp. resolveSize uses the parent's size under EXACTLY and caps at it under
        // AT_MOST.
        setMeasuredDimension(resolveSize(ConvertSize.dp2px(getContext(), 50), widthMeasureSpec),
                resolveSize(ConvertSize.dp2px(getContext(), 30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track ends are full semicircles. For example, at 100×60px r
        // = 30, the knob radius is 24, and the knob centre sits at x = 30 when off or 70 when on.
        float r = getHeight() / 2f;
        mPaint.setColor(checked ? Color.rgb(0x4C, 0xD9, 0x64) : Color.LTGRAY);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? getWidth() - r : r, r, r * 0.8f, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
