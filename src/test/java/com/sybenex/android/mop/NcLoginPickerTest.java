package com.sybenex.android.mop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybenex.android.mop.internal.LoginItemView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * The login picker: NcAuth.showLogin lists the allowed providers; choosing "guest" signs in at
 * the API gate stand-in and closes the picker; closing it reports USER_CANCELED.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NcLoginPickerTest {

    private ApiGateServer server;
    private Activity activity;
    /**
     * Filled by the showLogin callback; tests read result[0] after waiting or idling.
     */
    private final NcResult[] result = new NcResult[1];

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NcAuth.showLogin(activity, Arrays.asList("plaync", "guest"), true, new NcCallback() {
            @Override
            public void onCompleted(NcResult r) {
                result[0] = r;
            }
        });
        // Fragment transactions run on the main looper, so without this idle picker() would find
        // no fragment yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks the dialog up by its tag; it returns null once the picker has been dismissed, which
     * choosingGuestSignsIn relies on.
     */
    private DialogFragment picker() {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(NcLoginDialogFragment.NC_DIALOG_FRAGMENT_KEY);
    }

    @Test
    public void choosingGuestSignsIn() throws Exception {
        View content = picker().getDialog().getWindow().getDecorView();
        assertNotNull(SdkTestSupport.loginItem(content, "plaync"));
        // The helper finds an item by the label it is given; the guest item is looked up as
        // "Guest", not "guest".
        LoginItemView guest = SdkTestSupport.loginItem(content, "Guest");
        assertNotNull(guest);
        assertEquals("Play as guest", ((TextView) guest.findViewById(
                activity.getResources().getIdentifier("login_item_button_icon_text", "id", activity.getPackageName()))).getText().toString());

        // The click is made on the item's layout, which is the view that reacts to it.
        guest.getLayout().performClick();
        SdkTestSupport.await(result);
        assertFalse(String.valueOf(result[0].getError()), result[0].hasError());
        assertFalse(result[0].getData().optString("game_account_id").isEmpty());
        assertNotNull(NcPreference.getSession());
        // Dismissal is also posted to the main looper, so it must run before the picker is
        // expected to be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(picker());
    }

    @Test
    public void closingThePickerCancels() {
        View content = picker().getDialog().getWindow().getDecorView();
        content.findViewById(activity.getResources().getIdentifier("ncmop_btn_close", "id", activity.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No await here: once the looper has idled, the cancel result is expected to be set
        // already.
        assertNotNull(result[0]);
        assertTrue(result[0].hasError());
        assertEquals(NcError.Error.USER_CANCELED.getErrorCode(), result[0].getError().optInt("error"));
    }
}
