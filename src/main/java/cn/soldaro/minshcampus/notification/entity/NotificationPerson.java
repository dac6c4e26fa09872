/*
 * Carries one alert notification record. It holds the ids of the alert, device, capture, person
 * and customer, the alert type and handling status, the alert time, the display names, a
 * customer-owned flag and a nested properties object. There are only getters and setters, with no
 * checks or derived values.
 */
package cn.soldaro.minshcampus.notification.entity;

public class NotificationPerson {

    /**
     * Primitive id, status and time fields default to 0 when never set. A record that was never
     * filled in therefore can't be told from one whose value really is 0.
     */
    private int id;
    private String alertTypeId;
    private long alertTime;
    private int handleStatus;
    private int deviceId;
    private int captureId;
    private int personId;
    private int customerId;
    /**
     * Stays null until setProperties is called, so callers of getProperties must handle null.
     */
    private PropertiesBean properties;
    private String personName;
    private String deviceName;
    private String personTypeId;
    /**
     * Defaults to false when never set.
     */
    private boolean customerOwned;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlertTypeId() {
        return alertTypeId;
    }

    public void setAlertTypeId(String alertTypeId) {
        this.alertTypeId = alertTypeId;
    }

    public long getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(long alertTime) {
        this.alertTime = alertTime;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getCaptureId() {
        return captureId;
    }

    public void setCaptureId(int captureId) {
        this.captureId = captureId;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPersonTypeId() {
        return personTypeId;
    }

    public void setPersonTypeId(String personTypeId) {
        this.personTypeId = personTypeId;
    }

    public boolean isCustomerOwned() {
        return customerOwned;
    }

    public void setCustomerOwned(boolean customerOwned) {
        this.customerOwned = customerOwned;
    }

    /**
     * Nested holder for extra alert properties; at present it has only one int.
     */
    public static class PropertiesBean {

        /**
         * The field name starts with a capital letter, and the accessors keep that name unchanged.
         */
        private int ArgMatchedImageId;

        public int getArgMatchedImageId() {
            return ArgMatchedImageId;
        }

        public void setArgMatchedImageId(int ArgMatchedImageId) {
            this.ArgMatchedImageId = ArgMatchedImageId;
        }
    }
}
