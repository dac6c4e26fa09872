/*
 * Plain data holder for chart points that carries two separate coordinate pairs: data values
 * (XValue, YValue) with a description and colour, and drawing positions (XCoordinate,
 * YCoordinate). Each constructor fills only one of these groups and leaves the other at zero or
 * null.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart.bean;

public class BaseChartBean {

    /**
     * The data value pair, set by the four-argument constructor.
     */
    private float XValue;
    private float YValue;
    /**
     * The position pair, set by the two-argument constructor and kept apart from the data values.
     */
    private float XCoordinate;
    private float YCoordinate;
    private String desc;
    /**
     * Holds a colour value directly, not a resource id.
     */
    private int color;


    public BaseChartBean() {

    }

    public BaseChartBean(float XValue, float YValue, String desc, int color) {
        this.XValue = XValue;
        this.YValue = YValue;
        this.desc = desc;
        this.color = color;
    }

    public BaseChartBean(float XCoordinate, float YCoordinate) {
        this.XCoordinate = XCoordinate;
        this.YCoordinate = YCoordinate;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getXCoordinate() {
        return XCoordinate;
    }

    public void setXCoordinate(float XCoordinate) {
        this.XCoordinate = XCoordinate;
    }

    public float getYCoordinate() {
        return YCoordinate;
    }

    public void setYCoordinate(float YCoordinate) {
        this.YCoordinate = YCoordinate;
    }

    public float getXValue() {
        return XValue;
    }

    public void setXValue(float XValue) {
        this.XValue = XValue;
    }

    public float getYValue() {
        return YValue;
    }

    public void setYValue(float YValue) {
        this.YValue = YValue;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
