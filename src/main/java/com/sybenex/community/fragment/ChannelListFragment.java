/*
 * Shows each of the user's characters as an expandable group listing that character's chat
 * channels, and keeps the list current from local broadcasts, an EventBus event, menu visibility
 * changes and pull-to-refresh. buildChannelGroups assembles the groups from the character cache
 * and the channel manager. setupAdapter installs them into a new adapter once the view exists, and
 * reloadGroupsAsync later rebuilds them on a worker thread and hands them to the adapter through
 * mainHandler. In the default mode one group is kept expanded, its leader is stored as the
 * selected character and persisted in preferences, and the single menu item opens channel creation
 * for that character. In share mode every group is expanded and taps toggle channel selection
 * instead. onAttach must run before the other callbacks because it sets activity, mode and the
 * game filter from the arguments.
 */
package com.sybenex.community.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sybenex.community.AppConstants;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.adapter.ChannelListAdapter;
import com.sybenex.community.adapter.StickyHeaderDecoration;
import com.sybenex.community.callback.ChannelCallback;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.MapCallback;
import com.sybenex.community.callback.MyCharacterRefreshEvent;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelGroup;
import com.sybenex.community.data.ChannelMemberDB;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.SelectionList;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.sort.ChannelGroupGameCodeComparator;
import com.sybenex.community.sort.ChannelLastMessageComparator;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.ChannelFactory;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatInfo;
import com.sybenex.nc2sdk.channel.api.Nc2ChatJoinGroup;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ChannelListFragment.class.getSimpleName();
    /**
     * Becomes true once the user has collapsed every group in default mode. While true,
     * restoreSelection does not re-expand a group and the menu item stays hidden. A group tap or a
     * change of game filter resets it.
     */
    private boolean allCollapsed = false;

    @ViewInject(id = R.id.Kt)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(id = R.id.Sp)
    private ImageView placeholderImage;

    @ViewInject(id = com.sybenex.nctpurple.R.id.recyclerView)
    private RecyclerView recyclerView;

    private MapCallback channelPresenter;

    private ChannelListAdapter adapter;
    /**
     * Read from the arguments in onAttach; SHARE changes click handling, menu visibility,
     * pull-to-refresh and how groups are expanded.
     */
    private Mode mode = Mode.DEFAULT;
    /**
     * Empty means every cached character gets a group; otherwise only characters whose game code
     * equals this value are listed.
     */
    private String gameFilter = "";
    private Activity activity;
    /**
     * Leader of the group last chosen in default mode; restoreSelection and the group click
     * handler set it, while updateMenuVisibility and shareSelectedCharacter read it.
     */
    private UserProfile selectedCharacter;
    /**
     * Kept so setupAdapter can drop the previous sticky-header decoration before adding one bound
     * to the new adapter.
     */
    private StickyHeaderDecoration itemDecoration;
    /**
     * Null until onCreateOptionsMenu runs, so every visibility change checks it first.
     */
    private MenuItem menuItem;

    /**
     * Re-expands the group of the character id stored in preferences. If no id is stored or that
     * group cannot be expanded, it falls back to the first group's leader. It does nothing when
     * there are no groups, in share mode, or after the user has collapsed everything.
     */
    private void restoreSelection() {

        if ((adapter.getGroups() == null) || (adapter.getGroups().size() < 1)
                || mode != Mode.DEFAULT || allCollapsed) {
            return;
        }
        
        // Cleared first so that a stored id whose group is gone reaches the first-group fallback
        // below.
        selectedCharacter = null;
        String selectedCharIdTalk = AppPreferences.getSelectedCharIdTalk(activity);
        if (!TextUtils.isEmpty(selectedCharIdTalk)
                && adapter.expandGroupById(selectedCharIdTalk)) {
            selectedCharacter = CharacterCache.getInstance()
                    .getCharacterByCharacterId(selectedCharIdTalk);
            // This early return skips adapter.toggleGroup(0) and the menu update, which only the fallback
            // path below performs.
            return;

        }
        if (selectedCharacter == null) {
            // Example: with the stored id empty or filtered out by gameFilter, the leader of the
            // first group in game-code order becomes the selection, and its id is written back to
            // preferences.
            selectedCharacter = ((ChannelGroup) adapter.getGroups().get(0)).getLeader();
            AppPreferences.setSelectedCharIdTalk(activity, selectedCharacter.getCharacterId());
        }
        adapter.toggleGroup(0);
        updateMenuVisibility();
    }

    /**
     * Handles the six actions registered in onCreate. Every branch ends in selectMainTab, except
     * the early return for missing extras in the leave branch.
     */
    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A finished load that carries a channel updates only that row; a load without one
            // rebuilds all groups in the background.
            if (action.equals("community.channel.load.finish")) {

                Channel channel = (Channel) intent.getSerializableExtra("channel");
                if (channel != null) {
                    updateChannelInAdapter(channel);
                } else {
                    reloadGroupsAsync();
                }

                updateMenuVisibility();
                
            } else if (action.equals("community.channel.message.send")) {
                String channelId = intent.getStringExtra("channelId");
                // getChannelsById can return several entries for one channel id; each is passed to
                // notifyNewMessage, which moves it to the top of its group in the adapter.
                List<Channel> channelsById = ChannelManager2.getChannelsById(channelId);
                if (channelsById != null && channelsById.size() != 0) {
                    for (Channel channel : channelsById) {
                        notifyNewMessage(channel);
                    }
                } else if (AppConstants.currentUser == null) {
                    // 채널 로딩이 안되어 있다면 채널을 한번 전체 로딩한다.
                    ChannelManager2.loadChannels();
                }

            } else if (action.equals("community.channel.invite.join")) {

                String channelId = intent.getStringExtra("channelId");
                // Only a full channel load is started here; the displayed list is not touched in
                // this branch.
                ChannelManager2.loadChannels();

            } else if (action.equals("community.channel.user.leave")) {

                String channelId = intent.getStringExtra("channelId");
                String leaveUser = intent.getStringExtra("leaveUser");
                // Both extras are required, and missing either skips the rest of the handler,
                // including selectMainTab.
                if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(leaveUser)) {
                    return;
                }

                List<Channel> channelsById = ChannelManager2.getChannelsById(channelId);
                // the leaving member is removed only when it is not one of my own characters
                if (channelsById != null && channelsById.size() != 0
                        && CharacterCache.getInstance().getCharacterByCharacterId(leaveUser) == null) {

                    for (Channel channel : channelsById) {
                        // The leaver is looked up separately in the in-memory profile list and in
                        // the persisted member rows. Each search stops at the first matching
                        // character id, so at most one entry per list is removed per channel.
                        int memberIndex = -1;
                        for (int i = 0; i < channel.getMemberList().size(); i++) {
                            UserProfile userProfile = channel.getMemberList().get(i);
                            if (userProfile.getCharacterId().equals(leaveUser)) {
                                memberIndex = i;
                                break;
                            }
                        }
                        if (memberIndex != -1) {
                            channel.getMemberList().remove(memberIndex);
                        }

                        memberIndex = -1;
                        for (int i = 0; i < channel.getChannelMemberDBList().size(); i++) {
                            ChannelMemberDB dbMember = channel.getChannelMemberDBList().get(i);
                            if (dbMember.getCharacterId().equals(leaveUser)) {
                                memberIndex = i;
                                break;
                            }
                        }
                        if (memberIndex != -1) {

                            try {
                                // The database row is deleted before the in-memory entry goes,
                                // because the delete reads the entry from the same list by the
                                // index found above.
                                CommunityDatabase.getInstance(activity).getChannelMemberDao()
                                        .delete(channel.getChannelMemberDBList().get(memberIndex));
                            } catch (SQLException e) {
                            }

                            channel.getChannelMemberDBList().remove(memberIndex);
                        }
                        // Recomputed after the member lists have changed.
                        ChannelManager2.updateChannelTitle(channel);
                    }

                    // Groups are rebuilt once, after every matching channel has been updated.
                    reloadGroupsAsync();
                } else if (AppConstants.channelReloadEnabled) {
                    ChannelManager2.loadChannels();
                }

            } else if (TextUtils.equals(action, "community.channel.my.channel.refresh")) {
                reloadGroupsAsync();

            } else if (TextUtils.equals(action, "com.sybenex.nctpurple.intent.action.update_channel")) {
                // The updated channel arrives as a serializable extra under its own key and
                // refreshes only that row.
                Channel channel = (Channel) intent.getSerializableExtra("com.sybenex.nctpurple.intent.data_channel");
                updateChannelInAdapter(channel);
            }

            selectMainTab();
        }
    };

    /**
     * Drops any channel selection held by the adapter; the adapter exists only after
     * onViewCreated.
     */
    @Override
    public void onLoadStarted() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * Sets the placeholder's last-message text from the character's game; LINM and AION show the
     * same string.
     */
    private ChannelCallback createChannelCallback(final Channel emptyChanel) {
        return new ChannelCallback() {
            @Override
            public void onLinm() {
                emptyChanel.setLastMessage(activity.getString(R.string.qb));
            }

            @Override
            public void onBns() {
                emptyChanel.setLastMessage(activity.getString(R.string.rb));
            }

            @Override
            public void onAion() {
                emptyChanel.setLastMessage(activity.getString(R.string.qb));
            }
        };
    }

    /**
     * In default mode, tapping a collapsed group makes its leader the selected character, persists
     * the id and expands it, then collapses the others so that group is the only open one. Tapping
     * an expanded group collapses it and recomputes allCollapsed.
     */
    private View.OnClickListener groupClickListener = new View.OnClickListener() {

        private void collapseOthers(final ChannelGroup g) {
            // adapter.getGroups() is read here on the main thread.
            for (ExpandableGroup group : adapter.getGroups()) {

                if (g != group && adapter.isGroupExpanded(group)) {
                    mainHandler.post(() -> collapseGroup(group));
                }
            }
        }

        private void collapseGroup(ExpandableGroup group) {
            adapter.collapseGroup(group);
        }

        @Override
        public void onClick(View v) {
            // The group is attached to the header view as a tag; taps on views without it are
            // ignored.
            ChannelGroup group = (ChannelGroup) v.getTag(R.string.Do);
            if (group != null) {
                allCollapsed = false;
                // Expansion is read before any toggle, and that value decides which branch runs.
                boolean expanded = adapter.isGroupExpanded(group);
                UserProfile leader = group.getLeader();
                if (leader != null && !expanded) {
                    selectedCharacter = group.getLeader();
                    AppPreferences.setSelectedCharIdTalk(activity, leader.getCharacterId());
                    adapter.toggleGroup(group);

                    // The scan of the other groups is posted to the main handler, and each
                    // collapse is posted back to the main handler as well.
                    mainHandler.post(() -> collapseOthers(group));

                } else if (leader != null && expanded) {
                    if (mode == Mode.DEFAULT) {
                        adapter.collapseGroup(group);
                        // allCollapsed ends true only if the scan finds no expanded group. With
                        // groups A, B and C all collapsed, the loop leaves it true; if B is still
                        // open, it breaks with false. With no groups at all, the false value set
                        // above remains.
                        for (ExpandableGroup g : adapter.getGroups()) {
                            if (adapter.isGroupExpanded(g)) {
                                allCollapsed = false;
                                break;
                            }
                            allCollapsed = true;
                        }
                    }
                }
                // Reflects the selection and allCollapsed values set in this handler.
                updateMenuVisibility();
            }
        }
    };

    /**
     * Used only in share mode, where tapping a channel row toggles that channel's selection within
     * its group.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Channel channel = (Channel) v.getTag(R.string.Eo);
            final ChannelGroup group = (ChannelGroup) v.getTag(R.string.Fo);
            if (channel != null && group != null) {
                adapter.toggleSelectChannel(channel, group, true);
            }
        }
    };

    private enum Mode {
        DEFAULT,
        SHARE,
    }

    /**
     * Builds at most three thumbnail entries for a group header from the channels in list order,
     * skipping world channels. With channels [clan, A, B, C], entries are made for clan, A and B,
     * and C is never examined.
     */
    @NonNull
    private ArrayList<SelectionList> buildThumbnailItems(final UserProfile character, List<Channel> channels) {
        ArrayList<SelectionList> resourceTypes = new ArrayList<>();

        int size = channels.size();
        for (int i = 0; i < size; i++) {
            if (resourceTypes.size() == 3)
                break;

            final Channel channel = channels.get(i);

            if(channel.isWorldChannel())
                continue;

            final SelectionList selection = new SelectionList();
            // For a clan channel whose character data has a clan or guild, the entry is enabled
            // and shows a single clan or guild image. Every other channel falls back to its own
            // thumbnail URLs.
            GameChannelUtils.dispatchTypedChannel(character, new ChannelListener() {

                @Override
                public void onCharacterInfo2(CharacterInfo2 characterInfo) {
                    if (channel.isClan() && characterInfo.getClan() != null) {
                        selection.setEnabled(true);
                        String baseUrl = characterInfo.getClan().getEmblemData();
                        selection.setItems(new String[] {baseUrl});
                    } else {
                        selection.setItems(channel.getChannelThumbUrls());
                    }
                }

                @Override
                public void onCharacterDetail(CharacterDetail characterDetail) {
                    if (channel.isClan() && characterDetail.getGuild() != null) {
                        selection.setEnabled(true);
                        selection.setItems(new String[] {(GameUtils.getBaseUrl())});
                    } else {
                        selection.setItems(channel.getChannelThumbUrls());
                    }
                }

                @Override
                public void onCharacterInfo(CharacterInfo characterInfo) {
                    if (channel.isClan() && characterInfo.getGuild() != null) {
                        selection.setEnabled(true);
                        selection.setItems(new String[] {GameUtils.getEmblemUrl(characterInfo.getRaceId())});
                    } else {
                        selection.setItems(channel.getChannelThumbUrls());
                    }
                }
            });

            // The sortable flag is set only when the channel has at least one new message.
            selection.setSortable(channel.getNewMessageCount() > 0);

            resourceTypes.add(selection);
        }

        return resourceTypes;
    }

    /**
     * Runs on the main thread from setupAdapter and on a worker thread from reloadGroupsAsync. It
     * returns an empty list rather than null when no characters are cached, and it yields one
     * group per character that passes the game filter.
     */
    @NonNull
    private List<ChannelGroup> buildChannelGroups() {

        List<ChannelGroup> groups = new ArrayList<>();
        List<UserProfile> characters = CharacterCache.getInstance().getCharacters();

        if (characters == null || characters.size() <= 0) {
            return groups;
        }

        List<Channel> channels;
        for (UserProfile character : characters) {

            if (!TextUtils.isEmpty(gameFilter)) {
                if (!TextUtils.equals(gameFilter, character.getGameCode())) {
                    continue;
                }
            }

            List<Channel> groupChannels = new ArrayList<>();
            channels = null;
            // Flagged characters get no channels from the manager; the block below gives them only
            // a world entry.
            if (!CommunitySession.getInstance().isCharacterFlagged(character)) {
                channels = ChannelManager2.getChannelsForMember(character);
            }

            if (channels != null && channels.size() > 0) {
                groupChannels.addAll(channels);
            }
            // Sorted before any world entry is inserted, so the world entry stays first whatever
            // the message times.
            Collections.sort(groupChannels, new ChannelLastMessageComparator());

            final ChannelGroup group = new ChannelGroup(character.getName(), groupChannels);
            // Thumbnails come from the sorted real channels, before any world or placeholder entry
            // is added below.
            ArrayList<SelectionList> thumbItems = buildThumbnailItems(character, groupChannels);

            // A world entry is put first for LINM characters outside share mode, where LINM's code
            // is converted against GameConstants.GAME_CODE, and for every flagged character. A
            // flagged character's entry gets the id "empty", so channelClickListener ignores taps
            // on it.
            if ((mode != Mode.SHARE && TextUtils.equals(GameCodes.GameType.convert(GameCodes.GameType.LINM, GameConstants.GAME_CODE), character.getGameCode()))
                    || CommunitySession.getInstance().isCharacterFlagged(character)) {
                final Channel worldChannel = new Channel();
                worldChannel.setIsWorldChannel(true);
                if (CommunitySession.getInstance().isCharacterFlagged(character)) {
                    worldChannel.setChannelId("empty");
                }
                groupChannels.add(0, worldChannel);
            }

            group.setGameCodes(thumbItems);
            group.setLeader(character);

            // Reached only by a character with no channels and no world entry; it gets one "empty"
            // placeholder whose last-message text is chosen by game code.
            if (groupChannels.size() < 1) {
                final Channel emptyChanel = new Channel();
                emptyChanel.setChannelId("empty");
                emptyChanel.setGameCode(character.getGameCode());

                ChannelCallback cb = createChannelCallback(emptyChanel);
                GameChannelUtils.dispatchByLegacyCode(character.getGameCode(), cb);

                groupChannels.add(emptyChanel);
            }

            groups.add(group);
        }

        // Groups are ordered by game code, so the cache's character order is not kept.
        Collections.sort(groups, new ChannelGroupGameCodeComparator());
        return groups;
    }

    /**
     * Called from onViewCreated. Each call builds a new adapter from freshly built groups, swaps
     * the sticky-header decoration and wires click handling for the current mode.
     */
    private synchronized void setupAdapter() {
        List<ChannelGroup> groups = buildChannelGroups();
        if (groups != null) {
            adapter = new ChannelListAdapter(activity, groups, glideManager);
            // Only one decoration is used, and index 0 is removed so that repeated setup does not
            // stack headers.
            if (itemDecoration != null && recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            itemDecoration = new StickyHeaderDecoration(recyclerView, adapter);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(adapter);

            if (mode == Mode.SHARE) {
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
                // Pull-to-refresh is off in share mode, so the list stays as it was when picking
                // started.
                refreshLayout.setEnabled(false);
                adapter.setItemClickListener(shareClickListener);
                adapter.setSelectMode(true);
                adapter.setGroupClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //do nothing
                    }
                });
                // Every group is opened so that any channel can be picked.
                adapter.toggleAllGroups();
            } else {
                adapter.setItemClickListener(channelClickListener);
                adapter.setGroupClickListener(groupClickListener);
                restoreSelection();
            }
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Opens chat for the tapped channel row. A world channel must first join the leader's default
     * group; any other channel opens directly.
     */
    private View.OnClickListener channelClickListener = new View.OnClickListener() {

        // On a successful join, looks up the stored world-channel row for the returned channel id
        // and this character, creates and saves one if missing, and opens the world chat. A failed
        // join and a database error show the same toast.
        private void handleChatResponse(UserProfile character, Nc2ChatResponse response) {
            if (response.isSuccess()) {
                try {
                    Dao<Channel, Integer> channelDao
                            = CommunityDatabase.getInstance(activity).getChannelDao();
                    Nc2ChatInfo nc2ChatInfo = (Nc2ChatInfo) response.result;
                    QueryBuilder<Channel, Integer> builder = channelDao.queryBuilder();
                    builder.where()
                            .eq("channelId", nc2ChatInfo.channelId)
                            .and().eq("charId", character.getCharacterId())
                    ;
                    Channel channel = builder.queryForFirst();

                    // The query is keyed on both channel id and character id, so each character
                    // keeps its own stored row for the same world channel.
                    if (channel == null) {
                        channel = ChannelFactory.getInstance()
                                .createWorldChannel(nc2ChatInfo, character.getCharacterId());
                        channelDao.create(channel);
                    }

                    IntentLauncher.startUnitedChatActivityForWorld(activity, channel, character.getCharacterId());
                } catch (SQLException e) {
                    Toast.makeText(activity, R.string.gr, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, R.string.gr, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View v) {
            final Channel channel = (Channel) v.getTag(R.string.Eo);
            final ChannelGroup group = (ChannelGroup) v.getTag(R.string.Fo);

            if (channel != null && group != null) {
                if(TextUtils.equals(channel.getChannelId(), "empty")) {
                    // placeholder entries are not clickable
                    return;
                }
                if (channel.isWorldChannel()) {

                    // The leader is captured here so that the response is handled for the
                    // character whose group was tapped.
                    final UserProfile character = group.getLeader();
                    ChannelManager2.joinDefaultGroup(group.getLeader(), new Nc2ChatCallback<Nc2ChatJoinGroup>() {
                        @Override
                        public void onResult(Nc2ChatResponse<Nc2ChatJoinGroup> response) {
                            handleChatResponse(character, response);
                        }
                    });
                } else {
                    // Clan channels open in CLAN mode and others in NORMAL, keyed by the channel
                    // id and the row's own character id.
                    UnitedChatActivity.ChatType chatType = UnitedChatActivity.ChatType.NORMAL;
                    if (channel.isClan()) {
                        chatType = UnitedChatActivity.ChatType.CLAN;
                    }
                    IntentLauncher.startUnitedChatActivity(activity, channel.getChannelId(), channel.getCharId(), chatType);
                }
            }

        }
    };

    /**
     * When the manager reports no connection, calls startChannelLoad(true) and starts the connect
     * thread; otherwise it asks for a channel load directly.
     */
    private void loadChannels() {
        if(!ChannelManager2.connected) {
            ChannelManager2.startChannelLoad(true);
            ChannelManager2.startConnectThread();
        } else {
            ChannelManager2.loadChannels();
        }
    }

    /**
     * Broadcasts can arrive between onCreate, where the receiver is registered, and onViewCreated,
     * where the adapter is made; those updates are dropped here.
     */
    private void notifyNewMessage(Channel channel) {
        if (adapter == null) {
            return;
        }
        adapter.updateChannelToTop(channel);
    }

    public static ChannelListFragment newInstance() {
        return newInstanceWithMode(false);
    }

    public static ChannelListFragment newInstanceWithType(@NotNull String gameFilter) {
        return newInstanceWithArgs(false, gameFilter);
    }

    public static ChannelListFragment newInstanceWithMode(boolean shareMode) {
        return newInstanceWithArgs(shareMode, "");
    }

    /**
     * Packs mode and game filter into the arguments that onAttach reads back. The other three
     * factories all route here, defaulting to false and "".
     */
    public static ChannelListFragment newInstanceWithArgs(boolean shareMode, String gameFilter) {
        ChannelListFragment fragment = new ChannelListFragment();

        Bundle args = new Bundle();
        Mode mode = shareMode ? Mode.SHARE : Mode.DEFAULT;
        args.putSerializable("com.sybenex.community.fragment.argument.mode", mode);
        // Stored with putSerializable and read with getString; a String value satisfies both, so
        // it round-trips.
        args.putSerializable("com.sybenex.community.fragment.argument.type", gameFilter);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The menu item is hidden when the selected character is flagged, in share mode, or when every
     * group is collapsed, and shown otherwise. Before the menu exists, the call has no effect.
     */
    private void updateMenuVisibility() {
        if (CommunitySession.getInstance().isCharacterFlagged(selectedCharacter)
                || mode == Mode.SHARE || allCollapsed) {
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        } else {
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
        }
    }

    /**
     * Restores the adapter's saved state; the adapter was already built in onViewCreated, which
     * precedes this callback.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (adapter != null) {
            adapter.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Adds the adapter's state, such as expansion, to the outgoing bundle when an adapter exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            adapter.onSaveInstanceState(outState);
        }
    }

    /**
     * Menu visibility doubles as a visibility signal: becoming visible while resumed outside share
     * mode rebuilds the groups, so changes made elsewhere show up.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (mode != Mode.SHARE && isResumed()) {
            if (menuVisible) {
                reloadGroupsAsync();
            }
        }
    }

    /**
     * Asks MainActivity to update its unread counts with argument 1; any other host activity is
     * left alone.
     */
    private void selectMainTab() {
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).updateUnreadCounts(1);
        }
    }

    /**
     * Skipped until the adapter exists; otherwise only the matching row is refreshed.
     */
    private void updateChannelInAdapter(Channel channel) {
        if (adapter == null) {
            return;
        }
        adapter.updateChannel(channel);
    }

    /**
     * Opens channel creation for the selected character with whichever character data the
     * dispatcher supplies. A CharacterInfo2 needs a clan, or a toast is shown instead; the other
     * two types open without a check.
     */
    public void shareSelectedCharacter() {
        GameChannelUtils.dispatchTypedChannel(selectedCharacter, new ChannelListener() {
            @Override
            public void onCharacterInfo2(CharacterInfo2 characterInfo) {
                if (characterInfo.getClan() != null) {
                    IntentLauncher.startCreateChannel(activity, characterInfo);
                } else {
                    Toast.makeText(activity, R.string.N3, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCharacterDetail(CharacterDetail characterDetail) {
                IntentLauncher.startCreateChannel(activity, characterDetail);
            }

            @Override
            public void onCharacterInfo(CharacterInfo characterInfo) {
                IntentLauncher.startCreateChannel(activity, characterInfo);
            }
        });
    }

    /**
     * Does nothing before setupAdapter has created an adapter. Groups are built off the main
     * thread and applied through mainHandler, since the adapter and views are touched there.
     */
    public synchronized void reloadGroupsAsync() {
        if (adapter == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ChannelGroup> groups = buildChannelGroups();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (groups != null) {
                            adapter.setGroups(groups);
                            // After swapping groups, share mode re-expands everything and default
                            // mode restores the single selected group, matching setupAdapter.
                            if (mode == Mode.SHARE) {
                                adapter.toggleAllGroups();
                            } else {
                                restoreSelection();
                            }
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * A different filter clears allCollapsed so that restoreSelection can expand a group again.
     * Setting the same value keeps the flag but still rebuilds the list.
     */
    public void setGameFilter(String gameFilter) {
        if (!TextUtils.equals(this.gameFilter, gameFilter)) {
            allCollapsed = false;
        }
        this.gameFilter = gameFilter;
        reloadGroupsAsync();
    }

    @Override
    public void reloadData() {
        // A reload request starts a channel load instead of rebuilding groups directly.
        loadChannels();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity and kept for strings, preferences, toasts and the
        // broadcast manager.
        activity = (Activity) context;

        if (getArguments() != null) {
            // Mode and filter come from the arguments set by newInstanceWithArgs; without
            // arguments, the field defaults DEFAULT and "" remain.
            mode = (Mode) getArguments().getSerializable("com.sybenex.community.fragment.argument.mode");
            gameFilter = getArguments().getString("com.sybenex.community.fragment.argument.type", "");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; it delivers MyCharacterRefreshEvent to this
        // fragment.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("community.channel.load.finish");
        filter.addAction("community.channel.message.send");
        filter.addAction("community.channel.invite.join");
        filter.addAction("community.channel.user.leave");
        filter.addAction("community.channel.my.channel.refresh");
        filter.addAction("com.sybenex.nctpurple.intent.action.update_channel");
        // Registered before the first load so that the load's broadcasts can reach this fragment.
        LocalBroadcastManager.getInstance(activity).registerReceiver(channelReceiver, filter);

        // Loading starts before the view exists. Updates that arrive earlier are dropped, and
        // onViewCreated builds the list from whatever is cached at that point.
        loadChannels();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.n, menu);

        // Kept for later visibility changes made by updateMenuVisibility and setupAdapter.
        menuItem = menu.findItem(R.id.q0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // refreshLayout and recyclerView are used right after this call, so the @ViewInject fields
        // must already be filled.
        View layout = inflateView(inflater, container, R.layout.p3);

        refreshLayout.setColorSchemeColors(activity.getResources().getIntArray(R.array.d));
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // A null item animator turns off the RecyclerView's item change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        return layout;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistered with the activity stored in onAttach, the same context used to register.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(channelReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Delivered on the main thread; a character refresh starts a new channel load, whose
     * broadcasts then update the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyCharacterRefreshEvent(MyCharacterRefreshEvent event) {
        loadChannels();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.q0) {
            shareSelectedCharacter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offline, a toast is shown instead of a load. In both cases the spinner stops at once rather
     * than when the load finishes.
     */
    @Override
    public void onRefresh() {
        if (AppUtils.getNetworkType(activity) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(activity, "");
        } else {
            loadChannels();
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread counts each time the fragment resumes.
        selectMainTab();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here rather than in onCreateView so that the injected views and
        // layout manager are already in place.
        setupAdapter();
    }
}
