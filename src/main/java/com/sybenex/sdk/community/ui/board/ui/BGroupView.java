/*
 * Shows a group screen whose tabs are the group boards and group notice boards found in the cached
 * board map, with group boards ordered ahead of notice boards. It leaves the screen at once when
 * the session has no game data or group id, or when the board cache is empty. The same board list
 * feeds both the horizontal menu and the pager, so a menu position and a page index always refer
 * to the same board, and each side drives the other. If a notice board exists, its write
 * permission is fetched first to decide whether the user may post there, and only then are the
 * group name and server loaded. These come from the session if it already holds a group name, and
 * otherwise from a guild lookup request.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2CommonGameData;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.GroupMenuAdapter;
import com.sybenex.sdk.community.ui.board.ui.adapter.GroupPagerAdapter;
import com.sybenex.sdk.community.ui.board.ui.adapter.IMenuSelectable;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.RFinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BGroupView extends BContentsView implements IMenuSelectable {

    protected TextView boardGroupName;
    protected TextView boardGroupServer;
    protected RecyclerView boardGroupMenu;
    protected ViewPager boardGroupContents;
    protected ImageView boardGroupImage;
    /**
     * Boards shown as tabs, shared by index between the pager adapter and the menu adapter.
     */
    private List<Nc2Board> groupBoards;

    /**
     * Alias of the group notice board; if the cache holds several, the last one visited wins.
     */
    private String groupNoticeBoardAlias;
    /**
     * Set from the notice board's articleWritable permission; stays false if the permission
     * request fails or there is no notice board.
     */
    private boolean isGroupMaster = false;

    public BGroupView(@NonNull BCommunityView parents, @NonNull Uri uri) {
        super(parents, uri);
    }

    @Override
    public int layout() {
        return R.layout.board_group;
    }

    /**
     * GROUP_NAME is looked up as a string resource by RFinder; an unset name gives an empty title.
     */
    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(RuntimeEnvironment.GROUP_NAME)) {
            return getActivity().getString(RFinder.string(getActivity(), RuntimeEnvironment.GROUP_NAME));
        }

        return "";
    }

    @Override
    protected void onForeground() {
        super.onForeground();
        setNavigationTitle(getTitle());
    }

    /**
     * Called by the menu adapter; moving the pager fires onPageSelected, which in turn updates the
     * menu highlight.
     */
    @Override
    public void onSelectedMenu(int pos) {
        boardGroupContents.setCurrentItem(pos);
    }

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);

        // Without game data, a group id or the board cache, nothing can be built, so the view
        // backs out instead.
        if (!BSession.hasGameData() || TextUtils.isEmpty(BSession.get().getGameInfo().groupId) || BCache.CacheType.BOARD.cache == null) {
            CLog.e("BGroupView start error");
            parents().onBackKeyPressed();

            return;
        }

        boardGroupName = findViewById(R.id.boardGroupName);
        boardGroupServer = findViewById(R.id.boardGroupServer);

        boardGroupMenu = findViewById(R.id.boardGroupMenu);
        boardGroupContents = findViewById(R.id.boardGroupContents);
        boardGroupImage = findViewById(R.id.boardGroupImage);
        groupBoards = new ArrayList<>();


        for (Nc2Board board : (Collection<Nc2Board>) ((Map) BCache.CacheType.BOARD.cache).values()) {
            int type = board.boardType;
            if (type == BConstants.BoardType.GROUP_BOARD || type == BConstants.BoardType.GROUP_NOTICE_BOARD) {
                if (type == BConstants.BoardType.GROUP_NOTICE_BOARD)
                    groupNoticeBoardAlias = board.aliasName;
                groupBoards.add(board);

                // The comparator places GROUP_BOARD entries before notice boards.
                Collections.sort(groupBoards, new Comparator<Nc2Board>() {
                    @Override
                    public int compare(Nc2Board o1, Nc2Board o2) {
                        return o1.boardType == BConstants.BoardType.GROUP_BOARD ? -1 : 1;
                    }
                });
            }
        }

        boardGroupContents.setAdapter(new GroupPagerAdapter(groupBoards));

        boardGroupMenu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        final GroupMenuAdapter adapter = new GroupMenuAdapter(groupBoards, this);
        boardGroupMenu.setAdapter(adapter);
        boardGroupContents.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps the menu highlight in step with swipes and lets a page that is a TabChild
            // react to becoming visible.
            @Override
            public void onPageSelected(int position) {
                adapter.setSelectedPosition(position);
                View v = ((GroupPagerAdapter) boardGroupContents.getAdapter()).getView(position);
                if (v instanceof TabChild) {
                    ((TabChild) v).onSelectedTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The group info load waits for the permission reply, and runs whether that reply
        // succeeded or not.
        if (!TextUtils.isEmpty(groupNoticeBoardAlias)) {
            openOverlayProgress();
            Nc2Board.Permission.get(groupNoticeBoardAlias, new Nc2ApiCallback<Nc2Board.Permission>() {
                @Override
                public void onResult(Nc2ApiResponse<Nc2Board.Permission> response) {
                    closeOverlayProgress();
                    if (response.isSuccess()) {
                        isGroupMaster = response.result.articleWritable;
                    }

                    loadGroupInfo();
                }
            });
        } else
            loadGroupInfo();
    }

    /**
     * Leaves the screen when the guild lookup fails; subclasses may override it.
     */
    protected void failToLoadGroup() {
        parents().onBackKeyPressed();
    }

    /**
     * A group name already in the session is used directly, with the server name read from the
     * server cache by serverId. Otherwise a guild lookup by game code, guild id and server id is
     * posted asynchronously. Its failure backs out of the screen, and exceptions on either path
     * are swallowed.
     */
    protected void loadGroupInfo() {

        try {
            if (!TextUtils.isEmpty(BSession.get().getGameInfo().groupName)) {

                boardGroupName.setText(BSession.get().getGameInfo().groupName);
                boardGroupServer.setText(((Map<Integer, Nc2CommonGameData.Server>) BCache.CacheType.SERVER.cache)
                        .get(BSession.get().getGameInfo().serverId).serverName);

                return;
            }

            Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildByGuildId);
            builder.addParams("game_code", RuntimeEnvironment.GAMEDATA_GAME_KEY);
            builder.addParams("guild_id", BSession.get().getGameInfo().groupId);
            builder.addParams("server_id", BSession.get().getGameInfo().serverId);
            builder.setCallBack(new NeNetworkCallBack<Nc2CommonGameData.Guild>() {
                @Override
                public void onResult(NeNetworkResponse<Nc2CommonGameData.Guild> response) {
                    if (response.isSuccess()) {
                        try {
                            boardGroupName.setText(response.getResult().guildName);
                            Nc2CommonGameData.Server server = ((Map<Integer, Nc2CommonGameData.Server>) BCache.CacheType.SERVER.cache)
                                    .get(BSession.get().getGameInfo().serverId);
                            // The server label is left unchanged when the cache has no entry for
                            // this serverId.
                            if (server != null) {
                                boardGroupServer.setText(server.serverName);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        failToLoadGroup();
                    }
                }
            });

            Ne.Companion.postWorkAsync(builder.toWork());
        } catch (Exception e) {
        }
    }

    /**
     * Delegates scrolling to the page currently shown, if that page is a TabChild.
     */
    @Override
    protected void toTheTop() {
        View v = ((GroupPagerAdapter) boardGroupContents.getAdapter()).getView(boardGroupContents.getCurrentItem());
        if (v instanceof TabChild) {
            ((TabChild) v).toTheTop();
        }
    }

    /**
     * Returns defaultValue both when the key is absent and when it maps to null; for example {"a":
     * null} with key "a" and default 5 gives 5.
     */
    public <T> T getResponseValue(Map<String, T> map, String key, T defaultValue) {
        T v = map.get(key);
        return v != null ? v : defaultValue;
    }

    /**
     * Requires onStart to have filled groupBoards. Returns null for the notice board unless the
     * user may write there; otherwise it returns the current tab's alias.
     */
    public String getBoardAlias() {
        if(groupBoards.get(boardGroupContents.getCurrentItem()).boardType == BConstants.BoardType.GROUP_NOTICE_BOARD && !isGroupMaster){
            return null;
        } else {
            return groupBoards.get(boardGroupContents.getCurrentItem()).aliasName;
        }

    }
}
