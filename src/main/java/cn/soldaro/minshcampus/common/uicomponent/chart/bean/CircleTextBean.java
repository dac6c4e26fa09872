/*
 * Display data holding a count string, a colour value and a description. Only the count can be
 * changed after construction.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart.bean;

/**
 * CircleTextChart 的数据：数量文字、颜色资源、描述
 */
public class CircleTextBean {

    private String count;
    private int color;
    private String desc;

    public CircleTextBean(String count, int color, String desc) {
        this.count = count;
        this.color = color;
        this.desc = desc;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getColor() {
        return color;
    }

    public String getDesc() {
        return desc;
    }
}
