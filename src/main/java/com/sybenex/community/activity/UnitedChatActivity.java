/*
 * A chat screen that looks up a channel and the user's character from intent extras, then builds a
 * ViewPager of one to three pages and a side drawer that lists either clan or guild details or the
 * channel's members. ChatPagerAdapter creates each page's fragment once and caches it by position.
 * The currentFragment field tracks the page in view and receives forwarded activity results,
 * permission results and session-change calls. Fragment callbacks come back through the
 * ChatListener methods to show a date banner, open a member menu, leave search or refresh the
 * drawer. ChannelManager2 requests for leaving, creating a channel or toggling push report back
 * through the response methods. onResume writes shared static fields and registers a local
 * receiver, and onPause unregisters it.
 */
package com.sybenex.community.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.sybenex.community.AppConstants;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.adapter.ChatListAdapter2;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.callback.ChannelCallback;
import com.sybenex.community.callback.ChannelExitEvent;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.GameCodes.GameType;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.fragment.ArticleListFragment;
import com.sybenex.community.fragment.BaseFragment;
import com.sybenex.community.fragment.ClanNoticeFragment;
import com.sybenex.community.fragment.ChannelMessageFragment;
import com.sybenex.community.network.AuthInterceptor;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.ChannelFactory;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.NotificationHelper;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.community.view.BottomMenuItem;
import com.sybenex.community.view.LongClickBottomSheet;
import com.sybenex.community.view.OnMenuItemSelectedListener;
import com.sybenex.community.view.SwipeViewPager;
import com.sybenex.community.view.unitedchat.UnitedChatFragment;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.nc2sdk.channel.api.PartyMember;
import com.sybenex.sdk.community.board.api.Nc2Board;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the ChatListener for its page fragments, so their callbacks for date banners, member
 * taps, search reset, character status and new messages land here.
 */
public class UnitedChatActivity extends CommunityBaseActivity implements UnitedChatFragment.ChatListener, TabLayout.OnTabSelectedListener {
    private final static String TAG = UnitedChatActivity.class.getSimpleName();

    /**
     * Upper bound on the number of pages. getCount uses it directly, and onCreate uses
     * TAB_PAGE_COUNT - 1 (which is 2) as the offscreen limit, so all three pages stay alive at
     * once.
     */
    private final static int TAB_PAGE_COUNT = 3;

    @ViewInject(id = R.id.jC)
    private SwipeViewPager viewPager;

    @ViewInject(id = R.id.gd)
    private DrawerLayout drawerLayout;
    @ViewInject(id = R.id.Ns)
    private LinearLayout drawerPanel;

    @ViewInject(id = R.id.Kl)
    private LinearLayout clanLayout;
    @ViewInject(id = R.id.Wr)
    private ImageView profileImage;
    @ViewInject(id = R.id.Iy)
    private TextView nameText;
    @ViewInject(id = R.id.Jy)
    private TextView infoText;
    @ViewInject(id = R.id.Fy)
    private TextView roleLabel;
    @ViewInject(id = R.id.Ey)
    private TextView roleValueText;
    @ViewInject(id = R.id.Hy)
    private TextView countLabel;
    @ViewInject(id = R.id.Gy)
    private TextView countText;
    @ViewInject(id = R.id.Jl)
    private LinearLayout noticeLayout;

    /**
     * The onClick string matches the name of the public onClickAlarm(View) method declared below.
     */
    @ViewInject(id = R.id.Ay, onClick = "onClickAlarm")
    private TextView alarmButton;
    @ViewInject(id = R.id.By, onClick = "onClickAlbum")
    private TextView albumButton;
    @ViewInject(id = R.id.Cy, onClick = "onClickChatAllDelete")
    private TextView chatDeleteButton;

    /**
     * The onClick string matches the public onClickLeave(View) method. Only NORMAL chats show this
     * button; setupByChatType hides it for CLAN.
     */
    @ViewInject(id = R.id.My, onClick = "onClickLeave")
    private TextView leaveButton;
    @ViewInject(id = R.id.Ly, onClick = "onClickInvite")
    private TextView inviteButton;
    @ViewInject(id = R.id.Ir)
    private RecyclerView memberList;

    //TabLayout
    @ViewInject(id = R.id.hu)
    private TabLayout tabLayout;

    @ViewInject(id = R.id.Mq)
    private View overlayView;
    @ViewInject(id = R.id.Wv)
    private TextView bannerText;

    /**
     * Created once in onCreate after chatType and gameType are known, because getCount and
     * getPageTitle read both.
     */
    private ChatPagerAdapter pagerAdapter;
    /**
     * The page fragment in view. onCreate sets it to page 0, onPageSelected and instantiateItem
     * replace it, and onActivityResult and onRequestPermissionsResult forward to it.
     */
    private BaseFragment currentFragment;

    private Channel channel;
    private UserProfile myCharacter;
    private ChatListAdapter2<UserProfile> memberAdapter;

    /**
     * True only while the chat page is in search mode. setSearchMode resets it at once when search
     * cannot start in place, and onBackPressed and reset() use it to leave search.
     */
    private boolean isSearching;

    /**
     * Selects the page set, the drawer content and the title. WORLD uses ChannelMessageFragment
     * for page 0, locks the drawer closed, takes its channel from an intent extra and skips the
     * activateMember and deactivateMember calls.
     */
    public enum ChatType {
        NORMAL,
        CLAN,
        WORLD
    }

    private GameType gameType;
    private ChatType chatType;
    private MenuItem alarmMenuItem;

    /**
     * The icon inside the first tab's custom view. onNewMessage shows it in CLAN chats while a
     * page other than the chat is in view.
     */
    private ImageView tabIconView;   // 탭에 있는 Tab icon

    /**
     * Inner (non-static) adapter that reads the activity's chatType, gameType, channel,
     * myCharacter, viewPager and currentFragment.
     */
    class ChatPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        /**
         * Position to fragment. getItem builds an entry only when it is missing, so repeated
         * getItem(0) calls from clearChat and setFragmentFlag reach the same instance.
         */
        private HashMap<Integer, BaseFragment> fragmentCache;

