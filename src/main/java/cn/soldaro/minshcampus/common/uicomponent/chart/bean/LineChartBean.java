/*
 * Chart point holding raw data (a time label, a y amount, an hour) plus drawing coordinates. Only
 * the xValue and yValue coordinates have setters, so a chart can place the point after it is
 * built.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart.bean;

/**
 * LineChartView 的一个点：xData 时间文字，yData 人数，hour 小时；xValue、yValue 为绘制坐标
 */
public class LineChartBean {

    private float xValue;
    private float yValue;
    private String xData;
    private float yData;
    private float hour;

    public float getxValue() {
        return xValue;
    }

    public void setxValue(float xValue) {
        this.xValue = xValue;
    }

    public float getyValue() {
        return yValue;
    }

    public void setyValue(float yValue) {
        this.yValue = yValue;
    }

    public String getxData() {
        return xData;
    }

    public float getyData() {
        return yData;
    }

    public float getHour() {
        return hour;
    }
}
