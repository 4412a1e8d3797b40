/*
 * Holds a device limit and the list of registered devices, read from JSON by Gson under snake-case
 * serialized names. Each Device exposes its id, int type and status codes, a description and two
 * time values kept as raw strings. The getters only return the stored values.
 */
package com.sybenex.yeti.addon.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 2차인증
 */
public class SecondaryAuthDevicesData implements Serializable {
    /**
     * limit is 0 and devices null when their keys are absent, since neither field has an
     * initializer.
     */
    @SerializedName("limit") int limit;
    @SerializedName("devices") List<Device> devices;

    public List<Device> getDevices() {
        return devices;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public String toString() {
        return "SecondaryAuthDevicesData{" +
                "limit=" + limit +
                ", devices=" + devices +
                '}';
    }

    /**
     * Inner class with an explicit no-argument constructor; fields left out of the JSON stay null
     * for the strings and 0 for the two int codes.
     */
    public class Device implements Serializable {
        public Device() {
        }

        @SerializedName("device_id") String deviceId;
        @SerializedName("device_type") int deviceType;
        @SerializedName("device_status") int deviceStatus;
        @SerializedName("description") String description;
        /**
         * Kept as unparsed strings; nothing here converts them to dates.
         */
        @SerializedName("last_changed") String lastChanged;
        @SerializedName("registered") String registered;

        public String getDescription() {
            return description;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getDeviceStatus() {
            return deviceStatus;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public String getLastChanged() {
            return lastChanged;
        }

        public String getRegistered() {
            return registered;
        }

        @Override
        public String toString() {
            return "Device{" +
                    "deviceId='" + deviceId + '\'' +
                    ", deviceType='" + deviceType + '\'' +
                    ", deviceStatus='" + deviceStatus + '\'' +
                    ", description='" + description + '\'' +
                    ", lastChanged='" + lastChanged + '\'' +
                    ", registered='" + registered + '\'' +
                    '}';
        }
    }
}
