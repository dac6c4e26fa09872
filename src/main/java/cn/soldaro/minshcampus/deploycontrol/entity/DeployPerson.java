/*
 * Data holder for one blacklist person row, read-only except for its row type.
 */
package cn.soldaro.minshcampus.deploycontrol.entity;

import cn.soldaro.minshcampus.deploycontrol.adapter.BlackListAddAdapter;

/**
 * 布控(黑名单)人员；viewHoldType 区分列表行的类型，服务端返回的行都是黑名单行
 */
public class DeployPerson {

    /**
     * No constructor or setter assigns these fields, so they hold 0 or null unless filled by
     * reflection, such as JSON deserialization.
     */
    private int id;
    private String name;
    private String uri;
    private long createTime;
    private ExtraInfoBean extraInfo;
    /**
     * Assigned when the object is created, so every instance is a blacklist row until
     * setViewHoldType assigns another adapter row type.
     */
    private int viewHoldType = BlackListAddAdapter.BLACK_LIST_TYPE;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public int getViewHoldType() {
        return viewHoldType;
    }

    public void setViewHoldType(int viewHoldType) {
        this.viewHoldType = viewHoldType;
    }

    /**
     * Holds only the free-text comment; nothing here assigns extraInfo, so read it only after a
     * null check.
     */
    public static class ExtraInfoBean {

        private String comment;

        public String getComment() {
            return comment;
        }
    }
}
