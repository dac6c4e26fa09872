/*
 * Value object for a device position, identified only by placeId.
 */
package cn.soldaro.minshcampus.manage.entity;

/**
 * 设备所在位置；按 placeId 判断相等
 */
public class Place {

    private int placeId;
    private String place;

    public Place(int placeId, String place) {
        this.placeId = placeId;
        this.place = place;
    }

    public int getPlaceId() {
        return placeId;
    }

    public String getPlace() {
        return place;
    }

    /**
     * Two places with the same id but different names are equal, and hashCode returns the id, so
     * hash sets and maps treat them as one key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Place && ((Place) o).placeId == placeId;
    }

    @Override
    public int hashCode() {
        return placeId;
    }
}
