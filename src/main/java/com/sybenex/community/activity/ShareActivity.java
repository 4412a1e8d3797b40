/*
 * Receives content shared into the app and lets the user pick where it goes. Two tabs list
 * characters and channels, and their fragments report checked items through EventBus events that
 * enable the share menu item. Pressing share asks for a storage permission and then handles each
 * checked item. A channel item is joined directly, and a character item reuses or creates a
 * one-to-one chat. The intent's text or images are then sent there. Text goes out directly, while
 * images are first saved as a progress message, uploaded, and then marked done or fail by the
 * result or by a ten-second timeout.
 */
package com.sybenex.community.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.callback.CharacterEvent;
import com.sybenex.community.callback.CheckedChannelsEvent;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.fragment.BaseFragment;
import com.sybenex.community.fragment.CharacterListFragment;
import com.sybenex.community.fragment.ChannelListFragment;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.MessageConverter;
import com.sybenex.community.utils.OnCompleteListener;
import com.sybenex.community.utils.PermissionHelper;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.nc2sdk.channel.api.Nc2ChatTalk;
import com.sybenex.nc2sdk.channel.api.PartyMember;
import com.sybenex.nctpurple.R;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends CommunityBaseActivity
{
    private static final String TAG7 = ShareActivity.class.getSimpleName();

    /**
     * Backs the two tabs; the title string ids also decide which fragment each position gets, so
     * reordering titles reorders the pages.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private final int[] titles = new int[]{com.sybenex.community.R.string.P5, com.sybenex.community.R.string.Ko};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Rebuilds the tag FragmentPagerAdapter gives the fragments it adds, since item ids
         * default to the position: viewId 7 at position 1 gives "android:switcher:7:1".
         * onPageSelected uses it to find the live fragment.
         */
        public String makeFragmentTag(int viewId, int position) {
            return "android:switcher:" + viewId + ":" + position;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            int title = titles[position];
            if (title == com.sybenex.community.R.string.P5) {
                f = CharacterListFragment.newInstanceWithMode(CharacterListFragment.ShareFragmentType.SHARE);
            } else if (title == com.sybenex.community.R.string.Ko) {
                f = ChannelListFragment.newInstanceWithMode(true);
            } else {
                // Any title id other than the two known ones gets an empty Fragment.
                f = new Fragment();
            }
            return f;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return activity.getString(titles[position]);
        }
    }

    @ViewInject(id = com.sybenex.community.R.id.IB)
    private ViewPager viewPager;

    @ViewInject(id=R.id.tabs)
    private TabLayout tabLayout;

    private TabPagerAdapter pagerAdapter = null;

    /**
     * Latest selection from whichever tab sent the last event; its values are UserProfile or
     * Channel objects, read by shareToCheckedTargets.
     */
    private HashMap checkedItems = null;
    /**
     * The sharing character, taken from the same event as checkedItems.
     */
    private UserProfile currentMember = null;

    /**
     * Null until onCreateOptionsMenu runs, which is why setShareEnabled checks it.
     */
    private MenuItem shareMenuItem;
    /**
     * Set to this in onCreate and used as the Context for database and dialog calls.
     */
    Activity activity;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        Logger.error(TAG7,"onAttachFragment : " + fragment);
    }

    /**
     * Completes an image upload-and-talk. Success marks the message done under the server's seq.
     * Failure marks it fail with the current time and the local file paths as its contents. Error
     * 9214 shows a dialog and 100107 goes to ChannelManager2.handleTalkError. The row is then
     * saved, and the activity finishes only if that update does not throw.
     */
    private void handleTalkResult(final ChannelMessage mesage,Nc2ChatResponse<com.sybenex.nc2sdk.channel.api.Nc2ChatTalk> response) {
        cleanupApp();
        Nc2ChatTalk ret = response.result;
        if (response.isSuccess()) {
            mesage.setSuccessType("done");
            // under the seq the server gave it, so the talk's own push back updates this row
            mesage.setMessageSeq(ret.msgSeq);
        } else {
            mesage.setSuccessType("fail");
            mesage.setDateTime(System.currentTimeMillis());
            String dataUrl = mesage.getLocalFilePaths();
            // Failed rows keep their local file paths as the contents URL.
            mesage.setContentsUrl(dataUrl);
            if (ret != null && ret != null) {
                int errorCode = ret.error;
                if (errorCode == 9214) {
                    showMessageDialog("", getString(com.sybenex.community.R.string.m2));
                } else if (errorCode != 102001 && errorCode == 100107) {
                    ChannelManager2.handleTalkError();
                }
            }
        }

        try {
            CommunityDatabase.getInstance(activity).getChannelMessageDao().update(mesage);
            finish();
        } catch (SQLException e) {

        }
    }

    /**
     * Text counterpart of handleTalkResult, with the same done/fail marking, error handling and
     * save-then-finish, but no message seq is copied and cleanupApp is not called.
     */
    private void handleMessageResult(final ChannelMessage message,Nc2ChatResponse<Nc2ChatTalk> response) {
        Nc2ChatTalk ret = response.result;
        if (response.isSuccess()) {
            message.setSuccessType("done");
        } else {
            message.setSuccessType("fail");
            message.setDateTime(System.currentTimeMillis());

            String dataUrl = message.getLocalFilePaths();

            message.setContentsUrl(dataUrl);

            if (ret != null) {
                int errorCode = ret.error;
                if (errorCode == 9214) {
                    showMessageDialog("", getString(com.sybenex.community.R.string.m2));
                } else if (errorCode != 102001 && errorCode == 100107) {
                    ChannelManager2.handleTalkError();
                }
            }
        }

        try {
            CommunityDatabase.getInstance(activity).getChannelMessageDao().update(message);
            finish();
        } catch (SQLException e) {

        }
    }

    /**
     * Sends one message carrying all given images. The progress row is stored before the upload
     * starts, so the result handler and the timeout both have a row to update. Callers pass at
     * least one path.
     */
    private void sendImageMessages(final UserProfile user, final Channel channel, String... filePaths) {
        StringBuilder stringBuilder = new StringBuilder();

        // Joins the paths with commas and trims the trailing one: "/a.jpg" and "/b.jpg" give
        // "/a.jpg,/b.jpg".
        for (String filePath : filePaths) {
            stringBuilder.append(filePath + ",");
        }

        final ChannelMessage message = MessageConverter.getInstance().createProgressMessage(user, channel.getChannelId(), "", "", stringBuilder.substring(0, stringBuilder.length() - 1));
        try {
            CommunityDatabase.getInstance(activity).getChannelMessageDao().create(message);
        } catch (SQLException e) {

        }

        ChannelManager2.uploadFileAndTalk(user, channel, message, response -> {
            handleTalkResult(message, response);
        }, filePaths);

        // After 10000 ms a message still in progress is marked failed with its local paths; a
        // result that already set done or fail is left untouched.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(message.getSuccessType(), "progress")) {
                    message.setSuccessType("fail");
                    message.setContentsUrl(message.getLocalFilePaths());
                    try {
                        CommunityDatabase.getInstance(activity).getChannelMessageDao().update(message);
                    } catch (SQLException e) {

                    }
                }
            }
        }, 10000);
    }

    /**
     * Sends the content of the intent that launched this activity to the given channel as the
     * given user. Only ACTION_SEND with text/plain or an image type and ACTION_SEND_MULTIPLE with
     * an image type are handled; anything else sends nothing. Image paths inside the app's own
     * data directory are dropped.
     */
    final void handleShareIntent(UserProfile user,Channel channel) {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
                sendTextMessage(user, channel, shareText);
            } else if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                // Non-file URIs are resolved to a filesystem path through ImageUtils; file URIs
                // already carry the path.
                if (!imageUri.toString().startsWith("file")) {
                    String path = ImageUtils.getRealPathFromUri(imageUri, this);

                    if (!isAppPrivatePath(path)) {
                        sendImageMessages(user, channel, path);
                    }
                } else {
                    String path = imageUri.getPath();

                    if (!isAppPrivatePath(path)) {
                        sendImageMessages(user, channel, path);
                    }
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
                && type != null) {
            if (type.startsWith("image/")) {

                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                int imageSize = imageUris.size();

                List<String> pathList = new ArrayList<>();

                for (int i = 0; i < imageSize; i++) {
                    Uri fileUri = imageUris.get(i);
                    String path = ImageUtils.getRealPathFromUri(fileUri, this);
                    // Unresolved (null) and app-private paths are skipped.
                    if (path != null && !isAppPrivatePath(path)) {
                        pathList.add(path);
                    }
                }
                // The remaining images go out together in one message, or nothing is sent if none
                // remain.
                if (!pathList.isEmpty()) {
                    String[] filePaths = pathList.toArray(new String[0]);
                    sendImageMessages(user, channel, filePaths);
                }
            }
        }
    }

    /**
     * Tells whether a path lies in the app's data directory, comparing canonical forms so that
     * ".." segments and symlinks are resolved first. A null path counts as not private. A path
     * that cannot be canonicalised counts as private, so callers skip it.
     */
    private boolean isAppPrivatePath(String path) {
        if (path == null) {
            return false;
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            // The added separator keeps a sibling such as /d/app2 from matching dataDir /d/app,
            // while /d/app itself and /d/app/files/x.jpg match.
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void setShareEnabled(boolean enable) {
        if(shareMenuItem != null) {
            shareMenuItem.setEnabled(enable);
        }
    }

    /**
     * Both listeners replace the selection with the event's contents and enable share only when
     * something is checked. They run on the main thread and only between onResume and onPause,
     * while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedChannelListener(CheckedChannelsEvent event) {
        checkedItems = event.getCheckedItems();
        currentMember = event.getCurrentMember();
        setShareEnabled(checkedItems.size() > 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedCharacterListener(CharacterEvent event) {

        checkedItems = event.getCheckedItems();
        currentMember = event.getCurrentMember();
        setShareEnabled(checkedItems.size() > 0);
    }

    /**
     * Shares to each checked value as the selected member: UserProfile values go through a
     * one-to-one chat, Channel values are joined directly, and any other value is ignored.
     */
    private void shareToCheckedTargets() {
        if (checkedItems == null || checkedItems.size() < 1) return;
        for (Object object : checkedItems.values()) {
            if (object instanceof UserProfile) {
                shareToUserChannel((UserProfile) object, currentMember);
            } else if (object instanceof Channel) {
                shareToChannel((Channel) object, currentMember);
            }
        }
    }

    /**
     * Joins the channel as the user, through joinGroupChannel for clan channels and
     * joinChannelWithCallback otherwise. A successful join sends the share intent's content and
     * shows the go toast. A null channel or user returns without finishing.
     */
    public void shareToChannel(final Channel channel, final UserProfile user) {
        if (channel == null || user == null) {
            return;
        }

        if (channel.isClan()) {

            ChannelManager2.joinGroupChannel(user, channel, response -> {
                if (response.isSuccess()) {
                    handleShareIntent(user,channel);

                    Toast.makeText(ShareActivity.this, com.sybenex.community.R.string.go, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ChannelManager2.joinChannelWithCallback(user, channel, response -> {
                if (response.isSuccess()) {
                    handleShareIntent(user,channel);

                    Toast.makeText(ShareActivity.this, com.sybenex.community.R.string.go, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // finish runs as soon as the join is requested, not after its callback.
        finish();
    }

    /**
     * Sends text at once without first storing a progress row. It stops with a toast when there is
     * no network or when ChannelManager2 is still connecting.
     */
    public void sendTextMessage(final UserProfile user, final Channel channel, final String text) {
        if (AppUtils.getNetworkTypeIfFlagSet(this) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(activity, "");
            return;
        }

        if (ChannelManager2.connecting) {
            Toast.makeText(this, com.sybenex.community.R.string.Kn, Toast.LENGTH_SHORT).show();
            return;
        }

        final ChannelMessage message = MessageConverter.getInstance().createProgressMessage(user, channel.getChannelId(), text, "", "");

        ChannelManager2.sendMessage(user, channel, message, response -> {
            handleMessageResult(message, response);
        });
    }

    /**
     * Shares into a one-to-one chat between currentMember, the sender, and the chosen character.
     * It first looks for an existing non-clan OneToOne channel with exactly these two members,
     * matched by name, and joins it. Otherwise it asks the server to create one, and
     * ChatCreateCallback takes over.
     */
    public void shareToUserChannel(final UserProfile mCurrentCharacter, final UserProfile currentMember) {
        if (mCurrentCharacter == null || currentMember == null) {
            return;
        }

        ArrayList<PartyMember> partyMemberList = new ArrayList<PartyMember>();
        final ArrayList<UserProfile> userProfileList = new ArrayList<UserProfile>();

        // Both party entries use the sender's game app id, the chosen character's entry included.
        String gameCode = GameCodeUtils.getAppId(currentMember.getGameCode());

        {
            // The sender goes first; the create path at the end drops the first entry.
            PartyMember member = new PartyMember();
            member.memberType = "External";
            member.memberKey = currentMember.getCharacterId();
            member.memberValidateAppId = gameCode;
            member.memberOwner = "" + currentMember.getServerId();
            member.userAlias = currentMember.getName();
            partyMemberList.add(member);
            userProfileList.add(currentMember);
        }
        {
            PartyMember member = new PartyMember();

            member.memberType = "External";
            member.memberKey = mCurrentCharacter.getCharacterId();
            member.memberValidateAppId = gameCode;
            member.memberOwner = "" + mCurrentCharacter.getServerId();
            member.userAlias = mCurrentCharacter.getName();

            partyMemberList.add(member);
            userProfileList.add(mCurrentCharacter);
        }

        final List<Channel> channels = ChannelManager2.getChannelsForMember(currentMember);

        if(channels != null) {
            for (Channel c : channels) {
                if (c.isClan()) {
                    continue;
                }

                // A candidate must have as many members as the party, which is two here.
                int partyMemberSize = partyMemberList.size();
                int channelMemberSize = c.getMemberList().size();

                if (partyMemberSize != channelMemberSize) {
                    continue;
                }

                int matchesCount = 0;
                // With two party members only OneToOne channels qualify, so a two-person group
                // channel is never reused.
                if ((partyMemberList.size() == 2 && !TextUtils.equals("OneToOne", c.getChannelType()))) {
                    continue;
                }

                // Counts channel members whose name equals some party alias, each member at most
                // once because of the break. Members named A and B against aliases A and B give 2,
                // which equals the party size and selects the channel.
                for (UserProfile member : c.getMemberList()) {
                    for (PartyMember partyMember : partyMemberList) {
                        if (TextUtils.equals(partyMember.userAlias, member.getName())) {
                            matchesCount++;
                            break;
                        }
                    }
                }

                if (matchesCount == partyMemberList.size()) {
                    // The first matching channel wins, and the method returns without creating a
                    // chat.
                    cleanupApp();
                    ChannelManager2.joinChannelWithCallback(currentMember, c, response -> {
                        if (response.isSuccess()) {

                            handleShareIntent(currentMember, c);

                            Toast.makeText(ShareActivity.this, com.sybenex.community.R.string.go, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
            }
        }

        if (!partyMemberList.isEmpty()) {
            // Drops the sender's entry, leaving the chosen character as the requested member;
            // userProfileList still holds both profiles for the callback.
            partyMemberList.remove(0);
        }
        ChannelManager2.createChannel(currentMember, partyMemberList, new ChatCreateCallback(this,currentMember,userProfileList,partyMemberList));
    }

    /**
     * A View click handler, separate from the Activity back-key override.
     */
    public void onBackPressed(View view) {
        finish();
    }

    /**
     * Request code 3 matches the check in onRequestPermissionsResult, which shares once every
     * permission is granted; onComplete shares directly.
     */
    public void onClickFinish(View view) {
        PermissionHelper.requestPermission(ShareActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,3,
                new OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        shareToCheckedTargets();
                    }
                });

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must be set before any handler that uses the activity field as a Context.
        activity = this;
        AnalyticsKt.logScreenView(this, ScreenTrackingTags.ScreenTags.chatShareScreen);

        setContentView(com.sybenex.community.R.layout.j0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Keeps both tabs' fragments attached so the tag lookup in onPageSelected can find them.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On a tab switch the new tab's fragment starts loading and the old selection is
                // cleared with share disabled, so items checked on the other tab cannot be shared
                // from this one.
                try {
                    BaseFragment f = (BaseFragment)getSupportFragmentManager().findFragmentByTag(pagerAdapter.makeFragmentTag(viewPager.getId(), position));
                    f.onLoadStarted();

                    setShareEnabled(false);

                    if (checkedItems != null) {
                        checkedItems.clear();
                    }
                } catch (Exception e) {
                    // A tab with no fragment under that tag, or one that is not a BaseFragment,
                    // throws above and is only logged.
                    Logger.debugWithThrowable(TAG7,"Exception : ", e);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set first.
        tabLayout.setupWithViewPager(viewPager);

        setShareEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(com.sybenex.community.R.menu.u, menu);

        // u0 is the share item; it stays disabled until a listener sees a checked item.
        MenuItem share = menu.findItem(com.sybenex.community.R.id.u0);

        this.shareMenuItem = share;

        share.setEnabled(false);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = false;
        if (menuItem.getItemId() == com.sybenex.community.R.id.u0) {
            // The share item takes the same path as a click on the finish button.
            onClickFinish(null);
            result = true;
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 3) {
            if(PermissionHelper.isAllGranted(this,grantResults)) {
                shareToCheckedTargets();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration follows the foreground lifetime, so events posted while paused are not
        // delivered here.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
}
