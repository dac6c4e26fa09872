/*
 * Draws up to six ChartDescription entries as a pie over a half-disc base. setList copies the
 * entries into the view's own list and requests a redraw, and onMeasure records the size. onDraw
 * sorts the entries by value descending, gives each a color, an image and a one-decimal
 * percentage, turns the shares into sweep angles and paints them. The last entry absorbs rounding
 * so percentages total 100 and angles total 360, and the sorted list goes to the listener after
 * each completed draw.
 */
package cn.soldaro.minshcampus.common.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ChartDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PieChartView extends View {

    /**
     * Wedge colors are taken from the end backwards, so the largest entry gets the last color;
     * their count also caps how many entries onDraw will draw.
     */
    private int[] colors = new int[]{
            R.color.rose1,
            R.color.rose2,
            R.color.rose3,
            R.color.rose4,
            R.color.rose5, R.color.rose6};

    /**
     * Picked with the same reversed index as colors, so each entry's image matches its wedge
     * color.
     */
    private int[] imgSrc = new int[]{
            R.mipmap.chart_item_1,
            R.mipmap.chart_item_2,
            R.mipmap.chart_item_3,
            R.mipmap.chart_item_4,
            R.mipmap.chart_item_5,
            R.mipmap.chart_item_6};


    /**
     * The size from the latest measure.
     */
    private int rectWidth;
    private int rectHeight;
    private Paint paint;
    private Context mContext;
    //-----绘制画报部分-----
    private int gap = 30;
    private List<ChartDescription> data = new ArrayList<>();
    private RoseChartView.ChartResultDataListener mListener;

    public PieChartView(Context context) {
        super(context);
        initPaint();
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//画笔讲究，总得画出来的东西顺滑，用这个抗锯齿
        paint.setStyle(Paint.Style.FILL_AND_STROKE);//设置复合风格，即是填充也是边线
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.size() == 0) return;
        //排序 降序
        Collections.sort(data, new Comparator<ChartDescription>() {
            @Override
            public int compare(ChartDescription first, ChartDescription second) {
                // Compares only the int parts, so 2.9 and 2.1 tie; Collections.sort is stable, so
                // ties keep the order setList received.
                return second.getValue().intValue() - first.getValue().intValue();
            }
        });
        //颜色分配
        List<Integer> proportColor = new ArrayList<>();
        int all = 0;
        // More entries than colors ends the draw here, before colors.length - 1 - i could go below
        // zero; nothing is painted and the listener is not called.
        if (data.size() > colors.length) return;
        for (int i = 0; i < data.size(); i++) {
            all += data.get(i).getValue().intValue();
            proportColor.add(colors[(colors.length - 1 - i)]);
            data.get(i).setImageSrc(imgSrc[(imgSrc.length - i - 1)]);
        }
        //转换为角度数组
        float[] angles = new float[data.size()];
        float percentAll = 0f;
        float angleAll = 0f;
        for (int i = 0; i < data.size(); i++) {
            if (i == data.size() - 1) {
                angles[i] = 360 - angleAll;
                data.get(i).setRadio(Math.round((100 - percentAll) * 10) / 10f + "%");
            } else {
                // p is the share in thousandths, rounded once for both the percentage and the
                // angle. E.g. values 3, 2, 1 give 50.0% and 180 degrees, then 33.3% and 119.88,
                // and the last gets 16.7% and 60.12. If every int part is 0, p is NaN, Math.round
                // gives 0 and the last entry takes 100% and 360.
                float p = (float) data.get(i).getValue().intValue() / all;
                p = p * 1000;
                float rate = (float) Math.round(p) / 10f;//保留一位小数
                data.get(i).setRadio(rate + "%");
                percentAll += rate;
                // Rounding the running sum to one decimal keeps float drift out of the last
                // entry's remainder.
                percentAll = Math.round(percentAll * 10) / 10f;
                float angle = 360 * ((float) Math.round(p) / 1000);// 20.34 -- 0.2034 ---- 73.224;
                angles[i] = angle;
                angleAll += angle;
            }
        }
        RectF rectF;
        RectF rect_inside;
        // Uses the shorter side; the base oval is 20 px taller than the pie's oval, so its lower
        // half, 0 to 180 degrees, shows as a band under the pie.
        if (rectHeight > rectWidth) {
            rectF = new RectF(0, 0, rectWidth, rectWidth - 110);
            rect_inside = new RectF(0, 0, rectWidth + 0, rectWidth - 90);
        } else {
            rectF = new RectF(0, 0, rectHeight, rectHeight - 110);
            rect_inside = new RectF(0, 0, rectHeight + 0, rectHeight - 90);
        }

        paint.setColor(getResources().getColor(R.color.blue_bottom));
        canvas.drawArc(rect_inside, 0, 180, true, paint);


        float start = 0;
        for (int i = 0; i < angles.length; i++) {
            paint.setColor(getResources().getColor(proportColor.get(i)));
            canvas.drawArc(rectF, start, angles[i], true, paint);
            start = start + angles[i];
        }

        // Fires on every completed draw, so one setList can notify more than once.
        if (mListener != null) mListener.onResult(data);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rectWidth = getMeasuredWidth();
        rectHeight = getMeasuredHeight();
    }

    /**
     * Copies references only: the caller's list keeps its order, but its beans get their
     * percentage and image set by onDraw.
     */
    public void setList(List<ChartDescription> list) {
        data.clear();
        data.addAll(list);
        invalidate();
    }

    public void setChartResultDataListner(RoseChartView.ChartResultDataListener mListener) {
        this.mListener = mListener;
    }

    public interface ChartResultDataListener {
        void onResult(List<ChartDescription> data);
    }
}
