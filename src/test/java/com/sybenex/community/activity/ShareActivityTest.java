package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.MainLooper.await;
import static server.Nc2ServerRule.call;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.ImageUploadTask;
import com.sybenex.community.R;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.IntentLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import com.sybenex.nc2sdk.channel.Nc2Chat;
import com.sybenex.nc2sdk.channel.api.Message;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGetMessages;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import server.Nc2ServerRule;
import server.NewUserRule;
import server.ShadowThreadSleep;

/** A text or a photo shared from another app (as ExternalLinkageActivity hands it on) goes into the chat room picked on the chats tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class ShareActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();
    @Rule
    public final Nc2ServerRule nc2 = new Nc2ServerRule();

    private MainActivity main;
    private Nc2ChatCreate room;

    @Test
    public void sendsTheSharedTextToThePickedRoom() throws Exception {
        Message sent = share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this"));
        assertEquals("look at this", sent.text);
    }

    @Test
    public void sendsASharedPhotoWithItsImageToThePickedRoom() throws Exception {
        File photo = photo();
        Message sent = share(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
        assertEquals(1, sent.mediaExtensions.size());
        assertEquals("Image", sent.mediaExtensions.get(0).type);
        // the image the room's members get is the one uploaded to the chat file server
        HttpURLConnection download = (HttpURLConnection) new URL(sent.mediaExtensions.get(0).getValueOfImageType().downloadUrl).openConnection();
        download.setRequestProperty("auth_key", "member");
        try (InputStream in = download.getInputStream()) {
            assertEquals(200, download.getResponseCode());
            assertTrue(in.readAllBytes().length > 0);
        }
        photo.delete();
    }

    /** A photo upload that the chat file server answers with no upload result list (an address it never handed out) answers the sender with a failure. */
    @Test
    public void aPhotoUploadWithoutAnUploadResultAnswersTheSenderWithAFailure() throws Exception {
        File photo = photo();
        Nc2ChatResponse<?>[] answer = {null};
        new ImageUploadTask(nc2.gateway().getBizUrl() + "/files/F0", new String[]{photo.getPath()}, null, null, null, response -> answer[0] = response).run();
        await(() -> answer[0] != null);
        assertFalse(answer[0].isSuccess());
        photo.delete();
    }

    /**
     * Two photos shared into the room show once each in the room's album: the chat server's echo of them is stored over the sent copy.
     * On a 720x1280 phone the album shows them three to a row, as the photos themselves.
     */
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void twoSharedPhotosShowOnceInTheRoomsAlbum() throws Exception {
        ArrayList<Uri> photos = new ArrayList<>(Arrays.asList(Uri.fromFile(photo()), Uri.fromFile(photo())));
        share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos));
        // the chat server's push of the talk back, with the uploaded photos, stored
        await(() -> {
            try {
                return CommunityDatabase.getInstance(RuntimeEnvironment.getApplication()).getChannelMessageDao().queryBuilder()
                        .where().eq("channelId", room.channelId).and().like("contentsUrl", "http%").queryForFirst() != null;
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        });

        IntentLauncher.startUnitedChatActivity(main, room.channelId, "share-1", UnitedChatActivity.ChatType.NORMAL);
        ActivityController<UnitedChatActivity> chat = Robolectric.buildActivity(UnitedChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        chat.get().onClickAlbum(null);
        AlbumGridActivity album = Robolectric.buildActivity(AlbumGridActivity.class, shadowOf(chat.get()).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Album(2)", album.getSupportActionBar().getTitle().toString());
        GridView images = album.findViewById(R.id.Le);
        // each cell gets its photo from the chat file server, cropped to a third of the screen (Glide's error image is a 24 px icon)
        await(() -> {
            CommunityUITestEnv.showOnPhone(album);
            return images.getChildCount() == 2 && isPhoto(images, 0) && isPhoto(images, 1);
        });
        assertEquals(images.getWidth() / 3, images.getChildAt(1).getLeft());
        assertEquals(images.getChildAt(0).getTop(), images.getChildAt(1).getTop());
        chat.pause().stop().destroy();
    }

    private static boolean isPhoto(GridView images, int cell) {
        Drawable image = ((ImageView) images.getChildAt(cell).findViewById(R.id.imgQueue)).getDrawable();
        return image != null && image.getIntrinsicWidth() == images.getWidth() / 3;
    }

    /** A photo on the device's storage. */
    private static File photo() throws Exception {
        File photo = File.createTempFile("shared-photo", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        return photo;
    }

    /** Shares what the intent holds into the signed-in account's room picked on the chats tab, and returns the room's message. */
    private Message share(Intent shared) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        user.addLimeCharacter("{gameCode:'aion', gameUserId:'aion-alice', characterId:'share-1', characterName:'Alice', selected:true}");
        Nc2ChatCreate created = nc2.accountRoom(user.id(), "share-1");
        room = created;
        Nc2ServerRule.storeRoom(created, "share-1");
        main = user.openMain().get();
        await(() -> ChannelManager2.findChannelById("share-1", created.channelId) != null);

        Intent intent = shared.setClass(app, ShareActivity.class).putExtra("type", "share");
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
        // its chats tab would otherwise stay subscribed to the channel broadcasts and start a later test's connect thread
        screen.pause().stop().destroy();
        return history[0].messages.get(0);
    }
}
