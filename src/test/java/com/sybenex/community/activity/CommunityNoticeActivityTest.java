package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.android.mop.NcUser;
import com.sybenex.community.R;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.Nc2Alarm;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Comment;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.SignedInUserRule;
import standin.CommunityBoardServer;

/** The notices: a comment on the player's article shows as a new notice; opening it marks it read and opens the article's board. */
@RunWith(RobolectricTestRunner.class)
public class CommunityNoticeActivityTest {
    @Rule
    public final SignedInUserRule user = new SignedInUserRule();

    @Test
    public void showsTheCommentNoticeAndOpensItsBoard() throws Exception {
        MainActivity home = user.openMainScreen();
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        CommunityBoardServer server = user.board();
        server.addBoard(CommunityTestEnvironment.APP_ID, "free", "Free board");
        // The article's writer is the signed-in user, so the comment below notifies this user.
        long mine = server.addArticle(CommunityTestEnvironment.APP_ID, "free", "My raid log", NcUser.getUserId());
        Nc2Comment comment = new Nc2Comment();
        comment.contents = "Nice run";
        List<Nc2ApiResponse<Long>> commented = new ArrayList<>();
        // The response arrives through the callback; await below polls until the list holds it and
        // the test asserts it succeeded, so the notice exists before the screen opens.
        Nc2Comment.write("free", mine, 0, comment, commented::add);
        assertTrue(CommunityTestEnvironment.await(() -> commented.isEmpty() ? null : commented.get(0)).isSuccess());

        IntentLauncher.startCommunityNoticeListActivity(home);
        // The launcher starts the notice screen for a result, so the intent is taken from the
        // for-result queue.
        CommunityNoticeActivity notices = Robolectric.buildActivity(CommunityNoticeActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = notices.findViewById(R.id.tq);
        // Assumes the adapter is set right after setup; polls up to 20 idles for it to receive
        // rows.
        for (int i = 0; i < 20 && rows.getAdapter().getItemCount() == 0; i++) {
            CommunityUITestEnv.idle();
        }
        CommunityUITestEnv.layout(rows);
        assertTrue(CommunityUITestEnv.texts(rows).toString(), CommunityUITestEnv.texts(rows).contains("New comment on \"My raid log\""));

        // One notice was created, so the first row is the comment notice.
        rows.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(notices).getResultCode());
        Intent board = shadowOf(notices).getNextStartedActivity();
        assertEquals(CommunityArticleListActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("free", board.getStringExtra("com.sybenex.nctpurple.intent.alias_board"));
        // Idling lets work queued by the tap finish before the unread count is requested.
        CommunityUITestEnv.idle();
        List<Nc2ApiResponse<Integer>> unread = new ArrayList<>();
        Nc2Alarm.getCount(unread::add);
        assertEquals(Integer.valueOf(0), CommunityTestEnvironment.await(() -> unread.isEmpty() ? null : unread.get(0)).result);
    }
}
