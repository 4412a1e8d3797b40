/*
 * Builds a non-cancelable dialog that lists an account's devices, with a count in the header and a
 * footer that states the device limit. The constructor does all the setup: it creates the adapter,
 * lets the base class wrap the layout in its common frame, sets the title, inflates the footer,
 * attaches adapter and footer to the list, and fills the count and devices. When the adapter
 * reports a removed device, the dialog closes itself and then tells the caller's listener.
 */
package com.sybenex.yeti.addon.devicemanage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.account.DeviceData;
import com.sybenex.yeti.addon.account.DeviceListData;
import com.sybenex.yeti.addon.util.ViewUtils;
import com.sybenex.yeti.addon.gate.DeviceAdapter;
import com.sybenex.yeti.addon.dialog.BaseNormalDialog;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

public final class DeviceManageIntroDialog extends BaseNormalDialog {

    @NotNull private final DeviceAdapter adapter;
    @NotNull private final DeviceDeletedListener deviceDeletedListener;


    /**
     * The context must be an Activity, because inflating the footer casts it to one and any other
     * context throws a ClassCastException.
     */
    public DeviceManageIntroDialog(@NotNull Context context, @NotNull DeviceListData deviceListData, @NotNull DeviceDeletedListener deviceDeletedListener) {
        super(context, R.style.V2);
        this.deviceDeletedListener = deviceDeletedListener;
        // Only removal is acted on here, since detail and empty-slot clicks do nothing. On
        // removal, the dialog is dismissed before the caller is notified.
        adapter = new DeviceAdapter(context, new DeviceAdapter.OnDeviceActionListener() {
            public void onDeviceDetailsClicked(@NotNull DeviceData deviceData) {
            }

            public void onEmptyClicked() {
            }

            public void onDeviceRemoved(@NotNull DeviceData deviceData) {
                dismiss();
                deviceDeletedListener.onDeviceDeleted();
            }
        });
        // This must come before any findViewById call, since the frame and content views only
        // exist after it runs; going through the base override also wires the close button to
        // dismiss.
        this.setContentView(R.layout.Z);
        String text = context.getString(R.string.k6);
        this.setTitleText(text);
        ((ImageButton)this.findViewById(R.id.O0)).setImageResource(R.drawable.M1);
        LinearLayout container = (LinearLayout)this.findViewById(R.id.a2);


        container.setVisibility(View.VISIBLE);
        final View footer = ViewUtils.INSTANCE.inflateContent((Activity) context, R.layout.N0);
        TextView limitView = footer.findViewById(R.id.Y2);

        text = context.getString(R.string.H);
        // The limit fills both format arguments; for example, a limit of 3 puts 3 in each
        // placeholder.
        String footerText = String.format(text, Arrays.copyOf(new Object[]{deviceListData.getLimit(), deviceListData.getLimit()}, 2));

        limitView.setText(footerText);
        ListView deviceList = (ListView)this.findViewById(R.id.m5);

        deviceList.setAdapter(this.adapter);
        deviceList = (ListView)this.findViewById(R.id.m5);
        deviceList.addFooterView(footer);
        // The count is set once, from the list passed in. A removal closes the dialog rather than
        // refreshing this number.
        this.updateDeviceCount(deviceListData.getDevices().size());
        DeviceAdapter deviceAdapter = this.adapter;

        List<DeviceData> devices = deviceListData.getDevices();

        deviceAdapter.setDevices(devices);
    }

    /**
     * Formats string h1 with the single count argument; for example, a count of 2 fills its one
     * placeholder with 2.
     */
    private void updateDeviceCount(int count) {
        TextView deviceCountView = (TextView)this.findViewById(R.id.L8);
        String countFormat = this.context.getString(R.string.h1);
        String dcText = String.format(countFormat, Arrays.copyOf(new Object[]{count}, 1));
        deviceCountView.setText(dcText);
    }

    private static final String TAG;
    public static final Companion companion = new Companion();

    static {
        String simpleName = DeviceManageIntroDialog.class.getSimpleName();
        TAG = simpleName;
    }

    /**
     * Returns the same adapter instance that is bound to the device list.
     */
    @NotNull
    public final DeviceAdapter getAdapter() {
        return this.adapter;
    }

    public static final class Companion {
        private Companion() {

        }
    }
    /**
     * Called after the dialog has dismissed itself because the adapter reported a removed device.
     */
    public interface DeviceDeletedListener {
        void onDeviceDeleted();
    }
}
