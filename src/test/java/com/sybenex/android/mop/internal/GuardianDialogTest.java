package com.sybenex.android.mop.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybenex.android.mop.MetaData;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.SdkTestSupport;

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
 * Guardian consent for an account under the age limit: the guardian's e-mail gets a code; a wrong
 * code shows the not-matching alert and leaves the screen open; the right one is verified and
 * agreed to, and the login flow gets the guardian token; an agree that fails leaves the screen
 * under its alert until the alert is confirmed. A failed meet-age-limit request reports an error
 * value, as the login flow reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuardianDialogTest {
    private ApiGateServer server;
    private Activity activity;
    private Object[] outcome;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.SHOW_GUARDIAN, new InternalCallback() {
            @Override
            public Object callback(Object... args) {
                outcome = args;
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends View> T view(View root, String id) {
        return root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void guardianEmailCodeIsCheckedThenAgreedTo() throws Exception {
        GuardianDialog dialog = GuardianDialog.build(activity, server.newGuardianSession(), "14", MetaData.get());
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        view(root, "btn_guardian_under_age").performClick();

        EditText email = view(root, "ed_guardian_email");
        email.setText("guardian@example.test");
        View send = view(root, "btn_guardian_send_email");
        assertTrue(send.isClickable());
        send.performClick();
        EditText code = view(root, "ed_guardian_code");
        idleUntil(code::isEnabled);
        String sent = server.lastCode("guardian@example.test");
        assertNotNull(sent);

        code.setText(sent.equals("000000") ? "111111" : "000000");
        view(root, "btn_guardian_confirm").performClick();
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != dialog);
        Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(activity.getResources().getIdentifier("ncmop_guardian_error_not_match_code", "string", activity.getPackageName())),
                ((TextView) view(alert.getWindow().getDecorView(), "txt_guardian_alert_0")).getText().toString());
        view(alert.getWindow().getDecorView(), "btn_guardian_alert_confirm").performClick();
        assertTrue(dialog.isShowing());

        code.setText(sent);
        view(root, "btn_guardian_confirm").performClick();
        idleUntil(() -> outcome != null);
        assertEquals(Boolean.TRUE, outcome[0]);
        assertFalse(((String) outcome[1]).isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedAgreeLeavesTheDialogUnderItsAlertUntilConfirmed() throws Exception {
        GuardianDialog dialog = GuardianDialog.build(activity, server.newGuardianSession(), "14", MetaData.get());
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        view(root, "btn_guardian_under_age").performClick();
        ((EditText) view(root, "ed_guardian_email")).setText("guardian@example.test");
        view(root, "btn_guardian_send_email").performClick();
        EditText code = view(root, "ed_guardian_code");
        idleUntil(code::isEnabled);
        code.setText(server.lastCode("guardian@example.test"));
        shadowOf(Looper.getMainLooper()).idle();
        view(root, "btn_guardian_confirm").performClick();
        // The code is verified; the connection drops before the agree request goes out.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        server.stop();
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != dialog);
        Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        view(alert.getWindow().getDecorView(), "btn_guardian_alert_confirm").performClick();
        assertEquals(Boolean.FALSE, outcome[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedMeetAgeLimitReportsAnError() throws Exception {
        GuardianDialog dialog = GuardianDialog.build(activity, server.newGuardianSession(), "14", MetaData.get());
        dialog.show();
        server.stop();
        view(dialog.getWindow().getDecorView(), "btn_guardian_more_than_age").performClick();
        idleUntil(() -> outcome != null);
        assertEquals(Boolean.FALSE, outcome[0]);
        assertTrue(outcome[1] instanceof NcError.Error);
    }
}
