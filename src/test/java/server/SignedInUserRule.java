package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sybenex.android.mop.NcUser;
import com.sybenex.community.AppSettings;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.activity.IntroActivity;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.network.CommunityApiTestServer;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.nc2sdk.api.Nc2Configuration;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.yeti.addon.AddonTestServers;
import com.sybenex.yeti.addon.YetiAddon;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ApiGateServer;
import standin.CommunityBoardServer;

/**
 * A new user signed in to the app as LoginActivity signs one in: NcAuth.login with the token of the
 * sign-in stand-in's page, then the app's session check (CommunitySession.verifySession), which
 * keeps the app's login status; with the board and community API stand-ins running. After the
 * test the sign-in stand-in stops, the main screens opened through the rule close, and what the main
 * screen starts and stores (the chat's connect thread, the add-on, the crash reporter, the app group
 * code, the characters, clans and chats) is stopped or put back: a later test starts on a new install.
 */
public class SignedInUserRule extends ExternalResource {
    private final String groupCode = com.sybenex.sdk.community.board.api.RuntimeEnvironment.APP_GROUP_CODE;
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();
    private CommunityBoardServer board;
    private ApiGateServer gate;

    @Override
    protected void before() throws Throwable {
        start(AddonTestServers.signIn());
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

    /**
     * Starts the board and community API stand-ins beside the sign-in one, as a new process finds them: no Lime
     * login back-off left by an earlier test's, no launcher tap times.
     */
    protected void start(ApiGateServer signIn) throws Exception {
        AppSettings.reset();
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        gate = signIn;
        board = CommunityUITestEnv.emptyBoard();
        CommunityApiTestServer.start();
    }

    @Override
    protected void after() {
        // the community SDK's window, which a later test's screen would find open
        CommunityUI.close();
        // and the board list that its open handed the board API, none when the board stand-in holds no boards
        Nc2Board.setCache(new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<MainActivity> main : mains) {
            if (!main.get().isDestroyed()) {
                main.pause().stop().destroy();
            }
        }
        ChannelManager2.reset();
        ChannelManager2.getChannelMap().clear();
        CharacterCache.getInstance().clear();
        CommunityDatabase db = CommunityDatabase.getInstance(RuntimeEnvironment.getApplication());
        try {
            db.getCharacterDao().deleteBuilder().delete();
            db.getClanDao().deleteBuilder().delete();
            db.getClanMemberDao().deleteBuilder().delete();
            db.getChannelDao().deleteBuilder().delete();
            db.getChannelMessageDao().deleteBuilder().delete();
            db.getChannelMemberDao().deleteBuilder().delete();
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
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
        return openMain(toMain[0], () -> true).get();
    }

    /**
     * Opens the main screen as the launcher started it (again); the first one once its start has signed the board
     * SDK in with the user's session and what else it starts has come about.
     */
    protected ActivityController<MainActivity> openMain(Intent toMain, BooleanSupplier started) throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        mains.add(main);
        if (mains.size() == 1) {
            MainLooper.await(() -> started.getAsBoolean() && NcUser.getUserId().equals(BSession.get().getUserId()));
        }
        return main;
    }
}
