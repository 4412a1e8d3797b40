/*
 * Lets the user pick characters and then either start a chat or add people to an existing channel
 * or game group. onCreate reads the acting character, mode, group, existing members and title from
 * the intent. If no character was passed, it asks for one and finishes setup in onActivityResult
 * under request 1002. Picks arrive through a CharacterEvent from EventBus or a search result under
 * request 1009, and both feed selectedList. The menu action then chooses a request path by mode
 * and game type. Each path pairs attachToApp before the request with cleanupApp when the outcome
 * is handled, and success ends with setResult and finish.
 */
package com.sybenex.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.ChannelRegistry;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.api.lime.ErrorToastCallback;
import com.sybenex.community.api.lime.GroupInfoCallback;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.CharacterEvent;
import com.sybenex.community.callback.GroupEvent;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.fragment.CharacterListFragment;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.utils.CharacterFilterKt;
import com.sybenex.community.utils.ChannelFactory;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.view.SelectedCharactersRecyclerView;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.nc2sdk.channel.api.PartyMember;

import lime.api.ChatApi;
import lime.api.LimeError;
import lime.api.PacketListener2;
import f.h.b.a.a.j.request.item.CharacterInfo;
import app.chat.response.ResponseCreateChatting;
import app.chat.response.ResponseInviteUser;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 유나이티드 채팅 생성/초대 화면.
 */
public class CreateChannelActivity extends CommunityBaseActivity
{
    private static final String TAG = CreateChannelActivity.class.getSimpleName();
    
    /**
     * CREATE builds a new chat and INVITE adds members to an existing one; the value read from the
     * intent also picks the fragment type, the title and the analytics tag.
     */
    public enum Mode
    {
        CREATE,
        INVITE
    }
    
    /**
     * Assigned in onCreateOptionsMenu; updateSelectionUi enables it only while at least one
     * character is checked.
     */
    private MenuItem menuItem;
    /**
     * Created once by showFragment; later calls reload this instance instead of replacing it.
     */
    private CharacterListFragment fragment;
    
    private Activity activity;
    private SelectedCharactersRecyclerView selectedList;
    private TextView countText, labelText;
    private TextView nameText, infoText, serverText;
    @ViewInject(id = com.sybenex.nctpurple.R.id.empty_layout) private View emptyView;
    
    /**
     * Owner of every request made here; it can stay null until the character picker returns under
     * request 1002.
     */
    private UserProfile character; // 내 캐릭터
    /**
     * Filled from the intent extra or by loadExistingMembers, keyed by
     * GameChannelUtils.toChannelKey there; the list fragment and search receive it, and
     * submitInvitation merges it into one-on-one requests.
     */
    private HashMap<String, UserProfile> selectedMembers = new HashMap<>(); // 기존 멤버
    /**
     * Resolved in loadExistingMembers from the intent's channelId; submitOneToOne and
     * addMembersToChannel do nothing while it is null.
     */
    private Channel channel; // 초대인 경우 - 채널 (기존 멤버 비교용)
    /**
     * Read from the intent; submitInvitation uses its channel type and group user id, and INVITE
     * mode takes its gameUserId as the request owner.
     */
    private LimeGroup group; // 게임 채널생성의 경우 필요
    private Mode mode = Mode.CREATE;


    /**
     * Needs character to be set, because CREATE mode reads its game code. Lime characters in
     * CREATE mode get a click on Vg that reopens character selection. Every other case hides py
     * and j1.
     */
    private void updateActionButtons() {
        switch (mode) {
            case CREATE:
                if (CharacterFilterKt.isLimeCharacter(character.getGameCode())) {
                    findViewById(R.id.Vg).setOnClickListener(this::openCharacterSelect);
                } else {
                    findViewById(R.id.py).setVisibility(View.GONE);
                    findViewById(R.id.j1).setVisibility(View.GONE);
                }
                break;
            case INVITE:
                findViewById(R.id.py).setVisibility(View.GONE);
                findViewById(R.id.j1).setVisibility(View.GONE);
                break;
        }
    }

