/*
 * Fetches the account's chat channels from the Nc2Chat service, stores them per character in a
 * fresh in-memory map and in the ORMLite tables, and decides whether ChannelManager2's live
 * channel map must be replaced by the new one. loadAccountThenSync loads clans and then calls
 * fetchChannelList, which arms a 20 second main-thread timeout and sends the request. A successful
 * response is handled on a new thread by handleMemberChannels, which calls saveMemberChannels for
 * each known character and ends in checkChannelSync. The needReload and loadFinished flags are
 * shared between that thread, the timeout and the request code. checkChannelSync reports the
 * outcome through local broadcasts and ChannelManager2.channelLoading.
 */
package com.sybenex.community;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.CharacterList;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.callback.TypedCallback;
import com.sybenex.community.channel.ChannelMemberMapper;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.ChannelFactory;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.nc2sdk.channel.Nc2Chat;
import com.sybenex.nc2sdk.channel.api.MediaExtension;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannels;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannelsArray;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance drives one sync at a time: memoryChannels and both flags are reset by
 * fetchChannelList, so a second fetch started before the first finishes would replace the state
 * the first is still filling.
 */
public class ChannelListSync {
    private static final String TAG = "t0";


    /**
     * Used for lookups and inserts in saveMemberChannels and for deletes in checkChannelSync; it
     * stays null if the database helper throws in the constructor.
     */
    private Dao<Channel, Integer> channelDao;
    private Dao<ChannelMessage, Integer> channelMessageDao;
    private Context context;
    /**
     * Overwritten in saveMemberChannels from each character's game code, so after a sync it holds
     * the type of the last character processed.
     */
    private GameCodes.GameType gameType = GameCodes.GameType.LINM;
    /**
     * Bound to the main looper, so onTimeout runs on the main thread while response handling runs
     * on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so fetchChannelList can cancel an earlier timeout with
     * removeCallbacks before posting a new one.
     */
    private Runnable timeoutRunnable = () -> onTimeout();

    public ChannelListSync(Context context) {
        this.context = context;
        try {
            channelDao = CommunityDatabase.getInstance(context).getChannelDao();
            channelMessageDao = CommunityDatabase.getInstance(context).getChannelMessageDao();
        } catch (SQLException e) {
            // The error is only printed; construction still succeeds with the DAO fields unset.
            e.printStackTrace();
        }
    }


    /**
     * Publishes the map built by this sync as the live map. The old map is cleared first and then
     * replaced by memoryChannels, so receivers of the two broadcasts see only channels from the
     * latest response.
     */
    private void finishSync() {
        Logger.verbose("channellisttunning", "동기화!!!!!!!!!!!!!!!!!!!!");
        ChannelManager2.getChannelMap().clear();
        ChannelManager2.setChannelMap(memoryChannels);
        // 채널 목록 업데이트 완료
        sendLocalBroadcast(new Intent("community.channel.load.finish"));

        // 채팅메세지 업데이트
        sendLocalBroadcast(new Intent("community.channel.noti.go.chat.view"));

        ChannelManager2.channelLoading = false;
        Logger.verbose("channellisttunning", "동기화 완료");
    }

