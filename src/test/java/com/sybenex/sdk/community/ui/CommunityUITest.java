/*
 * Opens the community window over a bare FragmentActivity after filling the board server with a
 * home layout and one list. The test records every string the UI callback delivers, checks that
 * the home view shows the list's entry, then closes the window and checks the open and close
 * callbacks.
 */
package com.sybenex.sdk.community.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.board.ui.BHomeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.CommunityBoardServer;

/** The host game opens the community window over its activity, sees the home feed and closes it. */
@RunWith(RobolectricTestRunner.class)
public class CommunityUITest {

    @Test
    public void opensTheHomeFeedOverTheGameAndClosesIt() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        // The sdk_home bucket lists one "list" item with alias "news", and the "news" bucket holds
        // that list's title and entry, so the home view must read both buckets before "Patch
        // notes" can show.
        server.setBucket("sdk_home", new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("type", "list").put("alias", "news"))).toString());
        server.setBucket("news", new JSONObject().put("title", "News").put("data", new JSONArray()
                .put(new JSONObject().put("title", "Patch notes").put("link", "nc2://board/free"))).toString());
        final List<String> callbacks = new ArrayList<>();
        // Each onResult string is kept in order, and later assertions look for the opened and
        // closed URIs among them.
        CommunityUI.addCallback(new CommunityUICallback() {
            @Override
            public void onResult(String data) {
                callbacks.add(data);
            }
        });

        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityUI.open(activity);
        CommunityUITestEnv.idle();

        assertTrue(BCommunityView.isRunning());
        assertTrue(callbacks.toString(), callbacks.contains("nc2://callback?code=20000&message=COMMUNITY_OPENED"));
        BHomeView home = (BHomeView) BCommunityView.get().getCurrentContents();
        // The first layout lets the home view's lists bind, the idle lets their requests answer,
        // and the second layout binds the rows that arrived.
        CommunityUITestEnv.layout(home);
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(home);
        assertTrue(CommunityUITestEnv.texts(home).toString(), CommunityUITestEnv.texts(home).contains("Patch notes"));

        CommunityUI.close();
        CommunityUITestEnv.idle();
        // After close() and an idle, the window is no longer running and the closed callback has
        // been delivered.
        assertFalse(BCommunityView.isRunning());
        assertTrue(callbacks.toString(), callbacks.contains("nc2://callback?code=20001&message=COMMUNITY_CLOSED"));
    }
}
