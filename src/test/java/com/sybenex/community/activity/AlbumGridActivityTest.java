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
        ChannelMessage message = new ChannelMessage();
        message.setChannelId("ch-1");
        message.setCharFlag("char-1");
        message.setName("Bob");
        message.setDateTime(System.currentTimeMillis());
        message.setContentsUrl("http://127.0.0.1/a.png,http://127.0.0.1/b.png");
        message.setThumbnailUrl("http://127.0.0.1/ta.png,http://127.0.0.1/tb.png");
        CommunityDatabase.getInstance(app).getChannelMessageDao().create(message);

        Intent intent = new Intent(app, AlbumGridActivity.class)
                .putExtra("preActivity", "UnitedChatActivity").putExtra("channelId", "ch-1").putExtra("charId", "char-1");
        AlbumGridActivity grid = Robolectric.buildActivity(AlbumGridActivity.class, intent).setup().get();
        GridView images = grid.findViewById(R.id.Le);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals("Album(2)", grid.getSupportActionBar().getTitle().toString());

        images.performItemClick(null, 0, 0);
        Intent opened = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(AlbumPagerActivity.class.getName(), opened.getComponent().getClassName());
        AlbumPagerActivity pager = Robolectric.buildActivity(AlbumPagerActivity.class, opened).setup().get();
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.IB)).getCurrentItem());
        assertEquals("Bob", ((TextView) pager.findViewById(R.id.Ru)).getText().toString());

        ((ViewPager) pager.findViewById(R.id.IB)).setCurrentItem(1, false);
        pager.onClickDelete(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        shadowOf(grid).receiveResult(opened, Activity.RESULT_OK, shadowOf(pager).getResultIntent());

        assertEquals(1, images.getAdapter().getCount());
        ChannelMessage stored = CommunityDatabase.getInstance(app).getChannelMessageDao().queryForId(message.getId());
        assertEquals("http://127.0.0.1/b.png", stored.getContentsUrl());
        assertEquals("http://127.0.0.1/tb.png", stored.getThumbnailUrl());
    }
}
