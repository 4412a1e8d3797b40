package com.sybenex.sdk.community.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.session.OnRefreshedSession;
import com.sybenex.sdk.community.board.session.SessionProvider;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.board.ui.BContentsView;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.CommunityBoardServer;

/**
 * The SDK as the community SDK's own tests start it (CommunityTestEnvironment: the platform SDK, the config
 * asset, the board stand-in), with a signed-in player's session and no maintenance window, as the
 * community window needs them to open. The board server's content and the SDK's session state
 * start empty in each test.
 */
public final class CommunityUITestEnv {

    public static final String SESSION = "session-ui";
    /** The player the session signs in, as the board stand-in names the writer of what they post. */
    public static final String USER_ID = "player-1";

    public static CommunityBoardServer start() throws Exception {
        CommunityBoardServer server = emptyBoard();
        CommunityTestEnvironment.restoreAppKey();
        // with no game character left in the session by an app screen of an earlier test
        BSession.clear();
        server.registerSession(SESSION, USER_ID, "Player", "community");
        BSession.get().setSessionProvider(new SessionProvider() {
            @Override
            public String getSession() {
                return SESSION;
            }

            @Override
            public void refreshSession(OnRefreshedSession callBack) {
            }
        });
        return server;
    }

    /**
     * The board stand-in, with no window an earlier test left open, none of an earlier test's boards, posts or
     * content buckets, and the app's configuration (no maintenance window), which the community window reads as it opens.
     */
    public static CommunityBoardServer emptyBoard() throws Exception {
        CommunityBoardServer server = CommunityTestEnvironment.start();
        CommunityUI.close();
        idle();
        server.clearContent();
        String bucket = CommunityTestEnvironment.APP_ID + ".Android";
        server.putConfigObject(bucket, CommunityTestEnvironment.APP_VERSION, "{\"config\":{\"community_custom_data\":{}}}");
        server.putConfigObject(bucket, "common",
                "{\"config\":{\"community_custom_data\":{}},\"community_maintenance\":{},\"game_maintenance\":{}}");
        return server;
    }

    /** Opens the window (its home first) over a game activity, runs the URI and lays its screen out. */
    public static BContentsView open(String uri) throws Exception {
        if (BCommunityView.get() == null) {
            CommunityUI.open(Robolectric.buildActivity(FragmentActivity.class).setup().get());
            idle();
        }
        IUri.execute(uri);
        idle();
        BContentsView contents = BCommunityView.get().getCurrentContents();
        layout(contents);
        idle();
        layout(contents);
        return contents;
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view of a type in a view tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays a view tree out on a phone-sized screen, so its lists bind their rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Lays an activity's screen out on a 720x1280 phone and draws it, as the device shows it. */
    public static void showOnPhone(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        decor.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
    }

    /** Runs the main looper, its clock going on, until the requests in flight have answered. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }
}
