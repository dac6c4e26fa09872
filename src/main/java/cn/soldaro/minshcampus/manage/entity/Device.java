/*
 * Read-only device record with state, place and an optional nested holder of two URLs; no field
 * has a setter.
 */
package cn.soldaro.minshcampus.manage.entity;

/**
 * 设备；state 2 在线，3 离线，-1 不显示；placeId 0 表示无位置
 */
public class Device {

    private int id;
    private int state;
    private String name;
    private String productName;
    private String place;
    /**
     * An int, so an unset placeId reads 0, the same value the class comment gives for no position.
     */
    private int placeId;
    /**
     * Null unless assigned by reflection, so read getDeviceUrl or getPreviewWebUrl only after a
     * null check.
     */
    private ExtraInfoBean extraInfo;

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getProductName() {
        return productName;
    }

    public String getPlace() {
        return place;
    }

    public int getPlaceId() {
        return placeId;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public static class ExtraInfoBean {

        private String deviceUrl;
        private String previewWebUrl;

        public String getDeviceUrl() {
            return deviceUrl;
        }

        public String getPreviewWebUrl() {
            return previewWebUrl;
        }
    }
}
