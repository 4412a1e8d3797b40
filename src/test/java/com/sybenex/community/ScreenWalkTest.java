/*
 * Walks a new user's first run by synthesized touches alone. Each screen is built from the intent
 * the previous one started, checked with checkScreen, and advanced with tap. Both helpers first
 * drain the main looper through idle, so layout and posted work have settled before anything is
 * measured or touched. Robolectric does not chain activities, so the test hands each started
 * activity's result back by hand with receiveResult, from terms to login to the launcher. Those
 * calls reuse the intents saved earlier, so each result matches its request.
 */
package com.sybenex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sybenex.android.mop.NcActivity;
import com.sybenex.android.mop.NcLoginDialogFragment;
import com.sybenex.android.mop.SdkTestSupport;
import com.sybenex.community.activity.IntroActivity;
import com.sybenex.community.activity.LoginActivity;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.community.activity.TermsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.Nc2ServerRule;
import server.NewUserRule;
import server.ShadowThreadSleep;

/**
 * A new user's way in on a 360x740 dp phone, by touch from the launcher: the notice's OK, the login button, the
 * picker's plaync, the web page's token, the terms' Agree, then each of the main screen's tabs. A tap goes to the
 * window's decor view at the control's centre, so a control that is 0 px, off the screen or covered is not reached;
 * on each screen every visible control and text outside a scrolling container or a pager's other page has a size and
 * lies on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = ShadowThreadSleep.class)
public class ScreenWalkTest {
    /**
     * Supplies the account that signs in. Its gate and id mint the authn token given to the web
     * page; awaitTerms and mainIntent read what the app starts; openMain builds the main screen
     * from the launcher's intent.
     */
    @Rule
    public final NewUserRule user = new NewUserRule();
    @Rule
    public final Nc2ServerRule nc2 = new Nc2ServerRule();

    @Test
    public void walksFromTheLauncherToEachTabByTouch() throws Exception {
        // setup() runs the activity through create, start and resume, so the notice it shows is
        // already the latest dialog when it is read.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        checkScreen(notice.getWindow().getDecorView());
        tap(notice.getWindow().getDecorView(), notice.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(notice.isShowing());
        // The intent is kept because receiveResult, further down, must be given this same intent
        // for the launcher to match login's answer to its request.
        Intent toLogin = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        checkScreen(login.getWindow().getDecorView());
        tap(login.getWindow().getDecorView(), login.findViewById(R.id.app_login_button));
        // The picker is a platform DialogFragment on the platform fragment manager, found by the
        // tag its library defines. Its dialog has a window of its own, so taps on it go to that
        // window's decor view, not login's.
        DialogFragment picker = (DialogFragment) login.getFragmentManager().findFragmentByTag(NcLoginDialogFragment.NC_DIALOG_FRAGMENT_KEY);
        assertNotNull("the login button opens the picker", picker);
        View pickerWindow = picker.getDialog().getWindow().getDecorView();
        checkScreen(pickerWindow);
        // SdkTestSupport.loginItem finds the picker row labelled "plaync"; the tap goes to the
        // row's whole layout, so that layout must have a size and lie on the screen.
        tap(pickerWindow, SdkTestSupport.loginItem(pickerWindow, "plaync").getLayout());
        Intent toPage = shadowOf(login).getNextStartedActivity();
        assertNotNull("the plaync item opens the sign-in page", toPage);

        NcActivity page = Robolectric.buildActivity(NcActivity.class, toPage).setup().get();
        checkScreen(page.getWindow().getDecorView());
        // The web view's id is resolved by name at run time in the page's package, not through a
        // generated R field.
        WebView web = page.findViewById(page.getResources().getIdentifier("webview", "id", page.getPackageName()));
        // The page itself is never loaded. The client is handed the redirect the page would make,
        // carrying a token freshly minted for this user. A true return means the client took the
        // URL over and did not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ncmop://login_token?authn_token=" + user.gate().newAuthnToken(user.id())));

        // Waits until login has started the terms screen; the same intent routes the terms' answer
        // back to login further down.
        Intent toTerms = NewUserRule.awaitTerms(login);
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, toTerms).setup().get();
        checkScreen(terms.getWindow().getDecorView());
        // Agree is found by its string through a depth-first search of the window, so the first
        // view whose text matches exactly is the one tapped.
        tap(terms.getWindow().getDecorView(), withText(terms.getWindow().getDecorView(), terms.getString(R.string.app_agree)));
        assertTrue("Agree answers the login screen", terms.isFinishing());
        // Order matters: login's result is read only after login has processed the terms' answer,
        // and that result is then passed up to the launcher.
        shadowOf(login).receiveResult(toTerms, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        shadowOf(intro).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent toMain = NewUserRule.mainIntent(intro);
        assertNotNull("the launcher opens the main screen", toMain);

        MainActivity main = user.openMain(toMain).get();
        // Extra settling for the main screen's tabs and pages after openMain, before anything is
        // looked up or measured.
        idle();
        View decor = main.getWindow().getDecorView();
        TabLayout tabs = main.findViewById(com.sybenex.nctpurple.R.id.tabs);
        ViewPager pager = main.findViewById(R.id.bc);
        assertEquals(5, tabs.getTabCount());
        checkScreen(decor);
        // Taps the tabs from the last to the first, 4, 3, 2, 1 and then 0 with five tabs. After
        // each tap the selected tab and the pager's page must both equal the tapped index, and the
        // whole screen is checked again.
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            tap(decor, tabs.getTabAt(i).view);
            assertEquals("tab " + i + " reached", i, tabs.getSelectedTabPosition());
            assertEquals(i, pager.getCurrentItem());
            checkScreen(decor);
        }
    }

    /**
     * Ten rounds, each running what the main looper has queued and then sleeping 20 ms, so work
     * finishing elsewhere and posting back gets several chances to run; anything posted after the
     * last round stays queued.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A finger's DOWN and UP at the view's centre, handed to its window's decor view. */
    private static void tap(View window, View target) throws InterruptedException {
        idle();
        assertNotNull(target);
        // The target is checked before the touch, so an unreachable control fails with its
        // position and size rather than the events silently missing it.
        checkView(target);
        int[] at = new int[2];
        // Coordinates are taken relative to the window because the events go to the window's decor
        // view. For example, a 200x96 px button at 40,600 is tapped at 140,648.
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        // Both events share a down time; the UP comes 50 ms after the DOWN, well under the
        // platform's long-press timeout, so the pair reads as a plain tap.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Settles again so the tap's effects, such as a dismissed dialog or a started activity,
        // are in place before the caller asserts on them.
        idle();
    }

    /** Every shown control and text of the window, outside scrolling containers and a pager's other pages. */
    private static void checkScreen(View root) throws InterruptedException {
        idle();
        checkTree(root);
    }

    /**
     * Skips a view that is not VISIBLE, together with its whole subtree. A view is held to the
     * size and screen rule if it is clickable or is a TextView with text; a WebView is exempt,
     * though its children are still walked.
     */
    private static void checkTree(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean control = root.isClickable() || (root instanceof TextView && ((TextView) root).getText().length() > 0);
        if (control && !(root instanceof WebView)) {
            checkView(root);
        }
        // Scrolling containers and lists are not descended into, because their children may lie
        // past the screen edge by design; the container itself is still checked above if it
        // qualifies.
        if (!(root instanceof ViewGroup) || root instanceof ScrollView || root instanceof HorizontalScrollView
                || root instanceof NestedScrollView || root instanceof AbsListView || root instanceof RecyclerView) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A pager's child counts as shown only if its left edge equals the pager's scroll
            // offset. Scrolled to 720 px on a 720 px page, the child at left 720 is walked and the
            // one at 0 is skipped.
            if (group instanceof ViewPager && child.getLeft() - group.getScrollX() != 0) {
                continue;
            }
            checkTree(child);
        }
    }

    /**
     * Positions are taken on the screen and compared with the display's pixels, which this class's
     * qualifiers make 720 px wide (360 dp at xhdpi's 2x). For example, a 40 px view at x 700 ends
     * at 740 and fails.
     */
    private static void checkView(View view) {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String where = name(view) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight()
                + " on a " + screen.widthPixels + "x" + screen.heightPixels + " screen";
        assertTrue("0 px: " + where, view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue("off the screen: " + where, at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels);
    }

    /**
     * Labels a view for failure messages as its class, resource entry name and, for a TextView,
     * its quoted text, for example: TextView (no id) "OK".
     */
    private static String name(View view) {
        String id = "(no id)";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // no id, or one made at run time
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + " " + id + text;
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * string exactly; it returns null when none does, which tap then rejects.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
