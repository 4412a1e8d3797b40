package com.sybenex.yeti.addon.gate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.android.mop.NcSecondaryAuth;
import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.account.DeviceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The registered devices of the device dialogs: one row each with its name, registration date
 * and a delete button that unregisters the device through secondary auth.
 */
public class DeviceAdapter extends BaseAdapter {
    private final Context context;
    private final OnDeviceActionListener listener;
    private List<DeviceData> devices = new ArrayList<>();

    public DeviceAdapter(Context context, OnDeviceActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The adapter holds the list it is given: a removed device leaves it. */
    public void setDevices(List<DeviceData> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public DeviceData getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.yeti_device_item, parent, false);
        DeviceData device = getItem(position);
        ((TextView) row.findViewById(R.id.yeti_device_name)).setText(device.getDescription());
        ((TextView) row.findViewById(R.id.yeti_device_registered)).setText(device.getRegistered());
        row.findViewById(R.id.yeti_device_delete).setOnClickListener(v -> remove(device));
        return row;
    }

    private void remove(DeviceData device) {
        // Read before the removal: removing this device itself clears the SDK's device id.
        String currentDeviceId = NcSecondaryAuth.getDeviceId();
        NcSecondaryAuth.unregisterDevice(Collections.singletonList(device.getDeviceId()), result -> {
            if (result.isSucceed()) {
                devices.remove(device);
                notifyDataSetChanged();
                if (device.getDeviceId() != null && device.getDeviceId().equalsIgnoreCase(currentDeviceId)) {
                    listener.onCurrentDeviceRemoved();
                } else {
                    listener.onDeviceRemoved(device);
                }
            }
        });
    }

    public interface OnDeviceActionListener {
        void onDeviceRemoved(DeviceData deviceData);

        /** This device itself was unregistered. */
        default void onCurrentDeviceRemoved() {
        }

        /** A device's alias changed; no row edits an alias yet. */
        default void onDeviceAliasChanged(DeviceData deviceData) {
        }
    }
}
