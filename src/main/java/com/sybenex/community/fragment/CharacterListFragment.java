/*
 * Shows the user's characters, or the users who can join a chat, as expandable groups with sticky
 * headers in a RecyclerView. The mode decides the data source: the local character cache and a
 * server clan fetch, a single cached character, or the ChatApi invitation list when the current
 * character is a Lime character. Every source ends in updateCharacterList, which rebuilds the
 * adapter on the main thread and wires clicks for the mode. The fields mode, character, members
 * (excluded users), memberMap (preselected users) and pendingLoad are shared by the loaders, the
 * click listeners and the refresh hooks. onAttach must run first: it reads the arguments and
 * registers the broadcast receiver and EventBus subscriber, which onDestroy later unregisters, and
 * onViewCreated then starts the first load.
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
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.activity.CreateChannelActivity;
import com.sybenex.community.adapter.CharacterGroupAdapter;
import com.sybenex.community.adapter.StickyHeaderDecoration;
import com.sybenex.community.api.lime.ErrorToastCallback;
import com.sybenex.community.callback.ActivityResultEvent;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.ChannelListenerDefaults;
import com.sybenex.community.callback.TypedCallback;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterGroup;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.CharacterList;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.sort.CharacterGroupGameCodeComparator;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.CharacterFilterKt;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.ViewInject;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import lime.api.ChatApi;
import lime.api.LimeError;
import lime.api.PacketListener2;
import app.chat.response.ResponseInvitationUserList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 캐릭터 목록을 출력하는 화면입니다.
 */
