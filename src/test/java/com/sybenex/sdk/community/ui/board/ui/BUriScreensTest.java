/*
 * Opens several nc2 URI screens through CommunityUITestEnv.open and checks what each shows. Before
 * opening, each test seeds the server returned by start as its screen needs: promotions for the
 * event list, a menu bucket for CS, or a board and article for report. The web view test also
 * follows the SSO URL the view loads, with plain HTTP requests to that server. The debug console
 * test types a URI into the console and then turns the console off. Every test ends in the shared
 * close method, so none closes the UI itself.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.common.IUDebugConsole;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.CommunityBoardServer;

/** The screens that nc2:// URIs open beside the boards: events, the web view, CS, report and the debug console. */
@RunWith(RobolectricTestRunner.class)
public class BUriScreensTest {

    /**
     * Returns the BContentsView the URI opened, so each test can check its type and the texts it
     * shows.
     */
    private static BContentsView open(String uri) throws Exception {
        return CommunityUITestEnv.open(uri);
    }

    /**
     * JUnit runs this after every test, failed ones included, so a broken test still closes the
     * community UI and idles before the next one starts.
     */
    @After
    public void close() throws Exception {
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void eventsListTheRunningPromotions() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        // Only the RUNNING promotion should be listed; the CLOSED one checks that closed
        // promotions are left out of the event list.
        server.addPromotion(RuntimeEnvironment.PROMOTION_KEY, "Summer event", "RUNNING", "2026-07-01", "2026-08-31");
        server.addPromotion(RuntimeEnvironment.PROMOTION_KEY, "Spring event", "CLOSED", "2026-03-01", "2026-04-30");

        BContentsView events = open("nc2://event");
        assertTrue(String.valueOf(events), events instanceof BEventListView);
        assertTrue(CommunityUITestEnv.texts(events).toString(), CommunityUITestEnv.texts(events).contains("Summer event"));
        assertTrue(!CommunityUITestEnv.texts(events).contains("Spring event"));
    }

    @Test
    public void webViewSignsInThroughSsoOnTheCompanysPages() throws Exception {
        CommunityUITestEnv.start();
        String page = "http://guide.sybenex.localhost/raid";
        // The page is URI-encoded into the url parameter so its own slashes and colon stay inside
        // that one parameter of the nc2 URI.
        BContentsView web = open("nc2://webview?url=" + Uri.encode(page));
        assertTrue(String.valueOf(web), web instanceof BWebView);

        // The web view first loads an SSO login URL carrying a token rather than the page; the
        // page comes back as its return_url with the current theme name added as a query
        // parameter.
        String sso = shadowOf((android.webkit.WebView) web.findViewById(R.id.boardWebView)).getLastLoadedUrl();
        assertTrue(sso, sso.startsWith(RuntimeEnvironment.LOGIN_URL + "/login/sso?authn_token="));
        assertEquals(page + "?theme=" + com.sybenex.sdk.community.ui.iu.theme.IUTheme.getName(), Uri.parse(sso).getQueryParameter("return_url"));
        // the token signs the browser in once
        for (int status : new int[]{302, 401}) {
            // Example: the first request with the token gets 302, the second with the same token
            // gets 401, so the token signs in only once; redirects are not followed so the login
            // URL's own status is read.
            HttpURLConnection sign = (HttpURLConnection) new URL(sso).openConnection();
            sign.setInstanceFollowRedirects(false);
            assertEquals(status, sign.getResponseCode());
        }
    }

    @Test
    public void csMenuOpensTheInquiryPage() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        // The CS menu bucket holds two entries; the one marked onReview PRIVATE must not be shown,
        // so Inquiry is the only row.
        server.setBucket("sdk_menu_c_cs", new JSONObject().put("menu", new JSONArray()
                .put(new JSONObject().put("displayName", "Inquiry").put("link", "nc2://cs/inquiry"))
                .put(new JSONObject().put("displayName", "Hidden").put("link", "nc2://cs/x").put("onReview", "PRIVATE"))).toString());

