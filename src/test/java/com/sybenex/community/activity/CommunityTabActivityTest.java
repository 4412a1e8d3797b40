package com.sybenex.community.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.ArticleListFragment;
import com.sybenex.community.network.CommunityApiTestServer;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.yeti.addon.AddonTestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.MainLooper;
import standin.ApiGateServer;
import standin.CommunityApiServer;

/** A character's own articles and the articles it commented on, in their tabs, as the profile's "my articles" button opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabActivityTest {

    @Test
    public void showsTheCharactersArticlesAndComments() throws Exception {
        CommunityTestEnvironment.start();
        ApiGateServer gate = AddonTestServers.signIn();
        try {
            CommunityApiServer api = CommunityApiTestServer.start();
            // The second argument names the list the post is served in, one for each tab.
            api.addArticle("tab-lms-1", "article", post(11, "Raid tonight"));
            api.addArticle("tab-lms-1", "comment", post(12, "Selling a bow"));
            UserProfile ranger = new UserProfile();
            ranger.setGameCode("lms");
            ranger.setServerId(9);
            // This id matches the one the posts were seeded under and the one in their writer
            // data.
            ranger.setCharacterId("tab-lms-1");
            ranger.setName("Ranger");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTabActivity.class)
                    .putExtra("com.sybenex.nctpurple.intent.data", ranger);

            ActivityController<CommunityTabActivity> controller = Robolectric.buildActivity(CommunityTabActivity.class, open).setup();
            CommunityTabActivity screen = controller.get();
            List<String> texts = new ArrayList<>();
            MainLooper.await(() -> {
                // Cleared on each pass because every fragment is read again; without this, texts
                // from earlier passes would pile up.
                texts.clear();
                for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                    // Fragments whose view is not created yet are skipped here and read on a later
                    // pass.
                    if (f instanceof ArticleListFragment && f.getView() != null) {
                        RecyclerView list = CommunityUITestEnv.find(f.getView(), RecyclerView.class);
                        CommunityUITestEnv.layout(list);
                        texts.addAll(CommunityUITestEnv.texts(list));
                    }
                }
                return texts.contains("Raid tonight") && texts.contains("Selling a bow");
            });
            // Repeats the await condition with the collected texts as the message, so a failure
            // shows what the lists held.
            assertTrue(texts.toString(), texts.contains("Raid tonight") && texts.contains("Selling a bow"));
            // closed, so its lists leave the board events (SimpleEvent) and reload in no later test
            controller.pause().stop().destroy();
        } finally {
            gate.stop();
        }
    }

    private static JsonObject post(long id, String title) {
        return JsonParser.parseString("{\"article\":{\"articleId\":" + id + ",\"title\":\"" + title + "\",\"boardAlias\":\"free\",\"postDate\":\"2026-12-01T10:00:00.000Z\","
                + "\"writer\":{\"gameUser\":{\"gameServerId\":9,\"gameCharacterId\":\"tab-lms-1\","
                + "\"gameCharacterName\":\"Ranger\"}}},\"board\":{\"aliasName\":\"free\"}}").getAsJsonObject();
    }
}
