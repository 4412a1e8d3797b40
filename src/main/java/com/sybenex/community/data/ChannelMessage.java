/*
 * Represents one chat message as an ORMLite row plus in-memory display state. Fields marked
 * @DatabaseField are columns, and the rest start at their defaults whenever a row is loaded. Text
 * comes in through setMessage, which collapses doubled single quotes. It goes out through
 * getMessage, which decrypts with AESCrypt using the current CommunitySession user id when
 * isEncrypt is set, and runs WorldTextConverter when isWorld is set. getName may rewrite the
 * stored name when it is read. Because isWorld and memberValidateAppId are not columns, callers
 * must set them on loaded rows before calling getMessage or getName for those paths to apply.
 */
package com.sybenex.community.data;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.utils.KoreanTextUtils;

import java.io.Serializable;
import java.security.GeneralSecurityException;

/**
 * No table name is given, so ORMLite derives it from the class name; renaming the class changes
 * the table it maps to.
 */
@DatabaseTable
public class ChannelMessage implements Serializable {
	/**
	 * Assigned by the database when the row is created; it stays 0 on an object that has never
	 * been inserted.
	 */
	@DatabaseField(generatedId = true)
	private int    id;
	@DatabaseField
	private String channelId;
	@DatabaseField
	private String userId;
	@DatabaseField
	private String senderId;
	@DatabaseField
	private String senderServerId;
	/**
	 * Persisted under the fixed column name isAnnounce; getMessage skips world conversion of
	 * decrypted text when this is true.
	 */
	@DatabaseField(columnName = "isAnnounce")
	private boolean isAnnounce = false;
	@DatabaseField
	private long   dateTime;
	@DatabaseField
	private boolean read = false;
	private boolean lastReadMessage = false;
	/**
	 * Not a column, so loaded rows have false here until setIsWorld is called, which leaves world
	 * conversion off in getMessage.
	 */
	private boolean isWorld         = false;
	/**
	 * When true, the message column holds ciphertext, and getMessage decrypts it before returning.
	 */
	@DatabaseField(columnName = "isEncrypt")
	private boolean isEncrypt;
	/**
	 * Not a column; getName accepts a match on this value as an alternative to appId.
	 */
	private String  memberValidateAppId;
	@DatabaseField
	private boolean isDelete = false;
	@DatabaseField
	private String name;
	@DatabaseField
	private String emoticon;
	/**
	 * Holds the text as it came through setMessage; getMessage may overwrite it with
	 * world-converted text.
	 */
	@DatabaseField
	private String message;
	private String announceMsg;
	@DatabaseField
	private String appId;
	@DatabaseField
	private String accountId;
	@DatabaseField
	private String messageType;
	private String castleId;
	@DatabaseField
	private String charFlag;
	@DatabaseField
	private String imageWidth;
	@DatabaseField
	private String imageHeight;
	@DatabaseField
	private String contentsUrl;
	@DatabaseField
	private String thumbnailUrl;
	@DatabaseField
	private String loacationAlias;
	@DatabaseField
	private String linkTitle;
	@DatabaseField
	private String linkMainUrl;
	@DatabaseField
	private String linkDescrition;
	@DatabaseField
	private String linkImageUrl;
	@DatabaseField
	private String linkRealUrl;
	@DatabaseField
	private String localFilePaths;
	@DatabaseField
	private String successType;
	@DatabaseField
	private int    width;
	@DatabaseField
	private int    height;
	@DatabaseField
	private boolean firstMaessage;
	/**
	 * Starts at 1, so a new message that never calls setMessageSeq is stored with sequence 1.
	 */
	@DatabaseField
	private int messageSeq    = 1;
	@DatabaseField
	private long firstCreateTime;
	private boolean reTry;
	private boolean isReadLinePosition = false;
	private boolean isAnimation        = false;

	/**
	 * The three deprecated flags are not columns and are read through their own getters.
	 */
	@Deprecated
	private boolean sequence = false;
	@Deprecated
	private boolean sequenceStart = false;
	@Deprecated
	private boolean sequenceEnd = false;

	public String getAccountId() {
		return accountId;
	}

	public String getAnnounceMsg() {
		return announceMsg;
	}

	public String getAppId() {
		return appId;
	}

