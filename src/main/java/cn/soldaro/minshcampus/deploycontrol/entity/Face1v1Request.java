/*
 * Write-only request body holding the two images to compare, set through setSource and setTarget.
 */
package cn.soldaro.minshcampus.deploycontrol.entity;

/**
 * 1:1 比对请求：两张图片的 base64
 */
public class Face1v1Request {

    private String source;
    private String target;

    public void setSource(String source) {
        this.source = source;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
