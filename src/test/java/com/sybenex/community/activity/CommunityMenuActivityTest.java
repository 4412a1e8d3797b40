package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.data.CommunityHomeItem;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import standin.CommunityBoardServer;

/** A community's menu: the entries of its content bucket that the app can open; a board entry opens that board's list. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMenuActivityTest {
    /**
     * Started afresh for each test in startBoard; tests store their buckets on it before opening
     * the menu.
     */
    private CommunityBoardServer server;

    @Before
    public void startBoard() throws Exception {
        server = CommunityTestEnvironment.start();
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        // the launcher drops a tap within 500 ms of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsTheMenuBucketAndOpensABoard() throws Exception {
        // Two entries: an https board link and an ftp link; the assertions expect one row,
        // "Trade", so the ftp entry must be left out.
        server.setBucket("mtalk_guild_menu", "{\"menu\":["
                + "{\"displayName\":\"Trade\",\"link\":\"https://community.example/board/trade\",\"categoryActivated\":false},"
                + "{\"displayName\":\"Files\",\"link\":\"ftp://files.example/guild\",\"categoryActivated\":false}]}");
        CommunityHomeItem item = guildItem();
        UserProfile character = new UserProfile();
        character.setGameCode(CommunityTestEnvironment.APP_ID);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The character's game code, like item.code, is APP_ID, which the started list intent is
        // later expected to carry as its service alias.
        IntentLauncher.startCommunityMenuActivity(home, item, character);
        CommunityMenuActivity menu = Robolectric.buildActivity(CommunityMenuActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = rows(menu);
        assertEquals(CommunityUITestEnv.texts(rows).toString(), 1, rows.getAdapter().getItemCount());
        assertEquals("Trade", CommunityUITestEnv.texts(rows).get(0));

        // Tapping the one row must start the board's article list rather than another menu.
        rows.getChildAt(0).performClick();
        Intent list = shadowOf(menu).getNextStartedActivity();
        assertEquals(CommunityArticleListActivity.class.getName(), list.getComponent().getClassName());
        // "trade" is the last path segment of the entry's link, and "Trade" is the entry's
        // displayName.
        assertEquals("trade", list.getStringExtra("com.sybenex.nctpurple.intent.alias_board"));
        assertEquals(CommunityTestEnvironment.APP_ID, list.getStringExtra("com.sybenex.nctpurple.intent.alias_service"));
        assertEquals("Trade", list.getStringExtra("com.sybenex.nctpurple.intent.title"));
    }

    @Test
    public void aMenuLinkOpensTheMenuItNames() throws Exception {
        // The link names the menu "guides"; the second bucket, "mtalk_guides_menu", is what the
        // menu screen it opens is expected to load.
        server.setBucket("mtalk_guild_menu", "{\"menu\":["
                + "{\"displayName\":\"Guides\",\"link\":\"nctpurple://menu/guides?title=Guides\",\"categoryActivated\":false}]}");
        server.setBucket("mtalk_guides_menu", "{\"menu\":["
                + "{\"displayName\":\"Beginners\",\"link\":\"https://community.example/board/beginners\",\"categoryActivated\":false}]}");
        CommunityHomeItem item = guildItem();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // No character is passed here; the menu still loads from the item alone.
        IntentLauncher.startCommunityMenuActivity(home, item, null);
        CommunityMenuActivity menu = Robolectric.buildActivity(CommunityMenuActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = rows(menu);
        // the launcher drops a tap within 500 ms of the menu's own opening
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.getChildAt(0).performClick();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(CommunityMenuActivity.class.getName(), next.getComponent().getClassName());
        CommunityMenuActivity guides = Robolectric.buildActivity(CommunityMenuActivity.class, next).setup().get();
        // The link's title parameter and the entry's displayName are both "Guides", so this title
        // is expected from the link.
        assertEquals("Guides", guides.getTitle().toString());
        // The second screen must list the guides bucket's entry, not the guild bucket's.
        assertEquals(Collections.singletonList("Beginners"), CommunityUITestEnv.texts(rows(guides)));
    }

    /** An entry without a link, such as a heading, is left out; the others are listed. */
    @Test
    public void leavesOutAnEntryWithoutALink() throws Exception {
        // "News" has no link field, only "Trade" has one.
        server.setBucket("mtalk_guild_menu", "{\"menu\":[{\"displayName\":\"News\",\"categoryActivated\":false},"
                + "{\"displayName\":\"Trade\",\"link\":\"https://community.example/board/trade\",\"categoryActivated\":false}]}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.startCommunityMenuActivity(home, guildItem(), null);
        CommunityMenuActivity menu = Robolectric.buildActivity(CommunityMenuActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(Collections.singletonList("Trade"), CommunityUITestEnv.texts(rows(menu)));
    }

    /** The home's guild menu item, whose bucket is "mtalk_guild_menu". */
    private static CommunityHomeItem guildItem() {
        CommunityHomeItem item = new CommunityHomeItem();
        item.contentsKey = "guild";
        // APP_ID is the same code the environment's board server and the characters in these tests
        // use.
        item.code = CommunityTestEnvironment.APP_ID;
        item.icon = "Guild";
        return item;
    }

    /** The menu's rows, laid out once the bucket has answered. */
    private static RecyclerView rows(CommunityMenuActivity menu) throws InterruptedException {
        // The view is looked up once, so it must exist right after setup; only the adapter is
        // polled, for up to 20 idles. If no adapter ever arrives the list is still laid out and
        // the caller's row assertions fail.
        RecyclerView rows = menu.findViewById(R.id.Ob);
        for (int i = 0; i < 20 && rows.getAdapter() == null; i++) {
            CommunityUITestEnv.idle();
        }
        CommunityUITestEnv.layout(rows);
        return rows;
    }
}
