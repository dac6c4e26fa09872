/*
 * Holds one series of a multi-line chart: its points as MutiLineBean objects, a description, a
 * line colour resource id and a separate dot colour.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart.bean;

import java.util.ArrayList;
import java.util.List;

public class MutiLineItem {

    /**
     * Starts as an empty list, so adding points through the getter works without calling the
     * setter; the setter replaces the list reference, and null can be stored.
     */
    private List<MutiLineBean> mutiLineItems = new ArrayList<MutiLineBean>();


    private String desc;
    private int colorId;
    /**
     * Kept separate from colorId so the dots can use a different colour from the line.
     */
    private int dotColor;

    public int getDotColor() {
        return dotColor;
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public List<MutiLineBean> getMutiLineItems() {
        return mutiLineItems;
    }

    public void setMutiLineItems(List<MutiLineBean> mutiLineItems) {
        this.mutiLineItems = mutiLineItems;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
