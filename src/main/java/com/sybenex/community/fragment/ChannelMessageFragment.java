/*
 * Shows one chat channel on top of UnitedChatFragment. Stored messages are read from the local
 * database off the main thread in pages of 100, newest first, and then handed back to the main
 * thread. Deleted messages and blocked senders are dropped, announcement messages (JSON event
 * records) become formatted text built from game-data tables read from assets, and sender names
 * get rank decorations. Live messages arrive through addOrUpdateMessage, which uses messageCache
 * keyed by messageSeq to tell updates from new arrivals. loadSettings runs once the activity
 * exists: it gates the input field by character level, loads the lookup tables, and starts a
 * five-minute timer that refreshes the block list from the server.
 */
package com.sybenex.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sybenex.community.AppConstants;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.R;
import com.sybenex.community.activity.CharacterProfileActivity;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.LandEventResponse;
import com.sybenex.community.data.LandRegion;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.ValueRange;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.utils.AssetUtils;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.KoreanTextUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.view.unitedchat.UnitedChatFragment;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChannelMessageFragment extends UnitedChatFragment {
    private static final String TAG = ChannelMessageFragment.class.getSimpleName();
    /**
     * Lookup tables parsed from the "rows" array of asset files. itemDescs serves event types 3,
     * 7, 8 and 9, and buffCardDescs serves type 6. territoryDescs maps a land and coordinate
     * rectangle to a place name, and worldDescs is the fallback place name per landId.
     */
    private ArrayList<LandRegion> itemDescs;
    private ArrayList<LandRegion> buffCardDescs;
    private ArrayList<LandRegion> territoryDescs;
    private ArrayList<LandRegion> worldDescs;
    private ChatListener chatListener;
    /**
     * JSON array of ValueRange entries from preferences; when empty, applyLocationInfo leaves
     * names and castle ids untouched.
     */
    private String rankInfo;
    private HashMap<String, UserProfile> charMap;
    /**
     * Character level needed to type in this chat; compared against the character's level in
     * updateInputState.
     */
    private int minLength;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Keys are the sender's server id and character id joined as text, built the same way here and
     * in fetchBlockedSenders.
     */
    private Set<String> blockedSenders;
    /**
     * Page size for block-list requests; a page shorter than this is treated as the last one.
     */
    private final int PAGE_SIZE = 30;
    /**
     * Page number for the block-list request, reset to 1 at the start of each timer run.
     */
    private int fetchAttempt = 1;

    public ChannelMessageFragment() {
        super();
    }

    /**
     * Stores the chat type, channel and character in the argument bundle so they survive fragment
     * recreation.
     */
    public static ChannelMessageFragment newInstance(UnitedChatActivity.ChatType chatType, Channel channel, UserProfile user) {
        ChannelMessageFragment fragment = new ChannelMessageFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.sybenex.community.fragment.argument.type", chatType);
        args.putSerializable("com.sybenex.community.fragment.argument.data.channel", channel);
        args.putSerializable("com.sybenex.community.fragment.argument.data.character", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives a newest-first page from loadMessagesFromDb, which only posts non-empty pages, and
     * counts in i how many rows were inserted. Skipped rows are deleted messages, blocked senders
     * and announcements that yield no text. When flag is set, pending messages are added too.
     * Until 100 rows are shown, the next older page is requested. For example, a page with seqs
     * 500 down to 401 asks for seq ≤ 400. Otherwise the newest seq of this page is marked read.
     * Recursive loads pass false, so pending messages are added at most once.
     */
    @Override
    protected void addMessages(List<ChannelMessage> list, boolean flag) {
        isLoading = false;
        int i = 0;

        for (ChannelMessage msg : list) {
            if (msg.isDelete() || isBlocked(msg)) {
                continue;
            }
            if (msg.getIsAnnounce()) {
                if (parseAnnounce(msg)) {
                    messages.add(msg);
                } else {
                    continue;
                }
            } else {
                applyLocationInfo(msg);
                messages.add(msg);
            }
            i++;
        }

        if (flag) {
            for (ChannelMessage pending : pendingMessages) {
                messages.add(0, pending);
                i++;
            }
        }

        adapter.notifyItemRangeInserted(messages.size() - i, i);
        scrollToLatestDelayed();

        if (messages.size() < 100) {
            loadOlderMessages(list.get(list.size() - 1).getMessageSeq() - 1, false);
        } else {
            markAsRead(list.get(0).getMessageSeq());
        }
    }

    @Override
    protected void loadOlderMessages(long seq, boolean clearExisting) {
        // A seq of zero or less means the oldest message has been reached. isLoading blocks
        // overlapping loads and is cleared by addMessages or by the failure branches of
        // loadMessagesFromDb.
        if (seq <= 0 || isLoading) {
            return;
        }
        isLoading = true;
        // The query runs on a plain thread, and its results return to the main thread through
        // mainHandler.
        new Thread(() -> loadMessagesFromDb(seq, clearExisting)).start();
    }

    /**
     * Selects up to 100 messages of this channel and this character with seq at or below the given
     * seq, marked "done" and with a non-zero seq, newest first.
     */
    private void loadMessagesFromDb(long seq, final boolean clearExisting) {
        try {
            QueryBuilder<ChannelMessage, Integer> qb = messageDao.queryBuilder();
            Where where = qb.where();
            where.eq("channelId", channel.getChannelId())
                    .and()
                    .le("messageSeq", seq)
                    .and()
                    .eq("successType", "done")
                    .and()
                    .not()
                    .eq("messageSeq", 0)
                    .and()
                    .eq("charFlag", character.getCharacterId());

            qb.limit(100L).orderBy("messageSeq", false);
            final List<ChannelMessage> results = qb.query();

            if (results != null && results.size() > 0) {
                for (ChannelMessage msg : results) {
                    // Caching every loaded seq lets addOrUpdateMessage treat a later copy of the
                    // same message as an update rather than a new row.
                    messageCache.put(msg.getMessageSeq(), msg);
                }
                mainHandler.post(() -> ChannelMessageFragment.this.onMessagesLoaded(results, clearExisting));
            } else {
                // An empty page posts nothing, so the flag must be cleared here or paging would
                // stay blocked.
                isLoading = false;
            }
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
            isLoading = false;
        }
    }

    private void onMessagesLoaded(List<ChannelMessage> results, boolean clear) {
        addMessages(results, clear);
    }

    /**
     * Without a block list, nobody is blocked.
     */
    private boolean isBlocked(ChannelMessage message) {
        if (blockedSenders != null && blockedSenders.size() != 0) {
            String key = message.getSenderServerId() + message.getSenderId();

            return blockedSenders.contains(key);
        } else {
            return false;
        }
    }

    /**
     * The message body is the JSON of a LandEventResponse. Returning false makes both callers drop
     * the message. On success the text is stored with setAnnounceMsg.
     */
    private boolean parseAnnounce(ChannelMessage channelMessage){
        LandEventResponse landEventResponse = new Gson().fromJson(channelMessage.getMessage(), LandEventResponse.class);
        String result = buildAnnounceText(landEventResponse);
        if(TextUtils.isEmpty(result)) {
            return false;
        } else {
            channelMessage.setAnnounceMsg(result);
            return true;
        }
    }

    /**
     * Picks a template by typeId; any other type returns "", so the message is dropped. Each
     * lookup scans the whole table and keeps the last matching row. Where a name is found, every
     * occurrence of it in the result is wrapped in a font tag using the row's hex colour. When a
     * name is missing, a shorter template with only the character name is used.
     */
    private String buildAnnounceText(LandEventResponse landEventResponse) {
        String result = "";
        LandEventResponse.EventDetail detail = landEventResponse.getMessage();

        // No event detail means no text, so the announcement is not shown.
        if (detail == null) {
            return result;
        }

        String character = detail.getCharacterName();
        String target = "";
        String desc = "";
        String item = "";
        String color = "";
        int eventType = landEventResponse.getTypeId();
        // Builds the announcement text (with the highlighted item name) for each event type
        switch (eventType) {
            // Type 3 shows the result minus one with a plus sign: a result of 8 reads "+7". The
            // colour is looked up but not applied in this case.
            case 3:
                for (LandRegion region : itemDescs) {
                    if (detail.getItemClassId() == region.getId()) {
                        target = region.getDescription();
                        color = region.getColor();
                    }
                }

                if (!TextUtils.isEmpty(target)) {
                    result = activity.getString(R.string.t0, character, "+" + (detail.getResult() - 1), KoreanTextUtils.appendParticle(target, "이", "가"));
                } else {
                    result = activity.getString(R.string.s0, character, "+" + (detail.getResult() - 1));
                }
                break;
            // Type 6 takes the name from the buff-card table instead of the item table.
            case 6:
                for (LandRegion region : buffCardDescs) {
                    if (detail.getBuffcardId() == region.getId()) {
                        target = region.getDescription();
                        color = region.getColor();
                    }
                }

                if (!TextUtils.isEmpty(target)) {
                    result = activity.getString(R.string.p0, character, target)
                            .replace(target,  "<font color=#" + color + ">" + target + "</font>");
                } else {
                    result = activity.getString(R.string.o0, character);
                }
                break;
            // Type 9 needs two names from the item table: the item and the lucky bag. If either is
            // missing, the short template is used.
            case 9:
                for (LandRegion region : itemDescs) {
                    if (detail.getItemClassId() == region.getId()) {
                        target = region.getDescription();
                        color = region.getColor();
                    }
                    if (detail.getLuckybagClassId() == region.getId())
                        item = region.getDescription();
                }

                if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(item)) {
                    result = activity.getString(R.string.x0, character, KoreanTextUtils.appendParticle(target, "이", "가"), item)
                            .replace(target,  "<font color=#" + color + ">" + target + "</font>");
                } else {
                    result = activity.getString(R.string.w0, character);
                }
                break;
            // Type 8 reuses result to hold the place name. With no land point, result stays "" and
            // the message is dropped.
            case 8:
                for (LandRegion region : itemDescs) {
                    if (detail.getItemClassId() == region.getId()) {
                        target = region.getDescription();
                        color = region.getColor();
                    }
                }

                if (detail.getLandPoint() != null) {
                    long loc_x = detail.getLandPoint().getX();
                    long loc_y = detail.getLandPoint().getY();
                    result = "";

                    // Bounds are inclusive on both axes: a point (10, 20) matches a region
                    // spanning x 0–10 and y 20–30.
                    for (LandRegion region : territoryDescs) {
                        if (detail.getLandId() == region.getLandId() && region.getStartX() <= loc_x && loc_x <= region.getEndX() && region.getStartY() <= loc_y && loc_y <= region.getEndY()) {
                            result = region.getDescription();
                            break;
                        }
                    }

                    // With no territory match, the first world entry with the same landId supplies
                    // the place name.
                    if (TextUtils.isEmpty(result)) {
                        for (LandRegion region : worldDescs) {
                            if (detail.getLandId() == region.getLandId()) {
                                result = region.getDescription();
                                break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(result)) {
                        result = activity.getString(R.string.v0, character, KoreanTextUtils.appendParticle(target, "을", "를"), result)
                                .replace(target,  "<font color=#" + color + ">" + target + "</font>");
                    } else {
                        result = activity.getString(R.string.u0, character);
                    }
                }
                break;
            // Type 7 follows type 3's lookup but uses the object particle and highlights the name.
            case 7:
                for (LandRegion region : itemDescs) {
                    if (detail.getItemClassId() == region.getId()) {
                        target = region.getDescription();
                        color = region.getColor();
                    }
                }

                if (!TextUtils.isEmpty(target)) {
                    result = activity.getString(R.string.r0, character, KoreanTextUtils.appendParticle(target, "을", "를"))
                            .replace(target,  "<font color=#" + color + ">" + target + "</font>");
                } else {
                    result = activity.getString(R.string.q0, character);
                }
                break;
        }

        return result;
    }

    /**
     * Hides the attach and bottom buttons for this chat. The character-data request is
     * asynchronous. On success it replaces character with the parsed channel before checking the
     * input state; on error the check uses the current character. The tables and rank JSON are
     * loaded synchronously, so later message handling can use them.
     */
    private void loadSettings() {
        charMap = new HashMap<>();
        attachButton.setVisibility(View.GONE);
        bottomButtons.setVisibility(View.GONE);
        int minLevel = AppPreferences.getWorldChatLevelLimit(activity);
        minLength = minLevel;
        // A stored limit of 0 means no value was set, so 50 is used; a stored 30 gives 30.
        if (minLevel == 0) {
            minLength = 50;
        }
        CommunitySession.getInstance().getCharacterData(activity, character, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    return;
                }
                character = GameChannelUtils.parseChannel(data);
                updateInputState();
            }

            @Override
            public void onError(ErrorData2 error) {
                updateInputState();
            }
        });
        rankInfo = AppPreferences.getWorldChatRankJson(activity);
        loadGameData();
        // The cached block list is used until the first timer run replaces it.
        blockedSenders = AppPreferences.getWorldChatBlockCharList(activity, character.getCharacterId());
        startRefreshTimer();
    }

    /**
     * Every list is reset to empty first. A missing asset or a missing "rows" array therefore
     * leaves an empty table, and lookups fall back to the short templates. A JSONException stops
     * parsing, so files after the failing one stay empty.
     */
    private void loadGameData() {
        itemDescs = new ArrayList<>();
        buffCardDescs = new ArrayList<>();
        territoryDescs = new ArrayList<>();
        worldDescs = new ArrayList<>();
        try {
            String itemDescString = AssetUtils.readAsset(activity, "gamedata/MTalk_ItemDesc.json");
            if (itemDescString != null) {
                JSONObject itemDescRoot = new JSONObject(itemDescString);
                JSONArray itemDescRow = itemDescRoot.optJSONArray("rows");
                if (itemDescRow != null) {
                    Type type = new TypeToken<ArrayList<LandRegion>>(){}.getType();
                    itemDescs = new Gson().fromJson(itemDescRow.toString(), type);
                }
            }

            String buffCardString = AssetUtils.readAsset(activity, "gamedata/MTalk_BuffCardDesc.json");
            if (buffCardString != null) {
                JSONObject buffCardRoot = new JSONObject(buffCardString);
                JSONArray buffCardRow = buffCardRoot.optJSONArray("rows");
                if (buffCardRow != null) {
                    Type type = new TypeToken<ArrayList<LandRegion>>(){}.getType();
                    buffCardDescs = new Gson().fromJson(buffCardRow.toString(), type);
                }
            }

            String territoryDescString = AssetUtils.readAsset(activity, "gamedata/MTalk_TerritoryDesc.json");
            if (territoryDescString != null) {
                JSONObject territoryDescRoot = new JSONObject(territoryDescString);
                JSONArray territoryDescRow = territoryDescRoot.optJSONArray("rows");
                if (territoryDescRow != null) {
                    Type type = new TypeToken<ArrayList<LandRegion>>(){}.getType();
                    territoryDescs = new Gson().fromJson(territoryDescRow.toString(), type);
                }
            }

            String worldDescString = AssetUtils.readAsset(activity, "gamedata/MTalk_WorldDesc.json");
            if (worldDescString != null) {
                JSONObject worldDescRoot = new JSONObject(worldDescString);
                JSONArray worldDescRow = worldDescRoot.optJSONArray("rows");
                if (worldDescRow != null) {
                    Type type = new TypeToken<ArrayList<LandRegion>>(){}.getType();
                    worldDescs = new Gson().fromJson(worldDescRow.toString(), type);
                }
            }
        } catch (JSONException jsonException) {
            Logger.debugWithThrowable(TAG, "JSONException : ", jsonException);
        }
    }

    /**
     * Passes the tapped message to the host with no character.
     */
    @Override
    protected void onMessageAction(final ChannelMessage message) {
        if (chatListener != null) {
            chatListener.onMessageSelected(message, null);
        }
    }

    /**
     * Refreshes the new row and the row after it as well as inserting it. If the new-message
     * button is showing, a non-announcement updates the preview instead of scrolling.
     */
    private void insertMessage(final ChannelMessage msg) {
        int position = findFirstRealMessageIndex();
        messages.add(position, msg);
        adapter.notifyItemInserted(position);
        adapter.notifyItemRangeChanged(position, 2);
        if (showNewMessageButton && !msg.getIsAnnounce()) {
            updateLastMessagePreview(msg);
        } else {
            chatList.scrollToPosition(getScrollTargetPosition());
        }
    }

    /**
     * A seq of 0 is ignored entirely. A known seq replaces the matching row; if there is no such
     * row, it is added only when the list is empty. A seq that was cached but filtered out stays
     * hidden. A new seq is cached before filtering, so a blocked or textless message is not
     * retried. The read mark and scroll happen in every case past the zero check.
     */
    @Override
    protected void addOrUpdateMessage(ChannelMessage message) {
        if (message.getMessageSeq() == 0) return;

        if (messageCache.containsKey(message.getMessageSeq())) {
            int index = -1;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMessageSeq() == message.getMessageSeq()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                messages.set(index, message);
                adapter.notifyItemRangeChanged(index, 2);
            } else if (messages.size() == 0) {
                messages.add(message);
                adapter.notifyDataSetChanged();
            }
        } else {
            messageCache.put(message.getMessageSeq(), message);
            if (!isBlocked(message)) {
                if (message.getIsAnnounce()) {
                    if (parseAnnounce(message)) {
                        insertMessage(message);
                    }
                } else {
                    applyLocationInfo(message);
                    insertMessage(message);
                }
            }
        }

        markAsRead(message.getMessageSeq());
        scrollToLatestDelayed();
    }

    /**
     * The location alias is a JSON object with "rank" and "castleId". Any parse failure, including
     * a value that is not an object, leaves object null and skips both steps. Every range that
     * contains the rank prepends its decorator, so overlapping ranges stack. For example, a range
     * 1–10 with decorator "[A]" and rank 3 gives "[A] Name". A missing castleId sets "".
     */
    private void applyLocationInfo(ChannelMessage message) {
        if (!TextUtils.isEmpty(rankInfo)) {
            // rankInfo is parsed again on every call.
            ArrayList<ValueRange> rankList = new Gson().fromJson(rankInfo, new TypeToken<ArrayList<ValueRange>>(){}.getType());
            String locationAlias = message.getLoacationAlias();
            JSONObject object = null;
            try {
                object = (JSONObject) new JSONTokener(locationAlias).nextValue();
            } catch(Exception e) {
                Logger.debugWithThrowable(TAG, "Exception : ", e);
            }
            if (object != null) {
                if (rankList != null && !TextUtils.isEmpty(object.optString("rank"))) {
                    try {
                        int locRank = Integer.parseInt(object.optString("rank"));
                        for (ValueRange range : rankList) {
                            if (range.getMinValue() <= locRank && locRank <= range.getMaxValue()) {
                                message.setName(range.getDecorator() + " " + message.getName());
                            }
                        }
                    } catch(NumberFormatException e) {
                        Logger.debugWithThrowable(TAG, "NumberFormatException : ", e);
                    }
                }
                message.setCastleId(object.optString("castleId"));
            }
        }
    }

    @Deprecated
    private void openCharacterProfile(UserProfile user) {
        IntentLauncher.startProfileActivity(activity, user, character, CharacterProfileActivity.ProfileSource.FROM_WORLDCHAT);
    }

    /**
     * Disables typing and shows the required level as the hint.
     */
    private void showMinLengthHint() {
        inputField.setHint(getString(R.string.hr, minLength));
        inputField.setEnabled(false);
    }

    /**
     * For error code 9210, a toast is shown and the hint update is posted to the main thread.
     */
    @Override
    protected void markMessageFailed(ChannelMessage message, int errorCode) {
        super.markMessageFailed(message, errorCode);

        if (errorCode == 9210) {
            Toast.makeText(activity, R.string.Up, Toast.LENGTH_SHORT).show();
            mainHandler.post(this::showMinLengthHint);
        }
    }

    /**
     * Dispatches on the concrete character type. Each branch disables input when the level is
     * below minLength: level 49 against 50 disables it, and 50 enables it. Level text that is not
     * a number leaves the field as it is.
     */
    private void updateInputState() {
        GameChannelUtils.dispatchTypedChannel(character, new ChannelListener() {
            @Override
            public void onCharacterInfo2(CharacterInfo2 characterInfo2) {
                if (characterInfo2.getLevel() < minLength) {
                    inputField.setHint(getString(R.string.hr, minLength));
                    inputField.setEnabled(false);
                } else {
                    inputField.requestFocus();
                }
            }

            @Override
            public void onCharacterDetail(CharacterDetail characterDetail) {
                try {
                    int level = Integer.parseInt(characterDetail.getLevelText());
                    if (level < minLength) {
                        inputField.setHint(getString(R.string.hr, minLength));
                        inputField.setEnabled(false);
                    } else {
                        inputField.requestFocus();
                    }
                } catch (NumberFormatException ignored) {

                }

            }

            @Override
            public void onCharacterInfo(CharacterInfo characterInfo) {
                try {
                    int level = Integer.parseInt(characterInfo.getLevelText());
                    if (level < minLength) {
                        inputField.setHint(getString(R.string.hr, minLength));
                        inputField.setEnabled(false);
                    } else {
                        inputField.requestFocus();
                    }
                } catch (NumberFormatException ignored) {

                }
            }
        });
    }

    /**
     * Replaces any earlier task but keeps the same Timer. The first run starts immediately and
     * then repeats every 300000 ms. Each run starts from an empty set and page 1.
     */
    private void startRefreshTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Logger.verbose("charBLock", "mTimerTask start");
                final LinkedHashSet<String> blockList = new LinkedHashSet<>();
                fetchAttempt = 1;
                fetchBlockedSenders(blockList);
            }
        };
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        refreshTimer.schedule(refreshTask, 0L, 300000L); // schedule every 5 minutes
    }

    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Pages through the server block list, collecting keys into the shared set. Fetching stops on
     * a short page once something was collected, or once page 3 has been read; then the set is
     * saved and reloaded from preferences. For example, an empty list fetches pages 1, 2 and 3 and
     * then saves an empty set. A full first page of 30 leads to page 2. A failed request changes
     * nothing.
     */
    private void fetchBlockedSenders(final LinkedHashSet<String> blockList) {
        // getBlockList takes a CharacterInfo2, so other character types skip the fetch.
        if (!(character instanceof CharacterInfo2)) {
            return;
        }
        CommunitySession.getInstance().getBlockList(activity, (CharacterInfo2) character, this.fetchAttempt, PAGE_SIZE, new CommunityCallbacks.ClanListCallback() {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onLoaded(ArrayList<CharacterInfo2> blocks) {
                for (CharacterInfo2 block : blocks) {
                    blockList.add(block.getServerId() + block.getCharacterId());
                }
                if (blocks.size() < PAGE_SIZE && blockList.size() > 0) {
                    AppPreferences.setWorldChatBlockCharList(activity, blockList, character.getCharacterId());
                    blockedSenders = AppPreferences.getWorldChatBlockCharList(activity, character.getCharacterId());
                } else if (fetchAttempt > 2) {
                    AppPreferences.setWorldChatBlockCharList(activity, blockList, character.getCharacterId());
                    blockedSenders = AppPreferences.getWorldChatBlockCharList(activity, character.getCharacterId());
                } else {
                    fetchAttempt += 1;
                    if (fetchAttempt < 5) {
                        fetchBlockedSenders(blockList);
                    }
                }
            }
        });
    }

    /**
     * The host activity must implement ChatListener; otherwise this cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        chatListener = (ChatListener) context;
    }

    /**
     * Runs after onCreateView, so the buttons and input field that loadSettings touches already
     * exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Clears the shared current user set in onResume and stops the block-list refresh.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConstants.currentUser = null;
        stopRefreshTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConstants.currentUser = character;
    }

    public interface MessageSelectListener {
        void onChannelMessage(ChannelMessage message, UserProfile character);
    }
}
