/*
 * Sets up a fake community board server for the lineagem game with a notice board and a regular
 * board, each holding one article. It stores a clan channel for a selected character and opens
 * that channel's chat as a clan chat. The test then polls the chat screen's fragments. It lays out
 * the list of each ClanNoticeFragment that has a view and gathers its texts until the notice
 * article appears. The regular board's article must be absent. The static board fields are cleared
 * first, because they keep values across tests in the same sandbox.
 */
package com.sybenex.community.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.MainLooper.await;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.data.Channel;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.NewUserRule;
import server.ShadowThreadSleep;
import standin.CommunityBoardServer;

/** A clan chat's notice tab: the articles of the guild notice board of the character's game, not the guild board's. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class ClanNoticeFragmentTest {
    @Rule
    public final NewUserRule user = new NewUserRule();

    @Test
    public void theClanChatsNoticeTabListsTheGuildNotices() throws Exception {
        CommunityBoardServer server = user.board();
        // the boards of a Lineage M character's community
        server.addBoard("lineagem", "clan-notice", "Clan notices", 11);
        server.addArticle("lineagem", "clan-notice", "Siege at nine", "leader");
        server.addBoard("lineagem", "clan-board", "Clan board", 10);
        server.addArticle("lineagem", "clan-board", "Selling potions", "member");
        // opened the first time: no board of the sandbox's earlier tests is known yet
        Nc2Board.guildBoard = null;
        Nc2Board.guildNoticeBoard = null;

        user.addLimeCharacter("{gameCode:'lms', gameUserId:'lms-knight', characterId:'clan-char-1', characterName:'Knight', selected:true}");
        Channel channel = new Channel();
        channel.setChannelId("clan-channel-1");
        channel.setCharId("clan-char-1");
        channel.setGameCode("lms");
        channel.setChannelTitle("Lions");
        CommunityDatabase.getInstance(RuntimeEnvironment.getApplication()).getChannelDao().create(channel);
        MainActivity main = user.openMain().get();
        // Waits until ChannelManager2 holds the stored channel for this character before the chat
        // is opened.
        await(() -> ChannelManager2.findChannelById("clan-char-1", "clan-channel-1") != null);

        // Advancing the main looper's clock by a second lets delayed main-thread tasks due by then
        // run before the launch call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // IntentLauncher's start is only recorded on the main activity. The recorded intent is
        // then passed to buildActivity to actually create the chat screen.
        IntentLauncher.startUnitedChatActivity(main, "clan-channel-1", "clan-char-1", UnitedChatActivity.ChatType.CLAN);
        ActivityController<UnitedChatActivity> controller = Robolectric.buildActivity(UnitedChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        List<String> texts = new ArrayList<>();
        // The list is cleared on each poll, so when polling ends texts holds only the latest
        // snapshot.
        await(() -> {
            texts.clear();
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                // Fragments whose view is not created yet are skipped. The RecyclerView is
                // searched inside each notice fragment's view.
                if (f instanceof ClanNoticeFragment && f.getView() != null) {
                    RecyclerView list = CommunityUITestEnv.find(f.getView(), RecyclerView.class);
                    if (list != null) {
                        CommunityUITestEnv.layout(list);
                        texts.addAll(CommunityUITestEnv.texts(list));
                    }
                }
            }
            return texts.contains("Siege at nine");
        });
        // The gathered texts become the failure message. The notice article must be present and
        // the regular board's article absent.
        assertTrue(texts.toString(), texts.contains("Siege at nine") && !texts.contains("Selling potions"));
        // Drives the chat screen through pause, stop and destroy after the check.
        controller.pause().stop().destroy();
    }
}
