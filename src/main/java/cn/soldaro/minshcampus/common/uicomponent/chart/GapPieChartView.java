/*
 * Draws a pie from GapPieChartBean entries in which the last slice uses a larger oval and a white
 * outline. setDataAndDraw sorts the entries by value descending and stores each one's ratio,
 * rounded to thousandths, and its sweep angle. The last entry takes whatever remains of 1 and of
 * 360; the list is then kept and redrawn. onDraw reads those stored angles, drawing the other
 * slices in an oval inset by 1/20 of each side and the last in the full oval, each with its value
 * as a whole number. onMeasure uses an exact size or a 120 dp default.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.soldaro.minshcampus.common.uicomponent.chart.bean.GapPieChartBean;
import cn.soldaro.minshcampus.common.utils.ConvertSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GapPieChartView extends View {
    private Paint mPaint;
    private Context mContext;

    //-----绘制画报部分-----
    private int gapPieChartViewWidth, gapPieChartViewHeight;
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list reach the next
     * draw.
     */
    private List<GapPieChartBean> dataList = new ArrayList<>();

    public GapPieChartView(Context context) {
        super(context);
        initView(context);
    }

    public GapPieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GapPieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * mContext must be set before the dp conversion that uses it.
     */
    private void initView(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//画笔讲究，总得画出来的东西顺滑，用这个抗锯齿
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置复合风格，即是填充也是边线
        mPaint.setTextSize(ConvertSize.dp2px(mContext, 11f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //数据为0 || 为空
        if (dataList == null || dataList.size() == 0) return;

        RectF fullRecF = new RectF(0, 0, gapPieChartViewWidth, gapPieChartViewHeight);
        RectF donutRecF = new RectF();
        // Insets are 1/20 of each side.
        donutRecF.top = gapPieChartViewHeight / 20f;
        donutRecF.right = fullRecF.right - gapPieChartViewWidth / 20f;
        donutRecF.bottom = fullRecF.bottom - gapPieChartViewHeight / 20f;
        donutRecF.left = gapPieChartViewWidth / 20f;

        // With a 120 px view the inner oval spans 6 to 114 on both axes; angles start at 3 o'clock
        // and run clockwise.
        float angleStart = 0;


        for (int i = 0; i < dataList.size(); i++) {
            mPaint.setColor(mContext.getResources().getColor(dataList.get(i).getColorId()));

            //最后一个元素 使用完整区域绘制
            if (dataList.size() - 1 == i ) {
                // Since the list is sorted descending, this slice holds the smallest value, and
                // the full oval makes it reach past the others.
                canvas.drawArc(fullRecF, angleStart, dataList.get(i).getAngle(), true, mPaint);
                // The white stroke traces the slice's arc and both radii, opening a visible gap
                // against its neighbours.
                if (dataList.size() != 1) {//单一环形图无间隙
                    mPaint.setColor(Color.WHITE);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(ConvertSize.dp2px(mContext, 2f));
                    canvas.drawArc(fullRecF, angleStart, dataList.get(i).getAngle(), true, mPaint);
                }
                // Restores fill style and zero stroke width because the Paint is kept across
                // draws; without this the next frame's slices would be outlines only.
                mPaint.setColor(Color.WHITE);
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaint.setStrokeWidth(0);
                // %.0f prints the value rounded to a whole number; the position depends only on
                // the oval's size, not on the slice's angle.
                canvas.drawText(String.format("%.0f" , dataList.get(i).getData()), fullRecF.right / 1.7f, fullRecF.bottom / 2.2f, mPaint);

            } else {
                canvas.drawArc(donutRecF, angleStart, dataList.get(i).getAngle(), true, mPaint);
                mPaint.setColor(Color.WHITE);
                // Every non-last label uses this same point, taken from the inner oval.
                canvas.drawText(String.format("%.0f" ,  dataList.get(i).getData()), donutRecF.right / 4f, donutRecF.bottom / 1.5f, mPaint);
            }

            angleStart += dataList.get(i).getAngle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取宽、高尺寸（自己定的规则）
        gapPieChartViewWidth = measureWidth(defaultWidth, widthMeasureSpec);
        gapPieChartViewHeight = measureHeight(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(gapPieChartViewWidth, gapPieChartViewHeight);
    }

    private static final int defaultWidth = 120, defaultHeight = 120;

    /**
     * 为设置环形图的元素以及颜色
     */
    public void setDataAndDraw(final List<GapPieChartBean> gapPieData) {
        //数据为0 || 为空
        if (gapPieData == null || gapPieData.size() == 0) return;

        float total = 0;
        //计算总数
        for (GapPieChartBean gapPieChartBean : gapPieData) {
            total += gapPieChartBean.getData();
        }

        float ratioSum;
        // An all-zero total becomes 1 with ratioSum 1, so every share is 0 and the last one is 0
        // too, while its angle is still the full 360.
        if (total <= 0) {
            //处理全为0
            total = 1;
            ratioSum = 1;
        } else {
            ratioSum = 0;
        }

        // Sorts the caller's list in place, largest first.
        Collections.sort(gapPieData, new Comparator<GapPieChartBean>() {
            @Override
            public int compare(GapPieChartBean o1, GapPieChartBean o2) {
                return Float.compare(o2.getData(), o1.getData());
            }
        });
        float angleSum = 0;
        for (int i = 0; i < gapPieData.size(); i++) {
            float value = 0;
            float angle = 0;

            if (i == gapPieData.size() - 1) {
                //最后一个占比 与 前面占比的和 为 1
                value = 1 - ratioSum;
                //弧度
                angle = 360 - angleSum;

                //占比
                gapPieData.get(i).setRadio(value);
                // The remainder makes ratios total 1 and angles total 360, whatever the rounding
                // above did.
                gapPieData.get(i).setAngle(angle);

            } else {
                //占比
                value = (gapPieData.get(i).getData() / total);
                // Ratios keep three decimals; e.g. values 1, 1, 1 give 0.333 and 119.88 degrees
                // twice, and the last entry gets 0.334 and 120.24.
                value = (float) Math.round(value * 1000) / 1000;

                //占比
                gapPieData.get(i).setRadio(value);
                //弧度
                angle = 360 * value;
                gapPieData.get(i).setAngle(angle);

                //占比
                ratioSum += value;
                //弧度
                angleSum += angle;
            }
        }
        // Null or empty input returned earlier and left the previous list in place.
        this.dataList = gapPieData;
        invalidate();
    }

    /**
     * 测量宽度
     */
    private int measureWidth(int width, int widthMeasureSpec) {
        int result = 0;
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int specMode = MeasureSpec.getMode(widthMeasureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = ConvertSize.dp2px(mContext, width);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = ConvertSize.dp2px(mContext, width);
                break;
            default:
                result = ConvertSize.dp2px(mContext, width);
                break;
        }
        return result;
    }

    /**
     * 测量高度
     */
    private int measureHeight(int height, int heightMeasureSpec) {
        int result = 0;
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int specMode = MeasureSpec.getMode(heightMeasureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = ConvertSize.dp2px(mContext, height);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = ConvertSize.dp2px(mContext, height);
                break;
            default:
                result = ConvertSize.dp2px(mContext, height);
                break;
        }
        return result;
    }
}
