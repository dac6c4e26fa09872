/*
 * Immutable chart point. The chart scales yValue into height and prints it, and formats xValue as
 * the axis label.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart.bean;

/**
 * 折线上的一个点：y 值与 x 轴标签
 */
public class MutiLineBean {

    private int yValue;
    private String xValue;

    public MutiLineBean(int yValue, String xValue) {
        this.yValue = yValue;
        this.xValue = xValue;
    }

    public int getyValue() {
        return yValue;
    }

    public String getxValue() {
        return xValue;
    }
}