    /**
     * Compares the new per-character lists with ChannelManager2's map and calls finishSync on the
     * first difference; if nothing differs, the live map is kept and only the loading popup is
     * dismissed.
     */
    private void checkChannelSync(ArrayList<UserProfile> profiles, boolean isSuccess) {
        Logger.verbose("channellisttunning", "동기화 체크 시작");
        // Reached after a failed response, a response without members, or the timeout; the
        // previous live map is kept and only the finish broadcast is sent.
        if (!isSuccess) {
            // 채널 목록 업데이트 완료
            sendLocalBroadcast(new Intent("community.channel.load.finish"));
            Logger.verbose("channellisttunning", "동기화 필요없음 채널목록 가져오기 실패!");
            ChannelManager2.channelLoading = false;
            return;
        }

        // Set when a banned character was seen or a channel had no database row, so the new map is
        // adopted without any comparison.
        if (needReload) {
            Logger.verbose("channellisttunning", "동기화 필요-1");
            finishSync();
            // Reset after publishing; fetchChannelList also resets it before each request.
            needReload = false;
        } else {
            if (profiles == null) {
                return;
            }
            // Only the selected biz characters are compared, and a difference in any one of them
            // publishes the whole new map and ends the check.
            for (UserProfile profile : profiles) {
                List<Channel> myChannels = ChannelManager2.getChannelMap().get(profile.getCharacterId());
                List<Channel> networkChannels = memoryChannels.get(profile.getCharacterId());
                if (myChannels != null && networkChannels != null) {
                    // A size mismatch publishes at once, whether the local list is longer or
                    // shorter, so a channel the server added also leads to finishSync.
                    if (myChannels.size() != networkChannels.size()) {
                        Logger.verbose("channellisttunning", "동기화 필요0");
                        // 갯수가 맞지 않으면 나간채널이 있을수 있음.
                        if (myChannels.size() > networkChannels.size()) {
                            Logger.verbose("channellisttunning", "동기화 필요0-1");
                            // 여기에 먼저 있는것과 현재 네트워크에서 받아온 채널 리스트를 확인해서 나간채널 삭제
                            List<Channel> removed = new ArrayList<>();
                            // removeAll uses Channel equality: local A, B, C against network A, C
                            // leaves B, and B is deleted from the database as a channel the
                            // character has left.
                            removed.addAll(myChannels);
                            removed.removeAll(networkChannels);
                            for (Channel outChannel : removed) {
                                try {
                                    channelDao.delete(outChannel);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        finishSync();
                        return;
                    }
                    // Channels are paired by channel ID; with equal sizes, each network channel is
                    // checked against its local counterpart.
                    for (Channel networkChannel : networkChannels) {
                        for (Channel memoryChannel : myChannels) {
                            if (TextUtils.equals(networkChannel.getChannelId(), memoryChannel.getChannelId())) {
                                // chnanel id가 같다면 서버의 seq정보와 메모리의 seq정보가 일치하는지 확인
                                // channel id가 같다면 clan 여부도 한번 확인
                                int serverSeq = networkChannel.getLastMsqSeq();
                                int memorySeq = memoryChannel.getLastMsqSeq();
                                if (serverSeq != memorySeq) {
                                    Logger.verbose("channellisttunning", "동기화 필요1 serverMsgSeq : " + serverSeq + ", memoryMsgSeq : " + memorySeq);
                                    // The new-message count goes on the network channel because
                                    // that is the object finishSync publishes. Server 15 with a
                                    // last read of 10 gives 5; a last read of -1 gives a count of
                                    // 15 and a last read of 14.
                                    if (serverSeq > memorySeq) {
                                        if (memoryChannel.getLastReadMsgSeq() == -1) {
                                            networkChannel.setNewMessageCount(serverSeq);
                                            networkChannel.setLastReadMsgSeq(serverSeq - 1);
                                        } else {
                                            networkChannel.setNewMessageCount(serverSeq - memoryChannel.getLastReadMsgSeq());
                                        }
                                    }
                                    // A server sequence lower than the local one also publishes,
                                    // without touching the counters.
                                    finishSync();
                                    return;
                                } else {
                                    // With equal sequences, clan flag, channel type and push
                                    // status are compared in that order, and the first difference
                                    // publishes.
                                    if (networkChannel.isClan() != memoryChannel.isClan()) {
                                        Logger.verbose("channellisttunning", "동기화 필요 clan여부 정보 값 이상");
                                        finishSync();
                                        return;
                                    }
                                    if (!TextUtils.equals(networkChannel.getChannelType(), memoryChannel.getChannelType())) {
                                        Logger.verbose("channellisttunning", "동기화 필요 channelType 다름");
                                        finishSync();
                                        return;
                                    }
                                    if (networkChannel.getPushStatus() != memoryChannel.getPushStatus()) {
                                        Logger.verbose("channellisttunning", "동기화 필요 pushStatus 다름");
                                        finishSync();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A character that still has local channels but none in the response
                    // publishes; an empty local list with no network entry counts as unchanged.
                    if (myChannels != null && networkChannels == null && myChannels.size() > 0) {
                        Logger.verbose("channellisttunning", "동기화 필요2");
                        finishSync();
                        return;
                    }
                    // A character with network channels but no local entry publishes, so its
                    // channels appear.
                    if (myChannels == null && networkChannels != null) {
                        Logger.verbose("channellisttunning", "동기화 필요3");
                        finishSync();
                        return;
                    }
                }
            }
            // 채널 목록 업데이트 완료
            sendLocalBroadcast(new Intent("community.channel.load.loading.popup.dismiss"));
            ChannelManager2.channelLoading = false;
            Logger.verbose("channellisttunning", "동기화 필요없음");
        }
    }

    private void requestMyChannels(HashMap<String, Object> param) {
        // The response comes back through onMyChannelsResponse, which moves the work to its own
        // thread.
        Nc2Chat.myChannels(CommunitySession.getInstance().getSessionId(), param, this::onMyChannelsResponse);
    }

    /**
     * Replaced by a new map in each fetchChannelList and filled by saveMemberChannels on the
     * worker thread. It is keyed by character ID, holds ArrayList values created in
     * saveMemberChannels, and is handed to ChannelManager2 by finishSync.
     */
    private ConcurrentHashMap<String, List<Channel>> memoryChannels;
    /**
     * Written on the worker thread during saving and read in checkChannelSync; volatile so the
     * value set there is visible.
     */
    private volatile boolean needReload;
    /**
     * Guards onTimeout: once any response path sets it, the still-pending timeout does nothing. A
     * response arriving after a timeout is still processed.
     */
    private volatile boolean loadFinished;

    private void onMyChannelsResponse(Nc2ChatResponse response) {
        if (response.isSuccess()) {
            // Saving runs database queries for every channel, so it happens on a separate thread
            // rather than in the response callback.
            new Thread(() -> {
                handleMemberChannels(response);
            }).start();
        } else {
            loadFinished = true;
            checkChannelSync(null, false);
        }
    }

    /**
     * Runs 20 seconds after fetchChannelList on the main thread; it reports failure only if no
     * response path has set loadFinished yet.
     */
    private void onTimeout() {
        if (!loadFinished) {
            Logger.verbose("channellisttunning" , "timeout!!");
            checkChannelSync(null, false);
        }
    }


    /**
     * Walks the member entries of the response, saves each known character's channels or marks it
     * banned, then compares the result for the selected biz characters.
     */
    private void handleMemberChannels(Nc2ChatResponse response) {
        Nc2ChatPageMemberChannelsArray array = (Nc2ChatPageMemberChannelsArray) response.result;
        if (array != null) {
            List<Nc2ChatPageMemberChannels> memberChannelsList = array.members;
            if (memberChannelsList != null) {
                for (Nc2ChatPageMemberChannels memberChannels : memberChannelsList) {
                    if (memberChannels != null) {
                        // Entries whose memberKey is not a cached character are skipped without
                        // saving or setting a flag.
                        UserProfile profile = CharacterCache.getInstance().getCharacterByCharacterId(memberChannels.memberKey);
                        if (profile != null) {
                            if (memberChannels.banned) {
                                // A banned character forces the new map to be published and stores
                                // a true flag for its game code in the session; a non-banned one
                                // stores false.
                                needReload = true;
                                CommunitySession.getInstance().putFlag(profile.getGameCode(), true);
                            } else {
                                saveMemberChannels(profile, memberChannels.channels);
                                CommunitySession.getInstance().putFlag(profile.getGameCode(), false);
                            }
                        }
                    }
                }
                // Set before the comparison so a timeout firing afterwards cannot report failure
                // for this run.
                loadFinished = true;
                ArrayList<UserProfile> selectedProfiles = new ArrayList<>();
                List<UserProfile> bizProfiles = CharacterCache.getInstance().getSelectedBizCharacters();
                if (bizProfiles != null && bizProfiles.size() > 0) {
                    selectedProfiles.addAll(bizProfiles);
                }
                checkChannelSync(selectedProfiles, true);
            } else {
                loadFinished = true;
                checkChannelSync(null, false);
            }
        } else {
            loadFinished = true;
            checkChannelSync(null, false);
        }
    }

    private void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Synchronized on this instance; it fills the character's list in memoryChannels, creates
     * missing database rows, updates each channel from server data, joins it, and sets its
     * last-message fields.
     */
    private synchronized void saveMemberChannels(UserProfile profile, List<com.sybenex.nc2sdk.channel.api.Channel> channels) {
        {
            SimpleDateFormat formatter;
            Date date;
            //메모리에 일단 저장
            ArrayList<Channel> memories = (ArrayList<Channel>) memoryChannels.get(profile.getCharacterId());
            if (memories == null) {
                memories = new ArrayList<>();
                memoryChannels.put(profile.getCharacterId(), memories);
            }

            // DB에 저장
            gameType = GameCodeUtils.toGameType(profile.getGameCode());
            String guildPath = GameChannelUtils.getGuildChatPath(profile);
            for (com.sybenex.nc2sdk.channel.api.Channel channelData : channels) {
                // For LINM, a group channel is kept only when its name starts with the guild chat
                // path and contains the character's clan ID; a channel under another path, or a
                // character without a clan, is skipped. Other games keep every group channel.
                if (channelData.isGroupChannel == 1 && gameType == GameCodes.GameType.LINM) {
                    // The profile is cast to CharacterInfo2 to read its clan.
                    if (channelData.groupName != null && channelData.groupName.startsWith(guildPath) && ((CharacterInfo2) profile).getClan() != null) {
                        String clanId = ((CharacterInfo2) profile).getClan().getClanId();
                        if (channelData.groupName != null && channelData.groupName.contains(clanId) == false) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                boolean alreadyExist = false;
                boolean needMemberSync = false;
                // A channel ID already present in this character's list is skipped, so a repeated
                // entry in one response is stored once.
                for (Channel memoryChannel : memories) {
                    if (TextUtils.equals(memoryChannel.getChannelId(), channelData.channelId)) {
                        alreadyExist = true;
                        break;
                    }
                }
                if (!alreadyExist) {
                    // Looks up the stored row by channel and character. Only a missing row is
                    // created, which sets needReload and requests member sync when the server sent
                    // a last message.
                    QueryBuilder<Channel, Integer> qb = channelDao.queryBuilder();
                    try {
                        Where<Channel, Integer> where = qb.where();
                        where.eq("channelId", channelData.channelId).and().eq("charId", profile.getCharacterId());
                        Channel channel = qb.queryForFirst();
                        if (channel == null) {
                            // 새로운 채널 추가될 경우
                            channel = ChannelFactory.getInstance().createFromChannelInfo(profile, channelData, gameType);
                            channelDao.create(channel);
                            needMemberSync = channelData.message != null ? true : false;
                            needReload = true;
                        }
                        // Server values overwrite the fields of the loaded or newly created
                        // channel on every pass.
                        channel.setCharId(profile.getCharacterId());
                        channel.setChannelCenter(channelData.channelCenter);
                        channel.setChannelKey(channelData.channelKey);
                        if (gameType == GameCodes.GameType.LINM) {
                            channel.setClan(false);
                            if (channelData.isGroupChannel == 1) {
                                // groupName is non-null here because the filter above skips LINM
                                // group channels without one.
                                if (channelData.groupName.startsWith(guildPath)) {
                                    channel.setClan(true);
                                }
                            }
                        } else {
                            // Outside LINM, every group channel counts as a clan channel.
                            channel.setClan(channelData.isGroupChannel == 1 ? true : false);
                        }
                        channel.setChannelId(channelData.channelId);
                        channel.setGameCode(profile.getGameCode());
                        channel.setChannelType(channelData.channelType);
                        channel.setGroupName(channelData.groupName);
                        channel.setPushStatus(channelData.pushStatus);

                        ArrayList<UserProfile> channelMembers = ChannelMemberMapper.convertChannelMembers(channel, channelData.members, profile.getGameCode());

                        // Member sync runs only when the mapper returns a list, using the
                        // needMemberSync decision made above.
                        if (channelMembers != null) {
                            CharacterSync.syncChannelMembers(context, channel, channelMembers, profile.getCharacterId(), needMemberSync, null);
                        }

                        // Added before the last-message checks, so the later continue statements
                        // keep the channel in memory and only leave its last-message fields as
                        // they were.
                        memories.add(channel);

                        // Member checking is requested only when the last message has text or at
                        // least one media extension.
                        boolean needCheckMember = false;
                        if ((channelData.message != null)) {
                            if ((TextUtils.isEmpty(channelData.message.text) == false)) {
                                needCheckMember = true;
                            } else {
                                List<MediaExtension> extensions = channelData.message.mediaExtensions;
                                if ((extensions != null) && (extensions.size() > 0)) {
                                    needCheckMember = true;
                                }
                            }
                        }
                        int vid = 0;
                        {
                            // Takes the getLevel value of the member entry matching this
                            // character, the last one if several match; it stays 0 when none
                            // match.
                            for (UserProfile member : channel.getMemberList()) {
                                if (TextUtils.equals(profile.getCharacterId(), member.getCharacterId())) {
                                    vid = member.getLevel();
                                }
                            }
                        }
                        // World channels are not joined here; clan channels use the group join and
                        // all others the plain join.
                        if (channel.isClan() == true && !channel.isWorldChannel()) {
                            ChannelManager2.joinGroupChannelAndUpdate(profile, channel, null, needMemberSync, needCheckMember, vid);
                        } else if (!channel.isWorldChannel()) {
                            ChannelManager2.joinChannel(profile, channel, null, needMemberSync, needCheckMember, vid);
                        }

                        // Called once for every channel processed while a current user is set.
                        if (AppConstants.currentUser != null) {
                            ChannelManager2.joinDefaultGroup(AppConstants.currentUser, null);
                        }
                        long beforeSync = System.currentTimeMillis();

                        {
                            // The timestamp is read as UTC with a literal Z. A parse failure is
                            // caught by the generic handler below, which skips the rest of this
                            // channel.
                            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            if (channelData.message != null) {
                                // 메세지가 있을 경우만
                                {
                                    // With vid 40 and msgSeq 35 the last message is skipped, and
                                    // the channel keeps the date and sequence it already had.
                                    if (channelData.message.msgSeq < vid) {
                                        continue;
                                    }
                                }
                                date = formatter.parse(channelData.message.timestamp);
                                // Date and sequence are set before the deleted-message check, so
                                // they update even when the message text is later hidden.
                                channel.setLastMessageDateTime(date.getTime());
                                channel.setLastMsqSeq(channelData.message.msgSeq);

                                QueryBuilder<ChannelMessage, Integer> messageQb = channelMessageDao.queryBuilder();
                                Where<ChannelMessage, Integer> messageWhere = messageQb.where();
                                // Looks for this character's stored, successfully sent copy of the
                                // last message to see whether it was deleted.
                                messageWhere.eq("channelId", channel.getChannelId()).and()
                                        .eq("messageSeq", channel.getLastMsqSeq()).and()
                                        .eq("successType", "done").and()
                                        .eq("charFlag", profile.getCharacterId());
                                ChannelMessage chatMessage = messageQb.queryForFirst();
                                // needMemberSync is true only for a channel created in this pass,
                                // so a new channel still shows its deleted last message.
                                if ((chatMessage != null) && (chatMessage.isDelete() == true) && !needMemberSync) {
                                    // 삭제된 마지막 메세지는 기존 채널에서 표시하지 않음
                                    continue;
                                }
                                channel.setLastMsgCharId(channelData.message.memberKey);

                                if (channelData.message.mediaExtensions != null) {
                                    List<MediaExtension> mediaExtensions = channelData.message.mediaExtensions;
                                    // When several extensions are present, the last one decides
                                    // the message type and the preview text.
                                    for (MediaExtension mediaExtension : mediaExtensions) {
                                        channel.setLastMessageType(mediaExtension.type);
                                        if (TextUtils.equals(mediaExtension.type, "Sticker")) {
                                            channel.setExtensionValue(mediaExtension.getValue());
                                            channel.setLastMessage(channelData.message.text != null ? channelData.message.text : "");
                                        } else if (TextUtils.equals(mediaExtension.type, "Image")) {
                                            // Image messages show a fixed string resource instead
                                            // of their text.
                                            channel.setLastMessage(context.getString(R.string.chat_image_message));
                                        } else {
                                            channel.setLastMessage(channelData.message.text != null ? channelData.message.text : "");
                                        }
                                    }
                                } else {
                                    // Without extensions the message is treated as plain talk
                                    // text, with null text shown as empty.
                                    channel.setLastMessageType("talk");
                                    channel.setLastMessage(channelData.message.text != null ? channelData.message.text : "");
                                }
                            }
                        }
                    } catch (SQLException e) {
                        // An error ends work on the current channel only; the loop continues with
                        // the next server channel.
                        Logger.debugWithThrowable(TAG, "Exception : ", e);
                    } catch (Exception e) {
                        Logger.debugWithThrowable(TAG, "Exception : ", e);
                    }
                }
            }
        }
    }

    /**
     * Loads the account's clans first so cached character and clan data exist before the channel
     * list is fetched.
     */
    public void loadAccountThenSync() {
        {
            CommunitySession session = CommunitySession.getInstance();
            session.getClans(
                    context, true,
                    true,
                    new TypedCallback<CharacterList>() {
                        @Override
                        public void onValue(CharacterList value) {
                            CommunitySession.getInstance().loadClansFromDb(context);
                            // onIndex does nothing, so the fetch starts only when clans arrive
                            // through onValue.
                            fetchChannelList();
                        }

                        @Override
                        public void onIndex(int code) {
                        }
                    },
                    GameCodes.CharacterType.Companion.toCode(GameCodes.CharacterType.NP_CHAT)
            );
        }
    }

    /**
     * Starts one sync run by resetting shared state, arming the timeout and requesting the channel
     * list.
     */
    public void fetchChannelList() {
        Logger.verbose("channellisttunning", "채널목록 가져오기 시작");

        needReload = false;
        // A fresh map per run keeps channels from an earlier response out of the comparison and
        // publication.
        this.memoryChannels = new ConcurrentHashMap<>();
        handler.removeCallbacks(timeoutRunnable);
        // The timeout is 20 * 1000 milliseconds, that is 20 seconds, counted from the start of the
        // request.
        handler.postDelayed(timeoutRunnable, 20 * 1000);
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("Location", "tw");
        param.put("SortOrder", "Ascending");
        param.put("LastMsg", "1");
        List<String> gameCodes = new ArrayList<String>();
        // The game codes sent are the AION and BNS types, each converted with
        // GameConstants.GAME_CODE.
        gameCodes.add((GameCodes.GameType.convert(GameCodes.GameType.AION, GameConstants.GAME_CODE)));
        gameCodes.add((GameCodes.GameType.convert(GameCodes.GameType.BNS, GameConstants.GAME_CODE)));
        param.put("GameCodes", gameCodes);

        // Cleared just before sending, so the timeout armed above can report failure until a
        // response path sets it.
        this.loadFinished = false;
        requestMyChannels(param);
    }


}
