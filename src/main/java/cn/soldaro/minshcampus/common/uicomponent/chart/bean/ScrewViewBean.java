/*
 * Input and output record for one ScrewView slice. The caller supplies a colour resource id, data
 * and a description; ScrewView.setDataAndDraw then writes the share (radio, 0 to 1) and the sweep
 * angle in degrees back into the object.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart.bean;

public class ScrewViewBean {

    private int colorId;
    /**
     * The slice's raw value. ScrewView sums these values to get the total and sorts items by them,
     * largest first.
     */
    private float data;
    /**
     * Share of the total rounded to three decimals; the last non-zero item instead takes whatever
     * remains of 1.
     */
    private float radio;
    /**
     * Sweep in degrees. ScrewView skips any item whose angle is zero or below, so a zero-data item
     * keeps its default of 0.
     */
    private float angle;
    private String desc;
    /**
     * Stored for callers only; ScrewView sorts by data and does not read this field.
     */
    private int sortIndex;

    public ScrewViewBean() {

    }

    public ScrewViewBean(int colorId, int sortIndex, float data, String desc) {
        this.colorId = colorId;
        this.sortIndex = sortIndex;
        this.data = data;
        this.desc = desc;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public float getData() {
        return data;
    }

    public void setData(float data) {
        this.data = data;
    }

    public float getRadio() {
        return radio;
    }

    public void setRadio(float radio) {
        this.radio = radio;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
