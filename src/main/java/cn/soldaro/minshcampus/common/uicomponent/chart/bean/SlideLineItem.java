/*
 * Holds one series of a sliding line chart: a colour resource id, its points as SlideLineChartBean
 * objects and a description.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart.bean;

import java.util.List;

public class SlideLineItem {

    /**
     * Leaves the point list null, so callers must set it before they iterate over it.
     */
    public SlideLineItem() {

    }

    public SlideLineItem(int colorId, List<SlideLineChartBean> slideLineChartBeans, String desc) {
        this.colorId = colorId;
        // Keeps the passed list reference, so changes the caller makes to that list show through
        // this item.
        this.slideLineChartBeans = slideLineChartBeans;
        this.desc = desc;
    }

    private int colorId;
    private List<SlideLineChartBean> slideLineChartBeans;

    private String desc;

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public List<SlideLineChartBean> getSlideLineChartBeans() {
        return slideLineChartBeans;
    }

    public void setSlideLineChartBeans(List<SlideLineChartBean> slideLineChartBeans) {
        this.slideLineChartBeans = slideLineChartBeans;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
