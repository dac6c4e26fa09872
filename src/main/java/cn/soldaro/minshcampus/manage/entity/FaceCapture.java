/*
 * Read-only capture record that joins the person, place and device names with the capture time and
 * image uri.
 */
package cn.soldaro.minshcampus.manage.entity;

/**
 * 抓拍记录
 */
public class FaceCapture {

    /**
     * personId is a primitive and reads 0 when absent, while gender, age, location type and
     * capture time are boxed and read null. Callers must null-check those before unboxing them.
     */
    private int personId;
    private String personName;
    private String personTypeId;
    private Integer personGender;
    private Integer personAge;
    private String placeName;
    private String deviceName;
    private Integer locationType;
    private Long captureTimestamp;
    private String uri;

    public int getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonTypeId() {
        return personTypeId;
    }

    public Integer getPersonGender() {
        return personGender;
    }

    public Integer getPersonAge() {
        return personAge;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Integer getLocationType() {
        return locationType;
    }

    public Long getCaptureTimestamp() {
        return captureTimestamp;
    }

    public String getUri() {
        return uri;
    }
}
