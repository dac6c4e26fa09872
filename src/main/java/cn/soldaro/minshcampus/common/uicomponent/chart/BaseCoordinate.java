/*
 * Computes where axis labels go for chart views that extend this class. initCoordinateRect stores
 * the outer rectangle and an inset plotting rectangle. calculateCoordinateValue then reads the
 * largest x and y in the beans, picks a y step and label count, and fills the two point lists
 * along the left and bottom edges of the plotting rectangle. The plotting rectangle must be set
 * first, since both gaps are divided from its size.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.soldaro.minshcampus.common.uicomponent.chart.bean.BaseChartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标
 * */

public class BaseCoordinate extends View {
    /**
     * x、y轴的label间距
     */
    float xCoordinateGap, yCoordinateGap;
    /**
     * 坐标轴与 容器间的 间距
     */
    protected float coordinateWidthPadding, coordinateHeightPadding;
    /**
     * 坐标系的容器区域
     */
    protected RectF coordinateRectF = new RectF();
    /**
     * 坐标系容器 减掉 外间距后的区域
     */
    protected RectF coordinateRealRectF = new RectF();
    /**
     * Y轴各label点的坐标点集合
     */
    protected List<BaseChartBean> yCoordinatePointList = new ArrayList<>();
    /**
     * X轴各label点的坐标点集合
     */
    protected List<BaseChartBean> xCoordinatePointList = new ArrayList<>();

    public BaseCoordinate(Context context) {
        super(context);
    }

    public BaseCoordinate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCoordinate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化坐标系容器的矩形
     *
     * @param w                    坐标系布局区域 宽度（包括坐标系 左右两侧外间距）
     * @param h                    坐标系布局区域 高度（包括坐标系 上下两侧侧外间距）
     * @param coordinateWidthPadding 坐标系的左右侧 外间距
     * @param coordinateHeightPadding 坐标系的上下侧 外间距
     */
    protected void initCoordinateRect(float w, float h, float coordinateWidthPadding, float coordinateHeightPadding) {
        this.coordinateWidthPadding = coordinateWidthPadding;
        this.coordinateHeightPadding = coordinateHeightPadding;
        coordinateRectF.set(0, 0, w, h);
        coordinateRealRectF.set(coordinateWidthPadding, coordinateHeightPadding, w - coordinateHeightPadding, h - coordinateWidthPadding);
    }

    /**
     * 根据数据集合 计算 X、Y轴各label点的坐标
     */
    protected void calculateCoordinateValue(List<BaseChartBean> data) {
        float maxXY[] = maxValueXY(data);
        // Null or empty data returns before the lists are cleared, so the previous label points
        // stay.
        if (maxXY == null || maxXY.length < 2) return;
        xCoordinatePointList.clear();
        yCoordinatePointList.clear();
        // Both maxima at or below zero leave the lists empty.
        if (maxXY[0] <= 0 && maxXY[1] <= 0) return;
        int[] normalYlabel = normalCoordinate((int) maxXY[1]);
        if (normalYlabel == null || normalYlabel.length < 2) return;
        //normalYlabel 计算得出的Y轴的 第一项：label个数，第二项为间隔数值
        //根据label间隔数值及label个数 计算出Y轴的 实际最大值（多出0.5个间隔）
        float maxY = (normalYlabel[0] + 0.5f) * normalYlabel[1];
        // Pixels per y unit; screen y grows downward, so each label sits at the bottom minus its
        // value times this gap.
        yCoordinateGap = coordinateRealRectF.height() / (maxY);
        //Y轴label的点位置赋值（以左下角为0，0 向右上角递进数值）
        for (int i = 1; i <= normalYlabel[0]; i++) {
            BaseChartBean baseChartBean = new BaseChartBean(coordinateRealRectF.left, coordinateRealRectF.bottom - normalYlabel[1] * i * yCoordinateGap);
            baseChartBean.setYValue(normalYlabel[1] * i);
            yCoordinatePointList.add(baseChartBean);
        }
        //X轴label的点位置赋值（以左下角为0，0 向右上角递进数值）
        xCoordinateGap = coordinateRealRectF.width() / (maxXY[0] + 1);

        // A fractional maxX such as 4.5 yields labels 1 to 4.
        for (int i = 1; i <= maxXY[0] ; i++) {
            BaseChartBean baseChartBean = new BaseChartBean(coordinateRealRectF.left + i * xCoordinateGap, coordinateRealRectF.bottom);
            baseChartBean.setXValue(i);
            xCoordinatePointList.add(baseChartBean);
        }

    }

    /**
     * 根据最大值计算label个数（首位数字+1）及间隔数值（10的幂）
     */
    protected int[] normalCoordinate(int max) {
        // Divides down to the leading digit while counting powers of ten: 347 becomes {4, 100} and
        // 9 becomes {10, 1}. 0 or any negative value skips the loop and gives {max + 1, 1}.
        int normal = 1;
        while (max >= 10) {
            max = max / 10;
            normal = normal * 10;
        }
        return new int[]{max + 1, normal};
    }

    /**
     * 获取X、Y轴的最大值
     */
    protected float[] maxValueXY(List<BaseChartBean> data) {
        if (data == null || data.size() == 0) return null;
        // Maxima start at 0, so negative values never lower them and all-negative data returns {0,
        // 0}.
        float maxX = 0;
        float maxY = 0;
        for (BaseChartBean baseChartBean : data) {
            if (maxX < baseChartBean.getXValue()) maxX = baseChartBean.getXValue();
            if (maxY < baseChartBean.getYValue()) maxY = baseChartBean.getYValue();
        }
        return new float[]{maxX, maxY};
    }
}
