/*
 * Shows a swipeable, zoomable full-screen viewer for the images of one chat channel, with one
 * pager page per image URL. The image list comes from the "albums" intent extra, or else from a
 * database query that splits each stored message's comma-separated URL lists into one entry per
 * image. The page change listener keeps currentIndex and currentAlbum in step with the pager, and
 * the delete, download and share actions all act on that pair. A local delete removes one URL from
 * its parent message and records the edited message in messages. onBackPressed writes those
 * messages to the database and returns them to the caller. Download and share first request the
 * storage permission, then start saveImage, whose result arrives through DownloadCallback.
 */
package com.sybenex.community.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.network.AuthInterceptor;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.ChatMessageInfo;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.OnCompleteListener;
import com.sybenex.community.utils.PermissionHelper;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.community.utils.glide.c.RedirectCache;
import com.sybenex.community.view.MultiTouchViewPager;
import com.sybenex.nc2sdk.channel.api.Nc2ChatFileServer;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 이미지 페이저
 */
public class AlbumPagerActivity extends CommunityBaseActivity {
    private static final String LOG_TAG = AlbumPagerActivity.class.getSimpleName();

    final String PREF_DOWNLOAD_KEY = "PREF_DOWNLOAD_ID";

    @ViewInject(id = R.id.Ru)
    private TextView titleText;
    @ViewInject(id = R.id.Dt)
    private TextView dateText;
    @ViewInject(id = R.id.U7, onClick = "onBackPressed")
    private View backButton;
    @ViewInject(id = R.id.V7)
    private ImageView leftArrow;
    @ViewInject(id = R.id.W7)
    private ImageView rightArrow;

    @ViewInject(id = R.id.v9)
    private ImageView bottomActionIcon;
    @ViewInject(id = R.id.E7)
    private RelativeLayout bottomBar;
    @ViewInject(id = R.id.IB)
    private MultiTouchViewPager viewPager;

    /**
     * Name of the calling screen. It decides the page order, which arrows show, and whether a
     * delete is done here or handed back to the caller.
     */
    private String preActivity;
    private String channelId;
    private String charId;

    private AlbumPagerAdapter pagerAdapter;
    /**
     * One entry per image, not per message, so several entries can share one ChannelMessage. A
     * pager position is an index into this list.
     */
    private ArrayList<ChatMessageInfo> albums;
    private ChatMessageInfo currentAlbum;
    /**
     * Set by onPageSelected. deleteAlbum reads it to choose the page to show after a removal.
     */
    private int currentIndex;

    /**
     * Messages edited by local deletes, at most one per message id, holding the latest state.
     * onBackPressed writes them to the database and returns them as "updateChatItem".
     */
    private ArrayList<ChannelMessage> messages = new ArrayList<>();

    /**
     * Keeps the download or share choice across the permission request, because a later grant
     * comes back through onRequestPermissionsResult, which reads this flag.
     */
    private boolean isShareRequested;

    /**
     * Read from the intent with a default of 0. It is returned unchanged when a delete is
     * confirmed for a LimeChatActivity caller.
     */
    private Long limeMsgSeq;

    /**
     * 버튼을 클릭한다.
     *
     * @param view
     */
    public void onBackPressed(View view) {
        // Delegates to the overridden onBackPressed, so the on-screen back button also saves edits
        // and sets the result.
        onBackPressed();
    }

    public void onClickAlbum(View view) {
        Intent intent_extra = new Intent(AlbumPagerActivity.this, AlbumGridActivity.class);
        intent_extra.putExtra("preActivity", preActivity);
        intent_extra.putExtra("channelId", channelId);
        intent_extra.putExtra("charId", charId);
        // Request code 1007 is the one onActivityResult checks to forward grid updates.
        AlbumPagerActivity.this.startActivityForResult(intent_extra, 1007);
    }

