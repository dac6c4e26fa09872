/*
 * Charts ChartDescription entries with the same steps as PieChartView. setList copies them in and
 * invalidates, and onMeasure records the size. onDraw sorts the entries descending and assigns
 * colors and images in reverse. It computes one-decimal percentages and sweep angles, with the
 * last entry taking the remainder, then paints the wedges. The listener gets the sorted entries
 * after each completed draw.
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

/**
 * Draws the sorted entries as nested wedges, each one gap pixels (less on a small view) smaller on
 * every side than the one before it.
 */
public class RoseChartView extends View {

    /**
     * Read from the end backwards; with six colors, at most six entries are drawn.
     */
    private int[] colors = new int[]{
            R.color.rose1,
            R.color.rose2,
            R.color.rose3,
            R.color.rose4,
            R.color.rose5, R.color.rose6};

    /**
     * Indexed like colors, so an entry's image matches its wedge color.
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
    /**
     * This interface is also the type that PieChartView's listener setter takes.
     */
    private ChartResultDataListener mListener;

    public RoseChartView(Context context) {
        super(context);
        initPaint();
    }

    public RoseChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoseChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
                // Only the int parts are compared; ties keep setList order because
                // Collections.sort is stable.
                return second.getValue().intValue() - first.getValue().intValue();
            }
        });
        //颜色分配
        //-------绘制高亮环形图----------
        //颜色列表,总体思路,全为玫红色，环的厚度从大到小
        List<Integer> proportColor = new ArrayList<>();
        int all = 0;
        // Seven or more entries end the draw with nothing painted and no listener call.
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
                // Shares are rounded to thousandths once, giving both the one-decimal percentage
                // and the angle; e.g. values 1, 1, 1 give 33.3%, 33.3% and 33.4%, with angles
                // 119.88, 119.88 and 120.24.
                float p = (float) data.get(i).getValue().intValue() / all;
                p = p * 1000;
                float rate = (float) Math.round(p) / 10f;//保留一位小数
                data.get(i).setRadio(rate + "%");
                percentAll += rate;
                percentAll = Math.round(percentAll * 10) / 10f;
                float angle = 360 * ((float) Math.round(p) / 1000);// 20.34 -- 0.2034 ---- 73.224;
                angles[i] = angle;
                angleAll += angle;
            }
        }
        RectF rectF;
        // A square on the shorter side keeps the first, largest wedge circular.
        if (rectHeight > rectWidth) {
            rectF = new RectF(0, 0, rectWidth, rectWidth);
        } else {
            rectF = new RectF(0, 0, rectHeight, rectHeight);
        }
        float start = 0;
        // Shrinks the oval by gap px per side after each wedge, less on a small view so that the
        // last wedge keeps some size.
        float step = Math.min(gap, rectF.width() / (2 * angles.length));
        for (int i = 0; i < angles.length; i++) {
            paint.setColor(getResources().getColor(proportColor.get(i)));
            canvas.drawArc(rectF, start, angles[i], true, paint);
            // Start angles still add up to a full turn; only the radius changes from wedge to
            // wedge.
            start = start + angles[i];
            // The oval shrinks after each wedge is drawn, so wedge i uses side s - 2 * step * i.
            // E.g. s = 300 with six entries gives step min(30, 25) = 25 and a last wedge 50 px
            // across. Three entries give step 30 and a last wedge 180 px across.
            rectF.top += step;
            rectF.left += step;
            rectF.bottom -= step;
            rectF.right -= step;
        }

        if (mListener != null) mListener.onResult(data);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rectWidth = getMeasuredWidth();
        rectHeight = getMeasuredHeight();
    }

    /**
     * Takes references: the beans keep the percentage and image onDraw sets, while the caller's
     * list order is left alone.
     */
    public void setList(List<ChartDescription> list) {
        data.clear();
        data.addAll(list);
        invalidate();
    }

    public void setChartResultDataListner(ChartResultDataListener mListener) {
        this.mListener = mListener;
    }

    /**
     * onResult receives the view's own sorted list, with percentages and images already set.
     */
    public interface ChartResultDataListener {
        void onResult(List<ChartDescription> data);
    }
}
