/*
 * Exercises the floating widget that the community UI places over a game activity. The tests cover
 * a badge-check URI sent before any widget exists, opening the menu and following its calendar
 * item into the community window, and restarting after a shutdown issued before idle() ran. The
 * helper find walks the widget's view tree to the innermost clickable, visible view whose text
 * includes a given label.
 */
package com.sybenex.sdk.community.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.board.ui.BCalendarView;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The widget over the game: its button opens the menu, and the calendar item opens the calendar. */
@RunWith(RobolectricTestRunner.class)
public class BWidgetTest {

    @Test
    public void checkNewBadgeUriBeforeTheWidgetStarts() throws Exception {
        // No widget has been started, so the URI must run and idle without throwing. The test
        // asserts nothing beyond that.
        CommunityUITestEnv.start();
        // the game asks for the badge before it shows its widget
        IUri.execute(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "nc2://widget/checkNewBadge");
        CommunityUITestEnv.idle();
    }

    @Test
    public void menuItemOpensTheCommunityOnTheCalendar() throws Exception {
        CommunityUITestEnv.start();
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // start() and idle() let the widget attach and load before openMenu() is called.
        CommunityUI.Widget.start(activity);
        CommunityUITestEnv.idle();
        CommunityUI.Widget.openMenu();
        CommunityUITestEnv.idle();

        BWidget widget = CommunityUI.Widget.getWidget();
        List<String> labels = CommunityUITestEnv.texts(widget);
        assertTrue(labels.toString(), labels.contains("Widget calendar"));

        View calendarItem = find(widget, "Widget calendar");
        calendarItem.performClick();
        CommunityUITestEnv.idle();
        assertTrue(BCommunityView.isRunning());
        // If the contents are not the calendar, the failure message shows their actual value.
        assertTrue(String.valueOf(BCommunityView.get().getCurrentContents()), BCommunityView.get().getCurrentContents() instanceof BCalendarView);
        CommunityUI.close();
        CommunityUI.Widget.shutdown();
        CommunityUITestEnv.idle();
    }

    @Test
    public void widgetClosedBeforeItsMenuLoadsStartsAgain() throws Exception {
        CommunityUITestEnv.start();
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityUI.Widget.start(activity);
        // shutdown() comes straight after start() with no idle() between them, so whatever start
        // queued runs after shutdown. The second start must still leave the widget attached.
        CommunityUI.Widget.shutdown();
        CommunityUITestEnv.idle();

        CommunityUI.Widget.start(activity);
        CommunityUITestEnv.idle();
        assertTrue(CommunityUI.Widget.getWidget().isAttachedToWindow());
        CommunityUI.Widget.shutdown();
        CommunityUITestEnv.idle();
    }

    /** The clickable menu button whose label is text. */
    private static View find(View view, String text) {
        // A view matches only if it is clickable, visible and its texts include the label. Its
        // children are then searched first, so the deepest match wins. For example, a clickable
        // row holding a clickable "Widget calendar" button returns the button, and returns the row
        // only if no child matches.
        if (view.isClickable() && CommunityUITestEnv.texts(view).contains(text) && view.getVisibility() == View.VISIBLE) {
            View inner = null;
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount() && inner == null; i++) {
                    inner = find(((android.view.ViewGroup) view).getChildAt(i), text);
                }
            }
            return inner != null ? inner : view;
        }
        // A view that does not match still passes the search to its children in order and returns
        // the first hit. It returns null when nothing in the subtree matches.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
