package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.MainLooper.await;
import static server.Nc2ServerRule.call;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.CharacterCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import com.sybenex.nc2sdk.channel.Nc2Chat;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGetMessages;
import com.sybenex.yeti.addon.AddonTestServers;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import server.Nc2ServerRule;
import server.ShadowThreadSleep;
import standin.ApiGateServer;

/** A text shared from another app (as ExternalLinkageActivity hands it on) goes into the chat room picked on the chats tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class ShareActivityTest {
    @Rule
    public final Nc2ServerRule nc2 = new Nc2ServerRule();

    @Test
    public void sendsTheSharedTextToThePickedRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiGateServer gate = AddonTestServers.signIn();
        try {
            share(app);
        } finally {
            gate.stop();
        }
    }

    private void share(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserProfile me = new UserProfile();
        me.setCharacterId("share-1");
        me.setName("Alice");
        me.setGameCode("aion");
        me.setSelected(true);
        CharacterCache.getInstance().setCharacters(Collections.singletonList(me));
        Nc2ChatCreate created = nc2.accountRoom();
        Nc2ServerRule.storeRoom(created, "share-1");

        Intent intent = new Intent(app, ShareActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "look at this").putExtra("type", "share");
        ActivityController<ShareActivity> screen = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        ShareActivity share = screen.get();
        ViewPager pager = share.findViewById(R.id.IB);
        pager.setCurrentItem(1, false);
        // the chats tab starts the app's own chat connection, signed in with the account's authn token
        await(() -> ChannelManager2.connected);
        Fragment chats = share.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        RecyclerView list = chats.getView().findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        // until the stored channel is loaded, the character's group holds an empty placeholder row
        await(() -> {
            CommunityUITestEnv.layout(list);
            return list.getChildCount() == 2 && "raid party".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.cf)).getText());
        });
        list.getChildAt(1).performClick();
        shadowOf(share).clickMenuItem(R.id.u0);

        await(share::isFinishing);
        Nc2ChatGetMessages[] history = new Nc2ChatGetMessages[1];
        await(() -> {
            try {
                history[0] = call(cb -> Nc2Chat.getChannelMessages(created.channelId, 0, 1, 10, "forward", created.channelKey, null, cb));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return !history[0].messages.isEmpty();
        });
        assertEquals("look at this", history[0].messages.get(0).text);
        // its chats tab would otherwise stay subscribed to the channel broadcasts and start a later test's connect thread
        screen.pause().stop().destroy();
    }
}
