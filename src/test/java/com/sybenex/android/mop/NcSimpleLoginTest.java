/*
 * Runs simple login twice under Robolectric against a local API gate server that startSdk starts
 * and tearDown stops through the shared server field. The first call is answered by clicking Guest
 * in the login picker, and its game account id is kept. After another account signs in, the second
 * call must open the simple-login dialog instead, and clicking its first listed row must return
 * and store that same guest account id.
 */
package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Simple login: with no saved account it opens the login picker and keeps the account signed in
 * there; later, signed in as someone else, the saved account is listed and choosing it switches
 * back to it with its stored session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcSimpleLoginTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search in child order that returns root itself when it already has the type,
     * otherwise the first match among its descendants, otherwise null; a decor view with a
     * ListView two levels down yields that ListView.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void savedAccountIsChosenAgain() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> types = Arrays.asList("plaync", "guest");

        // No saved account: the picker opens, and the guest signed in there is saved.
        NcResult[] first = new NcResult[1];
        NcAuth.showSimpleLogin(activity, types, true, false, into(first));
        // Idling the main looper lets the posted fragment transaction commit, so findFragmentByTag
        // can see the picker.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag(NcLoginDialogFragment.NC_DIALOG_FRAGMENT_KEY);
        View pickerContent = picker.getDialog().getWindow().getDecorView();
        SdkTestSupport.loginItem(pickerContent, "Guest").getLayout().performClick();
        assertFalse(String.valueOf(await(first).getError()), first[0].hasError());
        String guestAccount = first[0].getData().optString("game_account_id");
        // Only the guest from this login should be in the saved user list at this point.
        assertEquals(1, NcPreference.getUserList().size());

        // Someone else signs in; the guest is now a saved, signed-out account.
        assertFalse(SdkTestSupport.signIn(server, server.newAccount("plaync", "other@example.test")).hasError());

        NcResult[] second = new NcResult[1];
        NcAuth.showSimpleLogin(activity, types, true, false, into(second));
        // The dialog shows up asynchronously, so this polls at most 100 times, about 20 ms apart,
        // idling the looper each round so posted work can run.
        for (int i = 0; i < 100 && activity.getFragmentManager().findFragmentByTag("nc_simple_login_dialog_fragment_key") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        DialogFragment simple = (DialogFragment) activity.getFragmentManager().findFragmentByTag("nc_simple_login_dialog_fragment_key");
        ListView list = (ListView) find(simple.getDialog().getWindow().getDecorView(), ListView.class);
        // Makes the ListView build its rows, so getChildAt has views to return.
        shadowOf(list).populateItems();
        // Skipping the header views puts the index on the first list item, which is expected to be
        // the saved guest.
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(activity.getResources().getIdentifier("layout_simple_login_item", "id", activity.getPackageName())).performClick();

        assertFalse(String.valueOf(await(second).getError()), second[0].hasError());
        // The same game account id as the first login shows that choosing the row switched back to
        // the guest.
        assertEquals(guestAccount, second[0].getData().optString("game_account_id"));
        assertEquals(guestAccount, NcPreference.getGameAccountId());
    }
}