	public String getCastleId() {
		return castleId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getCharFlag() {
		return charFlag;
	}

	public String getContentsUrl() {
		return contentsUrl;
	}

	public long getDateTime() {
		return dateTime;
	}

	public String getEmoticon() {
		return emoticon;
	}

	public long getFirstCreateTime() {
		return firstCreateTime;
	}

	public int getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public boolean getIsAnnounce() {
		return isAnnounce;
	}

	public boolean getIsWorld() {
		return isWorld;
	}

	public String getLinkDescrition() {
		return linkDescrition;
	}

	public String getLinkImageUrl() {
		return linkImageUrl;
	}

	public String getLinkMainUrl() {
		return linkMainUrl;
	}

	public String getLinkRealUrl() {
		return linkRealUrl;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public String getLoacationAlias() {
		return loacationAlias;
	}

	public String getLocalFilePaths() {
		return localFilePaths;
	}

	public String getMemberValidateAppId() {
		return memberValidateAppId;
	}

	/**
	 * Returns display text in one of three ways. A non-empty encrypted message with a non-empty
	 * session user id is decrypted, and world non-announce messages are then converted. A
	 * decryption failure yields an empty string. Anything else falls through and returns the
	 * stored field, including an encrypted message while the session user id is empty, which
	 * returns the ciphertext. On that path the text is world-converted whenever isWorld is set,
	 * even for announcements.
	 */
	public String getMessage() {
		if (!TextUtils.isEmpty(message)) {
			if (isEncrypt && !TextUtils.isEmpty(CommunitySession.getInstance().getUserId())) {
				try {
					// The session's current user id is the decryption password, so the result
					// depends on which user is logged in when this is called.
					String result = com.scottyab.aescrypt.AESCrypt.decrypt(CommunitySession.getInstance().getUserId(), message);
					if (isWorld && !isAnnounce) {
						result = com.sybenex.community.utils.world.WorldTextConverter.getInstance().convert(result);
					}
					return result;
				} catch (GeneralSecurityException e) {
					return "";
				}
			}
		}
		// The converted text is written back into the field, so a second call converts the already
		// converted text again, and a later save stores it.
		if (isWorld) {
			message = com.sybenex.community.utils.world.WorldTextConverter.getInstance().convert(message);
		}

		return message;
	}

	public int getMessageSeq() {
		return messageSeq;
	}

	public String getMessageType() {
		return messageType;
	}

	/**
	 * Returns the stored name. When appId or memberValidateAppId equals the selected app id, the
	 * name is first replaced with the result of KoreanTextUtils.stripEmailDomain, and that
	 * replacement stays in the field for later reads and saves.
	 */
	public String getName() {
		// Names from the given app are shown through KoreanTextUtils
		String validAppId = TextUtils.equals("live", "sb") ? "YOUR_SB_APP_ID" : "YOUR_LIVE_APP_ID";
		// Because memberValidateAppId is not persisted, a row just loaded from the table can match
		// here only through appId.
		if (TextUtils.equals(validAppId, getAppId()) || TextUtils.equals(validAppId, getMemberValidateAppId())) {
			name = KoreanTextUtils.stripEmailDomain(name);
		}
		return name;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getSenderServerId() {
		return senderServerId;
	}

	public String getSuccessType() {
		return successType;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getUserId() {
		return userId;
	}

	public int getWidth() {
		return width;
	}

	public boolean isAnimation() {
		return isAnimation;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public boolean isEncrypt() {
		return isEncrypt;
	}

	public boolean isFirstMaessage() {
		return firstMaessage;
	}

	public boolean isLastReadMessage() {
		return lastReadMessage;
	}

	public boolean isReTry() {
		return reTry;
	}

	public boolean isRead() {
		return read;
	}

	public boolean isReadLinePosition() {
		return isReadLinePosition;
	}

	public boolean isSequence() {
		return sequence;
	}

	public boolean isSequenceEnd() {
		return sequenceEnd;
	}

	public boolean isSequenceStart() {
		return sequenceStart;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAnimation(boolean animation) {
		isAnimation = animation;
	}

	public void setAnnounceMsg(String announceMsg) {
		this.announceMsg = announceMsg;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCastleId(String castleId) {
		this.castleId = castleId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCharFlag(String charFlag) {
		this.charFlag = charFlag;
	}

	/**
	 * A null URL is stored as an empty string, so after this setter getContentsUrl does not return
	 * null.
	 */
	public void setContentsUrl(String contentsUrl) {
		if (contentsUrl == null) {
			this.contentsUrl = "";
		} else {
			this.contentsUrl = contentsUrl;
		}
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public void setDelete(boolean delete) {
		isDelete = delete;
	}

	public void setEmoticon(String emoticon) {
		this.emoticon = emoticon;
	}

	public void setEncrypt(boolean encrypt) {
		isEncrypt = encrypt;
	}

	public void setFirstCreateTime(long firstCreateTime) {
		this.firstCreateTime = firstCreateTime;
	}

	public void setFirstMaessage(boolean firstMaessage) {
		this.firstMaessage = firstMaessage;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setIsAnnounce(boolean isAnnounce) {
		this.isAnnounce = isAnnounce;
	}

	public void setIsWorld(boolean isWorld) {
		this.isWorld = isWorld;
	}

	public void setLastReadMessage(boolean lastReadMessage) {
		this.lastReadMessage = lastReadMessage;
	}

	public void setLinkDescrition(String linkDescrition) {
		this.linkDescrition = linkDescrition;
	}

	public void setLinkImageUrl(String linkImageUrl) {
		this.linkImageUrl = linkImageUrl;
	}

	public void setLinkMainUrl(String linkMainUrl) {
		this.linkMainUrl = linkMainUrl;
	}

	public void setLinkRealUrl(String linkRealUrl) {
		this.linkRealUrl = linkRealUrl;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public void setLoacationAlias(String loacationAlias) {
		this.loacationAlias = loacationAlias;
	}

	public void setLocalFilePaths(String localFilePaths) {
		this.localFilePaths = localFilePaths;
	}

	public void setMemberValidateAppId(String memberValidateAppId) {
		this.memberValidateAppId = memberValidateAppId;
	}

	/**
	 * replaceAll treats "''" as a regex matching two apostrophes, so each adjacent pair becomes
	 * one: "it''s" gives "it's" and "''''" gives "''". A null argument throws
	 * NullPointerException.
	 */
	public void setMessage(String message) {
		this.message = message.replaceAll("''", "'");
	}

	public void setMessageSeq(int messageSeq) {
		this.messageSeq = messageSeq;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReTry(boolean reTry) {
		this.reTry = reTry;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setReadLinePosition(boolean readLinePosition) {
		isReadLinePosition = readLinePosition;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public void setSenderServerId(String senderServerId) {
		this.senderServerId = senderServerId;
	}

	public void setSequence(boolean sequence) {
		this.sequence = sequence;
	}

	public void setSequenceEnd(boolean sequenceEnd) {
		this.sequenceEnd = sequenceEnd;
	}

	public void setSequenceStart(boolean sequenceStart) {
		this.sequenceStart = sequenceStart;
	}

	public void setSuccessType(String successType) {
		this.successType = successType;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
