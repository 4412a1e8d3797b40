/*
 * Builds chat messages and prepares received ones. makeMessage fills an outgoing LimeMessage from
 * a channel and the sender's profile. processReceivedMessage copies the nested sender and receiver
 * info into flat fields, marks system messages and sets successType to done. Both call
 * parseOptional, which uses Gson to turn the optional JSON into image options or NEMO data,
 * depending on the type. When a received message has text and the session has a user id, the text
 * is then AES-encrypted with that id as the password. One shared instance is reached through
 * Companion.getInstance.
 */
package com.sybenex.community.utils;

import com.google.gson.Gson;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.ImageOption;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.data.lime.NemoData2;
import com.sybenex.community.data.lime.ReceiverInfo2;
import com.sybenex.community.data.lime.SenderInfo2;
import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LimeMessageFactory
{
    /**
     * The pattern has a literal Z suffix, so it is only correct when formatting in UTC, which the
     * constructor sets.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Created on the first call to Companion.getInstance and returned by every later call.
     */
    private static LimeMessageFactory instance;
    private static final String logTag;
    public static final Companion Companion;
    
    static {
        Companion = new Companion();
        final String simpleName = LimeMessageFactory.class.getSimpleName();
        logTag = simpleName;
    }
    
    private LimeMessageFactory() {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Without this zone the formatter would use the device's default zone, and the literal Z
        // would then label local time as UTC.
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    // True for the channel and member event types that are shown as system messages.
    private final boolean isSystemType(final String type) {
        // A null or empty type is never a system message.
        if (type == null || type.length() == 0) {
            return false;
        }
        return "ENTER".equals(type) || "LEAVE".equals(type) || "DEPORT".equals(type) || "INVITE".equals(type) || "CHANGE_OWNER".equals(type) || "CHANGE_MANAGER".equals(type) || "CHANGE_MEMBER".equals(type) || "CREATE_CHANNEL".equals(type) || "DELETE_CHANNEL".equals(type) || "CREATE_GROUP".equals(type) || "UPDATE_CHANNEL".equals(type) || "GUILD_INVITE_ENTER".equals(type);
    }
    
    @Nullable
    public final ArrayList<ImageOption> parseImageOptions(@Nullable final String json) {
        // A null string returns null without calling Gson.
        if (json != null) {
            // The TypeToken subclass keeps the ImageOption element type. With a raw ArrayList
            // class, Gson would fill the list with untyped maps. Malformed JSON makes Gson throw,
            // and nothing here catches it.
            return (ArrayList<ImageOption>)new Gson().fromJson(json, new ImageOptionListType().getType());
        }
        return null;
    }
    
    @NotNull
    public final LimeMessage makeMessage(@NotNull final LimeChannel channel, @NotNull final UserProfile character, @NotNull final String msg, @NotNull final String type, @NotNull final String optional) {
        final LimeMessage limeMessage = new LimeMessage();
        // An outgoing message starts with an empty guid, sequence 0 and successType progress.
        // processReceivedMessage later sets successType to done.
        limeMessage.setGuid("");
        limeMessage.setMessageSeq(0L);
        limeMessage.setGroupId(channel.getGroupId());
        limeMessage.setChannelId(channel.getChannelId());
        // The sender and receiver group user ids are both taken from the channel's own group user
        // id, so they hold the same value.
        limeMessage.setSenderGroupUserId(channel.getGroupUserId());
        limeMessage.setSenderGameCode(character.getGameCode());
        limeMessage.setSenderCharacterName(character.getName());
        limeMessage.setSenderProfileImageUrl(character.getProfileImageUrl());
        limeMessage.setReceiverGroupUserId(channel.getGroupUserId());
        limeMessage.setOptional(optional);
        limeMessage.setType(type);
        // The attribute depends on the type set just above. For example, PUBLISH gives TEXT, while
        // IMAGE or any other type gives JSON.
        limeMessage.setAttribute("PUBLISH".equals(limeMessage.getType()) ? "TEXT" : "JSON");
        limeMessage.setSubType("NORMAL");
        limeMessage.setAppId("YOUR_APP_ID");
        final String gameCode = character.getGameCode();
        // The member validation app id is looked up from the sender's game code.
        limeMessage.setMemberValidateAppId(GameCodeUtils.getAppId(gameCode));
        limeMessage.setDateCreated(System.currentTimeMillis());
        limeMessage.setSuccessType("progress");
        limeMessage.setMessage(msg);
        // This runs last, so the type and optional set above decide what is parsed. For IMAGE, the
        // optional JSON becomes the image options.
        this.parseOptional(limeMessage);
        return limeMessage;
    }
    
    @NotNull
    public final LimeMessage processReceivedMessage(@NotNull final LimeMessage limeMessage) {
        // Each flat sender field is overwritten from the nested sender info. When that info is
        // null, the field becomes null, so no earlier value survives.
        final SenderInfo2 senderInfo = limeMessage.getSenderInfo();
        limeMessage.setSenderCharacterName(senderInfo != null ? senderInfo.getCharacterName() : null);
        final SenderInfo2 senderInfo2 = limeMessage.getSenderInfo();
        limeMessage.setSenderGameUserId(senderInfo2 != null ? senderInfo2.getGameUserId() : null);
        final SenderInfo2 senderInfo3 = limeMessage.getSenderInfo();
        limeMessage.setSenderGroupUserId(senderInfo3 != null ? senderInfo3.getGroupUserId() : null);
        final SenderInfo2 senderInfo4 = limeMessage.getSenderInfo();
        limeMessage.setSenderGameCode(senderInfo4 != null ? senderInfo4.getGameCode() : null);
        final SenderInfo2 senderInfo5 = limeMessage.getSenderInfo();
        limeMessage.setSenderProfileImageUrl(senderInfo5 != null ? senderInfo5.getProfileImageUrl() : null);
        final SenderInfo2 senderInfo6 = limeMessage.getSenderInfo();
        limeMessage.setSenderWorldName(senderInfo6 != null ? senderInfo6.getWorldName() : null);
        final SenderInfo2 senderInfo7 = limeMessage.getSenderInfo();
        limeMessage.setSenderServerNumber(senderInfo7 != null ? senderInfo7.getServerNumber() : null);
        final ReceiverInfo2 receiverInfo = limeMessage.getReceiverInfo();
        // This stays null when the receiver info is missing.
        String accountIdDefault = null;
        limeMessage.setReceiverGameUserId(receiverInfo != null ? receiverInfo.getGameUserId() : null);
        final ReceiverInfo2 receiverInfo2 = limeMessage.getReceiverInfo();
        limeMessage.setReceiverGroupUserId(receiverInfo2 != null ? receiverInfo2.getGroupUserId() : null);
        final ReceiverInfo2 receiverInfo3 = limeMessage.getReceiverInfo();
        limeMessage.setReceiverSelected(receiverInfo3 != null ? receiverInfo3.getSelected() : null);
        final ReceiverInfo2 receiverInfo4 = limeMessage.getReceiverInfo();
        if (receiverInfo4 != null) {
            accountIdDefault = receiverInfo4.getAccountId();
        }
        limeMessage.setReceiverAccountId(accountIdDefault);
        final ReceiverInfo2 receiverInfo5 = limeMessage.getReceiverInfo();
        // Without receiver info, the flags fall back to blockMsg false and to true for the union,
        // federation and push statuses.
        limeMessage.setBlockMsg(receiverInfo5 != null ? receiverInfo5.getBlockMsg() : false);
        final ReceiverInfo2 receiverInfo6 = limeMessage.getReceiverInfo();
        limeMessage.setUnionDisplayStatus(receiverInfo6 != null ? receiverInfo6.getUnionDisplayStatus() : true);
        final ReceiverInfo2 receiverInfo7 = limeMessage.getReceiverInfo();
        limeMessage.setFederationDisplayStatus(receiverInfo7 != null ? receiverInfo7.getFederationDisplayStatus() : true);
        final ReceiverInfo2 receiverInfo8 = limeMessage.getReceiverInfo();
        limeMessage.setReceiverPushStatus(receiverInfo8 != null ? receiverInfo8.getPushStatus() : true);
        // For example, ENTER or DELETE_CHANNEL gives true, while PUBLISH or IMAGE gives false.
        limeMessage.setSystemMsg(this.isSystemType(limeMessage.getType()));
        limeMessage.setSuccessType("done");
        // The optional JSON is parsed before encryption. Only the message field is encrypted
        // below; the optional and its parsed data are not.
        this.parseOptional(limeMessage);
        final String message = limeMessage.getMessage();
        final CommunitySession instance = CommunitySession.getInstance();
        final String userId = instance.getUserId();
        // Encryption needs both a non-empty message and a non-empty session user id. If either is
        // missing, the text stays plain and the encrypt flag is not set.
        final boolean canEncrypt = !(message == null || message.length() == 0) && !(userId == null || userId.length() == 0);
        if (canEncrypt) {
            // On failure the message is kept as it came.
            try {
                // setEncrypt(true) runs only after encrypt returns, so a failure leaves both the
                // text and the flag as they were.
                limeMessage.setMessage(AESCrypt.encrypt(userId, message));
                limeMessage.setEncrypt(true);
            }
            catch (GeneralSecurityException ex) {}
        }
        return limeMessage;
    }
    
    // Fills image options or NEMO data from the optional JSON, depending on the message type.
    @NotNull
    public final LimeMessage parseOptional(@NotNull final LimeMessage limeMessage) {
        // Any other type leaves both the image options and the NEMO data as they were. A null
        // optional sets the matching field to null.
        if ("IMAGE".equals(limeMessage.getType())) {
            limeMessage.setImageOptions(this.parseImageOptions(limeMessage.getOptional()));
        }
        else if ("NEMO".equals(limeMessage.getType())) {
            limeMessage.setNemoData(this.parseNemoData(limeMessage.getOptional()));
        }
        return limeMessage;
    }
    
    @Nullable
    public final NemoData2 parseNemoData(@Nullable final String json) {
        if (json != null) {
            // The NemoDataType token gives Gson the target type. A null string returns null
            // without parsing.
            return (NemoData2)new Gson().fromJson(json, new NemoDataType().getType());
        }
        return null;
    }
    
    public static final class Companion
    {
        private Companion() {
        }
        
        // Lazily creates the shared instance.
        @NotNull
        public final LimeMessageFactory getInstance() {
            // The null check makes the first call create the instance; later calls return that
            // same object.
            if (LimeMessageFactory.instance == null) {
                LimeMessageFactory.instance = new LimeMessageFactory();
            }
            return LimeMessageFactory.instance;
        }
    }
}
