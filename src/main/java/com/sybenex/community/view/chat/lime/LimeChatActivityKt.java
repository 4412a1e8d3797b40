/*
 * Chat-channel helpers that activate the current user in a channel, optionally fetch who has read
 * messages, page through channel or group member lists, and decide whether read counts are shown.
 * Member lists are requested through ChatApi. The raw JSON of each response is parsed by
 * notifyUserList, which hands the list, total count and next cursor to the caller's callback.
 * Read-status requests go through UserPresenceCallback, which parses on a worker thread and posts
 * the result to the supplied Handler.
 */
package com.sybenex.community.view.chat.lime;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sybenex.community.AppConstants;
import com.sybenex.community.api.lime.ErrorToastCallback;
import com.sybenex.community.data.lime.ExpandableLimeGroup;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeGroupUser;
import com.sybenex.community.utils.DarkModeUtils;
import com.sybenex.community.utils.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import lime.api.ChatApi;
import lime.api.LimeError;
import app.chat.response.ResponseChannelUserList;
import app.chat.response.ResponseGroupUserList;

import java.util.ArrayList;

public final class LimeChatActivityKt {
    /**
     * The limit is inclusive: a group whose maximum member count is at most 100 shows read counts.
     */
    public static final int READ_CNT_VISIBILILITY_MAX_MEMBER = 100;

    private static final void activateChannel(LimeChannel channel) {
        ChatApi.activateUser(channel.getGroupUserId(), channel.getChannelId(), ErrorReportCallback.INSTANCE);
    }

    // Replaces the arguments flagged in the bit mask with their null defaults.
    public static void activateUserAndSetReadCntMember$default(Handler handler, LimeChannel channel, MsgReadedListener listener, Boolean isSync, Boolean isSyncAndActivate, int mask, Object marker) {
        // Bits 1 and 2 (handler, channel) are never replaced. For example, mask = 12 clears listener
        // and isSync but keeps isSyncAndActivate.
        if ((mask & 4) != 0) {
            listener = null;
        }
        if ((mask & 8) != 0) {
            isSync = null;
        }
        if ((mask & 16) != 0) {
            isSyncAndActivate = null;
        }
        LimeChatActivityKt.activateUserAndSetReadCntMember(handler, channel, listener, isSync, isSyncAndActivate);
    }

    /**
     * With push enabled, the user is only activated. Otherwise, isSync true fetches read status,
     * and activation happens only if isSyncAndActivate is also true. A null or false isSync just
     * activates. Example: push off, isSync true, isSyncAndActivate null fetches presence and does
     * not activate.
     */
    public static final void activateUserAndSetReadCntMember(Handler handler, LimeChannel channel, MsgReadedListener listener, Boolean isSync, Boolean isSyncAndActivate) {
        if (AppConstants.pushEnabled) {
            activateChannel(channel);
        } else if (Intrinsics.areEqual(isSync, true)) {
            // The listener and handler travel with the callback so the parsed read-user list
            // reaches the listener on the handler's thread.
            ChatApi.getChannelUserStatusList(channel.getGroupUserId(), channel.getChannelId(), new UserPresenceCallback<>(listener, handler));
            if (Intrinsics.areEqual(isSyncAndActivate, true)) {
                LimeChatActivityKt.activateChannel(channel);
            }
        } else {
            LimeChatActivityKt.activateChannel(channel);
        }
    }

    /**
     * The channel's security flag selects the channel-member or the group-member endpoint. Both
     * use a page size of 50 and pass the caller's cursor through. A null channel does nothing.
     * When an error or a null result comes back, callback is never invoked.
     */
    public static final void getChannelUserList(Context context, LimeChannel channel, String cursor, Function3<? super ArrayList<LimeGroupUser>, ? super Integer, ? super String, Unit> callback) {
        if (channel != null) {
            if (channel.getSecurity()) {
                String groupUserId = channel.getGroupUserId();
                // Fails fast with an exception if the channel has no group user id, before any
                // request is sent.
                Intrinsics.checkNotNull(groupUserId);
                ChatApi.getChannelUserList(groupUserId, channel.getChannelId(), cursor, 50, new ErrorToastCallback<>(context, new Function2<ResponseChannelUserList, LimeError, Unit>() {
                    @Override
                    public Unit invoke(ResponseChannelUserList result, LimeError limeError) {
                        if (limeError == null) {
                            if (result != null) {
                                LimeChatActivityKt.notifyUserList(result.rawData, callback);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                }));
            } else {
                String groupUserId = channel.getGroupUserId();
                Intrinsics.checkNotNull(groupUserId);
                ChatApi.getGroupUserList(groupUserId, channel.getChannelId(), cursor, 50, new ErrorToastCallback<>(context, new Function2<ResponseGroupUserList, LimeError, Unit>() {
                    @Override
                    public Unit invoke(ResponseGroupUserList result, LimeError limeError) {
                        if (limeError == null) {
                            if (result != null) {
                                LimeChatActivityKt.notifyUserList(result.rawData, callback);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                }));
            }
        }
    }

    public static final boolean isReadCntVisible(LimeGroup group) {
        boolean visible = false;
        // Read counts are hidden when push is enabled, when the group is null, for open groups and
        // for world game channels.
        if (AppConstants.pushEnabled || group == null || Intrinsics.areEqual(group.getGroupType(), ExpandableLimeGroup.GroupType.OPEN.getValue()) || Intrinsics.areEqual(group.getGameChannelType(), LimeGroup.GameChannelType.WORLD.name())) {
            return false;
        }
        Integer maxMemberCount = group.getMaxMemberCount();
        // A missing max member count counts as 0 and is therefore visible. A max of 100 is visible
        // and 101 is hidden.
        if ((maxMemberCount != null ? maxMemberCount.intValue() : 0) <= READ_CNT_VISIBILILITY_MAX_MEMBER) {
            visible = true;
        }
        return visible;
    }

    /**
     * Expects the raw response to be a JSON object whose jsonData holds groupUserInfoList,
     * totalCount and cursor. If jsonData is absent, the callback is not invoked.
     */
    private static final void notifyUserList(String strResult, Function3<? super ArrayList<LimeGroupUser>, ? super Integer, ? super String, Unit> callback) {
        Logger.error("LimeChatActivity", "strResult : " + strResult);
        // getAsJsonObject throws if the parsed root is not a JSON object, so malformed input fails
        // here rather than reaching the callback.
        JsonElement root = new JsonParser().parse(strResult);
        JsonObject rootObject = root != null ? root.getAsJsonObject() : null;
        JsonObject jsonData = rootObject != null ? rootObject.getAsJsonObject("jsonData") : null;
        if (jsonData != null) {
            // The anonymous TypeToken keeps the element type LimeGroupUser, so Gson builds typed
            // user objects instead of generic maps.
            Object fromJson = new Gson().fromJson(jsonData.getAsJsonArray("groupUserInfoList"), new TypeToken<ArrayList<LimeGroupUser>>() {
            }.getType());
            ArrayList<LimeGroupUser> items = (ArrayList) fromJson;
            int totalCount = DarkModeUtils.asInt(jsonData.get("totalCount"));
            String cursor = DarkModeUtils.asString(jsonData.get("cursor"));
            // The cursor is passed back so the caller can request the next page with it.
            callback.invoke(items, Integer.valueOf(totalCount), cursor);
        }
    }
}
