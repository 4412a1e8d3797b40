/*
 * Describes one registered device as read from JSON, keeping its dates as strings and its status
 * and type as integer codes. With no no-argument constructor, Gson builds instances without
 * running the four-argument constructor, so missing keys leave null, 0 or false.
 */
package com.sybenex.yeti.addon.account;

import com.google.gson.annotations.SerializedName;

public class DeviceData {
    @SerializedName("last_changed")
    private String lastChanged;

    @SerializedName("description")
    private String description;

    @SerializedName("registered")
    private String registered;

    @SerializedName("device_status")
    private int deviceStatus;

    @SerializedName("device_type")
    private int deviceType;

    @SerializedName("device_id")
    private String deviceId;

    private boolean active;

    public String getLastChanged() {
        return lastChanged;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegistered() {
        return registered;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLastChanged(String lastChanged) {
        this.lastChanged = lastChanged;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Builds an entry from local values; lastChanged stays null and deviceStatus and deviceType
     * stay 0 until their setters are called.
     */
    public DeviceData(String deviceId, String deviceDesc, String registeredDate, boolean isActive) {
        this.description = deviceDesc;
        this.deviceId = deviceId;
        this.registered = registeredDate;
        this.active = isActive;
    }

    @Override
    public String toString() {
        // Prints description as deviceAlias and the two dates as registeredDate and changedDate,
        // so the labels in logs differ from the JSON keys.
        return "DeviceData{" +
                "deviceAlias='" + description + '\'' +
                ", registeredDate='" + registered + '\'' +
                ", changedDate='" + lastChanged + '\'' +
                ", status=" + deviceStatus +
                ", type=" + deviceType +
                ", deviceId='" + deviceId + '\'' +
                ", isActive=" + active +
                '}';
    }

}