    /**
     * 삭제 버튼을 클릭한다.
     *
     * @param view
     */
    public void onClickDelete(View view) {

        new AlertDialog.Builder(this).setMessage(R.string.k6).setPositiveButton(R.string.g4, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A grid caller does the delete itself: the chosen entry goes back as
                // "deleteAlbum" and this screen closes, while the toast and refresh below still
                // run.
                if (preActivity != null && preActivity.equals("AlbumGridActivity")) {
                    Intent intent = new Intent();
                    intent.putExtra("deleteAlbum", currentAlbum);
                    setResult(RESULT_OK, intent); // 결과 플래그 전달
                    finish(); // 현재 액티비티 종료
                } else if (preActivity != null && preActivity.equals("LimeChatActivity")) {
                    Intent intent = new Intent();
                    intent.putExtra("com.sybenex.nctpurple.intent.lime_msg_seq", limeMsgSeq);
                    setResult(RESULT_OK, intent); // 결과 플래그 전달
                    finish();
                    // Returns before the toast and the adapter refresh, so this caller gets only
                    // the sequence number.
                    return;
                } else {
                    deleteAlbum(currentAlbum);
                }

                Toast.makeText(AlbumPagerActivity.this, R.string.i4, Toast.LENGTH_SHORT).show();
                // The adapter's getItemPosition returns POSITION_NONE, so this forces every page
                // to be rebuilt.
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }).

