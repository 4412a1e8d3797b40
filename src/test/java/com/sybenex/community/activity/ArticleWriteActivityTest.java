/*
 * Drives the article editor without a real web page: the test calls the editor's callbacks and
 * feeds its web view client the URLs the page would load. Each case opens the editor from the main
 * screen through IntentLauncher, whose permission check starts the editor asynchronously. The send
 * cases then wait for the editor to finish and read the user's article list back from the board
 * server. The photo cases go through the attach button's dialog, to the gallery or to the camera.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import server.SignedInUserRule;

/**
 * Writing an article: the board's write action checks the permission, opens the editor, and the
 * editor's send posts what its page holds to the board server. The test answers as the web page.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleWriteActivityTest {
    @Rule
    public final SignedInUserRule user = new SignedInUserRule();

    @Test
    public void sendPostsTheEditorsArticleToTheBoard() throws Exception {
        ArticleWriteActivity write = openEditor(-1, null);
        EditorViewCore editor = write.findViewById(R.id.kC);

        // Clicking menu item u0 starts the send. The three getData calls then supply the title,
        // the image-only part and the contents, as the page's answers would.
        shadowOf(write).clickMenuItem(R.id.u0);
        editor.getDataTitle("Where to farm");
        editor.getDataOnlyImage("");
        editor.getDataContents("<p>North cave</p>");

        // The await helper polls until the lambda returns non-null, so null here means the editor
        // is still working.
        CommunityTestEnvironment.await(() -> write.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        List<Nc2ApiResponse<Nc2Article.UserArticleList[]>> mine = new ArrayList<>();
        // Asks the server for the user's articles with a page size of 20; the callback only
        // collects the response, which the next line waits for.
        Nc2User.getArticleList(-1, 20, mine::add);
        Nc2Article.UserArticleList[] written = CommunityTestEnvironment.await(() -> mine.isEmpty() ? null : mine.get(0)).result;
        assertEquals(1, written.length);
        // The alias is the one openEditor registered the board under.
        assertEquals("tips", written[0].board.aliasName);
        Nc2Article article = written[0].article;
        assertEquals("Where to farm", article.title);
        assertEquals("<p>North cave</p>", article.contents);
    }

    /** The page's attach button offers where a photo comes from; "Choose from the gallery" opens the gallery. */
    @Test
    public void chooseFromTheGalleryOpensTheGallery() throws Exception {
        ArticleWriteActivity write = openEditor(-1, null);
        AlertDialog sources = photoSources(write);

        assertEquals("Choose from the gallery", shadowOf(sources).getItems()[0].toString());
        shadowOf(sources).clickOnItem(0);
        Intent next = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(GalleryFolderActivity.class.getName(), next.getComponent().getClassName());
    }

    /** "Take a photo" hands the camera a content address, as Android 7 and later require, of the file the upload then reads. */
    @Test
    public void takeAPhotoHandsTheCameraTheFileByItsContentAddress() throws Exception {
        ArticleWriteActivity write = openEditor(-1, null);
        AlertDialog sources = photoSources(write);

        StrictMode.enableDeathOnFileUriExposure();
        try {
            shadowOf(sources).clickOnItem(1);
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        Intent camera = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writing three bytes through the URI the camera was given, and finding a three-byte file
        // at ImageUtils.cameraImageUri's path, shows that the URI points at the file the upload
        // reads.
        try (OutputStream photo = write.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(new byte[]{1, 2, 3});
        }
        assertEquals(3, new File(ImageUtils.cameraImageUri.getPath()).length());
    }

    /** Taps the page's attach button and returns the dialog of where a photo comes from. */
    private static AlertDialog photoSources(ArticleWriteActivity write) throws Exception {
        EditorViewCore editor = write.findViewById(R.id.kC);
        // The attach URL the page would load, reporting zero images already attached.
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "nc2://api/editor/attach/image?imageCount=0");
        // The dialog may appear only after posted work runs, so this waits until the latest alert
        // dialog exists and has items.
        return CommunityTestEnvironment.await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && shadowOf(latest).getItems() != null ? latest : null;
        });
    }

    /** Written from the sub category "Swords" that the list shows picked, the article is posted in it. */
    @Test
    public void anArticleIsPostedInTheSubCategoryItIsWrittenFrom() throws Exception {
        // The category list is in the JSON the editor is handed. Id 12, Swords, sits under Weapons
        // (id 1) beside id 11 and the group's own id 1.
        ArticleWriteActivity write = openEditor(12, "[{category_id:0,category_name:'All'},{category_id:1,category_name:'Weapons',categories:["
                + "{category_id:1,category_name:'All weapons'},{category_id:11,category_name:'Shields'},{category_id:12,category_name:'Swords'}]}]");
        EditorViewCore editor = write.findViewById(R.id.kC);
        shadowOf(write).clickMenuItem(R.id.u0);
        editor.getDataTitle("Sword for sale");
        editor.getDataOnlyImage("");
        editor.getDataContents("<p>Sharp</p>");

        CommunityTestEnvironment.await(() -> write.isFinishing() ? true : null);
        List<Nc2ApiResponse<Nc2Article.UserArticleList[]>> mine = new ArrayList<>();
        Nc2User.getArticleList(-1, 20, mine::add);
        // The posted article carries category 12, the picked one, not its parent group, 1.
        assertEquals(12, CommunityTestEnvironment.await(() -> mine.isEmpty() ? null : mine.get(0)).result[0].article.category.categoryId);
    }

    /** The editor on the board "Tips" with the list's picked category and categories, opened from the main screen for the user's character Knight. */
    private ArticleWriteActivity openEditor(int categoryId, String categories) throws Exception {
        MainActivity board = user.openMainScreen();
        // Clears IntentLauncher's static clickTimes, so tap timing left by an earlier call in the
        // same JVM does not carry into this one.
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        user.board().addBoard(CommunityTestEnvironment.APP_ID, "tips", "Tips");
        UserProfile character = new UserProfile();
        character.setGameCode(CommunityTestEnvironment.APP_ID);
        character.setCharacterId("c-1");
        character.setName("Knight");

        // The permission check answers asynchronously, so the started activity is then polled with
        // peek, which leaves it in the queue.
        IntentLauncher.startArticleWriteWithPermission(board, "article", false, "tips", CommunityTestEnvironment.APP_ID, categoryId, -1, -1, null, categories, character);
        ShadowActivity.IntentForResult started = CommunityTestEnvironment.await(() -> shadowOf(board).peekNextStartedActivityForResult());
        return Robolectric.buildActivity(ArticleWriteActivity.class, started.intent).setup().get();
    }
}
