package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sybenex.android.mop.NcUser;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.activity.IntroActivity;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.network.CommunityApiTestServer;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.nc2sdk.api.Nc2Configuration;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.yeti.addon.AddonTestServers;
import com.sybenex.yeti.addon.YetiAddon;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.ApiGateServer;
import standin.CommunityBoardServer;

/**
 * A new user signed in to the app as LoginActivity signs one in: NcAuth.login with the token of the
 * sign-in stand-in's page, then the app's session check (CommunitySession.verifySession), which
 * keeps the app's login status; with the board and community API stand-ins running. After the
 * test the sign-in stand-in stops, and what the main screen starts (the chat's connect thread, the
 * add-on, the crash reporter, the app group code) is stopped or put back for later tests.
 */
public class SignedInUserRule extends ExternalResource {
    private final String groupCode = com.sybenex.sdk.community.board.api.RuntimeEnvironment.APP_GROUP_CODE;
    private CommunityBoardServer board;
    private ApiGateServer gate;

    @Override
    protected void before() throws Throwable {
        board = CommunityTestEnvironment.start();
        CommunityApiTestServer.start();
        gate = AddonTestServers.signIn();
        Integer[] verified = new Integer[1];
        CommunitySession.getInstance().verifySession(RuntimeEnvironment.getApplication(), new CommunityCallbacks.ClanCallback() {
            @Override
            public void onLoaded(boolean isSuccess, CommunityCallbacks clan) {
                verified[0] = -1;
            }

            @Override
            public void onFailure(int reasonCode) {
                verified[0] = reasonCode;
            }
        });
        MainLooper.await(() -> verified[0] != null);
        assertEquals(Integer.valueOf(-1), verified[0]);
    }

    @Override
    protected void after() {
        ChannelManager2.reset();
        ChannelManager2.getChannelMap().clear();
        CharacterCache.getInstance().clear();
        YetiAddon.end();
        gate.stop();
        Nc2Configuration.setAppGroupCode(groupCode);
        ReflectionHelpers.setStaticField(NCCrashReporter.class, "isInitialized", false);
        if (NCCrashReporter.getInstance() != null) {
            // nor the time of an exception it saved, within whose 30 s a later test's report would be held back
            ReflectionHelpers.setField(NCCrashReporter.getInstance(), "lastSaveExceptionFileTime", 0L);
        }
    }

    public ApiGateServer gate() {
        return gate;
    }

    public CommunityBoardServer board() {
        return board;
    }

    /** The main screen as the launcher opens it for the user, once its start has signed the board SDK in with the user's session. */
    public MainActivity openMainScreen() throws InterruptedException {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent[] toMain = new Intent[1];
        MainLooper.await(() -> toMain[0] != null || (toMain[0] = shadowOf(intro).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), toMain[0].getComponent().getClassName());
        // the test reads what the main screen starts, not the launcher's start of it
        shadowOf(intro).clearNextStartedActivities();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain[0]).setup().get();
        MainLooper.await(() -> NcUser.getUserId().equals(BSession.get().getUserId()));
        return main;
    }
}
