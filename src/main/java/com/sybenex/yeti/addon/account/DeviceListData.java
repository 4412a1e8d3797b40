/*
 * Wraps the device list and its limit, read from the JSON keys devices and limit.
 */
package com.sybenex.yeti.addon.account;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DeviceListData {

    @SerializedName("devices")
    private List<DeviceData> devices = new ArrayList<>();

    @SerializedName("limit")
    private int limit;

    public List<DeviceData> getDevices() {
        return devices;
    }

    public int getLimit() {
        return limit;
    }

    public void setDevices(List<DeviceData> devices) {
        this.devices = devices;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "DeviceListData{" +
                "limit=" + limit +
                ", devices=" + devices +
                '}';
    }
}
