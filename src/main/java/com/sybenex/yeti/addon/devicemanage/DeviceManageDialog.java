/*
 * Lists the account's registered devices with a connected-count header and a footer naming the
 * device limit, and passes device events back through DeviceUpdateListener. DeviceAdapter
 * callbacks drive the dialog. When a device is removed, the count is refreshed and
 * NcSecondaryAuth.getDevices is queried again, and if the server reports no devices the listener
 * hears onDevicesEmpty and the dialog closes. An alias change is forwarded only for the device
 * whose ID matches NcSecondaryAuth.getDeviceId, ignoring case. When the current device itself is
 * removed, the listener hears onSelfRemoved and the dialog closes. The constructor must get an
 * Activity context, because the footer is inflated through one.
 */
package com.sybenex.yeti.addon.devicemanage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybenex.android.mop.NcCallback;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.NcSecondaryAuth;
import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.account.DeviceData;
import com.sybenex.yeti.addon.account.DeviceListData;
import com.sybenex.yeti.addon.logging.DateUtils2;
import com.sybenex.yeti.addon.gate.DeviceAdapter;
import com.sybenex.yeti.addon.dialog.BaseNormalDialog;
import com.sybenex.yeti.addon.util.ViewUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.List;

/**
 * 디바이스 관리 페이지
 */
public final class DeviceManageDialog extends BaseNormalDialog {

    /**
     * Receives the alias, empty-list and self-removal events raised by this dialog.
     */
    private final DeviceUpdateListener deviceUpdateListener;
    @NotNull
    private final DeviceAdapter adapter;

    @NotNull
    public final DeviceAdapter getAdapter() {
        return this.adapter;
    }

    public DeviceManageDialog(@NotNull Context context, @NotNull DeviceListData deviceListData, @NotNull DeviceUpdateListener deviceUpdateListener) {
        super(context, R.style.DeviceManageDialogTheme);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceListData, "deviceListData");
        Intrinsics.checkNotNullParameter(deviceUpdateListener, "deviceUpdateListener");
        this.deviceUpdateListener = deviceUpdateListener;
        this.adapter = new DeviceAdapter(context, new DeviceAdapter.OnDeviceActionListener() {
            @Override
            public void onDeviceRemoved(@NotNull DeviceData deviceData) {
                Intrinsics.checkNotNullParameter(deviceData, "deviceData");
                // The count comes from the constructor's deviceListData list rather than the
                // refetched one, so it changes only if that list object has itself shrunk.
                DeviceManageDialog.this.updateDeviceCount(deviceListData.getDevices().size());
                DeviceManageDialog.this.loadDevices();
            }

            @Override
            public void onDeviceAliasChanged(@NotNull DeviceData deviceData) {
                Intrinsics.checkNotNullParameter(deviceData, "deviceData");
                // Ignores case, so "ABC" and "abc" are treated as the same device.
                if (StringsKt.equals(deviceData.getDeviceId(), NcSecondaryAuth.getDeviceId(), true)) {
                    DeviceUpdateListener listener = DeviceManageDialog.this.deviceUpdateListener;
                    // The description field is what gets passed to the listener as the alias.
                    String alias = deviceData.getDescription();
                    Intrinsics.checkNotNullExpressionValue(alias, "deviceData.deviceAlias");
                    listener.onCurrentDeviceAliasChanged(alias);
                }
            }

            @Override
            public void onCurrentDeviceRemoved() {

                // The listener is told before the dialog closes.
                DeviceManageDialog.this.deviceUpdateListener.onSelfRemoved();
                DeviceManageDialog.this.dismiss();
            }
        });
        // Set after the adapter exists but before any findViewById lookup below.
        setContentView(R.layout.dialog_device_manage);

        setTitleText(context.getString(R.string.device_manage_title));

        ((ImageButton) findViewById(R.id.btn_header)).setImageResource(R.drawable.ic_device_manage);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "container");
        linearLayout.setVisibility(View.VISIBLE);

        // Casts the context to Activity, so a non-Activity context throws a ClassCastException
        // here.
        View footer = ViewUtils.INSTANCE.inflateContent((Activity) context, R.layout.footer_device_manage);

        View limitView = footer.findViewById(R.id.footer_device_limit);
        Intrinsics.checkNotNullExpressionValue(limitView, "footer.findViewById<Text\u2026R.id.footer_device_limit)");

        TextView textView = (TextView) limitView;
        String string = context.getString(R.string.auth_device_limit_notice);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…auth_device_limit_notice)");

        // The limit fills both placeholders in the notice. For example, a limit of 5 puts 5 in
        // each spot.
        String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(deviceListData.getLimit()), Integer.valueOf(deviceListData.getLimit())}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        textView.setText(format);

        ListView listView = (ListView) findViewById(R.id.list_device_manage);
        Intrinsics.checkNotNullExpressionValue(listView, "list_device_manage");
        listView.setAdapter(this.adapter);
        ((ListView) findViewById(R.id.list_device_manage)).addFooterView(footer);
        // Initial count from the passed list. For example, three devices give the connected-count
        // string formatted with 3.
        updateDeviceCount(deviceListData.getDevices().size());

        DeviceAdapter deviceAdapter = this.adapter;
        List<DeviceData> devices = deviceListData.getDevices();
        Intrinsics.checkNotNullExpressionValue(devices, "deviceListData.devices");
        // Rows are filled last, after the list, footer and count are in place.
        deviceAdapter.setDevices(devices);

    }

    // Reloads the device list and closes the dialog once no device is left
    private final void loadDevices() {


        // Asynchronous. The result arrives later in onCompleted, and the dialog may already have
        // changed by then.
        NcSecondaryAuth.getDevices(new NcCallback() {
            @Override // com.sybenex.android.mop.NcCallback
            public final void onCompleted(NcResult ncResult) {

                Intrinsics.checkNotNullExpressionValue(ncResult, "result");
                // On a failed call nothing happens and the dialog keeps its current rows.
                if (ncResult.isSucceed()) {
                    String json = ncResult.getData().toString();
                    // The result data is turned into a string and parsed by Gson into the same
                    // DeviceListData shape the constructor received.
                    DeviceListData deviceListData = new Gson().fromJson(json, DeviceListData.class);
                    if (deviceListData != null) {
                        List<DeviceData> list = deviceListData.getDevices();
                        // A null list is not treated as empty, and a non-empty result is not
                        // pushed to the adapter, so only a confirmed empty list closes the dialog.
                        if (list != null && list.size() == 0) {

                            DeviceManageDialog.this.deviceUpdateListener.onDevicesEmpty();
                            DeviceManageDialog.this.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the connected-count text. For example, a count of 2 formats
     * device_manage_connected_count with 2 into txt_device_count.
     */
    private final void updateDeviceCount(int count) {
        TextView textView = (TextView) findViewById(R.id.txt_device_count);
        Intrinsics.checkNotNullExpressionValue(textView, "txt_device_count");
        String string = this.context.getString(R.string.device_manage_connected_count);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…e_manage_connected_count)");
        String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(count)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        textView.setText(format);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {

            this();
        }


    }

    /**
     * Implemented by whoever opens the dialog to react to changes made in it.
     */
    public interface DeviceUpdateListener {
        void onCurrentDeviceAliasChanged(@NotNull String alias);

        void onDevicesEmpty();

        void onSelfRemoved();
    }

    public static final Companion Companion = new Companion(null);

    static {
        // TAG holds the simple class name "DeviceManageDialog".
        String tag = DeviceManageDialog.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(tag, "DeviceManageDialog::class.java.simpleName");
        TAG = tag;
    }

    private static final String TAG;


}
