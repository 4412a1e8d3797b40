/*
 * Holds one chat message for the live UI, built from a received send-message notification. The
 * constructor takes the room, sender, whisper-style target, type, subtype, content, attribute,
 * optional payload and mine flag from that notification. A styled SpannableStringBuilder can be
 * attached later for display, and setters let callers change most values after construction.
 */
package com.sybenex.sdk.community.ui.live.model;

import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.sybenex.sdk.community.live.api.response.model.GameUserInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationSendMessage;

public class LiveChatData {
    /**
     * Never set by the constructor, so it stays null until setSpannableStringBuilder is called.
     */
    @Nullable
    private SpannableStringBuilder spannableStringBuilder;
    @Nullable
    private StreamRoomInfo roomInfo;
    @Nullable
    private GameUserInfo gameUserInfo;

    /**
     * Public and named for Gson, so JSON uses the targetGameUserInfo key even though the class
     * also offers a getter.
     */
    @SerializedName("targetGameUserInfo")
    public GameUserInfo targetGameUserInfo;
    @Nullable
    private String type;
    @Nullable
    private String subType;
    @Nullable
    private String content;
    @Nullable
    private String attribute;
    /**
     * Held as Object because the notification supplies it that way, while setOptional below
     * accepts only a String.
     */
    @Nullable
    private Object optional;

    @SerializedName("mine")
    private boolean mine;

    /**
     * Dereferences the notification for every field, so a null argument throws
     * NullPointerException; the spannable text is left null.
     */
    public LiveChatData(NotificationSendMessage notificationSendMessage) {
        this.roomInfo = notificationSendMessage.streamRoomInfo;
        this.gameUserInfo = notificationSendMessage.gameUserInfo;

        this.targetGameUserInfo = notificationSendMessage.targetGameUserInfo;
        this.type = notificationSendMessage.type;
        this.subType = notificationSendMessage.subType;
        this.content = notificationSendMessage.content;
        this.attribute = notificationSendMessage.attribute;
        this.optional = notificationSendMessage.optional;
        this.mine = notificationSendMessage.mine;
    }

    @Nullable
    public final String getAttribute() {
        return this.attribute;
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    @Nullable
    public GameUserInfo getGameUserInfo() {
        return this.gameUserInfo;
    }

    @Nullable
    public final Object getOptional() {
        return this.optional;
    }

    @Nullable
    public final StreamRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Not marked nullable, but returns null for any instance whose spannable text was never set.
     */
    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    @Nullable
    public final String getSubType() {
        return this.subType;
    }

    @Nullable
    public GameUserInfo getTargetGameUserInfo() {
        return targetGameUserInfo;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    public boolean isMine() {
        return mine;
    }

    public final void setAttribute(@Nullable String attribute) {
        this.attribute = attribute;
    }

    public final void setContent(@Nullable String content) {
        this.content = content;
    }

    public void setGameUserInfo(@Nullable GameUserInfo gameUserInfo) {
        this.gameUserInfo = gameUserInfo;
    }

    /**
     * Accepts only a String, so values set here are narrower than the Object the constructor may
     * store.
     */
    public final void setOptional(@Nullable String optional) {
        this.optional = optional;
    }

    /**
     * Replaces the whole stored StreamRoomInfo that getRoomInfo returns.
     */
    public final void setRoomId(@Nullable StreamRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

    public final void setSubType(@Nullable String subType) {
        this.subType = subType;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }
}
