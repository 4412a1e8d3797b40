/*
 * Stores an image message straight through the app's database, opens its room's album grid, and
 * follows a tap into the pager activity that the grid starts for a result. The first test deletes
 * an image in the pager and hands the pager's result back to the grid by hand. It then checks both
 * the grid's count and the message as read back from the database. The second test covers a
 * message stored with no thumbnail list.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sybenex.community.R;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.db.CommunityDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat room's album: the room's stored images in a grid, one opened in the pager, deleted
 * there, and gone from the grid and from the stored message.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumGridActivityTest {

    @Test
    public void opensAnImageOfTheRoomAndDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both URL fields hold comma-separated lists, one entry per image, with the thumbnail at
        // the same position as its image.
        ChannelMessage message = imageMessage("ch-1", "http://127.0.0.1/a.png,http://127.0.0.1/b.png", "http://127.0.0.1/ta.png,http://127.0.0.1/tb.png");
        AlbumGridActivity grid = album("ch-1");
        GridView images = grid.findViewById(R.id.Le);
        assertEquals(2, images.getAdapter().getCount());
        // The title carries the image count, two here from a single message.
        assertEquals("Album(2)", grid.getSupportActionBar().getTitle().toString());

        // A tap on position 0; the grid starts the pager for a result, so its intent is kept to
        // route the pager's answer back.
        images.performItemClick(null, 0, 0);
        Intent opened = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(AlbumPagerActivity.class.getName(), opened.getComponent().getClassName());
        AlbumPagerActivity pager = Robolectric.buildActivity(AlbumPagerActivity.class, opened).setup().get();
        // The pager opens on the tapped position, and the view under id Ru holds the name stored
        // with the message.
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.IB)).getCurrentItem());
        assertEquals("Bob", ((TextView) pager.findViewById(R.id.Ru)).getText().toString());

        ((ViewPager) pager.findViewById(R.id.IB)).setCurrentItem(1, false);
        // Delete asks for confirmation first; the dialog's positive button confirms it, and idle
        // lets the work posted afterwards run.
        pager.onClickDelete(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        // Robolectric does not deliver results between activities, so the grid is handed the
        // pager's result with the original request intent.
        shadowOf(grid).receiveResult(opened, Activity.RESULT_OK, shadowOf(pager).getResultIntent());

        // One image is left, and the stored message's two lists have each lost one entry, so the
        // remaining image and its thumbnail stay paired.
        assertEquals(1, images.getAdapter().getCount());
        ChannelMessage stored = CommunityDatabase.getInstance(app).getChannelMessageDao().queryForId(message.getId());
        assertEquals("http://127.0.0.1/b.png", stored.getContentsUrl());
        assertEquals("http://127.0.0.1/tb.png", stored.getThumbnailUrl());
    }

    /** A message stored without thumbnails: the image tapped in the grid opens in the pager, beside the message's other one. */
    @Test
    public void opensAnImageStoredWithoutThumbnails() throws Exception {
        // The thumbnail field is null, so the message has images but no list of thumbnails.
        imageMessage("ch-2", "http://127.0.0.1/c.png,http://127.0.0.1/d.png", null);
        AlbumGridActivity grid = album("ch-2");
        ((GridView) grid.findViewById(R.id.Le)).performItemClick(null, 1, 1);
        Intent opened = shadowOf(grid).getNextStartedActivityForResult().intent;
        ViewPager pages = Robolectric.buildActivity(AlbumPagerActivity.class, opened).setup().get().findViewById(R.id.IB);
        // The pager still has both of the message's images and opens on page 1, the one tapped in
        // the grid.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    /** Bob's image message in the room, as the app stored it. */
    private static ChannelMessage imageMessage(String channelId, String contents, String thumbnails) throws Exception {
        // Stored through the app's DAO and returned, so the caller can read it back by its id
        // after the album has changed it.
        ChannelMessage message = new ChannelMessage();
        message.setChannelId(channelId);
        message.setCharFlag("char-1");
        message.setName("Bob");
        message.setDateTime(System.currentTimeMillis());
        message.setContentsUrl(contents);
        message.setThumbnailUrl(thumbnails);
        CommunityDatabase.getInstance(RuntimeEnvironment.getApplication()).getChannelMessageDao().create(message);
        return message;
    }

    /** The room's album, opened from the room. */
    private static AlbumGridActivity album(String channelId) {
        // The album is opened with the extras a chat room passes: where it came from, the room's
        // id, and a character id equal to the charFlag stored on the message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumGridActivity.class)
                .putExtra("preActivity", "UnitedChatActivity").putExtra("channelId", channelId).putExtra("charId", "char-1");
        return Robolectric.buildActivity(AlbumGridActivity.class, intent).setup().get();
    }
}