        /**
         * Titles indexed by page position for games other than AION and BNS. The sizes match
         * getCount: three entries here, two for AION and one for BNS.
         */
        private final int[] tabTitles = new int[] {
                R.string.Ko,
                R.string.Gl,
                R.string.c6
        };
        private final int[] aionTabTitles = new int[] {
                R.string.Ko,
                R.string.gn
        };
        private final int[] bnsTabTitles = new int[]{
                R.string.Ko
        };

        public ChatPagerAdapter(final Context context, final FragmentManager fm) {
            super(fm);
            this.context = context;
            fragmentCache = new HashMap<Integer, BaseFragment>();
        }

        @NonNull
        @Override
        public BaseFragment getItem(final int position) {
            // Page 0 is the chat (ChannelMessageFragment for WORLD, UnitedChatFragment otherwise).
            // Page 1 is the clan article list for AION and ClanNoticeFragment otherwise. Any later
            // position gets the clan article list.
            if (!fragmentCache.containsKey(position)) {
                BaseFragment fragment;
                if (position == 0) {
                    if (chatType == ChatType.WORLD) {
                        fragment = ChannelMessageFragment.newInstance(chatType, channel, myCharacter);
                    } else {
                        fragment = UnitedChatFragment.newInstance(chatType, channel, myCharacter);
                    }
                }else if(position == 1){
                    if(gameType == GameType.AION){
                        fragment = ArticleListFragment.newInstance(ArticleListFragment.ListType.CLAN_ARTICLE, myCharacter);
                    }else{
                        fragment = ClanNoticeFragment.newInstance(myCharacter);
                    }
                }else{
                    fragment = ArticleListFragment.newInstance(ArticleListFragment.ListType.CLAN_ARTICLE, myCharacter);
                }
                fragmentCache.put(position, fragment);
            }
            return fragmentCache.get(position);
        }

        /**
         * After the activity is recreated the fragment manager may hand back a restored fragment
         * instead of calling getItem, so the instance actually used is stored in the cache.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            // Keeps currentFragment pointing at the instance the pager really shows, including a
            // restored one.
            if (position == viewPager.getCurrentItem()) {
                currentFragment = fragment;
            }
            return fragment;
        }

        /**
         * Left empty without calling super, so the adapter never detaches a page's fragment and
         * the cached entries stay in use.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getCount() {

            // Example: CLAN with AION gives 3 - 1 = 2 pages, CLAN with BNS gives 1, CLAN with any
            // other game gives 3, and NORMAL or WORLD give 1.
            if (chatType == ChatType.CLAN) {
                if (gameType == GameType.AION) {
                    return TAB_PAGE_COUNT - 1;
                } else if(gameType == GameType.BNS){
                    return 1;
                }else {
                    return TAB_PAGE_COUNT;
                }
            } else {
                return 1;
            }

        }

        @Nullable
        @Override
        public CharSequence getPageTitle(final int position) {

            // The index is safe because getCount never exceeds the size of the chosen array. For a
            // non-CLAN chat the count is 1, and every array has an entry at index 0.
            if (gameType == GameType.AION) {
                return context.getString(aionTabTitles[position]);
            } else if (gameType == GameType.BNS) {
                return context.getString(bnsTabTitles[position]);
            } else {
                return context.getString(tabTitles[position]);
            }
        }
    }

    /**
     * which is the index of the tapped entry in the R.array.a list. Index 0 deletes image messages
     * through clearChat; any other index calls deleteAllMessages(true) on the chat page.
     */
    private void onChatDeleteChoice(final DialogInterface dialog, final int which) {
        if (which == 0) {
            clearChat();
        } else {
            setFragmentFlag(true);
        }
    }

    /**
     * attachToApp is called before the leave request, and onChannelExitResponse calls cleanupApp
     * when the response arrives. The dialog is dismissed before the request is sent.
     */
    private void onLeaveConfirmed(final DialogInterface dialog, final int which) {
        attachToApp();
        dialog.dismiss();
        ChannelManager2.leaveChannel(myCharacter, channel, response -> onChannelExitResponse(response));
    }

    /**
     * Opens a new instance of this screen as a NORMAL chat for the given channel and finishes the
     * current one.
     */
    private void enterChannel(final Channel channel) {
        IntentLauncher.startUnitedChatActivity(this,
                channel.getChannelId(),
                myCharacter.getCharacterId(),
                ChatType.NORMAL);
        finish();
    }

