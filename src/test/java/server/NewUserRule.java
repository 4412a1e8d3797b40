package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.MainLooper.await;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sybenex.android.mop.NcActivity;
import com.sybenex.android.mop.NcLoginDialogFragment;
import com.sybenex.android.mop.SdkTestSupport;
import com.sybenex.community.AppSettings;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.R;
import com.sybenex.community.activity.IntroActivity;
import com.sybenex.community.activity.LoginActivity;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.community.activity.TermsActivity;
import com.sybenex.community.callback.CharactersUpdatedEvent;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.network.CommunityApiTestServer;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.nc2sdk.api.Nc2Configuration;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.yeti.addon.AddonTestServers;
import com.sybenex.yeti.addon.YetiAddon;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.ApiGateServer;
import standin.CommunityApiServer;
import standin.CommunityBoardServer;
import standin.LimeChatServer;

/**
 * A new plaync user of the app. Starts the stand-ins that the main screen talks to on the ports the
 * app's settings name (sign-in, board, community API, Lime) and makes the user's account on the
 * sign-in stand-in, whose game data a test gives to the Lime and community API stand-ins. The user
 * signs in from the launcher as a user does (the notice's OK, the login button, the plaync web
 * page's token, the terms) and reaches the main screen, which signs in to Lime and loads the
 * account's characters. Afterwards the screens opened through it are closed, with what they started.
 */
public class NewUserRule extends ExternalResource {
    private final String groupCode = com.sybenex.sdk.community.board.api.RuntimeEnvironment.APP_GROUP_CODE;
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();
    private ApiGateServer gate;
    private LimeChatServer lime;
    private String userId;
    private IntroActivity intro;
    private Intent toLogin;

    @Override
    protected void before() throws Throwable {
        // a new process's Lime login, with no back-off left by an earlier test's, and its launcher's tap times
        AppSettings.reset();
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        gate = AddonTestServers.startSignIn();
        // the board stand-in with no boards, posts or content buckets of an earlier test's, and with the app's
        // configuration (no maintenance window), which the community window reads as it opens
        CommunityBoardServer board = CommunityTestEnvironment.start();
        board.clearContent();
        String bucket = CommunityTestEnvironment.APP_ID + ".Android";
        board.putConfigObject(bucket, CommunityTestEnvironment.APP_VERSION, "{\"config\":{\"community_custom_data\":{}}}");
        board.putConfigObject(bucket, "common", "{\"config\":{\"community_custom_data\":{}},\"community_maintenance\":{},\"game_maintenance\":{}}");
        CommunityApiTestServer.start();
        lime = CommunityTestEnvironment.onFixedPort(LimeChatServer::new);
        userId = gate.newAccount("plaync", "player@example.test");
    }

    @Override
    protected void after() {
        // the community SDK's window, which a later test's screen would find open
        CommunityUI.close();
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<MainActivity> main : mains) {
            if (!main.get().isDestroyed()) {
                main.pause().stop().destroy();
            }
        }
        // the main screen's connect thread, add-on and crash reporter, and the characters, clans and chats it
        // held and stored: a later test starts on a new install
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
        Nc2Configuration.setAppGroupCode(groupCode);
        ReflectionHelpers.setStaticField(NCCrashReporter.class, "isInitialized", false);
        if (NCCrashReporter.getInstance() != null) {
            // nor the time of an exception it saved, within whose 30 s a later test's report would be held back
            ReflectionHelpers.setField(NCCrashReporter.getInstance(), "lastSaveExceptionFileTime", 0L);
        }
        gate.stop();
        try {
            lime.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public ApiGateServer gate() {
        return gate;
    }

    public LimeChatServer lime() {
        return lime;
    }

    public CommunityApiServer api() throws Exception {
        return CommunityApiTestServer.start();
    }

    public CommunityBoardServer board() throws Exception {
        return CommunityTestEnvironment.start();
    }

    /** The user's account id on the sign-in stand-in. */
    public String id() {
        return userId;
    }

    /** A character of the account as the game's data gives it to the Lime stand-in (gameCode, gameUserId, characterId, characterName, selected ...). */
    public void addLimeCharacter(String character) {
        lime.addCharacter(userId, character);
    }

    /** The launcher, its notice's OK, the login screen's button, the picker's plaync and the web page's token: the login screen, which then verifies the session. */
    public LoginActivity signIn() throws Exception {
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        toLogin = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        login.findViewById(R.id.app_login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) login.getFragmentManager().findFragmentByTag(NcLoginDialogFragment.NC_DIALOG_FRAGMENT_KEY);
        SdkTestSupport.loginItem(picker.getDialog().getWindow().getDecorView(), "plaync").getLayout().performClick();
        NcActivity page = Robolectric.buildActivity(NcActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(page.getResources().getIdentifier("webview", "id", page.getPackageName()));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ncmop://login_token?authn_token=" + gate.newAuthnToken(userId)));
        return login;
    }

    /** The terms screen that the login screen opens once the session is verified. */
    public static Intent awaitTerms(LoginActivity login) throws Exception {
        Intent[] terms = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
            if (next != null && TermsActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                terms[0] = next.intent;
            }
            return terms[0] != null;
        });
        return terms[0];
    }

    /** Signs in and agrees to the terms; the login screen answers the launcher, which opens the main screen: its intent. */
    public Intent signInFromTheLauncher() throws Exception {
        LoginActivity login = signIn();
        Intent termsIntent = awaitTerms(login);
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, termsIntent).setup().get();
        terms.onClickSubmit(null);
        shadowOf(login).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        shadowOf(intro).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent toMain = null;
        for (Intent next; (next = shadowOf(intro).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                toMain = next;
            }
        }
        return toMain;
    }

    public IntroActivity intro() {
        return intro;
    }

    public Intent toLogin() {
        return toLogin;
    }

    /** Signs in from the launcher and opens the main screen it starts, once the app has loaded the characters that Lime holds for the account. */
    public ActivityController<MainActivity> openMain() throws Exception {
        return openMain(signInFromTheLauncher());
    }

    /**
     * Opens the main screen as the launcher started it (again); the first one once the app has signed in to Lime and
     * loaded the account's characters, and has signed the board SDK in.
     */
    public ActivityController<MainActivity> openMain(Intent toMain) throws Exception {
        CharactersLoaded loaded = new CharactersLoaded();
        EventBus.getDefault().register(loaded);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        mains.add(main);
        try {
            if (mains.size() == 1) {
                // and the board SDK signed in as the user
                await(() -> loaded.done && userId.equals(BSession.get().getUserId()));
            }
        } finally {
            EventBus.getDefault().unregister(loaded);
        }
        return main;
    }

    /** Told when the app has put the characters it loaded into the character cache and the database. */
    public static final class CharactersLoaded {
        volatile boolean done;

        @Subscribe
        public void onLoaded(CharactersUpdatedEvent event) {
            done = true;
        }
    }
}
