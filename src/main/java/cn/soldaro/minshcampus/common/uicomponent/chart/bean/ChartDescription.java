/*
 * Plain holder for one legend or description entry: an image resource, a text, a share stored as a
 * String and an Integer value.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart.bean;

public class ChartDescription {
    /**
     * Left at 0 unless it is set through the setter.
     */
    private int imageSrc;
    private String desc;
    private String radio;
    /**
     * Boxed, so it stays null unless it is set through the two-argument constructor or the setter.
     */
    private Integer value;

    public ChartDescription() {

    }

    public ChartDescription(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
