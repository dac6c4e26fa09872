/*
 * Builds the filter for a one-to-many face search. Every field is a boxed type, so it reads null
 * until its setter runs, and setters that take primitives autobox on assignment.
 */
package cn.soldaro.minshcampus.deploycontrol.entity;

import java.util.List;

/**
 * 1:N 搜索请求；未设置的字段为 null，不会发送
 */
public class Face1vnSearch {

    private String name;
    private Integer gender;
    private String identityCode;
    private Long storageStartTime;
    private Long storageStopTime;
    private List<Integer> faceGroupSet;
    private Boolean bindGroupInfo;
    private Boolean bindPersonInfo;
    private String faceImageId;
    private Integer limit;
    private Integer threshold;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This setter takes an int, so once gender is set it cannot be put back to null on this
     * object; the same holds for the boolean and int setters below.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setStorageStartTime(Long storageStartTime) {
        this.storageStartTime = storageStartTime;
    }

    public void setStorageStopTime(Long storageStopTime) {
        this.storageStopTime = storageStopTime;
    }

    /**
     * Returns the stored list itself, which is null until setFaceGroupSet runs, so callers who
     * want to add group ids must set a list first.
     */
    public List<Integer> getFaceGroupSet() {
        return faceGroupSet;
    }

    public void setFaceGroupSet(List<Integer> faceGroupSet) {
        this.faceGroupSet = faceGroupSet;
    }

    public void setBindGroupInfo(boolean bindGroupInfo) {
        this.bindGroupInfo = bindGroupInfo;
    }

    public void setBindPersonInfo(boolean bindPersonInfo) {
        this.bindPersonInfo = bindPersonInfo;
    }

    public void setFaceImageId(String faceImageId) {
        this.faceImageId = faceImageId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