        BContentsView cs = open("nc2://cs");
        assertTrue(String.valueOf(cs), cs instanceof BCsView);
        assertTrue(CommunityUITestEnv.texts(cs).toString(), CommunityUITestEnv.texts(cs).contains("Inquiry"));
        assertTrue(!CommunityUITestEnv.texts(cs).contains("Hidden"));
        RecyclerView rows = cs.findViewById(R.id.boardSwipeRefreshRecyclerView);
        rows.getChildAt(0).performClick();
        CommunityUITestEnv.idle();

        BContentsView web = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(web), web instanceof BWebView);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.boardWebView)).getLastLoadedUrl();
        // The inquiry URL must start with hideTopBar=true as its first parameter and carry the app
        // id as a later one.
        assertTrue(url, url.startsWith(RuntimeEnvironment.CS_INQUIRY_URL + "?hideTopBar=true") && url.contains("&appId=" + CommunityTestEnvironment.APP_ID));
    }

    @Test
    public void reportSendsTheChosenReasonOnce() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "free", "Free board");
        // addArticle returns the new article's id, which goes into the report URI after the board
        // key.
        long article = server.addArticle(CommunityTestEnvironment.APP_ID, "free", "Spam", "bob");

        BContentsView report = open("nc2://report/free/" + article);
        assertTrue(String.valueOf(report), report instanceof BReportView);
        assertTrue(CommunityUITestEnv.texts(report).toString(), CommunityUITestEnv.texts(report).contains("bob"));
        // The text 10 is expected on the first opening, and 9 when the screen is opened again
        // after one report has been sent.
        assertTrue(CommunityUITestEnv.texts(report).contains("10"));

        // no reason chosen yet
        report.onClickDone();
        // With no reason picked, onClickDone shows the required-reason toast instead of sending.
        assertEquals(report.getContext().getString(R.string.nc2_required_report_reason), ShadowToast.getTextOfLatestToast());

        RecyclerView reasons = report.findViewById(R.id.boardReportReasonRecyclerView);
        // The click goes to the reason view inside row 0, not to the row itself.
        reasons.getChildAt(0).findViewById(R.id.boardReportReason).performClick();
        report.onClickDone();
        CommunityUITestEnv.idle();
        assertEquals(report.getContext().getString(R.string.nc2_success_report), ShadowToast.getTextOfLatestToast());
        // A successful report leaves the report screen, so the current contents is no longer this
        // view.
        assertTrue(BCommunityView.get().getCurrentContents() != report);

        report = open("nc2://report/free/" + article);
        assertTrue(CommunityUITestEnv.texts(report).toString(), CommunityUITestEnv.texts(report).contains("9"));
        ((RecyclerView) report.findViewById(R.id.boardReportReasonRecyclerView)).getChildAt(1).findViewById(R.id.boardReportReason).performClick();
        // Reporting the same article again, even with another reason, is expected to give the
        // already-reported toast.
        report.onClickDone();
        CommunityUITestEnv.idle();
        assertEquals(report.getContext().getString(R.string.nc2_already_reported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugConsoleRunsTheTypedUri() throws Exception {
        CommunityUITestEnv.start();
        open("nc2://debug/console");
        IUDebugConsole console = BCommunityView.get().findViewById(R.id.iu_d_console);
        // The console's first child is its input field.
        android.widget.EditText input = (android.widget.EditText) console.getChildAt(0);
        input.setText("nc2://event");
        // Enter on the input runs the typed URI, here one that should open the event list.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        CommunityUITestEnv.idle();
        assertTrue(String.valueOf(BCommunityView.get().getCurrentContents()), BCommunityView.get().getCurrentContents() instanceof BEventListView);

        IUri.execute("nc2://debug/console/off");
        // After the off URI the console is gone from the view tree, so the id lookup returns null.
        assertNull(BCommunityView.get().findViewById(R.id.iu_d_console));
    }
}