                setNegativeButton(R.string.A1, null).show();
    }

    /**
     * Removes one image from its parent message by comparing getSenderId (the content URL) with
     * each item of the message's comma-separated contentsUrl, keeping the thumbnail list aligned
     * by index. Example: contents "a,b,c" and thumbnails "ta,tb,tc" with senderId "b" become "a,c"
     * and "ta,tc". Every equal URL is dropped, so duplicates in one message all go. When albumObj
     * has no message, no edit is made, but the pager is still reset.
     */
    private void deleteAlbum(ChatMessageInfo albumObj) {
        if (albumObj == null) {
            return;
        }
        ChannelMessage updateMessage = albumObj.getMessage();
        if (updateMessage != null) {
            String[] contentsUrlList = updateMessage.getContentsUrl().split(",");
            String[] thumbnailUrlList = null;
            if (updateMessage.getThumbnailUrl() != null) {
                thumbnailUrlList = updateMessage.getThumbnailUrl().split(",");
            }
            // 삭제 후 반영
            StringBuilder updateContentsUrl = new StringBuilder();
            StringBuilder updateThumbUrl = new StringBuilder();
            for (int i = 0; i < contentsUrlList.length; i++) {
                if (!contentsUrlList[i].equals(albumObj.getSenderId())) {
                    updateContentsUrl.append(contentsUrlList[i] + ",");
                    if (thumbnailUrlList != null) {
                        // The thumbnail at the same index is kept, so both lists stay paired by
                        // position.
                        updateThumbUrl.append(thumbnailUrlList[i] + ",");
                    }
                }
            }
            // No URLs left: the message is flagged deleted and its contentsUrl becomes empty.
            if (updateContentsUrl.length() == 0) {
                updateMessage.setDelete(true);
                updateMessage.setContentsUrl(updateContentsUrl.toString());
            } else {
                // Drops the trailing comma added by the loop.
                updateMessage.setContentsUrl(updateContentsUrl.substring(0, updateContentsUrl.length() - 1));
            }
            if (updateThumbUrl.length() > 0) {
                updateMessage.setThumbnailUrl(updateThumbUrl.substring(0, updateThumbUrl.length() - 1));
            } else {
                updateMessage.setThumbnailUrl(updateThumbUrl.toString());
            }

            // 아이디를 검색하여 update
            int indexId = -1;
            // Looks the message up by id, so repeated deletes within one message keep a single,
            // current entry in messages.
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getId() == updateMessage.getId()) {
                    indexId = i;
                    break;
                }
            }
            if (indexId != -1) {
                messages.set(indexId, updateMessage);
            } else {
                messages.add(updateMessage);
            }

            // 같은 아이디를 찾아서 변경
            for (ChatMessageInfo chatInfo : albums) {
                // Other entries that share this message get the edited object, so a later delete
                // on them starts from the shortened URL list.
                if (chatInfo != albumObj) {
                    ChannelMessage message = chatInfo.getMessage();
                    if (message != null && message.getId() == updateMessage.getId()) {
                        chatInfo.setMessage(updateMessage);
                    }
                }
            }
            // 삭제
            albums.remove(albumObj);
            if (albums.size() > 0) {
                // 삭제를 해서 리스트 개수보다 작을 경우
                if (currentIndex >= albums.size()) {
                    // Deleting the last page steps back one place. For example, size 3 at index 2
                    // becomes size 2 at index 1.
                    currentIndex--;
                }
                currentAlbum = albums.get(currentIndex);
            }
            try {
                // The database is updated right away, and onBackPressed updates it again from
                // messages.
                CommunityDatabase.getInstance(this).getChannelMessageDao().update(updateMessage);
            } catch (SQLException exception) {

            }
        }
        // A new adapter and a jump without animation reset every page to the shortened list.
        pagerAdapter = new AlbumPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex, false);
        if (albums.size() == 0) {
            // With no images left, this goes through onBackPressed, so the edits are still saved
            // and returned.
            onBackPressed();
        }
    }

    public void onClickDownload(View view) {
        // Set before the request so that a grant arriving later still knows which action to run.
        isShareRequested = false;
        PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new OnCompleteListener() {
            @Override
            public void onComplete() {
                saveImage(currentAlbum.getSenderId(), false);
            }
        });
    }

    public void onClickShare(View view) {
        isShareRequested = true;
        PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new OnCompleteListener() {
            @Override
            public void onComplete() {
                saveImage(currentAlbum.getSenderId(), true);
            }
        });
    }

    /**
     * 이미지 download
     */
    private void saveImage(String imageKey, boolean shareMode) {
        // Without a network, the method returns before attachToApp, so no cleanupApp call is
        // pending.
        if (AppUtils.getNetworkTypeIfEnabled(this) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(this, "");
            return;
        }

        // Paired with the cleanupApp call in DownloadCompleteRunnable.run.
        attachToApp();

        String outputPath; // 저장 경로
        String outputFile; // 파일명

        // Share mode writes to a temporary file. Download mode writes "IMG_" plus a
        // yyyyMMdd_HHmmss stamp plus ".jpg" into a "Purple" folder on external storage, creating
        // the folder if needed.
        if (shareMode) {
            File file = ImageUtils.getTempFile(this);
            outputPath = file.getPath();
            outputFile = file.getName();
        } else {
            String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = dateFormat.format(new Date());
            outputFile = "IMG_" + timeStamp + ".jpg";
            File outputDir = new File(sdcard, "Purple");
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            outputPath = outputDir.getPath();
        }

        // The download runs asynchronously. The callback carries the path, the name and the mode
        // so the completion step can scan and share the file.
        Nc2ChatFileServer.downloadImageFile("auth_key", AuthInterceptor.getAuthKey(), imageKey, outputPath,
                outputFile, new DownloadCallback(this, outputPath, outputFile, shareMode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.E);

        preActivity = getIntent().getStringExtra("preActivity");
        channelId = getIntent().getStringExtra("channelId");
        charId = getIntent().getStringExtra("charId");

        // When the extra is absent, images are loaded from the database using channelId and
        // charId.
        albums = (ArrayList<ChatMessageInfo>) getIntent().getSerializableExtra("albums");

        limeMsgSeq = getIntent().getLongExtra("com.sybenex.nctpurple.intent.lime_msg_seq", 0);

        if (albums == null) {
            albums = loadAlbumsFromDb();
        }

        // An empty or failed load closes the screen before any view is set up.
        if (albums == null || albums.size() < 1) {
            finish();
            return;
        }
        String startId = getIntent().getStringExtra("startUrl");
        boolean showBottomBar = getIntent().getBooleanExtra("showBottomBar", true);
        bottomBar.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);

        // The title and the second line are taken from entry 0 before any reversal. For database
        // entries, getDate holds the message name and getChannelId the formatted yyyy.MM.dd date.
        titleText.setText(albums.get(0).getDate());
        titleText.setSelected(true);

        if (albums.get(0).getChannelId() != null) {
            dateText.setText(albums.get(0).getChannelId());
        } else {
            dateText.setVisibility(View.GONE);
        }
        // Entries loaded from the database are newest first, so reversing them puts the oldest
        // message first, with its images in stored URL order. Grid callers keep the order they
        // sent.
        if (preActivity == null || !preActivity.equals("AlbumGridActivity")) {
            Collections.reverse(albums);
        }
        if (preActivity != null && (TextUtils.equals(preActivity, "UnitedChatActivity") || TextUtils.equals(preActivity, "LimeChatActivity"))) {
            leftArrow.setVisibility(View.VISIBLE);
            bottomActionIcon.setVisibility(View.VISIBLE);
            if (albums.size() > 1)
                rightArrow.setVisibility(View.VISIBLE);
            else
                rightArrow.setVisibility(View.INVISIBLE);
        } else if (preActivity != null && preActivity.equals("AlbumGridActivity")) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
            bottomActionIcon.setVisibility(View.VISIBLE);
        } else {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.INVISIBLE);
            bottomActionIcon.setVisibility(View.VISIBLE);
        }
        // Hides the icon whatever the branches above set.
        bottomActionIcon.setVisibility(View.GONE);
        pagerAdapter = new AlbumPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // From here on, each swipe updates currentIndex, currentAlbum and the header text.
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Without a start id, the pager opens on page 0.
        if (startId == null) {
            currentAlbum = albums.get(0);
            return;
        }

        currentAlbum = albums.get(0);
        for (int i = 0; i < albums.size(); i++) {
            ChatMessageInfo chatMessageInfo = albums.get(i);
            boolean isEmoji = false;
            // Start ids beginning with "http" are compared with getSenderName(); other ids are
            // compared with getExtra(). If nothing matches, the pager stays on page 0 and
            // currentAlbum stays on its entry.
            if (startId.startsWith("http")) {
                isEmoji = true;
            }
            if (!isEmoji) {
                if (chatMessageInfo.getExtra().equals(startId)) {
                    currentAlbum = albums.get(i);
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            } else {
                if (chatMessageInfo.getSenderName().equals(startId)) {
                    currentAlbum = albums.get(i);
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    }

    /**
     * Forces imageSize=xlarge on profile image URLs. "…?id=5" becomes "…?id=5&imageSize=xlarge", a
     * URL with no query gets "?imageSize=xlarge", and any other size value is replaced by xlarge.
     */
    private void loadProfileImage(PhotoView imageView, String imageUrl) {
        Uri imageUri = Uri.parse(imageUrl);
        if (TextUtils.isEmpty(imageUri.getQueryParameter("imageSize"))) {
            imageUrl += imageUri.getQueryParameterNames() == null || imageUri.getQueryParameterNames().size() == 0 ? "?" : "&";
            imageUrl += "imageSize=xlarge";
        } else if (!TextUtils.equals(imageUri.getQueryParameter("imageSize"), "xlarge")) {
            imageUrl = imageUrl.replace("imageSize=" + imageUri.getQueryParameter("imageSize"), "imageSize=xlarge");
        }
        RedirectCache.allowRequest(imageUrl);
        ImageLoader.loadRedirectingUrlWithOptions(glideRequests, imageView, imageUrl, new RequestOptions());
    }

    /**
     * Builds the entry list from stored messages. It returns null when the query throws, and an
     * empty list, after a toast, when no message yields an image.
     */
    private ArrayList<ChatMessageInfo> loadAlbumsFromDb() {
        ArrayList<ChatMessageInfo> result = null;
        try {
            QueryBuilder<ChannelMessage, Integer> queryBuilder = CommunityDatabase.getInstance(this).getChannelMessageDao().queryBuilder();
            // Only messages of this channel and charId that are not deleted and have a non-empty
            // contentsUrl.
            queryBuilder.where().eq("channelId", channelId).and().eq("charFlag", charId)
                    .and().eq("isDelete", false).and().isNotNull("contentsUrl").and().not().eq("contentsUrl", "");
            // Sorts by dateTime, newest first. onCreate later reverses the list.
            queryBuilder.orderBy("dateTime", false);
            List<ChannelMessage> messages = queryBuilder.query();

            ChannelMessage message;
            String[] contentsUrlList, thumbnailUrlList;

            result = new ArrayList<>();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            for (Iterator<ChannelMessage> iter = messages.iterator(); iter.hasNext(); ) {
                message = iter.next();
                if (message.getContentsUrl() == null || message.getContentsUrl().length() <= 0) {
                    continue;
                }
                contentsUrlList = message.getContentsUrl().split(",");
                thumbnailUrlList = null;
                if (message.getThumbnailUrl() != null) {
                    thumbnailUrlList = message.getThumbnailUrl().split(",");
                }
                // URLs are walked from last to first. Contents "a,b" and thumbnails "ta,tb" add
                // the entries for b, then a, and the reversal in onCreate restores a, b.
                for (int i = contentsUrlList.length - 1; i >= 0; i--) {
                    try {
                        String contentsUrl = contentsUrlList[i];
                        // This throws when the thumbnail list is shorter than the
                        // contents list. The catch below then drops that entry only.
                        String thumbUrl = thumbnailUrlList != null ? thumbnailUrlList[i] : contentsUrl;
                        ChatMessageInfo chatMessageInfo = new ChatMessageInfo();
                        chatMessageInfo.setDate(message.getName());
                        chatMessageInfo.setChannelId(simpleDateFormat.format(message.getDateTime()));
                        //senderName = thumbnailUrl
                        chatMessageInfo.setSenderName(thumbUrl);
                        //senderId = contentsUrl
                        chatMessageInfo.setSenderId(contentsUrl);
                        //content = thumbnailUrl
                        chatMessageInfo.setContent(thumbnailUrlList != null ? thumbnailUrlList[i] : contentsUrl);
                        chatMessageInfo.setMessage(message);
                        result.add(chatMessageInfo);
                    } catch (Exception e) {

                    }
                }
            }
            if (result.size() == 0) {
                Toast.makeText(AlbumPagerActivity.this, R.string.vb, Toast.LENGTH_SHORT).show();
            }
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 다른 경로로 들어온 앨범을 보고 나올 경우 반영
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            // A grid that returns edits makes this screen close and pass them on to its own caller
            // under the same key.
            ArrayList<ChannelMessage> llistItem = (ArrayList<ChannelMessage>) data.getSerializableExtra("updateChatItem");
            if (llistItem != null && llistItem.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("updateChatItem", llistItem);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
            // Keeps the index and entry used by delete, download and share in step with the
            // visible page.
            currentIndex = page;
            currentAlbum = albums.get(page);
            titleText.setText(albums.get(page).getDate());
            titleText.setSelected(true);
            if (albums.get(page).getChannelId() != null) {
                // Uses the first ten characters with "-" turned into "." and a trailing "." added.
                // A value shorter than ten characters throws here.
                dateText.setText(albums.get(page).getChannelId().substring(0, 10).replaceAll("-", ".") + ".");
            }
        }
    };

    /**
     * Builds one PhotoView page per entry in albums. The count is read live from that list.
     */
    public class AlbumPagerAdapter extends PagerAdapter {
        /**
         * Keyed by pager position. Entries are dropped when their page is destroyed.
         */
        HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

        /**
         * 이미지를 반환한다.
         *
         * @param position
         * @return
         */
        public Bitmap getBitmap(int position) {
            return bitmapCache.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 리스트를 삭제 할 경우
            // destroyItem을 call 되도록
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            bitmapCache.remove(position);
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            PhotoView imageView = new PhotoView(container.getContext());

            String imageUrl = "";
            ChatMessageInfo info = albums.get(position);
            if (info != null && !TextUtils.isEmpty(info.getContent())) {
                // Uri.encode escapes everything except letters, digits and the listed characters,
                // so already-formed URLs keep their separators and percent escapes.
                imageUrl = Uri.encode(info.getContent(), "@#&=*+-_.,:!?()/~'%");
            }

            // Profile callers get the xlarge rewrite. Others use a listener that, on failure, sets
            // a placeholder background and a fixed square size. Returning false leaves Glide's own
            // handling in place.
            if (TextUtils.equals(preActivity, "profile")) {
                loadProfileImage(imageView, imageUrl);
            } else {
                ImageLoader.loadUrlWithListener(glideRequests, imageView, imageUrl, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setBackgroundResource(R.drawable.E8);
                        imageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.S6);
                        imageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.S6);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
            }

            try {
                // A failed addView is only logged, and the view is still returned as the page key.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception exception) {
                Logger.debugWithThrowable(LOG_TAG, "Exception : ", exception);
            }
            return imageView;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches both storage requests. The saved flag picks download or share.
        if (requestCode == 3) {
            if (PermissionHelper.isAllGranted(this, grantResults)) {
                saveImage(currentAlbum.getSenderId(), isShareRequested);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Writes each edited message, then returns the list with RESULT_OK, even when it is empty.
        for (ChannelMessage updateMessage : messages) {
            try {
                CommunityDatabase.getInstance(this).getChannelMessageDao().update(updateMessage);
            } catch (SQLException exception) {

            }
        }
        Intent intent = new Intent();
        intent.putExtra("updateChatItem", messages);
        setResult(RESULT_OK, intent);
        finish();
    }

}
