/*
 * One row of a grouped device list. A place row carries its place, its device list and an expand
 * flag; a device row carries a device and its place.
 */
package cn.soldaro.minshcampus.manage.entity;

import java.util.List;

/**
 * 设备列表的一行：type 1 为位置行(place、deviceList)，type 2 为设备行(device)
 */
public class PlaceDevice {

    private int type;
    private Place place;
    private List<Device> deviceList;
    private Device device;
    /**
     * Starts false, so a new place row reads as not expanded until setExpand(true) is called.
     */
    private boolean expand;

    public PlaceDevice() {
    }

    /**
     * Builds a device row in one call; deviceList stays null, so a place row needs the no-argument
     * constructor plus setDeviceList.
     */
    public PlaceDevice(Place place, Device device, int type) {
        this.place = place;
        this.device = device;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