    /**
     * On success the result is cast to Nc2ChatCreate and turned into a Channel. The channel is
     * stored in the database, added to the character's list in ChannelManager2 and joined. Only
     * then is the screen switch posted through handler. On failure only onCreateFailed is posted.
     */
    private void onCreateChannelResponse(final ArrayList<UserProfile> virtualProfile, final ArrayList<PartyMember> members, final Nc2ChatResponse response) {
        if (response.isSuccess()) {
            Nc2ChatCreate create = (Nc2ChatCreate) response.result;

            Channel channel = ChannelFactory.getInstance().createChannel(this, create, myCharacter,
                    virtualProfile, members);

            try {
                CommunityDatabase.getInstance(this).getChannelDao().create(channel);
            } catch (SQLException e) {
            }
            // Looks up the channel list by character id and appends the new channel, so
            // ChannelManager2 holds it before the new screen is started.
            ChannelManager2.getChannelMap().get(myCharacter.getCharacterId()).add(channel);
            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("LocationId", channel.getLocationId());

            ChannelManager2.joinChannelChat(myCharacter, channel, null);

            // UI work is posted through handler. onChannelCreated and onCreateFailed each call
            // cleanupApp, which matches the attachToApp call in inviteMember.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onChannelCreated(channel);
                }
            });

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCreateFailed();
                }
            });
        }
    }

    /**
     * NORMAL gets its title from buildTitle and WORLD gets a fixed string. CLAN sets the title
     * asynchronously from whichever character data type the dispatcher delivers, and only when
     * that data has a clan or guild; otherwise the toolbar keeps its current title.
     */
    private void updateTitle() {
        if (chatType == ChatType.NORMAL) {
            getSupportActionBar().setTitle(buildTitle());
        } else if (chatType == ChatType.CLAN) {
            GameChannelUtils.dispatchTypedChannel(myCharacter, new ChannelListener() {

                @Override
                public void onCharacterInfo2(CharacterInfo2 p) {
                    if (p.getClan() != null) {
                        getSupportActionBar().setTitle(p.getClan().getName());
                    }

                }

                @Override
                public void onCharacterDetail(CharacterDetail j) {
                    if (j.getGuild() != null) {
                        getSupportActionBar().setTitle(j.getGuild().getName());
                    }
                }

                @Override
                public void onCharacterInfo(CharacterInfo i) {
                    if (i.getGuild() != null) {
                        getSupportActionBar().setTitle(i.getGuild().getGuildName());
                    }
                }
            });
        } else if (chatType == ChatType.WORLD) {
            getSupportActionBar().setTitle(getString(R.string.fr));
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so it reacts only while this screen is
     * resumed. A load-finish broadcast closes the screen when the session flags the character. A
     * character refresh that no longer finds the character in CharacterCache disables push for the
     * channel and shows a blocking dialog.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "community.channel.load.finish")) {
                if (CommunitySession.getInstance().isCharacterFlagged(myCharacter)) {
                    finish();
                }
            } else if (TextUtils.equals(action, "community.channel.my.character.refresh")) {
                if (myCharacter != null) {
                    UserProfile character =
                            CharacterCache.getInstance().getCharacterByCharacterId(
                                    myCharacter.getCharacterId());
                    if (character == null) {
                        ChannelManager2.disablePushAndLogout(channel);

                        // Neither the back key nor an outside touch can dismiss this dialog; its
                        // only button finishes the activity.
                        AlertDialog c = new AlertDialog.Builder(UnitedChatActivity.this)
                                .setMessage(R.string.M9)
                                .setCancelable(false)
                                .setPositiveButton(R.string.I3, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, final int i) {
                                        finishOnConfirm(dialogInterface, i);
                                    }
                                }).create();
                        c.setCanceledOnTouchOutside(false);
                        c.show();
                    }
                }
            }
        }

        private void finishOnConfirm(final DialogInterface dialogInterface, final int i) {
            UnitedChatActivity.this.finish();
        }
    };

    /**
     * Sets both the label and the top drawable from the push state. Every call also logs an
     * analytics event, including the first call from onCreate.
     */
    private void updateAlarmButton(final boolean isPushEnabled) {
        alarmButton.setText(isPushEnabled ? R.string.V : R.string.U);
        Drawable drawable = null;
        if (isPushEnabled) {
            drawable = getResources().getDrawable(R.drawable.N4);
            AnalyticsKt.logSelectContent(this, ScreenTrackingTags.ContentTags.setAlarmOnContent);
        } else {
            drawable = getResources().getDrawable(R.drawable.M4);
            AnalyticsKt.logSelectContent(this, ScreenTrackingTags.ContentTags.setAlarmOffContent);
        }
        // Bounds are set by hand because setCompoundDrawables uses the drawable's own bounds;
        // without them the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        alarmButton.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Fills the drawer from the clan or guild data of the current character type. All three
     * branches follow the same pattern: the first call creates the member adapter and its layout
     * manager, later calls only swap the items. Then name, server, leader label and value, and the
     * member count are filled in. Nothing changes when the clan or guild is null.
     */
    private void bindClanInfo() {
        GameChannelUtils.dispatchTypedChannel(myCharacter, new ChannelListener() {

            @Override
            public void onCharacterInfo2(CharacterInfo2 p) {
                CharacterInfo2.Clan clan = p.getClan();
                if (clan != null) {
                    if (memberAdapter == null) {
                        memberAdapter = new ChatListAdapter2<UserProfile>(UnitedChatActivity.this,
                                clan.getMembers(),
                                myCharacter,
                                chatType,
                                glideRequests,
                                UnitedChatActivity.this);
                        memberList.setLayoutManager(new LinearLayoutManager(UnitedChatActivity.this));
                        memberList.setAdapter(memberAdapter);
                    } else {
                        memberAdapter.setItems(clan.getMembers());
                        memberAdapter.notifyDataSetChanged();
                    }
                    nameText.setText(clan.getName());
                    infoText.setText(clan.getServerName());

                    roleLabel.setText(R.string.y2);
                    roleValueText.setText(clan.getMonarchCharacterName());

                    countLabel.setText(R.string.z2);
                    // A null member list counts as 0. Example: 12 members with a maximum of 50
                    // shows "12/50".
                    int memberCount = clan.getMembers() != null ? clan.getMembers().size() : 0;
                    countText.setText(memberCount + "/" + clan.getMaxMemberCount());

                    // Uses the clan emblem data when present and falls back to a bundled drawable,
                    // both cropped to a circle.
                    if (clan.getEmblemData() != null) {
                        ImageLoader.loadUrlWithOptions(glideRequests, profileImage, clan.getEmblemData(), new RequestOptions().transform(new CircleCrop()));
                    } else {
                        ImageLoader.loadResourceWithOptions(glideRequests, profileImage, R.drawable.U6, new RequestOptions().transform(new CircleCrop()));
                    }
                }
            }

            @Override
            public void onCharacterDetail(CharacterDetail j) {
                CharacterDetail.GuildDetail guild = j.getGuild();
                if (guild != null) {
                    if (memberAdapter == null) {
                        memberAdapter = new ChatListAdapter2<UserProfile>(UnitedChatActivity.this, guild.getMembers(),
                                myCharacter,
                                chatType,
                                glideRequests,
                                UnitedChatActivity.this);
                        memberList.setLayoutManager(new LinearLayoutManager(UnitedChatActivity.this));
                        memberList.setAdapter(memberAdapter);
                    } else {
                        memberAdapter.setItems(guild.getMembers());
                        memberAdapter.notifyDataSetChanged();
                    }
                    // Only this character type hides the tabs while binding the drawer; the other
                    // two leave the tab bar as setupByChatType left it.
                    tabLayout.setVisibility(View.GONE);

                    nameText.setText(guild.getName());
                    infoText.setText(j.getServerName());

                    roleLabel.setText(R.string.U4);
                    roleValueText.setText(guild.getLeaderName());

                    countLabel.setText(R.string.V4);
                    int memberCount = guild.getMembers() != null ? guild.getMembers().size() : 0;
                    countText.setText(memberCount + "/" + guild.getMaxMemberCount());

                    ImageLoader.loadUrlWithOptionsAndListener(glideRequests, profileImage,
                            GameUtils.getBaseUrl(), new RequestOptions().transform(new CircleCrop()), null);
                }
            }

            @Override
            public void onCharacterInfo(CharacterInfo i) {
                CharacterInfo.GuildInfo2 guild = i.getGuild();
                if (guild != null) {
                    if (memberAdapter == null) {
                        memberAdapter = new ChatListAdapter2<>(UnitedChatActivity.this, guild.getMembers(),
                                myCharacter,
                                chatType,
                                glideRequests,
                                UnitedChatActivity.this);
                        memberList.setLayoutManager(new LinearLayoutManager(UnitedChatActivity.this));
                        memberList.setAdapter(memberAdapter);
                    } else {
                        memberAdapter.setItems(guild.getMembers());
                        memberAdapter.notifyDataSetChanged();
                    }

                    nameText.setText(guild.getGuildName());
                    infoText.setText(guild.getServerName());

                    roleLabel.setText(R.string.Y5);
                    roleValueText.setText(guild.getMasterCharacterName());

                    countLabel.setText(R.string.a6);
                    int memberCount = guild.getMembers() != null ? guild.getMembers().size() : 0;
                    countText.setText(memberCount + "/" + guild.getMaxMemberCount());

                    // The guild image comes from a URL derived from the character's race id rather
                    // than from the guild itself.
                    ImageLoader.loadUrlWithOptionsAndListener(glideRequests, profileImage,
                            GameUtils.getEmblemUrl(i.getRaceId()), new RequestOptions().transform(new CircleCrop()), null);
                }

            }
        });
    }

    /**
     * The tab bar is shown only for CLAN. CLAN fills the drawer with clan info and hides the leave
     * and invite buttons, NORMAL shows the member list with both buttons, and WORLD locks the
     * drawer closed without binding anything.
     */
    private void setupByChatType() {
        if (chatType != ChatType.CLAN) {
            tabLayout.setVisibility(View.GONE);
        }
        if (chatType == ChatType.CLAN) {
            clanLayout.setVisibility(View.VISIBLE);
            leaveButton.setVisibility(View.GONE);
            inviteButton.setVisibility(View.GONE);

            bindClanInfo();
        } else if (chatType == ChatType.NORMAL) {
            clanLayout.setVisibility(View.GONE);
            leaveButton.setVisibility(View.VISIBLE);
            inviteButton.setVisibility(View.VISIBLE);

            bindMemberList();
        } else if (chatType == ChatType.WORLD) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Shows the channel's own member list. Repeated calls reuse the adapter and only replace its
     * items.
     */
    private void bindMemberList() {
        if (memberAdapter == null) {
            memberAdapter = new ChatListAdapter2<>(this, channel.getMemberList(),
                    myCharacter,
                    chatType,
                    glideRequests,
                    this);
            memberList.setLayoutManager(new LinearLayoutManager(this));
            memberList.setAdapter(memberAdapter);
        } else {
            memberAdapter.setItems(channel.getMemberList());
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the opposite of the current push state. The value is captured before the request,
     * so onPushToggleResponse flips from the state at request time and not from any later change.
     */
    public void onClickAlarm(final View v) {
        if (AppUtils.getNetworkTypeIfFlagSet(this) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(this, "");
            return;
        }
        final boolean isPushStatusOn = channel.getPushStatus();
        ChannelManager2.channelPush(channel,
                myCharacter,
                !isPushStatusOn,
                response -> onPushToggleResponse(isPushStatusOn, response));
    }

    /**
     * Entering search works in place only on a UnitedChatFragment that has messages; with zero
     * messages the flag is cleared and nothing else happens. On the other pages it opens the
     * search screen for the matching board instead, and the flag goes back to false right away.
     * Leaving search shows the action bar again and turns search off in the chat fragment.
     */
    private void setSearchMode(boolean searchMode) {
        isSearching = searchMode;
        if (isSearching) {
            if (currentFragment != null) {
                if (currentFragment instanceof UnitedChatFragment) {
                    if (((UnitedChatFragment) currentFragment).getMessageCount() == 0) {
                        isSearching = false;
                        return;
                    }
                    getSupportActionBar().hide();

                    // While searching, the tabs are hidden for CLAN chats or when the character's
                    // game code is the BNS code. The branch that leaves search restores them only
                    // for CLAN chats whose code is not BNS.
                    if (chatType == ChatType.CLAN || TextUtils.equals(myCharacter.getGameCode(),GameCodes.GameType.convert(GameType.BNS, GameConstants.GAME_CODE))) {
                        tabLayout.setVisibility(View.GONE);
                    }

                    ((UnitedChatFragment) currentFragment).setSearchMode(true);
                } else {
                    // ClanNoticeFragment searches the guild notice board; any other non-chat page
                    // searches the guild board.
                    String boardName = "";
                    if(currentFragment instanceof ClanNoticeFragment){
                        boardName = Nc2Board.getGuildNoticeBoard().aliasName;
                    }else{
                        boardName = Nc2Board.getGuildBoard().aliasName;
                    }
                    IntentLauncher.startSearchArticleActivity(this, SearchActivity.SearchType.CLAN,boardName, myCharacter, GameCodeUtils.getServiceAlias(myCharacter.getGameCode()));
                    isSearching = false;
                }
            }

        } else {
            getSupportActionBar().show();
            if (chatType == ChatType.CLAN && !TextUtils.equals(myCharacter.getGameCode(),GameCodes.GameType.convert(GameType.BNS, GameConstants.GAME_CODE))) {
                tabLayout.setVisibility(View.VISIBLE);
            }
            if ( currentFragment instanceof UnitedChatFragment ) {
                ((UnitedChatFragment) currentFragment).setSearchMode(false);
            }
        }
    }

    /**
     * Opens channel creation in INVITE mode for the current channel id, and does nothing without a
     * character.
     */
    public void onClickInvite(final View v) {
        if (myCharacter != null) {
            IntentLauncher.startCreateChannelWithMode(
                    UnitedChatActivity.this,
                    myCharacter,
                    channel.getChannelId(),
                    CreateChannelActivity.Mode.INVITE);
        }
    }

    /**
     * Shows the R.array.a entries as a list dialog; the tapped index goes to onChatDeleteChoice.
     */
    public void onClickChatAllDelete(final View v) {
        AlertDialog builder = new AlertDialog.Builder(this)
                .setItems(R.array.a, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        onChatDeleteChoice(dialog, which);
                    }
                }).show();
    }

    /**
     * Opens a one-to-one chat with profile, reusing an existing channel when one is found and
     * creating one otherwise. A flagged character stops with a toast before attachToApp is called.
     * After attachToApp, the early returns below call cleanupApp, and the create response does the
     * same through onChannelCreated or onCreateFailed.
     */
    private void inviteMember(final UserProfile profile) {

        if (CommunitySession.getInstance().isCharacterFlagged(myCharacter)) {
            Toast.makeText(UnitedChatActivity.this, R.string.a2, Toast.LENGTH_SHORT).show();
            return;
        }

        AnalyticsKt.logSelectContent(this, ScreenTrackingTags.ContentTags.onetoneChatGoContent);
        attachToApp();
        final ArrayList<PartyMember> members = new ArrayList<>();
        final ArrayList<UserProfile> virtualProfile = new ArrayList<>();

        String gameCode = myCharacter.getGameCode();
        String appId = GameCodeUtils.getValidateAppId(gameCode);

        // Both party members use the app id derived from this character's game code. memberOwner
        // is the server id as text; for example, server 3 gives "3".
        PartyMember sender = new PartyMember();
        sender.memberType = "External";
        sender.memberKey = myCharacter.getCharacterId();
        sender.memberValidateAppId = appId;
        sender.memberOwner = "" + Integer.toString(myCharacter.getServerId());
        sender.userAlias = myCharacter.getName();

        members.add(sender);
        virtualProfile.add(myCharacter);

        PartyMember receiver = new PartyMember();
        receiver.memberType = "External";
        receiver.memberKey = profile.getCharacterId();
        receiver.memberValidateAppId = appId;
        receiver.memberOwner = "" + Integer.toString(profile.getServerId());
        receiver.userAlias = profile.getName();

        members.add(receiver);
        virtualProfile.add(profile);

        List<Channel> maps = ChannelManager2.getChannelsForMember(myCharacter);
        if (maps == null) {
            cleanupApp();
            Toast.makeText(UnitedChatActivity.this, R.string.ym, Toast.LENGTH_SHORT).show();
            return;
        }

        // A channel counts as an existing one-to-one chat only when it is not a clan or group
        // channel, its type is "OneToOne", it has exactly two members and one of them has the
        // profile's character id.
        for (Channel map : maps) {
            if (!map.isClan() && !map.isGroup() && TextUtils.equals("OneToOne", map.getChannelType())) {
                if (map.getMemberList().size() == 2) {
                    List<UserProfile> _members = map.getMemberList();
                    for (UserProfile member : _members) {
                        if (TextUtils.equals(profile.getCharacterId(), member.getCharacterId())) {
                            cleanupApp();
                            // Finishes every UnitedChatActivity on the stack, this one included.
                            // After 50 ms it opens the found channel; enterChannel then calls
                            // finish on this instance again.
                            for (CommunityBaseActivity activity : activityStack) {
                                if (activity instanceof UnitedChatActivity) {
                                    activity.finish();
                                }
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enterChannel(map);
                                }
                            }, 50);
                            return;
                        }
                    }
                }
            }
        }

        // The offline check comes after the local lookup, so reopening an existing chat works
        // without a network, while creating a channel does not.
        if (AppUtils.getNetworkTypeIfFlagSet(UnitedChatActivity.this) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(UnitedChatActivity.this, "");
            cleanupApp();
            return;
        }

        //exclude sender
        if (!members.isEmpty()) {
            // Drops the sender at index 0 so createChannel receives only the receiver. The same
            // list object goes to onCreateChannelResponse, while virtualProfile still holds both
            // profiles.
            members.remove(0);
        }
        ChannelManager2.createChannel(myCharacter, members,
                response -> onCreateChannelResponse(virtualProfile, members, response));
    }

    /**
     * Offline taps stop at a toast. Otherwise leaving needs a confirmation, and the null negative
     * listener only dismisses the dialog.
     */
    public void onClickLeave(final View v) {
        if (AppUtils.getNetworkTypeIfFlagSet(this) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(this, "");
            return;
        }

        new AlertDialog.Builder(UnitedChatActivity.this)
                .setMessage(R.string.c2)
                .setPositiveButton(R.string.lr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        onLeaveConfirmed(dialog, which);
                    }
                })
                .setNegativeButton(R.string.A1, null)
                .show();
    }

    /**
     * Request code 1007; the result comes back through onActivityResult, which hands it to the
     * current page fragment.
     */
    public void onClickAlbum(final View v) {
        AnalyticsKt.logScreenView(this, ScreenTrackingTags.ScreenTags.chatAlbumScreen);
        Intent intent = new Intent(UnitedChatActivity.this, AlbumGridActivity.class);
        intent.putExtra("preActivity", "UnitedChatActivity");
        intent.putExtra("channelId", channel.getChannelId());
        intent.putExtra("charId", myCharacter.getCharacterId());
        startActivityForResult(intent, 1007);
    }

    /**
     * Both helpers act on the chat page (page 0), whichever page is current.
     */
    private void clearChat() {
        // getItem returns the cached page 0 fragment, which onCreate has already created.
        if (pagerAdapter.getItem(0) instanceof UnitedChatFragment) {
            ((UnitedChatFragment) pagerAdapter.getItem(0)).deleteImageMessages();
        }
    }

    private void setFragmentFlag(final boolean flag) {
        if (pagerAdapter.getItem(0) instanceof UnitedChatFragment) {
            ((UnitedChatFragment) pagerAdapter.getItem(0)).deleteAllMessages(flag);
        }
    }

    /**
     * A null profile shows a toast with the given string resource. Tapping one's own profile opens
     * the profile image viewer instead of the menu. For anyone else, the bottom sheet acts only on
     * the R.string.Em item, which starts inviteMember, and the listener returns false for every
     * item.
     */
    private void showMemberMenu(final UserProfile profile,final int accessibilityLabel) {
        // show channel member popup
        if (profile == null) {
            Toast.makeText(UnitedChatActivity.this, accessibilityLabel, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.equals(profile.getCharacterId(), myCharacter.getCharacterId())) {
            String imageUrl = ImageUtils.buildProfileUrl(profile.getGameCode(),profile);

            IntentLauncher.startProfileImageViewer(UnitedChatActivity.this, imageUrl);
            return;
        }
        LongClickBottomSheet popup = new LongClickBottomSheet(UnitedChatActivity.this)
                .setUser(this, profile)
                .setOnMenuItemSelectedListener(new OnMenuItemSelectedListener() {
                    @Override
                    public boolean onMenuItemSelected(final BottomSheetDialog dialog, final BottomMenuItem menuItem, final Object item) {
                        if (menuItem.getLabelRes() == R.string.Em) {
                            if (profile != null)
                                inviteMember(profile);
                        }
                        return false;
                    }
                });

        popup.show();
    }

    /**
     * ChatListener callback that leaves search mode only when it is active.
     */
    @Override
    public void reset() {
        if (isSearching) {
            setSearchMode(false);
        }
    }

    // Hides the overlay, optionally with the hide animation
    private void setOverlayVisible(final boolean animate) {
        if (animate) {
            Animation slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.V);
            overlayView.setAnimation(slideUpAnim);
        }
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Each call restarts the 1000 ms hide timer, so the banner stays while dates keep arriving and
     * hides one second after the last one. The show animation runs only when the overlay is not
     * yet visible. The text is set even when the activity is finishing.
     */
    @Override
    public void showDateBanner(final String date) {
        bannerText.setText(date);
        if (isFinishing()) return;
        handler.removeCallbacks(hideOverlayTask);
        handler.postDelayed(hideOverlayTask, 1000L);

        if (overlayView != null && overlayView.getVisibility() != View.VISIBLE) {
            Animation slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.U);
            overlayView.setAnimation(slideUpAnim);
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A single instance, so removeCallbacks can cancel the pending hide before a new one is
     * scheduled.
     */
    private Runnable hideOverlayTask = new Runnable() {
        @Override
        public void run() {
            hideOverlay();
        }
    };

    private void finishWithToast(int res) {
        Toast.makeText(UnitedChatActivity.this, res, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * A OneToOne channel with two members joins the names of members other than this character,
     * each followed by a comma, then trims the last comma; members [me, "Kai"] give "Kai". A
     * OneToOne channel with one member gets R.string.pp, and any other size gives "". Other
     * channel types with more than one member give R.string.T5 plus the count; 4 members give
     * "...(4)". With one or none they give R.string.pp.
     */
    private String buildTitle() {
        String title = "";
        if (TextUtils.equals(channel.getChannelType(), "OneToOne")) {
            if (channel.getMemberList().size() == 2) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < channel.getMemberList().size(); i++) {
                    UserProfile member = channel.getMemberList().get(i);
                    if (!TextUtils.equals(member.getCharacterId(), myCharacter.getCharacterId())) {
                        sb.append(member.getName() + ",");
                    }
                }

                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                    title = sb.toString();
                }
            } else {
                if (channel.getMemberList().size() == 1) {
                    title = getString(R.string.pp);
                }
            }
        } else {
            if (channel.getMemberList().size() > 1) {
                title = getString(R.string.T5) + "(" + channel.getMemberList().size() + ")";
            } else {
                title = getString(R.string.pp);
            }
        }
        return title;
    }

    private void hideOverlay() {
        setOverlayVisible(true);
    }

    /**
     * On success it refreshes channel lists, deletes all messages with flag false, drops the
     * channel from ChannelManager2 and finishes. If the request fails while
     * getNetworkTypeIfFlagSet returns 0, it also shows a toast. Every path reaches cleanupApp.
     */
    private void onChannelExitResponse(final Nc2ChatResponse response) {
        if (response.isSuccess()) {
            // The same refresh action is sent after a push toggle, so receivers reload their
            // channel lists.
            Intent intent = new Intent("community.channel.my.channel.refresh");
            LocalBroadcastManager.getInstance(UnitedChatActivity.this).sendBroadcast(intent);

            setFragmentFlag(false);

            ChannelManager2.removeChannel(myCharacter.getCharacterId(), channel.getChannelId());
            finish();
        } else if (AppUtils.getNetworkTypeIfFlagSet(UnitedChatActivity.this) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(UnitedChatActivity.this, "");
        }
        cleanupApp();
    }

    /**
     * Runs through handler after a channel is created. It releases what attachToApp set up, opens
     * the new channel as a NORMAL chat and finishes this screen.
     */
    private void onChannelCreated(final Channel channel) {
        cleanupApp();
        IntentLauncher.startUnitedChatActivity(this,
                channel.getChannelId(),
                myCharacter.getCharacterId(),
                ChatType.NORMAL);
        finish();
    }

    private void onCreateFailed() {
        Toast.makeText(UnitedChatActivity.this,
                R.string.ym, Toast.LENGTH_SHORT).show();
        cleanupApp();
    }

    /**
     * On success it flips the alarm button, this screen's channel and the copy held by
     * ChannelManager2 (if one is found), stores the channel and broadcasts a refresh. On failure
     * nothing changes. Example: push was on, so false was requested, and success turns the button
     * and both channel objects off.
     */
    private void onPushToggleResponse(final boolean isPushStatusOn, final Nc2ChatResponse response) {
        if (response.isSuccess()) {
            updateAlarmButton(!isPushStatusOn);

            channel.setPushStatus(!isPushStatusOn);
            Channel channelT =
                    ChannelManager2.findChannelById(myCharacter.getCharacterId(), channel.getChannelId());
            if (channelT != null) {
                channelT.setPushStatus(!isPushStatusOn);

            }
            try {
                CommunityDatabase.getInstance(this).getChannelDao().update(channel);
            } catch (SQLException e) {
                Logger.debugWithThrowable(TAG, "SQLException : ", e);
            }

            Intent intent = new Intent("community.channel.my.channel.refresh");
            LocalBroadcastManager.getInstance(UnitedChatActivity.this).sendBroadcast(intent);

            AnalyticsKt.logSelectContent(this, !isPushStatusOn ? ScreenTrackingTags.ContentTags.setAlarmOnContent : ScreenTrackingTags.ContentTags.setAlarmOffContent);

        }
    }

    /**
     * A null profile is resolved from the message sender: CLAN uses the clan or guild member list,
     * NORMAL uses the channel's member list, and the CharacterDetail case uses the Bns lookup. A
     * WORLD chat with a null profile does nothing. When the lookup fails, showMemberMenu gets null
     * and shows the string passed for that branch.
     */
    @Override
    public void onMessageSelected(final ChannelMessage message, final UserProfile profile) {
        if (profile == null) {
            if (chatType == ChatType.CLAN) {
                GameChannelUtils.dispatchTypedChannel(myCharacter, new ChannelListener() {


                    @Override
                    public void onCharacterInfo2(CharacterInfo2 p) {
                        if (p.getClan() != null) {
                            UserProfile profile = p.getClan().findMemberBySender(message);
                            showMemberMenu(profile,R.string.w2);
                        }
                    }

                    @Override
                    public void onCharacterDetail(CharacterDetail j) {
                        if (j.getGuild() != null) {
                            UserProfile profile = j.getGuild().findMember(message);
                            showMemberMenu(profile,R.string.T4);
                        }
                    }

                    @Override
                    public void onCharacterInfo(CharacterInfo i) {
                        if (i.getGuild() != null) {
                            UserProfile profile = i.getGuild().findMember(message);
                            showMemberMenu(profile,R.string.in);
                        }
                    }
                });
            } else if (chatType == ChatType.NORMAL) {
                GameChannelUtils.dispatchTypedChannel(myCharacter, new ChannelListener() {
                    @Override
                    public void onCharacterInfo2(CharacterInfo2 p) {
                        UserProfile profile = channel.getChannelMember(message);

                        showMemberMenu(profile,R.string.a7);
                    }

                    @Override
                    public void onCharacterDetail(CharacterDetail j) {
                        UserProfile profile = channel.getChannelMemberForBns(message);
                        showMemberMenu(profile,R.string.a7);
                    }

                    @Override
                    public void onCharacterInfo(CharacterInfo i) {
                        UserProfile profile = channel.getChannelMember(message);
                        showMemberMenu(profile,R.string.a7);
                    }
                });
            }

        } else {
            showMemberMenu(profile,R.string.a7);
        }

    }

    /**
     * Posted through handler. true refreshes the title and the drawer (CLAN also refreshes session
     * info first); false in a CLAN chat goes to checkClanState, which closes the screen.
     */
    @Override
    public void setCharacterStatus(final boolean status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status) {
                    updateTitle();
                    if (chatType == ChatType.CLAN) {
                        GameUtils.updateSessionInfo(myCharacter);
                        bindClanInfo();
                    } else if (chatType == ChatType.NORMAL) {
                        bindMemberList();
                    }
                } else {
                    if (chatType == ChatType.CLAN) {
                        checkClanState();
                    }
                }
            }
        });
    }


    /**
     * Closes the screen in every shown branch, with a toast chosen from the legacy game code;
     * without a character it finishes with no toast.
     */
    public void checkClanState() {
        if (myCharacter == null) {
            finish();
            return;
        }

        GameChannelUtils.dispatchByLegacyCode(myCharacter.getGameCode(), new ChannelCallback() {
            @Override
            public void onLinm() {
                finishWithToast(R.string.x2);
            }

            @Override
            public void onBns() {
                finishWithToast(R.string.X5);
            }

            @Override
            public void onAion() {
                finishWithToast(R.string.jn);
            }
        });
    }

    /**
     * Forwards every result, including the album's request 1007, to the page in view.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each step consumes the back press in order: close the drawer, leave search, or ignore the
     * press while the current page reports it is reloadable. Only after these does it clear the
     * last-message and push markers and post ChannelExitEvent for the character's game code.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
            return;
        }

        if (isSearching) {
            setSearchMode(false);
            return;
        }

        if (currentFragment != null) {
            if (currentFragment.isReloadable()) {   // 현재 fragment에서 reload 중일 때 Back 이벤트 차단
                return;
            }
        }

        AppConstants.lastMessage = "";
        AppConstants.lastPushData = "";
        if (myCharacter != null) {
            EventBus.getDefault().post(new ChannelExitEvent(myCharacter.getGameCode()));
        }
        super.onBackPressed();
    }

    /**
     * The channel and character come from the intent extras. A WORLD chat replaces the manager's
     * channel with a serialized one from the intent. Without both a channel and a character the
     * screen finishes before the pager is built.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n0);
        setSupportActionBar((Toolbar) findViewById(R.id.vu));
        String channelId = getIntent().getStringExtra("com.sybenex.nctpurple.intent.channelId");
        String charId = getIntent().getStringExtra("com.sybenex.nctpurple.intent.characterId");
        chatType = (ChatType) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.type");

        channel = ChannelManager2.findChannelById(charId, channelId);
        myCharacter = CharacterCache.getInstance().getCharacterByCharacterId(charId);

        if (chatType == ChatType.WORLD) {
            channel = (Channel) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_channel");
        } else {
            // Only non-WORLD channels with unread messages are reset. Listeners receive a clone
            // carrying the zeroed count.
            if (channel != null && channel.getNewMessageCount() > 0) {
                channel.setNewMessageCount(0);
                Channel channelT = channel.clone();
                Intent intent = new Intent("com.sybenex.nctpurple.intent.action.update_channel");
                intent.putExtra("com.sybenex.nctpurple.intent.data_channel", channelT);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
        if (channel == null || myCharacter == null) {
            // Finishing inside onCreate makes the framework skip onResume and onPause, which use
            // channel and myCharacter without null checks.
            finish();
            return;
        }
        if (chatType != ChatType.WORLD) {
            // Marks the member active for this channel; onPause deactivates it.
            ChannelManager2.activateMember(channel, myCharacter, response -> {
            });
        }

        GameUtils.updateSessionInfo(myCharacter);

        // Must be set before setAdapter, because the adapter's getCount and getPageTitle read
        // gameType.
        gameType = GameCodeUtils.toGameType(myCharacter.getGameCode());
        pagerAdapter = new ChatPagerAdapter(this, getSupportFragmentManager());

        viewPager.setPagingEnabled(true);
        viewPager.setOffscreenPageLimit(TAB_PAGE_COUNT - 1);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);

        // Creates the tabs from the adapter's titles. Tab 0 always exists because getCount is
        // never below 1.
        tabLayout.setupWithViewPager(viewPager);

        // Setup Tab
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        // The custom view replaces the default tab content, so the title is copied into it by
        // hand.
        tab1.setCustomView(R.layout.m2);
        TextView tv1 = (TextView) tab1.getCustomView().findViewById(R.id.uy);
        tv1.setText(tab1.getText());
        tabIconView = (ImageView) tab1.getCustomView().findViewById(R.id.mj);

        // Page 0 in view at start. instantiateItem may later replace it with a restored instance.
        currentFragment = pagerAdapter.getItem(0);

        updateAlarmButton(channel.getPushStatus());
        // Runs after the pager and tabs exist, so the tab bar it hides stays hidden.
        setupByChatType();
        updateTitle();
    }

    /**
     * Scrolling hides the date overlay at once and cancels its pending hide.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            handler.removeCallbacks(hideOverlayTask);
            setOverlayVisible(false);
        }

        @Override
        public void onPageSelected(final int position) {
            // The outgoing page is notified with onSessionChanged before currentFragment switches
            // to the new page.
            currentFragment.onSessionChanged();
            currentFragment = pagerAdapter.getItem(position);

            // tab layout 제어
            switch ( position ) {
                case 0: {
                    // Shows the E0 item, which starts search, again on the chat page except in
                    // WORLD chats, and calls onNewMessage so the tab icon is hidden.
                    if ( chatType != ChatType.WORLD && alarmMenuItem != null ) {
                        alarmMenuItem.setVisible( true );
                    }

                    noticeLayout.setVisibility(View.VISIBLE);
                    onNewMessage();
                }
                break;
                case 1: {
                    // On page 1 the E0 search item is hidden for AION, and for BNS when the item
                    // exists.
                    if ( gameType == GameType.AION || (gameType == GameType.BNS && alarmMenuItem != null)) {
                        alarmMenuItem.setVisible( false );
                    }

                    noticeLayout.setVisibility(View.GONE);
                }
                break;
                case 2: {
                    noticeLayout.setVisibility(View.GONE);
                }
                break;
            }

        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    };

    /**
     * Keeps the E0 item for the page listener. WORLD hides both E0 (search) and I0 (the drawer
     * opener); its drawer is locked anyway.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.v, menu);

        alarmMenuItem = menu.findItem(R.id.E0);

        if ( chatType == ChatType.WORLD ) {
            if ( alarmMenuItem != null ) {
                alarmMenuItem.setVisible( false );
            }
            MenuItem leaderboardMenuItem = menu.findItem( R.id.I0 );
            if ( leaderboardMenuItem != null ) {
                leaderboardMenuItem.setVisible( false );
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.E0: {
                //클랜 검색
                AnalyticsKt.logScreenView(this, ScreenTrackingTags.ScreenTags.chatSearchScreen);
                setSearchMode(true);
            }
            return true;
            case R.id.I0: {
                //클랜 채팅 설정
                AnalyticsKt.logScreenView(this, ScreenTrackingTags.ScreenTags.chatSettingScreen);

                // The page in view is told onSessionChanged before the drawer opens.
                if (currentFragment != null) {
                    currentFragment.onSessionChanged();
                }

                drawerLayout.openDrawer(drawerPanel, true);
            }
            return true;

            default:
                return super.onOptionsItemSelected( item );
        }
    }

    /**
     * Undoes what onResume set up: clears loggedIn, deactivates the member outside WORLD chats and
     * unregisters the receiver.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppConstants.loggedIn = false;

        if (chatType != ChatType.WORLD) {
            ChannelManager2.deactivateMember(channel, myCharacter, response -> {
            });
        }
        LocalBroadcastManager.getInstance(UnitedChatActivity.this).unregisterReceiver(refreshReceiver);

    }

    /**
     * Hands the result only to the page in view; super is not called.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Writes process-wide statics that the last screen to resume overwrites. onBackPressed
        // clears lastPushData and lastMessage again.
        AppConstants.lastPushData = myCharacter.getCharacterId();
        AppConstants.loggedIn = true;
        AppConstants.lastMessage = channel.getChannelId();
        String gameCode = myCharacter.getGameCode();
        String appId = GameCodeUtils.getValidateAppId(gameCode);

        AuthInterceptor.userId = myCharacter.getCharacterId();
        // The token field gets the character's server id as text and deviceId gets the app id
        // derived from the game code.
        AuthInterceptor.token = "" + myCharacter.getServerId();

        AuthInterceptor.deviceId = appId;

        if (!TextUtils.isEmpty(channel.getChannelId())) {
            // Removes this channel's notification, using the hash code of the channel id as the
            // notification id.
            NotificationHelper.cancelNotification(this, channel.getChannelId().hashCode());
        }

        if (chatType != ChatType.WORLD) {
            ChannelManager2.activateMember(channel, myCharacter, response -> {
            });
        }

        IntentFilter filerObj = new IntentFilter("community.channel.load.finish");
        filerObj.addAction("community.channel.my.character.refresh");
        // Listens for both actions that refreshReceiver handles; onPause removes it.
        LocalBroadcastManager.getInstance(UnitedChatActivity.this).registerReceiver(refreshReceiver, filerObj);
    }

    /**
     * Only affects CLAN chats. The icon is hidden while the chat page is in view and shown
     * otherwise, so a message that arrives while a board page is open leaves the icon visible
     * until page 0 is selected.
     */
    @Override
    public void onNewMessage() {
        if (chatType == ChatType.CLAN) {
            if (currentFragment instanceof UnitedChatFragment) {
                tabIconView.setVisibility(View.GONE);
            } else {
                tabIconView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {

    }
}
