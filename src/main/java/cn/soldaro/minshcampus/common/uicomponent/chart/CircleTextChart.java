/*
 * Draws a colored disc with a smaller white disc inside it, leaving a ring, puts the bean's count
 * in the middle and its description below. setData stores the bean and redraws. onMeasure sets
 * width to the smaller spec size, and every position in onDraw derives from that width and a 15 dp
 * padding.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.soldaro.minshcampus.common.uicomponent.chart.bean.CircleTextBean;
import cn.soldaro.minshcampus.common.utils.ConvertSize;

/**
 * 圆圈数字图表
 * */

public class CircleTextChart extends View {
    private Paint mPaint = new Paint();
    private int width;
    private Context mContext;
    /**
     * Null until setData supplies one; onDraw draws nothing while it is null.
     */
    private CircleTextBean circleTextBean;

    public CircleTextChart(Context context) {
        super(context);
        mContext  = context;
        initPaint();
    }

    public CircleTextChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext  = context;
        initPaint();
    }

    public CircleTextChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext  = context;
        initPaint();
    }

    private void initPaint() {
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(ConvertSize.dp2px(mContext,18f));
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleTextBean == null) return;
        // Resets the text size to 18 dp, since the previous draw left it at 13 dp for the
        // description.
        initPaint();
        mPaint.setColor(getResources().getColor(circleTextBean.getColor()));
        // The ring's center is at (width / 2, width / 2 - padding) with radius width / 2 -
        // padding, so it touches the top edge and ends 2 * padding above y = width; e.g. width 300
        // and padding 30 give center (150, 120) and radius 120.
        int padding = ConvertSize.dp2px(mContext,15f);
        RectF fullCircle = new RectF(padding / 2, padding / 2, width - (padding / 2), width - (padding / 2));
        //边框
        canvas.drawCircle(width / 2, width / 2 - padding, width / 2 - padding, mPaint);

        //内部白圈
        mPaint.setColor(Color.WHITE);
        // The white disc's radius is this much smaller, which sets the ring's thickness.
        int stroke = ConvertSize.dp2px(mContext,5f);
        fullCircle.set(fullCircle.left + stroke, fullCircle.top + stroke, fullCircle.right - stroke, fullCircle.bottom - stroke);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(width / 2, width / 2 - padding, width / 2 - padding - stroke, mPaint);

        Rect textRect = new Rect();
        //圆中数字
        //获取字符宽高
        mPaint.getTextBounds(circleTextBean.getCount(), 0, circleTextBean.getCount().length(), textRect);
        float textWidth = textRect.width();
        float countStartX = (width   - textWidth) / 2;
        // E.g. width 300, padding 30 and a text height of 40 give a baseline at 135.
        float countStartY = textRect.height() / 2 + ((width - padding - textRect.height() )/ 2);
        mPaint.setColor(Color.BLACK);
        canvas.drawText(circleTextBean.getCount(), countStartX, countStartY, mPaint);

        //底部文字
        float gap = ConvertSize.dp2px(mContext,3f);
        mPaint.setTextSize(ConvertSize.dp2px(mContext,13f));
        mPaint.getTextBounds(circleTextBean.getDesc(), 0, circleTextBean.getDesc().length(), textRect);
        float des = width;
        float desStartX = (des - mPaint.measureText(circleTextBean.getDesc())) / 2;
        // The baseline sits at width - padding + gap, below the ring's bottom at width - 2 *
        // padding.
        canvas.drawText(circleTextBean.getDesc(), desStartX, des - padding + gap, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        width = sizeWidth > sizeHeight ? sizeHeight : sizeWidth;
        System.out.println(sizeWidth + "  " + sizeHeight);
        // Height is reported straight from the spec; only the width is clamped to the smaller
        // size.
        setMeasuredDimension(width, sizeHeight);
    }

    public void setData(CircleTextBean circleTextBean) {
        // A null bean is ignored and the previous one stays drawn.
        if (circleTextBean == null) return;
        this.circleTextBean = circleTextBean;
        invalidate();
    }
}
