/*
 * Plain holder for one pie-chart slice, shaped like ScrewViewBean but without a sort index. It
 * stores the raw data, a colour resource id and a description, and the computed share and sweep
 * angle.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart.bean;

public class GapPieChartBean {

    private float data;
    private int colorId;
    /**
     * The constructor leaves radio and angle at zero, so they are meaningful only after some code
     * has computed and set them.
     */
    private float radio;
    private float angle;
    private String desc;

    public GapPieChartBean() {

    }

    /**
     * The argument order differs from ScrewViewBean's constructor: colour id, then data, then
     * description.
     */
    public GapPieChartBean(int colorId, float data, String desc) {
        this.colorId = colorId;
        this.data = data;
        this.desc = desc;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public float getRadio() {
        return radio;
    }

    public void setRadio(float radio) {
        this.radio = radio;
    }

    public float getData() {
        return data;
    }

    public void setData(float data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