public class CharacterListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 캐릭터 사용 모드.
     */
    public enum ShareFragmentType {
        /**
         * DEFAULT opens profiles on item taps and lets header taps expand or collapse groups;
         * SHARE, CREATE and INVITE toggle item selection instead, ignore header taps and turn off
         * pull-to-refresh.
         */
        DEFAULT, SHARE, CREATE, INVITE
    }

    private static final String TAG = CharacterListFragment.class.getSimpleName();

    // 리사이클러뷰 노출 형태
    private ShareFragmentType mode = ShareFragmentType.DEFAULT;

    /**
     * Replaced by a new instance on every non-empty list update and null until the first one,
     * which is why callers check it before use.
     */
    private CharacterGroupAdapter adapter;
    /**
     * Users excluded from selection, keyed by GameChannelUtils.toChannelKey and handed to
     * adapter.setExcluded; it comes from the arguments or is filled with joined users by
     * parseGroupMembers, and onAttach can set it to null, so readers check for null.
     */
    private HashMap<String, UserProfile> members = new HashMap<>();
    // 선택된 멤버 목록.
    private LinkedHashMap<String, UserProfile> memberMap;
    // 현재 캐릭터 정보.
    private UserProfile character;
    // 톡방 그룹 정보.(초대하기일 때 사용)
    private LimeGroup channelGroup;
    // 모든 그룹이 접혀 있는지 여부
    private boolean pendingLoad = false;

    @ViewInject(id = R.id.Kt)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(id = com.sybenex.nctpurple.R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Cached in onAttach and used as the context for preferences, broadcasts, adapters and
     * unregistering in onDestroy.
     */
    private Activity activity;
    /**
     * Kept so the next list update can remove the decoration it added earlier before adding a new
     * one, which keeps sticky headers from being drawn twice.
     */
    private StickyHeaderDecoration itemDecoration;

    /**
     * Each shorter factory delegates to the next with nulls, ending in newInstanceWithArguments.
     */
    public static CharacterListFragment newInstance() {
        return newInstanceWithMode(ShareFragmentType.DEFAULT);
    }

    public static CharacterListFragment newInstanceWithMode(ShareFragmentType mode) {
        return newInstanceWithCharacter(mode, null);
    }

    public static CharacterListFragment newInstanceWithCharacter(ShareFragmentType mode, UserProfile character) {
        return newInstanceWithArguments(mode, character, null, null);
    }

    /**
     * Each non-null value is stored under its own key; onAttach reads all four keys back into the
     * matching fields.
     */
    public static CharacterListFragment newInstanceWithArguments(
            ShareFragmentType mode,
            UserProfile character,
            LimeGroup channelGroup,
            HashMap<String, UserProfile> members
    ) {
        CharacterListFragment fragment = new CharacterListFragment();
        Bundle arguments = new Bundle();

        if (mode != null) {
            arguments.putSerializable("com.sybenex.community.fragment.argument.mode", mode);
        }

        if (character != null) {
            arguments.putSerializable("com.sybenex.community.fragment.argument.data.character", character);
        }

        if (members != null) {
            arguments.putSerializable("com.sybenex.community.fragment.argument.data.members", members);
        }

        if (channelGroup != null) {
            arguments.putSerializable("com.sybenex.community.fragment.argument.data.channel_group", channelGroup);
        }

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Requests the clan characters of the NP_CHAT type and passes the result to
     * updateCharacterList from the callback; onIndex is ignored.
     */
    private void loadMyCharacters() {
        CommunitySession.getInstance().getClans(
                activity,
                true,
                true,
                new TypedCallback<CharacterList>() {
                    @Override
                    public void onValue(CharacterList value) {
                        // Nothing happens unless hasMore is true; only then is the refresh action
                        // broadcast and the list replaced with value.items.
                        if (value.hasMore) {
                            LocalBroadcastManager.getInstance(activity)
                                    .sendBroadcast(new Intent("community.channel.my.character.refresh"));
                            updateCharacterList(value.items);
                        }
                    }

                    @Override
                    public void onIndex(int index) {

                    }
                },
                GameCodes.CharacterType.Companion.toCode(GameCodes.CharacterType.NP_CHAT)
        );
    }

    /**
     * 로컬 캐릭터 기록 로드하기
     */
    private synchronized void loadLocalCharacters() {
        // Reads the cached characters on a new worker thread; the synchronized lock only covers
        // creating and starting that thread. A null or empty cache gives an empty list, which
        // shows the empty view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserProfile> characters = new ArrayList<>();
                List<UserProfile> localCharacters = CharacterCache.getInstance()
                        .getSelectedBizCharacters();

                if (localCharacters != null && localCharacters.size() > 0) {
                    characters.addAll(localCharacters);
                }

                updateCharacterList(characters);
            }
        }).
                start();
    }

    /**
     * A Lime game code on the current character selects group-member loading; any other case,
     * including a null character, falls back to loading by mode.
     */
    private void loadChannelData() {
        if (character != null && CharacterFilterKt.isLimeCharacter(character.getGameCode())) {
            loadChannelByGroup();
        } else {
            loadByMode();
        }
    }

    /**
     * DEFAULT and SHARE first show the cached characters and then ask the server, and whichever
     * result arrives later replaces the adapter. CREATE and INVITE show only the cached entry for
     * the current character id, and load nothing when character is null.
     */
    private void loadByMode() {
        switch (mode) {
            case DEFAULT:
                loadLocalCharacters();
                loadMyCharacters();
                break;
            case SHARE:
                loadLocalCharacters();
                loadMyCharacters();
                break;
            case CREATE:
            case INVITE:
                if (character != null) {
                    ArrayList<UserProfile> characters = new ArrayList<>();
                    characters.add(CharacterCache.getInstance()
                            .getCharacterByCharacterId(character.getCharacterId()));
                    updateCharacterList(characters);
                }
                break;
        }
    }

    /**
     * Only INVITE and CREATE load anything here; DEFAULT and SHARE leave the list as it is.
     */
    private void loadChannelByGroup() {
        switch (mode) {
            case INVITE:
                // A null channelGroup still triggers a load, with an empty group id.
                String groupUserId = channelGroup != null ? channelGroup.getGroupUserId() : "";
                // One-on-one channels skip the member request entirely, so the list is never
                // filled for them.
                if (channelGroup == null || !TextUtils.equals(channelGroup.getGameChannelType(), LimeGroup.GameChannelType.ONE_ON_ONE.name())) {
                    loadGroupMembers(groupUserId);
                }
                break;
            case CREATE:
                loadCreateChannelMembers();
                break;
        }
    }

    private void loadCreateChannelMembers() {
        // Uses the same request as inviting, with an empty group id instead of a channel's.
        loadGroupMembers("");
    }

    /**
     * Does nothing without a current character; otherwise the invitation list for the character's
     * game user id is requested and the response is routed to parseGroupMembers through
     * ErrorToastCallback.
     */
    private void loadGroupMembers(String groupUserId) {
        if (character == null) {
            return;
        }

        ChatApi.getInvitationUserList(
                character.getGameUserId(),
                groupUserId,
                new ErrorToastCallback<ResponseInvitationUserList>(activity, (PacketListener2<ResponseInvitationUserList>) (v, e) -> parseGroupMembers(v, e)));
    }

    /**
     * Looks up the same channel key that parseGroupMembers stores, and returns false when members
     * is null.
     */
    private boolean isMember(UserProfile character) {
        return members != null
                ? members.containsKey(GameChannelUtils.toChannelKey(character))
                : false;
    }

    // 그룹 유저 로드 응답 처리
    private void parseGroupMembers(ResponseInvitationUserList response, LimeError error) {
        // An error leaves the list untouched. Entries come from jsonData.groupUserInfoList; every
        // entry that parses is listed, and those with joined set to true are also put in members
        // so the adapter marks them excluded. For example, three entries where only the second is
        // joined give a list of three and one new key in members. A JSONException is only logged,
        // and the list is not updated.
        if (error == null) {
            try {
                JSONObject jsonObject = new JSONObject(response.rawData);
                JSONArray jsonArray = jsonObject.optJSONObject("jsonData")
                        .optJSONArray("groupUserInfoList");
                ArrayList<UserProfile> characters = new ArrayList<>();
                JSONObject source;
                UserProfile target;

                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    source = jsonArray.getJSONObject(i);
                    target = GameChannelUtils.parseChannel(source);

                    if (target != null && source.optBoolean("joined")) {
                        // Created lazily because onAttach sets members to null when no members
                        // argument was passed.
                        if (members == null) {
                            members = new HashMap<>();
                        }
                        members.put(GameChannelUtils.toChannelKey(target), target);
                    }

                    if (target != null) {
                        characters.add(target);
                    }
                }

                updateCharacterList(characters);
            } catch (JSONException e) {
                Logger.debugWithThrowable(TAG, "JSONException : ", e);
            }
        }
    }

    @NonNull
    private ArrayList<CharacterGroup> buildCharacterGroups(ArrayList<UserProfile> characters) {
        ArrayList<CharacterGroup> groups = new ArrayList<>();

        for (UserProfile character : characters) {
            GameChannelUtils.dispatchTypedChannel(
                    character,
                    new ChannelListener() {
                        @Override
                        public void onCharacterDetail(CharacterDetail value) {
                            // This local list shadows the fragment's members field; it holds only
                            // the guild roster.
                            ArrayList<?> members = null;

                            if (value.getGuild() != null) {
                                members = value.getGuild().getMembers();
                            }

                            CharacterGroup group = new CharacterGroup(
                                    value,
                                    filterMembers(value, members)
                            );

                            groups.add(group);

                        }

                        @Override
                        public void onCharacterInfo2(CharacterInfo2 value) {
                            ArrayList<?> members = null;

                            if (value.getClan() != null) {
                                members = value.getClan().getMembers();
                            }

                            CharacterGroup group = new CharacterGroup(
                                    value,
                                    filterMembers(value, members)
                            );

                            groups.add(group);
                        }

                        @Override
                        public void onCharacterInfo(CharacterInfo value) {
                            ArrayList<?> members = null;

                            if (value.getGuild() != null) {
                                members = value.getGuild().getMembers();
                            }

                            CharacterGroup group = new CharacterGroup(
                                    value,
                                    filterMembers(value, members)
                            );

                            groups.add(group);
                        }

                        /**
                         * 캐릭터 멤버 필터링 처리.<br/>
                         * 모드에 따라 내 캐릭터를 제외하거나 맨 앞에 두고, 멤버가 없으면 빈 항목을 넣는다.
                         */
                        private ArrayList<UserProfile> filterMembers(
                                UserProfile my, ArrayList<?> list
                        ) {
                            // The cast assumes the roster holds UserProfile objects. Inside this
                            // listener, character is the loop variable of buildCharacterGroups, so
                            // the own-character check compares with the character being grouped,
                            // not with the fragment field.
                            ArrayList<UserProfile> profiles = new ArrayList<>();
                            ArrayList<UserProfile> members = list != null
                                    ? (ArrayList<UserProfile>) list
                                    : null;

                            if (members != null && members.size() > 0) {
                                for (UserProfile member : members) {
                                    // 내 캐릭터 처리.
                                    if (character.getCharacterId().equals(member.getCharacterId())) {
                                        switch (mode) {
                                            case SHARE:
                                            case CREATE:
                                            case INVITE:
                                                break;
                                            // 기본 모드에서는 맨 앞에 추가.
                                            default:
                                                profiles.add(0, member);
                                                break;
                                        }
                                    } else {
                                        profiles.add(member);
                                    }
                                }
                            }

                            // 멤버가 없을 경우 빈 항목 반환
                            if (profiles.size() < 1) {
                                // A roster that was missing, empty or held only the user's own
                                // character outside DEFAULT ends up here; the placeholder's id
                                // "empty" makes characterClickListener ignore taps on it, and the
                                // game code is copied so the group still sorts by game.
                                UserProfile profile = new UserProfile();
                                profile.setCharacterId("empty");
                                profile.setGameCode(my.getGameCode());
                                profiles.add(profile);
                            }

                            return profiles;
                        }

                        @Override
                        public void onL2mCharacter(L2mCharacter value) {
                            ChannelListenerDefaults.onL2mCharacter(this, value);
                        }

                        @Override
                        public void onClassKindData(ClassKindData value) {
                            ChannelListenerDefaults.onClassKindData(this, value);
                        }

                        @Override
                        public void onBns2ChannelInfo(Bns2ChannelInfo value) {
                            ChannelListenerDefaults.onBns2ChannelInfo(this, value);
                        }
                    }
            );
        }

        // 캐릭터 그룹 정렬 처리.
        Collections.sort(groups, new CharacterGroupGameCodeComparator());

        return groups;
    }

    @NonNull
    private ArrayList<CharacterGroup> buildSingleGroup(ArrayList<UserProfile> characters) {
        ArrayList<CharacterGroup> groups = new ArrayList<>();
        groups.add(new CharacterGroup(character, characters));
        return groups;
    }

    /**
     * 캐릭터 그룹 업데이트 처리
     */
    private void updateCharacterList(ArrayList<UserProfile> characters) {
        // Posted to mainHandler so worker threads and network callbacks can call it; all view and
        // adapter work happens on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null or empty input only shows the empty views; the adapter and its selections
                // stay as they were.
                if (characters == null || characters.size() < 1) {
                    toggleEmptyView(true);

                    if (activity instanceof CreateChannelActivity) {
                        ((CreateChannelActivity) activity).setEmptyVisible(true);
                    }

                    return;
                }

                // The view may be gone by the time the post runs; the data is then dropped.
                if (recyclerView == null) {
                    return;
                }

                // 목록에 데이터 모델 바인딩.
                // A Lime character's group users (the create and invite lists) form one group; the
                // user's own characters are grouped each under itself, whichever one is selected.
                boolean groupUsers = mode == ShareFragmentType.CREATE || mode == ShareFragmentType.INVITE;
                ArrayList<CharacterGroup> groups = groupUsers && character != null && CharacterFilterKt.isLimeCharacter(
                        character.getGameCode()
                )
                        ? buildSingleGroup(characters)
                        : buildCharacterGroups(characters);
                // A fresh adapter drops the previous selections; they come back only through
                // memberMap below.
                adapter = new CharacterGroupAdapter(activity, glideManager,groups);

                // 목록에 그룹 아이템 데코레이션 적용.
                if (itemDecoration != null && recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }

                itemDecoration = new StickyHeaderDecoration(recyclerView, adapter);
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setAdapter(adapter);
                adapter.setMode(mode);

                // 모드에 따라 클릭 이벤트 변경.
                switch (mode) {
                    case DEFAULT:
                        adapter.setItemClickListener(characterClickListener);
                        adapter.setHeaderClickListener(groupClickListener);
                        adapter.setShowTopItem(true);
                        // Runs after setAdapter so the saved or first group can be expanded in the
                        // new adapter.
                        selectDefaultGroup();
                        break;
                    case SHARE:
                        swipeRefreshLayout.setEnabled(false);
                        adapter.setStatusHidden(true);
                        adapter.setItemClickListener(shareClickListener);
                        adapter.setHeaderClickListener(v -> { /* 헤더 클릭 무시 */ });
                        adapter.toggleAllGroups();
                        break;
                    case CREATE:
                    case INVITE:
                        // The decoration added above is taken off again, so these modes show no
                        // sticky header.
                        if (itemDecoration != null && recyclerView.getItemDecorationCount() > 0) {
                            recyclerView.removeItemDecorationAt(0);
                        }
                        swipeRefreshLayout.setEnabled(false);
                        adapter.setWrapHeader(false);
                        adapter.setStatusHidden(true);
                        adapter.setItemClickListener(shareClickListener);
                        adapter.setHeaderClickListener(v -> { /* 헤더 클릭 무시 */ });
                        adapter.toggleAllGroups();
                        break;
                }

                // 공통 UI 설정
                if (members != null && members.size() > 0) {
                    adapter.setExcluded(members);
                }

                if (memberMap != null && memberMap.size() > 0) {
                    adapter.addSelected(memberMap);
                }

                toggleEmptyView(false);

                if (activity instanceof CreateChannelActivity) {
                    ((CreateChannelActivity) activity).setEmptyVisible(false);
                }
            }
        });
    }

    /**
     * 그룹화 시 접기/펼치기 버튼 클릭 리스너
     */
    private View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the group the header belongs to. Tapping a collapsed group with a
            // profile makes it the current character, saves its id as the preferred group, expands
            // it and collapses the others. Tapping an expanded group in DEFAULT collapses it and
            // then checks whether any group is still open.
            CharacterGroup group = (CharacterGroup) v.getTag(R.string.Do);

            if (group != null) {
                pendingLoad = false;
                boolean isExpanded = adapter.isGroupExpanded(group);
                UserProfile character = group.getProfile();

                if (character != null && !isExpanded) {
                    CharacterListFragment.this.character = group.getProfile();
                    AppPreferences.setSelectedCharIdGroup(
                            activity,
                            character.getCharacterId()
                    );
                    // The group is expanded first, so collapseOthers can skip it by reference.
                    adapter.expandGroup(group);
                    // 다른 그룹 접기는 별도 스레드에서 처리.
                    new Thread(() -> collapseOthers(group)).
                            start();
                } else if (character != null && isExpanded
                        && mode == ShareFragmentType.DEFAULT) {
                    adapter.toggleGroup(group);

                    // pendingLoad ends true only when no group is left expanded. For example, with
                    // A expanded and B collapsed, tapping A collapses A, the loop finds no
                    // expanded group and pendingLoad stays true; if B had been open, the loop
                    // would return with false.
                    for (ExpandableGroup item : adapter.getGroups()) {

                        if (adapter.isGroupExpanded(item)) {
                            pendingLoad = false;
                            return;
                        }

                        pendingLoad = true;
                    }
                }
            }
        }

        private void collapseOthers(CharacterGroup source) {
            // This is called on a worker thread. The groups are read and toggled on the main
            // handler, and only while the adapter still holds the source group.
            mainHandler.post(() -> {
                if (adapter == null || !adapter.getGroups().contains(source)) {
                    return;
                }
                for (ExpandableGroup item : adapter.getGroups()) {

                    // Groups are compared by reference, so only the tapped group stays open.
                    if (source != item && adapter.isGroupExpanded(item)) {
                        toggleGroup(item);
                    }
                }
            });
        }

        private void toggleGroup(ExpandableGroup item) {
            adapter.toggleGroup(item);
        }
    };

    /**
     * Runs only in DEFAULT, with at least one group, and while the user has not collapsed every
     * group. The saved group id is tried first; if it is empty or no group matches, the first
     * group is expanded, and its profile becomes the current character if none is set. A matching
     * saved id does not change character.
     */
    private void selectDefaultGroup() {
        if (adapter.getGroups() != null
                && adapter.getGroups().size() >= 1
                && mode == ShareFragmentType.DEFAULT
                && !pendingLoad) {
            String groupKeyPref = AppPreferences.getSelectedCharIdGroup(activity);

            // 최초 로딩 시 최초 캐릭터 정보 설정.
            if (TextUtils.isEmpty(groupKeyPref) || !adapter.toggleGroupByCharacterId(groupKeyPref)) {
                if (character == null) {
                    character = ((CharacterGroup) adapter.getGroups().get(0)).getProfile();
                }

                adapter.toggleGroup(0);
            }
        }
    }

    /**
     * 캐릭터 선택 시 처리 리스너
     */
    private View.OnClickListener characterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The item tag holds the tapped profile and the group tag its owning group; both are
            // set by the adapter.
            UserProfile character = (UserProfile) v.getTag(R.string.Eo);
            CharacterGroup group = (CharacterGroup) v.getTag(R.string.Fo);

            // Only a real member opens the profile screen, together with the group owner's
            // profile; the placeholder is skipped.
            if (character != null && group != null && !TextUtils.equals(
                    character.getCharacterId(),
                    "empty"
            )) {
                // 빈 항목이 아니면 프로필 화면 실행.
                IntentLauncher.startProfileActivityDefault(
                        activity,
                        character,
                        group.getProfile()
                );
            }
        }
    };

    /**
     * 캐릭터 선택(공유/초대) 클릭 리스너
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UserProfile character = (UserProfile) view.getTag(R.string.Eo);
            CharacterGroup group = (CharacterGroup) view.getTag(R.string.Fo);

            if (character != null && group != null) {
                // The last argument is true only in SHARE mode, which is how the adapter tells
                // sharing from creating or inviting.
                adapter.toggleSelection(
                        character,
                        group,
                        mode == ShareFragmentType.SHARE
                );
            }
        }
    };

    /**
     * Returns the field itself, so callers see users that parseGroupMembers adds later.
     */
    public HashMap<String, UserProfile> getMembers() {
        return members;
    }

    @Override
    public void onLoadStarted() {
        // Selections are cleared when a load starts; nothing happens before the first adapter
        // exists.
        if (adapter != null) {
            adapter.clearSelected();
        }
    }

    @Override
    public void refreshData() {
        // Reloads only the local cache, and only in DEFAULT while the fragment is attached.
        if (isAdded() && mode == ShareFragmentType.DEFAULT) {
            loadLocalCharacters();
        }
    }

    @Override
    public void reloadData() {
        loadMyCharacters();
    }

    /**
     * 캐릭터 정보 셋팅 후 리로드 시작
     */
    public void setCharacterAndReload(UserProfile character) {
        // A null argument keeps the current character, but the reload still runs.
        if (character != null) {
            this.character = character;
        }

        loadChannelData();
    }

    public void setCharacterAndMembers(UserProfile character, LinkedHashMap<String, UserProfile> members) {
        // A null map keeps the previous preselection; the map is applied on the next list update
        // through addSelected.
        if (members != null) {
            this.memberMap = members;
        }

        setCharacterAndReload(character);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResult(ActivityResultEvent event) {
        // Restores the default group only after a successful result for request 1002 and only when
        // the user had collapsed every group.
        if (event.getResultCode() == Activity.RESULT_OK && event.getRequestCode() == 1002) {
            if (pendingLoad) {
                pendingLoad = false;
                selectDefaultGroup();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast fails.
        this.activity = (Activity) context;

        // Keys that were never set come back as null.
        if (getArguments() != null) {
            mode = (ShareFragmentType) getArguments().getSerializable("com.sybenex.community.fragment.argument.mode");
            character = (UserProfile) getArguments().getSerializable("com.sybenex.community.fragment.argument.data.character");
            members = (HashMap<String, UserProfile>) getArguments().getSerializable("com.sybenex.community.fragment.argument.data.members");
            channelGroup = (LimeGroup) getArguments().getSerializable("com.sybenex.community.fragment.argument.data.channel_group");
        }

        // 캐릭터 정보 자동 갱신을 위한 필터 지정.
        IntentFilter filter = new IntentFilter();
        // A finished channel load triggers refreshData, which reloads the local cache in DEFAULT.
        filter.addAction("community.channel.load.finish");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(channelLoadReceiver, filter);
        // Paired with the unregister in onDestroy; onActivityResult receives events on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    private BroadcastReceiver channelLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 정상 로드 후 전달.
            if (TextUtils.equals(intent.getAction(), "community.channel.load.finish")) {
                refreshData();
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.k, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container, R.layout.e3);
        // Apply the colors
        int[] colors = activity.getResources().getIntArray(R.array.d);
        swipeRefreshLayout.setColorSchemeColors(colors);
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(channelLoadReceiver);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once, so the reload below runs without it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // No fetch starts while ChannelManager2 reports a channel load in progress.
        if (ChannelManager2.channelLoading) {
            return;
        }

        // 네트워크 연결 없음
        if (AppUtils.getNetworkType(getActivity()) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(activity, "");
            return;
        }

        loadMyCharacters();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, so the posted list update finds recyclerView
        // set.
        loadChannelData();
    }

    public void updateMembers(LinkedHashMap<String, UserProfile> membersMap) {
        if (adapter != null) {
            // Replaces the adapter's selection with the given map and redraws; before the first
            // load this does nothing, and memberMap is left unchanged, so a later rebuild restores
            // the older preselection.
            adapter.getSelected().clear();
            adapter.getSelected().putAll(membersMap);
            adapter.notifyDataSetChanged();
        }
    }
}
