/*
 * Runs the device dialog against a local API server that AddonTestServers starts already signed
 * in. Each test goes through NcBackupAuth, Apis2 and NcSecondaryAuth before it opens the dialog.
 * Each asynchronous call writes its answer into a one-slot holder that AddonTestServers.await
 * waits on, and the holder is reset before it is reused for the next answer. showDevices fetches
 * the device list from the server, converts it with Gson, and shows the dialog laid out so tests
 * can reach its rows. The server is stopped after each test.
 */
package com.sybenex.yeti.addon.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybenex.android.mop.NcBackupAuth;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.NcSecondaryAuth;
import com.sybenex.yeti.addon.AddonTestServers;
import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.account.DeviceListData;
import com.sybenex.yeti.addon.logging.DateUtils2;
import com.sybenex.yeti.addon.network.Apis2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiGateServer;

/**
 * The user's phone proves them by SMS (Apis2's backup auth: the phone check, the code dialog),
 * which registers this device; the device dialog lists it with its registration date, and
 * removing it tells the add-on that this device itself is gone. Removing another device leaves
 * the count of those left.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageDialogTest {
    /**
     * Number used for every SMS step; the server's lastCode lookup is keyed by it.
     */
    private static final String PHONE = "+82-10-5555-0100";
    /**
     * Assigned at the start of each test and stopped in tearDown.
     */
    private ApiGateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anSmsProvenDeviceIsListedAndRemovingItTellsTheAddOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AddonTestServers.signIn();
        Object[] held = new Object[1];
        // Starts SMS registration; the session taken from its result is needed to finish it.
        NcBackupAuth.startBackupAuthRegistration("sms", Collections.<String, Object>singletonMap("phone_number", PHONE), r -> held[0] = r);
        AddonTestServers.await(held);
        String session = ((NcResult) held[0]).getData().optString("session");
        held[0] = null;
        // Finishes registration with the code the server last sent to the phone, read back from
        // the server rather than from a message.
        NcBackupAuth.finishBackupAuthRegistration("sms", Collections.<String, Object>singletonMap("verification_code",
                server.lastCode(PHONE)), session, r -> held[0] = r);
        AddonTestServers.await(held);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        held[0] = null;
        // The phone check must report the registered number. An empty string marks the
        // not-registered branch, so the wait still ends and the assert fails.
        Apis2.INSTANCE.checkPhoneRegistered(activity, new Apis2.PhoneRegisteredCallback() {
            public void onPhoneRegistered(String phoneNumber) { held[0] = phoneNumber; }
            public void onPhoneNotRegistered() { held[0] = ""; }
        });
        AddonTestServers.await(held);
        assertEquals(PHONE, held[0]);

        List<String> events = new ArrayList<>();
        String[] token = new String[1];
        Apis2.INSTANCE.showPhoneAuthDialog(activity, PHONE, new Apis2.BackupAuthListener() {
            public void onCodeSent() { events.add("sent"); }
            public void onAuthenticated(String backupAuthToken) { token[0] = backupAuthToken; }
            public void onFailed() { events.add("failed"); }
            public void onCancel() { events.add("cancel"); }
        });
        // Takes the code dialog right after it is requested, before any looper work runs.
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        // Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper so the code-sent
        // callback can arrive.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ((EditText) codeDialog.findViewById(R.id.yeti_auth_code)).setText(server.lastCode(PHONE));
        clickConfirm(codeDialog);
        AddonTestServers.await(token);
        assertEquals(Collections.singletonList("sent"), events);
        assertFalse(codeDialog.isShowing());

        held[0] = null;
        // The backup-auth token registers this device under the name its row is expected to show.
        NcSecondaryAuth.registerDevice(token[0], "my phone", r -> held[0] = r);
        AddonTestServers.await(held);

        held[0] = null;
        DeviceManageDialog dialog = showDevices(activity, new DeviceManageDialog.DeviceUpdateListener() {
            public void onCurrentDeviceAliasChanged(String alias) { }
            public void onDevicesEmpty() { }
            public void onSelfRemoved() { held[0] = "self removed"; }
        });
        // The first row is this device, the only one registered in this test.
        View row = ((ListView) dialog.findViewById(R.id.list_device_manage)).getChildAt(0);
        assertEquals("my phone", ((android.widget.TextView) row.findViewById(R.id.yeti_device_name)).getText().toString());
        // The registered-date text must parse back with the helper's date parser, so the two
        // formats have to match.
        assertNotNull(DateUtils2.UiHelper.parseDate(((TextView) row.findViewById(R.id.yeti_device_registered)).getText().toString()));
        // Deleting this device must call onSelfRemoved, close the dialog and leave the server with
        // no devices.
        row.findViewById(R.id.yeti_device_delete).performClick();
        AddonTestServers.await(held);
        assertFalse(dialog.isShowing());
        held[0] = null;
        NcSecondaryAuth.getDevices(r -> held[0] = r);
        AddonTestServers.await(held);
        assertEquals(0, ((NcResult) held[0]).getData().getJSONArray("devices").length());
    }

    /** Removing another of the user's devices leaves the dialog counting the devices left. */
    @Test
    public void removingAnotherDeviceCountsTheDevicesLeft() throws Exception {
        server = AddonTestServers.signIn();
        // the device registered first stands for another device of the user's
        AddonTestServers.registerDevice(server);
        AddonTestServers.registerDevice(server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceManageDialog dialog = showDevices(activity, new DeviceManageDialog.DeviceUpdateListener() {
            public void onCurrentDeviceAliasChanged(String alias) { }
            public void onDevicesEmpty() { }
            public void onSelfRemoved() { }
        });
        TextView count = dialog.findViewById(R.id.txt_device_count);
        // Two registered devices must show as the connected-count string formatted with 2.
        assertEquals(activity.getString(R.string.device_manage_connected_count, 2), count.getText().toString());

        // Picks the row that is not this device: if item 0 carries this device's id, row 1 is the
        // other one; otherwise row 0 is.
        int other = NcSecondaryAuth.getDeviceId().equals(dialog.getAdapter().getItem(0).getDeviceId()) ? 1 : 0;
        ((ListView) dialog.findViewById(R.id.list_device_manage)).getChildAt(other).findViewById(R.id.yeti_device_delete).performClick();
        // Waits until the count text reads the count formatted with 1; the dialog stays open
        // because this device remains.
        AddonTestServers.await(() -> activity.getString(R.string.device_manage_connected_count, 1).contentEquals(count.getText()));
        assertTrue(dialog.isShowing());
    }

    /** The device dialog over the user's devices as the server lists them, shown and laid out. */
    private static DeviceManageDialog showDevices(Activity activity, DeviceManageDialog.DeviceUpdateListener listener) throws Exception {
        Object[] held = new Object[1];
        NcSecondaryAuth.getDevices(r -> held[0] = r);
        AddonTestServers.await(held);
        // The server's JSON is turned into DeviceListData with Gson, the form the dialog
        // constructor takes.
        DeviceListData devices = new Gson().fromJson(((NcResult) held[0]).getData().toString(), DeviceListData.class);
        DeviceManageDialog dialog = new DeviceManageDialog(activity, devices, listener);
        dialog.show();
        // Measure and layout create the ListView's child rows, which the tests read with
        // getChildAt.
        ListView list = dialog.findViewById(R.id.list_device_manage);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return dialog;
    }

    private static void clickConfirm(Dialog dialog) {
        // The confirm button is taken as the last child of the layout that holds the code field;
        // moving that button in the layout breaks this lookup.
        android.view.ViewGroup layout = (android.view.ViewGroup) dialog.findViewById(R.id.yeti_auth_code).getParent();
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        // Idles the main looper so the click's posted work runs before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
