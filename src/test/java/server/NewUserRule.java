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
import com.sybenex.community.R;
import com.sybenex.community.activity.IntroActivity;
import com.sybenex.community.activity.LoginActivity;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.community.activity.TermsActivity;
import com.sybenex.community.callback.CharactersUpdatedEvent;
import com.sybenex.community.network.CommunityApiTestServer;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.yeti.addon.AddonTestServers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.CommunityApiServer;
import standin.LimeChatServer;

/**
 * A new plaync user of the app. Starts the stand-ins that the main screen talks to on the ports the
 * app's settings name (sign-in, board, community API, Lime) and makes the user's account on the
 * sign-in stand-in, whose game data a test gives to the Lime and community API stand-ins. The user
 * signs in from the launcher as a user does (the notice's OK, the login button, the plaync web
 * page's token, the terms) and reaches the main screen, which signs in to Lime and loads the
 * account's characters. Afterwards the screens opened through it are closed, with what they started
 * (SignedInUserRule's tear-down), and the Lime stand-in stops.
 */
public class NewUserRule extends SignedInUserRule {
    private LimeChatServer lime;
    private String userId;
    private IntroActivity intro;
    private Intent toLogin;

    @Override
    protected void before() throws Throwable {
        start(AddonTestServers.startSignIn());
        lime = CommunityTestEnvironment.onFixedPort(LimeChatServer::new);
        userId = gate().newAccount("plaync", "player@example.test");
    }

    @Override
    protected void after() {
        super.after();
        try {
            lime.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public LimeChatServer lime() {
        return lime;
    }

    public CommunityApiServer api() throws Exception {
        return CommunityApiTestServer.start();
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
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ncmop://login_token?authn_token=" + gate().newAuthnToken(userId)));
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
        return mainIntent(intro);
    }

    /** The main screen's intent, of those the launcher has started. */
    public static Intent mainIntent(IntroActivity intro) {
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

    /** Opens the main screen as the launcher started it (again); the first one once the app has signed in to Lime and loaded the account's characters. */
    public ActivityController<MainActivity> openMain(Intent toMain) throws Exception {
        CharactersLoaded loaded = new CharactersLoaded();
        EventBus.getDefault().register(loaded);
        try {
            return openMain(toMain, () -> loaded.done);
        } finally {
            EventBus.getDefault().unregister(loaded);
        }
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
