/*
 * Read-only record of one device state change: the new state and the device's timestamp.
 */
package cn.soldaro.minshcampus.manage.entity;

/**
 * 设备状态变化记录
 */
public class DeviceStateLog {

    private int toState;
    private long deviceTimestamp;

    public int getToState() {
        return toState;
    }

    public long getDeviceTimestamp() {
        return deviceTimestamp;
    }
}
