/*
 * Shows the images attached to stored channel messages as a grid, one cell per URL in each
 * message's comma-separated contentsUrl, and lets the user open, delete, save or share them.
 * loadAlbums queries the ChannelMessage table and expands each message into ChatMessageInfo
 * entries that the adapter displays from the same list. Deleting edits the owning message's URL
 * lists, writes it to the database and records it in messages, which onBackPressed hands back to
 * the caller. Saving and sharing first pass through a WRITE_EXTERNAL_STORAGE request, then
 * download the selected images one by one on a background thread and finish on the handler.
 */
package com.sybenex.community.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.adapter.ArticleGridAdapter;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.ChatMessageInfo;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.network.AuthInterceptor;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.OnCompleteListener;
import com.sybenex.community.utils.PermissionHelper;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatFileServer;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AlbumGridActivity extends CommunityBaseActivity
{
    /**
     * Log tag for the SQLException reported by loadAlbums.
     */
    private static final String TAG2 = AlbumGridActivity.class.getSimpleName();
    @ViewInject(id = R.id.Le)
    GridView albumGrid;
    
    /**
     * One entry per image URL, built by loadAlbums; onCreate gives this same list instance to
     * ArticleGridAdapter, so removing from it and calling notifyDataSetChanged updates the grid.
     */
    private ArrayList<ChatMessageInfo> albums;
    private ArticleGridAdapter adapter;
    /**
     * channelId and charId are read from the intent only when preActivity is "UnitedChatActivity";
     * otherwise they stay null but are still used in the query and the pager extras.
     */
    private String channelId = null;
    private String charId = null;
    private ChatMessageInfo currentAlbum;
    /**
     * Starts at 0 and is only changed by removeAlbum, which keeps it inside the shrinking albums
     * list.
     */
    private int currentIndex;
    /**
     * Messages edited by removeAlbum, at most one per message id, returned to the caller under
     * "updateChatItem" in onBackPressed.
     */
    private ArrayList<ChannelMessage> messages;
    private String preActivity;

    /**
     * Assigned only in onCreateOptionsMenu, and only when the menu item has an action view; it is
     * null until then.
     */
    private TextView selectModeText;

    @ViewInject(id = R.id.E7)
    private RelativeLayout selectionBar;

    @ViewInject(id = com.sybenex.nctpurple.R.id.empty_layout)
    private RelativeLayout emptyLayout;

    @ViewInject(id = R.id.V7)
    private ImageView channelIcon;

    @ViewInject(id = R.id.v9)
    private ImageView selectIcon;

    /**
     * Flipped by onClickSelectMode; decides whether a tap opens the pager or toggles selection.
     */
    private boolean isSelectMode;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long index) {
            // Outside select mode the tapped entry opens in AlbumPagerActivity; startUrl is the
            // entry's senderName, which loadAlbums fills with the thumbnail URL, or the content
            // URL when there is no thumbnail list.
            if (!isSelectMode) {
                ChatMessageInfo album = albums.get(position);
                Intent intent = new Intent(getApplicationContext(), AlbumPagerActivity.class);
                intent.putExtra("channelId", channelId);
                intent.putExtra("charId", charId);
                intent.putExtra("preActivity", "AlbumGridActivity");
                intent.putExtra("startUrl", album.getSenderName());
                AlbumGridActivity.this.startActivityForResult(intent, 1007);
            } else {
                // In select mode the selection bar stays visible only while at least one item is
                // selected.
                adapter.toggleSelection(view, position);
                ArrayList<ChatMessageInfo> selectedItems = adapter.getSelectedItems();
                if (selectedItems.size() > 0) {
                    selectModeText.setText(R.string.C9);
                    selectionBar.setVisibility(View.VISIBLE);
                } else {
                    selectionBar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Removes one image from its message by dropping the album's senderId (its content URL) from
     * contentsUrl and the thumbnail at the same index. For example, contentsUrl "a,b,c" with
     * thumbnails "ta,tb,tc" and senderId "b" becomes "a,c" and "ta,tc".
     */
    private void removeAlbum(ChatMessageInfo album) {
        if (album == null) return;

        ChannelMessage message = album.getMessage();

        if (message != null) {
            String[] contentUrls = message.getContentsUrl().split(",");
            String[] thumbnailUrls = null;
            if (message.getThumbnailUrl() != null) {
                thumbnailUrls = message.getThumbnailUrl().split(",");
            }
            StringBuilder contentsUrl = new StringBuilder();
            StringBuilder thumbnailUrl = new StringBuilder();
            // Thumbnails are picked by the same index ii, so the two lists stay parallel; this
            // relies on the thumbnail list having an entry for every content index.
            for(int ii=0; ii<contentUrls.length; ii++) {
                if (!contentUrls[ii].equals(album.getSenderId())) {
                    contentsUrl.append(contentUrls[ii] + ",");
                    if (thumbnailUrls != null) {
                        thumbnailUrl.append(thumbnailUrls[ii] + ",");
                    }
                }
            }
            // When the last URL is removed the message is flagged deleted with an empty
            // contentsUrl; loadAlbums filters out both, so the message no longer shows up.
            if (contentsUrl.length() == 0) {
                message.setDelete(true);
                message.setContentsUrl(contentsUrl.toString());
            } else {
                // Every kept URL was appended with a trailing comma, so the last character is
                // dropped.
                message.setContentsUrl(contentsUrl.substring(0, contentsUrl.length() -1));
            }

            if (thumbnailUrl.length() > 0) {
                message.setThumbnailUrl(thumbnailUrl.substring(0, thumbnailUrl.length() -1));
            } else {
                message.setThumbnailUrl(thumbnailUrl.toString());
            }

            // Matching by id keeps a single, latest copy of each edited message in messages when
            // several images of one message are deleted in turn.
            int savedMessageIndex = -1;
            for(int ii=0; ii<messages.size(); ii++) {
                ChannelMessage saveMessage = messages.get(ii);
                if ( saveMessage.getId() == message.getId()) {
                    savedMessageIndex = ii;
                    break;
                }
            }
            if (savedMessageIndex != -1) {
                messages.set(savedMessageIndex, message);
            } else {
                messages.add(message);
            }

            // Other entries from the same message are pointed at the edited object, so a later
            // removal starts from the already shortened lists instead of restoring removed URLs.
            for(ChatMessageInfo chatMessageInfo : albums) {
                if (chatMessageInfo == album) continue;

                ChannelMessage chatMessage = chatMessageInfo.getMessage();
                if (chatMessage != null && chatMessage.getId() == message.getId()) {
                    chatMessageInfo.setMessage(message);
                }
            }

            // ArrayList.remove returns false and changes nothing when the entry is no longer in
            // the list; both callers remove it before calling this method.
            albums.remove(album);

            if (albums.size() > 0) {
                // After a removal at the end, currentIndex can equal the new size, so it is
                // stepped back to stay a valid index.
                if (currentIndex >= albums.size()) {
                    currentIndex--;
                }
                currentAlbum = albums.get(currentIndex);
            }

            // A failing update is ignored, so the in-memory lists and messages can change while
            // the database row does not.
            try {
                Dao<ChannelMessage, Integer> dao = CommunityDatabase.getInstance(this).getChannelMessageDao();
                dao.update(message);
            } catch (SQLException e) {
            }
        }
        // With no images left the empty layout replaces the grid and the selection bar.
        if (albums.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            albumGrid.setVisibility(View.GONE);
            selectionBar.setVisibility(View.GONE);
        }
    }

    private void downloadSelectedImages() {
        // Without a network a toast is shown and nothing is downloaded.
        if (AppUtils.getNetworkTypeIfFlagSet(this) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(this, "");
            return;
        }

        // attachToApp here is paired with cleanupApp in the handler callback, which runs after
        // every download has finished.
        attachToApp();
        new Thread() {
            boolean isDownloading;
            @Override
            public void run() {

                // The selection is read once from the background thread; each item's senderId (its
                // content URL) is passed to the download.
                ArrayList<ChatMessageInfo> selectedItems = adapter.getSelectedItems();
                final ArrayList<Uri> uris = new ArrayList<Uri>();
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                final File dir = new File(root, "Purple");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                for(ChatMessageInfo album : selectedItems) {
                    // The file name is built from the current time for each item just before its
                    // download starts.
                    final String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                    isDownloading = true;
                    Nc2ChatFileServer.downloadImageFile("auth_key", AuthInterceptor.getAuthKey(), album.getSenderId(), dir.getPath(), fileName, new Nc2ChatCallback<Boolean>() {
                        @Override
                        public void onResult(Nc2ChatResponse<Boolean> nc2ChatResponse) {
                            // A successful download adds a file URI and triggers a media scan of
                            // the new file; a failed one adds nothing.
                            if (nc2ChatResponse.isSuccess()) {
                                Uri imageUri = Uri.parse("file://" + dir.getPath() + "/" + fileName);
                                uris.add(imageUri);
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                                sendBroadcast(mediaScanIntent);
                            }
                            // Cleared on success and failure alike, so a failed download is
                            // skipped and the loop moves on.
                            isDownloading = false;
                        }
                    });
                    // Downloads run one at a time: wait for the callback before starting the next one
                    while(isDownloading == true) {
                        SystemClock.sleep(5);
                    }
                }

                // Views and activities must be touched on the main thread, so the result handling
                // is posted to the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cleanupApp();
                        // Save mode resets every entry's read flag, refreshes the grid, toggles
                        // select mode and confirms with a toast.
                        if (!shareMode) {
                            for (ChatMessageInfo album : albums) {
                                album.setRead(false);
                            }
                            adapter.notifyDataSetChanged();
                            onClickSelectMode(null);
                            Toast.makeText(AlbumGridActivity.this, R.string.tb, Toast.LENGTH_SHORT).show();
                        } else {
                            // Share mode forwards the collected file URIs to
                            // ExternalLinkageActivity as ACTION_SEND_MULTIPLE; only successful
                            // downloads contributed URIs.
                            ArrayList<Uri> shareUris = new ArrayList<Uri>();
                            for(Uri uri : uris) {
                                if (uri == null) continue;
                                shareUris.add(uri);
                            }
                            Intent shareIntent = new Intent(getApplicationContext(), ExternalLinkageActivity.class);
                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUris);
                            shareIntent.setType("image/*");
                            startActivity(shareIntent);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returns one entry per image URL, or null on SQLException, which onCreate treats like an
     * empty result by finishing. Messages come newest first by dateTime and each one's URLs are
     * added last to first, so a message "a,b" yields b, then a.
     */
    private ArrayList<ChatMessageInfo> loadAlbums() {
        ArrayList<ChatMessageInfo> chatMessageInfos;

        try {
            Dao<ChannelMessage, Integer> dao = CommunityDatabase.getInstance(this).getChannelMessageDao();
            QueryBuilder<ChannelMessage, Integer> queryBuilder = dao.queryBuilder();
            Where<ChannelMessage, Integer> where = queryBuilder.where();
            where.
                    eq("channelId", channelId).
                    and().eq("charFlag", charId).
                    and().eq("isDelete", false).
                    and().isNotNull("contentsUrl").
                    and().not().eq("contentsUrl", "");

            queryBuilder.orderBy("dateTime", false);

            final List<ChannelMessage> list = queryBuilder.query();

            chatMessageInfos = new ArrayList<ChatMessageInfo>();

            SimpleDateFormat albumDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            for (ChannelMessage message : list) {
                if (message.getContentsUrl() != null && message.getContentsUrl().length() > 0) {
                    String[] contentUrls = message.getContentsUrl().split(",");
                    String[] thumbnailUrls = null;
                    if (message.getThumbnailUrl() != null) {
                        thumbnailUrls = message.getThumbnailUrl().split(",");
                    }
                    for(int ii=contentUrls.length-1; ii>=0; ii--) {
                        try {
                            String contentUrl = contentUrls[ii];
                            // Without a thumbnail list the content URL doubles as the thumbnail.
                            String thumbnailUrl = contentUrl;
                            if (thumbnailUrls != null) {
                                thumbnailUrl = thumbnailUrls[ii];
                            }
                            ChatMessageInfo chatMessageInfo = new ChatMessageInfo();
                            // The fields carry album data: date holds the message name, channelId
                            // the "yyyy.MM.dd" date, senderName and content the thumbnail URL, and
                            // senderId the content URL, which removeAlbum and onActivityResult
                            // match on.
                            chatMessageInfo.setDate(message.getName());
                            chatMessageInfo.setChannelId(albumDateFormat.format(message.getDateTime()));
                            chatMessageInfo.setSenderName(thumbnailUrl);
                            chatMessageInfo.setSenderId(contentUrl);
                            chatMessageInfo.setContent(thumbnailUrl);
                            chatMessageInfo.setMessage(message);

                            chatMessageInfos.add(chatMessageInfo);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // The toast only informs the user; the empty list is still returned.
            if (chatMessageInfos.size() == 0) {
                Toast.makeText(this, R.string.vb, Toast.LENGTH_SHORT).show();
            }
        } catch (SQLException e) {
            Log.e(TAG2, "SQLException : ", e);
            return null;
        }
        return chatMessageInfos;
    }

    private void onSelectModeButtonClick(View view) {
        onClickSelectMode(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1007 is the pager started from itemClickListener; it reports a deleted
        // image as the serializable "deleteAlbum" extra.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            ChatMessageInfo deleteAlbum = (ChatMessageInfo) data.getSerializableExtra("deleteAlbum");
            if (deleteAlbum == null) return;

            ChatMessageInfo deleteMessageInfo = null;

            // The extra is a deserialized copy, so it is matched by senderId rather than by object
            // identity; if several entries match, the last one wins.
            for(ChatMessageInfo chatMessageInfo : albums) {
                if (chatMessageInfo.getSenderId().equals(deleteAlbum.getSenderId())) {
                    deleteMessageInfo = chatMessageInfo;
                }
            }

            if (deleteMessageInfo != null) {
                albums.remove(deleteMessageInfo);
                removeAlbum(deleteMessageInfo);
            }

            // Refreshes the grid from the shared list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.D);

        setSupportActionBar((Toolbar) findViewById(com.sybenex.nctpurple.R.id.toolbar));

        // Created before anything can reach removeAlbum, so onBackPressed always has a list to
        // return.
        messages = new ArrayList<ChannelMessage>();

        preActivity = getIntent().getStringExtra("preActivity");
        if (preActivity != null && TextUtils.equals(preActivity, "UnitedChatActivity")) {
            channelId = getIntent().getStringExtra("channelId");
            charId = getIntent().getStringExtra("charId");

            channelIcon.setVisibility(View.VISIBLE);
        } else {
            channelIcon.setVisibility(View.GONE);
        }

        // With no images, or on a query error, the activity closes at once and the adapter is
        // never created.
        albums = loadAlbums();

        if (albums == null || albums.size() < 1) {
            finish();
        } else {
            getSupportActionBar().setTitle(getString(R.string.Y)+"("+albums.size()+")");
            selectionBar.setVisibility(View.GONE);

            // The adapter receives the same albums list that removals edit later.
            adapter = new ArticleGridAdapter(this, albums, glideRequests);
            albumGrid.setAdapter(adapter);
            albumGrid.setOnItemClickListener(itemClickListener);
            selectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.r, menu);
        MenuItem selectDone = menu.findItem(R.id.F0);
        // The select toggle is a custom action view; its text starts at the not-selecting string
        // and clicking it toggles select mode.
        View view = selectDone.getActionView();
        if (view != null) {
            selectModeText = (TextView) view.findViewById(R.id.oy);
            selectModeText.setText(R.string.y9);
            selectModeText.setOnClickListener(view1 -> onSelectModeButtonClick(view1));
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * View click handler that takes the same path as the back key, returning messages to the
     * caller.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    /**
     * After confirmation each selected entry is removed and its message edited, then the title
     * count is refreshed and select mode is toggled.
     */
    public void onClickDelete(View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.mp)
                .setMessage(R.string.O9)
                .setPositiveButton(R.string.g4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        for(ChatMessageInfo album : adapter.getSelectedItems()) {
                            albums.remove(album);
                            removeAlbum(album);
                        }
                        getSupportActionBar().setTitle(getString(R.string.Y)+"("+albums.size()+")");
                        onClickSelectMode(null);
                        Toast.makeText(AlbumGridActivity.this, R.string.i4, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.Bl, null)
                .show();
    }

    /**
     * Set before the permission request and read on the handler after downloading to choose
     * between saving and sharing.
     */
    private boolean shareMode;

    public void onClickDownload(View view) {
        shareMode = false;
        // Request code 3 is also handled in onRequestPermissionsResult, which starts the same
        // download when all requested permissions are granted.
        PermissionHelper.requestPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new OnCompleteListener() {
            @Override
            public void onComplete() {
                downloadSelectedImages();
            }
        });
    }

    /**
     * The adapter is told the new mode; leaving select mode also hides the selection bar.
     */
    public void onClickSelectMode(View view) {
        isSelectMode = !isSelectMode;
        adapter.setSelectable(isSelectMode);
        if (isSelectMode) {
            selectModeText.setText(R.string.C9);
        } else {
            selectModeText.setText(R.string.y9);
            selectionBar.setVisibility(View.GONE);
        }
    }

    public void onClickShare(View view) {
        shareMode = true;
        // Same flow as onClickDownload, except shareMode makes the finished download open the
        // share target.
        PermissionHelper.requestPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new OnCompleteListener() {
            @Override
            public void onComplete() {
                downloadSelectedImages();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            if (PermissionHelper.isAllGranted(this, grantResults)) {
                downloadSelectedImages();
            }
        }
    }

    /**
     * Always returns RESULT_OK with the edited messages, which is an empty list when nothing was
     * deleted.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("updateChatItem", messages);
        setResult(RESULT_OK, intent);
        finish();
    }
}