    /** UI 데이터 채우기 */
    private void populateViews() {
        nameText.setText(character.getName());
        infoText.setText(character.getServerName());
        serverText.setText(GameCodeUtils.getGameName(activity, character.getGameCode()));
        // The empty view is shown first; nothing in this class hides it again.
        setEmptyVisible(true);

        // A lime character gets a member list only when it has a guild id. Other games load
        // per-game character data through dispatchTypedChannel, and only the first two callbacks
        // act on it.
        if (CharacterFilterKt.isLimeCharacter(character.getGameCode())) {
            if (!TextUtils.isEmpty(character.getGuildId())) {
                showFragment();
            }
        } else {
            GameChannelUtils.dispatchTypedChannel(character, new ChannelListener() {
                @Override
                public void onCharacterInfo(com.sybenex.community.data.CharacterInfo info) {
                    // Runs before showFragment so that an INVITE fragment is built with
                    // selectedMembers already filled from the channel.
                    loadExistingMembers();
                    if (info.getGuild() != null && info.getGuild().getMembers() != null && info.getGuild().getMembers().size() > 0) {
                        showFragment();
                    }
                }
                @Override
                public void onCharacterDetail(CharacterDetail detail) {
                    loadExistingMembers();
                    if (detail.getGuild() != null && detail.getGuild().getMembers() != null && detail.getGuild().getMembers().size() > 0) {
                        showFragment();
                    }
                }

                // These callbacks do nothing, so for these data types no list is shown and no
                // existing members are loaded.
                @Override
                public void onCharacterInfo2(CharacterInfo2 info2) {

                }

                @Override
                public void onClassKindData(ClassKindData classKindData) {

                }

                @Override
                public void onL2mCharacter(L2mCharacter l2mCharacter) {

                }

                @Override
                public void onBns2ChannelInfo(Bns2ChannelInfo bns2ChannelInfo) {

                }
            });
        }
        // Seeds the selection strip with the user's own character and no picks.
        selectedList.updateSelection(character, null);
    }


    /** Submits the list to the target channel (if it exists)
     */
    private void submitOneToOne() {
        if (channel == null) return;
        
        ArrayList<PartyMember> nc2partyMembers = new ArrayList<>();
        ArrayList<UserProfile> partyMembers = new ArrayList<>();

        // 선택된 멤버를 수집한다.
        collectSelected(nc2partyMembers, partyMembers);
        
        if (channel.isGroup()) {
            addMembersToChannel(nc2partyMembers);
            return;
        }
        // handle normal 1-1 channel
        boolean isSingle = TextUtils.equals("OneToOne", channel.getChannelType());
        if (isSingle) {
            // 본인을 제외한 채널 멤버를 추가한다
            for (UserProfile p : channel.getMemberList()) {
                // 조건 1. 본인 제외.
                if (TextUtils.equals(character.getCharacterId(), p.getCharacterId())) {
                    continue;
                }
                // Existing members are appended after the picks, and both parallel lists stay
                // aligned index by index.
                partyMembers.add(p);
                nc2partyMembers.add(toPartyMember(p));
            }
            createChatWithMembers(nc2partyMembers, partyMembers);

        } else {
            addMembersToChannel(nc2partyMembers);
        }
    }

    /** 채팅 생성
     */
    private void createChatWithMembers(final ArrayList<PartyMember> nc2partyMembers, final ArrayList<UserProfile> partyMembers) {
        // When offline it shows the toast and calls cleanupApp, which balances attachToApp from
        // openOrCreateChannel, and sends no request.
        if (AppUtils.getNetworkTypeIfFlagSet(activity) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(activity,"");
            cleanupApp();
            return;
        }
        // The response may arrive off the main thread, which is why onChatCreated posts its UI
        // work to handler.
        ChannelManager2.createChannel(character, nc2partyMembers, response -> onChatCreated(partyMembers, nc2partyMembers, response));
    }

