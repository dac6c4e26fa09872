/*
 * Alert record that extends NotificationPerson with the place name and capture image uri, both
 * read-only.
 */
package cn.soldaro.minshcampus.notification.entity;

/**
 * 报警记录：NotificationPerson 加上位置名和抓拍图 uri
 */
public class AlertPerson extends NotificationPerson {

    private String placeName;
    private String uri;

    public String getPlaceName() {
        return placeName;
    }

    public String getUri() {
        return uri;
    }
}