    /**
     * OneToOne 채팅의 경우.
     * 신규 1개의 경우, 기존 채널에 본인 포함 2명만 있으면 열어 줌.
     */
    private void openOrCreateChannel()
    {
        // added member
        HashMap<String, UserProfile> checkedItems = selectedList.getCheckedItems();
        // Returns silently with no picks; the menu item is disabled in that state anyway.
        if (checkedItems == null || checkedItems.size() < 1) {
            return;
        }
        // From here on, every exit path reaches cleanupApp, either directly or through the create
        // callbacks.
        attachToApp();

        ArrayList<PartyMember> nc2partyMembers = new ArrayList<>();
        ArrayList<UserProfile> partyMembers = new ArrayList<>();
        collectSelected(nc2partyMembers, partyMembers);

        // fetch & open channel
        List<Channel> channels = ChannelManager2.getChannelsForMember(character);
        // A null channel list is treated as a failure: toast, release and close the screen.
        if (channels == null) {
            cleanupApp();
            Toast.makeText(this, R.string.ym, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // check existing channel
        if (partyMembers.size() == 1) {
            for (Channel c : channels) {
                if (c.isClan() || c.isGroup()
                        || !TextUtils.equals("OneToOne", c.getChannelType())
                        || c.getMemberList().size() != 2) {
                    continue;
                }
                for (UserProfile p : c.getMemberList()) {
                    if (!TextUtils.equals(partyMembers.get(0).getCharacterId(), p.getCharacterId())) {
                        continue;
                    }
    
                    // 채널 열기
                    cleanupApp();
        
                    // 본 채널로 대체 진입하기위해 기존 화면 제거함
                    for (CommunityBaseActivity activity : CommunityBaseActivity.activityStack) {
                        if (activity instanceof UnitedChatActivity) {
                            setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                    // Opening is posted 50 ms after those finish calls, and openChannel then
                    // closes this screen as well.
                    handler.postDelayed(()->openChannel(c), 50);
                    return;
                }
            }
        }
        
        // 1:1 시도.
        createChatWithMembers(nc2partyMembers, partyMembers);
    }
    
    /** 게임 그룹채널 생성 */
    private void inviteToGameChannel(final ArrayList<CharacterInfo> members) {
        // added member
        HashMap<String, UserProfile> checkedItems = selectedList.getCheckedItems();
        if (checkedItems == null || checkedItems.size() < 1) {
            Toast.makeText(this, R.string.u6, Toast.LENGTH_SHORT).show();
            return;
        }

        attachToApp();
        GameChannelUtils.openGuildChannel(this, character);
        // In INVITE mode the request is owned by the group's game user; in CREATE mode it is owned
        // by the user's own character.
        String gameUserId = mode == Mode.INVITE ? group.getGameUserId() : character.getGameUserId();
        GroupInfoCallback<ResponseCreateChatting> callback = new GroupInfoCallback<>(activity, created->onGameGroupCreated(created));
        // The result reaches onGameGroupCreated through GroupInfoCallback.
        ChatApi.createOneOnOneChannel(gameUserId, members, callback);
    }
    
    
    // 선택된 멤버 리스트
    private ArrayList<CharacterInfo> toMemberRequests(HashMap<String, UserProfile> players) {
        if (players == null || players.size() < 1) {
            return null;
        }
        ArrayList<CharacterInfo> requests = new ArrayList<>();
        for (UserProfile p : players.values())
        {
            CharacterInfo r = new CharacterInfo();
            r.gameUserId = p.getGameUserId();
            r.gameCode = p.getGameCode();
            r.location = p.getLocation();
            r.serverId = p.getServerId() > -1 ? String.valueOf(p.getServerId()) : "";
            r.characterId = p.getCharacterId();
            requests.add(r);
        }
        return requests;
    }
    
    /** 채팅방에 멤버 초대 */
    private void addMembersToChannel(final ArrayList<PartyMember> nc2PartyMembers)
    {
        // The offline and empty checks run before attachToApp, so these early returns need no
        // cleanupApp.
        if (AppUtils.getNetworkTypeIfFlagSet(activity) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(activity,"");
            return;
        }
        if (nc2PartyMembers.size() == 0) {
            Toast.makeText(this, R.string.u6, Toast.LENGTH_SHORT).show();
            return;
        }
        if (channel == null) return;
        attachToApp();
        // The outcome is handled in onAddMembersResult.
        ChannelManager2.addPartyMembers(character, channel, nc2PartyMembers,response->onAddMembersResult(response));
    }

    /** 초대 실행 */
    private void submitInvitation() {
        // all members
        HashMap<String, UserProfile> allMembers = new HashMap<String, UserProfile>() {{
            putAll(selectedList.getCheckedItems());
        }};
        
        // 1:1 채널이면 기존 멤버도 함께 포함한다
        if (TextUtils.equals(group.getGameChannelType(), LimeGroup.GameChannelType.ONE_ON_ONE.name())) {
            if (selectedMembers.size() > 0) {
                allMembers.putAll(selectedMembers);
            }
        }
        
        ArrayList<CharacterInfo> members = toMemberRequests(allMembers);
        if (TextUtils.equals(group.getGameChannelType(), LimeGroup.GameChannelType.ONE_ON_ONE.name())) {
            inviteToGameChannel(members);
        } else {
            ErrorToastCallback<ResponseInviteUser> callback = new ErrorToastCallback<>(activity, (PacketListener2<ResponseInviteUser>) (response, error)->onInviteResult(response, error));
            ChatApi.inviteUsers(group.getGroupUserId(), members, callback);
        }
    }

    private void onChatCreated(ArrayList<UserProfile> partyMembers, ArrayList<PartyMember> nc2partyMembers, final Nc2ChatResponse response) {
        if (response.isSuccess()) {
            // Puts the user's own character at index 0 of the caller's list, so the stored channel
            // lists me first.
            partyMembers.add(0, character);
            Nc2ChatCreate result = (Nc2ChatCreate) response.result;
            final Channel channel = ChannelFactory.getInstance().createChannel(this, result, character, partyMembers, nc2partyMembers);
    
            // A database write failure is ignored; the channel is still added in memory and
            // opened.
            try {
                CommunityDatabase.getInstance(this).getChannelDao().create(channel);
            } catch (SQLException ignored) {
            }
    
            // Adds the channel to the list held under this character's id in ChannelManager2's
            // map.
            ChannelManager2.getChannelMap().get(character.getCharacterId()).add(channel);
    
            // 본 채널로 대체 진입하기위해 기존 화면 제거함
            for (CommunityBaseActivity activity : CommunityBaseActivity.activityStack) {
                if (activity instanceof UnitedChatActivity) {
                    setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
    
            // UI work is posted to handler because this callback may run on another thread.
            handler.post(() -> onChannelCreated(channel));
        } else {
            handler.post(()->showCreateError());
        }
    }
    
    /** 채널 열기 */
    private void openChannel(final Channel channel) {
        IntentLauncher.startUnitedChatActivity(this, channel.getChannelId(),
                character.getCharacterId() , UnitedChatActivity.ChatType.NORMAL);
        finish();
    }

    /** 게임채널 생성 시 콜백 */
    private void onGameGroupCreated(final LimeGroup group) {
        // The wait state is always released, but a null group leaves the screen open.
        cleanupApp();
        if (group != null) {
            // Announces the new group to EventBus subscribers before the chat for it is opened.
            EventBus.getDefault().post(new GroupEvent(group));
            
            // 채널 열기
            IntentLauncher.startLimeChatActivity(activity,
                    ChannelRegistry.INSTANCE.findChannelInGroup(group.getGroupId(), group.getGroupUserId(), group.getChannelId()));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /** 채팅방 멤버 추가 시 콜백 */
    private void onAddMembersResult(Nc2ChatResponse response) {
        if (response.isSuccess()) {
            handler.post(this::onInviteSucceeded);
        } else {
            handler.post(this::showInviteError);
        }
    }
    
    /** 초대 콜백 */
    private void onInviteResult(ResponseInviteUser response, LimeError error) {
        cleanupApp();
        
        // On error the screen stays open without a result.
        if (error != null) {
            return;
        }
        // 응답 json 의 viewMessage 를 표시한다.
        try {
            // A non-empty jsonData.viewMessage in the raw response is shown as a toast. A parse
            // failure is only logged, and the screen still finishes with RESULT_OK.
            JSONObject obj = new JSONObject(response.rawData);
            JSONObject objData = obj.optJSONObject("jsonData");
            String message = objData != null ? objData.optString("viewMessage") : null;
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Logger.debugWithThrowable(TAG, "JSONException : ", e);
        }
        
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    private void onChannelCreated(final Channel channel)
    {
        cleanupApp();
        IntentLauncher.startUnitedChatActivity(this, channel.getChannelId(), character.getCharacterId() , UnitedChatActivity.ChatType.NORMAL);
        finish();
    }

    private void showCreateError()
    {
        cleanupApp();
        // The offline check picks which message to show; both branches release the wait state
        // first.
        if (AppUtils.getNetworkTypeIfFlagSet(activity) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(activity,"");
            return;
        }
        DialogHelper.showToast(activity, getString(R.string.ym));
    }

    private void onInviteSucceeded() {
        cleanupApp();
        // RESULT_OK tells the caller that members were added.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void showInviteError() {
        cleanupApp();
        if (AppUtils.getNetworkTypeIfFlagSet(activity) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(activity,"");
            return;
        }
        DialogHelper.showToast(activity, getString(R.string.ym));
    }

    private void openCharacterSelect(View ignored) {
        // Opens character selection again with the current character so the user can switch which
        // one acts here.
        IntentLauncher.startCharacterSelectForCharacter(activity, character, CharacterSelectActivity.CharacterSelectMode.CHOICE_SINGLE_INSTANT_FOR_CREATE_CHAT,
                GameCodes.CharacterType.Companion.toValue(GameCodes.CharacterType.LIME_CHAT));
    }
    
    /**
     * Builds the SDK member from a profile. The key is the character id, the app id comes from the
     * game code and the owner is the server id as text. Unlike toMemberRequests, -1 stays "-1"
     * here.
     */
    private PartyMember toPartyMember(UserProfile p) {
        String appId = GameCodeUtils.getAppId(p.getGameCode());
        PartyMember pm = new PartyMember();
        pm.memberType = "External";
        pm.memberKey = p.getCharacterId();
        pm.memberValidateAppId = appId;
        pm.memberOwner = "" + p.getServerId();
        pm.userAlias = p.getName();
        return pm;
    }

    /** 상단 메뉴 버튼 설정 */
    private void updateSelectionUi() {
        // A null selection counts as 0. With 3 picks the menu is enabled, the count shows "3" and
        // the label is set; at 0 both texts are cleared.
        int count = selectedList.getCheckedItems() != null ? selectedList.getCheckedItems().size() : 0;

        if (count > 0) {
            menuItem.setEnabled(true);
            countText.setText("" + count);
            labelText.setText(R.string.b5);
        } else {
            menuItem.setEnabled(false);
            countText.setText("");
            labelText.setText("");
        }
    }

    private void scrollToLastSelected() {
        if (selectedList.getCheckedItems() == null) return;

        // An empty selection gives -1, so no scroll happens.
        int i = selectedList.getCheckedItems().size() - 1;
        if (i > -1) {
            selectedList.scrollToPosition(i);
        }
    }

    /**
     * The first call creates the fragment for the current mode and swaps it into container dk.
     * Later calls, for example after switching character under request 1002, reload it with the
     * current character.
     */
    private void showFragment() {
        if (fragment != null) {
            // 목록 새로고침.
            fragment.setCharacterAndReload(character);
        } else {
            // 최초생성.
            if (mode == Mode.CREATE) {
                fragment = CharacterListFragment.newInstanceWithCharacter(CharacterListFragment.ShareFragmentType.CREATE, character);
            } else if (mode == Mode.INVITE){
                fragment = CharacterListFragment.newInstanceWithArguments(CharacterListFragment.ShareFragmentType.INVITE, character, group, selectedMembers);
            }

            if (fragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.dk, fragment);
                // commitAllowingStateLoss does not throw when state is already saved, which
                // matters because this can be reached from the ChannelListener callbacks.
                ft.commitAllowingStateLoss();
            }
        }
    }

    // 선택된 멤버로 PartyMember 와 UserProfile 병행 리스트를 구성한다.
    private void collectSelected(ArrayList<PartyMember> nc2partyMembers, ArrayList<UserProfile> partyMembers) {
        for (UserProfile p : selectedList.getCheckedItems().values()) {
            partyMembers.add(p);
            nc2partyMembers.add(toPartyMember(p));
        }
    }

    /**
     * Looks up the channel only when the intent carries a channelId. Its members are merged into
     * selectedMembers by key, so repeated calls and members already passed in the intent collapse
     * into one entry each.
     */
    private void loadExistingMembers() {
        String channelId = getIntent().getStringExtra("com.sybenex.nctpurple.intent.channelId");
        if (!TextUtils.isEmpty(channelId)) {
            channel = ChannelManager2.findChannel(character, channelId);
        }
        // 채널의 기존 멤버를 수집한다.
        if (channel != null && channel.getMemberList() != null && channel.getMemberList().size() > 0) {
            for (UserProfile p : channel.getMemberList()) {
                selectedMembers.put(GameChannelUtils.toChannelKey(p), p);
            }
        }
    }

    /**
     * 인텐트에서 내 캐릭터, 모드, 그룹, 기존 멤버, 제목을 읽고 툴바를 설정한다.
     */
    private void readIntentExtras() {
        // 내캐릭터 정보
        character = (UserProfile) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_character");
        mode = (Mode) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.mode");
        group = (LimeGroup) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_channel_group");
        // The empty default map is replaced only when the extra is present.
        if (getIntent().hasExtra("com.sybenex.nctpurple.intent.DATA_MEMBERS")) {
            selectedMembers = (HashMap<String, UserProfile>)getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.DATA_MEMBERS");
        }

        // 제목설정
        String title = (String) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.title");
        // With no title extra, the title falls back to a string chosen by mode.
        if (TextUtils.isEmpty(title)) {
            title = getString(mode == Mode.CREATE ? R.string.vl : R.string.vp);
        }

        Toolbar toolbar = findViewById(com.sybenex.nctpurple.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
    }

    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // ------------------------------- activity lifecycles. ---------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Search result: JSON of a LinkedHashMap, so the pick order is kept when it
                // updates the strip and the fragment. The scroll and menu update run even if
                // parsing yields null.
                case 1009:
                    String json = data.getStringExtra("com.sybenex.nctpurple.intent.data");
                    Type type = new TypeToken<LinkedHashMap<String, UserProfile>>() {
                    }.getType();
                    LinkedHashMap<String, UserProfile> members = GameChannelUtils.buildGson().fromJson(json, type);
                    if (members != null) {
                        selectedList.updateSelection(character, members);
                        if (fragment != null) {
                            fragment.updateMembers(members);
                        }
                    }
                    scrollToLastSelected();
                    updateSelectionUi();
                    break;
                // Character picker result: a null character closes the screen; otherwise the same
                // setup as in onCreate runs, plus a refresh of the menu state.
                case 1002: {
                    character = (UserProfile) data.getSerializableExtra("com.sybenex.nctpurple.intent.data");
                    if (character == null) {
                        finish();
                        return;
                    }
    
                    updateActionButtons();
                    populateViews();
                    updateSelectionUi();
                } break;
            }
        } else if (requestCode == 1002 && character == null) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Delivered on the main thread, and only between onResume and onPause, because registration
     * follows those callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedCharacterListener(CharacterEvent event)
    {
        selectedList.updateSelection(character, event.getSelectedCharacters());
        fragment.updateMembers(event.getSelectedCharacters());
        scrollToLastSelected();
        updateSelectionUi();
    }
    
    public void onClickSearch(View ignored) {
        // Sends the current picks as JSON. The profile type is the group's when a group exists,
        // ALL for lime characters, and otherwise empty.
        String json = new Gson().toJson(selectedList.getCheckedItems());
        String profileType = "";
        if (group != null) {
            profileType = group.getProfileType();
        } else if (CharacterFilterKt.isLimeCharacter(character.getGameCode())) {
            profileType = SearchCharacterActivity.ProfileType.ALL.name();
        }
        IntentLauncher.startSearchCharacterActivity(activity, character, json, selectedMembers, profileType);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.M);

        Toolbar toolbar = findViewById(com.sybenex.nctpurple.R.id.toolbar);
        setSupportActionBar(toolbar);

        selectedList = findViewById(com.sybenex.nctpurple.R.id.rv_selected_characters);
        nameText = findViewById(R.id.pa);
        infoText = findViewById(R.id.vs);
        serverText = findViewById(R.id.sw);

        // Must run before the analytics call and setup below, since they read mode and character.
        readIntentExtras();

        AnalyticsKt.logScreenView(activity, mode == Mode.CREATE
                ? ScreenTrackingTags.ScreenTags.makeChatroomScreen : ScreenTrackingTags.ScreenTags.inviteChatroomScreen);

        // 내 캐릭터 설정.
        if (character != null) {
            // 최초 기동시 character 존재 시 onActivityResult 를 거치지 않고 바로 초기화.
            updateActionButtons();
            populateViews();
        } else {
            // 동작시킬 캐릭터 선택 요청.
            IntentLauncher.startCharacterSelectMode(activity, CharacterSelectActivity.CharacterSelectMode.CHOICE_SINGLE_INSTANT_FOR_CREATE_CHAT,
                    GameCodes.CharacterType.Companion.toValue(GameCodes.CharacterType.LIME_CHAT));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.c, menu);

        menuItem = menu.findItem(R.id.u0);
        // Stays disabled until updateSelectionUi sees a pick.
        menuItem.setEnabled(false);

        menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A flagged character is blocked with a toast before any request is made.
                if (CommunitySession.getInstance().isCharacterFlagged(character)) {
                    Toast.makeText(activity, R.string.a2, Toast.LENGTH_SHORT).show();
                    return;
                }

                // CREATE: lime characters go through the game channel API and others through the
                // chat SDK via openOrCreateChannel. INVITE: biz characters use submitOneToOne and
                // others submitInvitation.
                if (mode == Mode.CREATE) {
                    if (CharacterFilterKt.isLimeCharacter(character.getGameCode())){
                        HashMap<String, UserProfile> allMembers = new HashMap<String, UserProfile>() {{
                            putAll(selectedList.getCheckedItems());
                        }};
                        ArrayList<CharacterInfo> members = toMemberRequests(allMembers);
                        inviteToGameChannel(members);
                    } else {
                        openOrCreateChannel();
                    }
                } else if (mode == Mode.INVITE) {
                    if (CharacterFilterKt.isBizCharacter(character.getGameCode())) {
                        submitOneToOne();
                    } else {
                        submitInvitation();
                    }
                }
            }
        });
        // updateSelectionUi writes to these views, so it can only run once the menu exists.
        countText = menuItem.getActionView().findViewById(R.id.aw);
        labelText = menuItem.getActionView().findViewById(R.id.Zv);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so each register is matched by
        // one unregister.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
