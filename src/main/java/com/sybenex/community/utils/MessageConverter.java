/*
 * Converts chat payloads into ChannelMessage objects. The inputs are SDK messages, announcement
 * and talk notifications, stored records built by JsonMessageParser, and the user's own outgoing
 * sends. The shared steps are parsing a UTC timestamp with one shared formatter, marking the
 * message "done" and, for non-empty text, encrypting it with AESCrypt keyed by the session user
 * id. Image URLs are joined into comma-separated download and thumbnail strings with the trailing
 * comma dropped. MessageTextUtils later decrypts the text with the same key when encrypt is set.
 * Callers reach the converter through getInstance(), because only the constructor creates the
 * formatter.
 */
package com.sybenex.community.utils;

import android.text.TextUtils;

import com.sybenex.community.AppConstants;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.ImageUrlIndexComparator;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.ClanDetail;
import com.sybenex.community.data.ClanSummary;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.sort.ValueComparator;
import com.sybenex.nc2sdk.channel.api.ImageUrl;
import com.sybenex.nc2sdk.channel.api.MediaExtension;
import com.sybenex.nc2sdk.channel.api.Message;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationAnnounce;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationTalk;
import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

public class MessageConverter {

	private static final String TAG = MessageConverter.class.getSimpleName();
	private static MessageConverter instance;
	/**
	 * Static, but assigned only in the constructor, so it is null until getInstance() has run
	 * once.
	 */
	private static SimpleDateFormat dateFormat;

	private MessageConverter() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// The trailing Z in the pattern is a literal, so the zone has to be set to UTC explicitly.
		// Otherwise the time would be read in the device's zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Lazily creates the single instance on first call.
	 */
	public static MessageConverter getInstance() {
		if (instance == null) {
			instance = new MessageConverter();
		}
		return instance;
	}

	public ChannelMessage fromMessage(Message message, String myFlag, String channelId) {
		ChannelMessage channelMessage = new ChannelMessage();
		try {
			// On a parse failure this method only logs, so the time keeps ChannelMessage's
			// default. The other converters fall back to the current time instead.
			channelMessage.setDateTime(dateFormat.parse(message.timestamp).getTime());
		} catch (ParseException e) {
			Logger.debug(TAG, "ParseException" + e);
		}
		channelMessage.setName(message.userAlias);
		channelMessage.setAppId(message.appId);
		channelMessage.setCharFlag(myFlag);
		// Starts empty and is replaced below only if a Sticker extension is present.
		channelMessage.setEmoticon("");
		channelMessage.setSuccessType("done");
		channelMessage.setSenderId(message.memberKey);
		channelMessage.setSenderServerId(message.memberOwner);
		channelMessage.setChannelId(channelId);
		channelMessage.setMessageSeq(message.msgSeq);
		// Text is encrypted only when both the text and the session user id are non-empty.
		// Otherwise the plain text, or "", is stored and the encrypt flag is not set.
		if (TextUtils.isEmpty(message.text) == false && TextUtils.isEmpty(CommunitySession.getInstance().getUserId()) == false) {
			try {
				channelMessage.setMessage(AESCrypt.encrypt(CommunitySession.getInstance().getUserId(), message.text));
				channelMessage.setEncrypt(true);
			} catch (GeneralSecurityException e) {
			}
		} else {
			channelMessage.setMessage(TextUtils.isEmpty(message.text) ? "" : message.text);
		}

		if (message.mediaExtensions != null) {
			StringBuilder contentsSB = new StringBuilder();
			StringBuilder thumbnailSB = new StringBuilder();
			// Extensions are taken in arrival order, without sorting. A later Sticker overrides an
			// earlier one, and each image URL is followed by a comma.
			for (MediaExtension mediaExtension : message.mediaExtensions) {
				if (TextUtils.equals(mediaExtension.type, "Sticker")) {
					channelMessage.setEmoticon(mediaExtension.getValue());
				} else if (TextUtils.equals(mediaExtension.type, "Image")) {
					contentsSB.append(mediaExtension.getValueOfImageType().downloadUrl + ",");
					thumbnailSB.append(mediaExtension.getValueOfImageType().thumbnailUrl + ",");
				}
			}

			// Contents reset to "" whenever extensions exist, while the thumbnail is set only when
			// at least one image was seen.
			channelMessage.setContentsUrl("");
			if (contentsSB.length() > 0) {
				// Drops the trailing comma: "a,b," becomes "a,b".
				channelMessage.setContentsUrl(contentsSB.substring(0, contentsSB.length() - 1));
			}
			if (thumbnailSB.length() > 0) {
				channelMessage.setThumbnailUrl(thumbnailSB.substring(0, thumbnailSB.length() - 1));
			}
		}

		return channelMessage;
	}

	public ChannelMessage fromAnnouncement(Nc2NotificationAnnounce nc2Announce, String myFlag) {
		ChannelMessage announceMessage = new ChannelMessage();
		try {
			announceMessage.setDateTime(dateFormat.parse(nc2Announce.timeStamp).getTime());
		} catch (ParseException e) {
			// Falls back to the current time, so the announcement still gets a usable timestamp.
			announceMessage.setDateTime(System.currentTimeMillis());
		}
		announceMessage.setName(nc2Announce.userAlias);
		announceMessage.setCharFlag(myFlag);
		announceMessage.setAppId(nc2Announce.appId);
		announceMessage.setMessageSeq(nc2Announce.msgSeq);
		announceMessage.setSuccessType("done");
		announceMessage.setChannelId(nc2Announce.channelId);
		// The read flag copies the global loggedIn value at conversion time.
		announceMessage.setRead(AppConstants.loggedIn);
		announceMessage.setEmoticon("");
		announceMessage.setAccountId(nc2Announce.gameAccountId);
		announceMessage.setIsAnnounce(true);

		// Unlike fromMessage, this does not check that the user id is non-empty before encrypting.
		if (TextUtils.isEmpty(nc2Announce.text) == false) {
			try {
				announceMessage.setMessage(AESCrypt.encrypt(CommunitySession.getInstance().getUserId(), nc2Announce.text));
				announceMessage.setEncrypt(true);
			} catch (GeneralSecurityException e) {
			}
		} else {
			announceMessage.setMessage("");
		}
		return announceMessage;
	}

	/**
	 * Reverses JsonMessageParser's mapping. Status holds the timestamp, notice the alias, created
	 * date the app id, introduction and emblem URL the sender ids, clan id the channel, member
	 * count the sequence, rule the location alias and leader id the text.
	 */
	public ChannelMessage fromStoredMessage(ClanDetail message, String myFlag) {
		ChannelMessage channelMessage = new ChannelMessage();
		try {
			channelMessage.setDateTime(dateFormat.parse(message.getStatus()).getTime());
		} catch (ParseException e) {
			channelMessage.setDateTime(System.currentTimeMillis());
		}
		channelMessage.setName(message.getNotice());
		channelMessage.setAppId(message.getCreatedDate());
		channelMessage.setCharFlag(myFlag);
		channelMessage.setEmoticon("");
		channelMessage.setSuccessType("done");
		channelMessage.setSenderId(message.getIntroduction());
		channelMessage.setSenderServerId(message.getEmblemUrl());
		channelMessage.setChannelId(message.getClanId());
		channelMessage.setMessageSeq(message.getMemberCount());
		channelMessage.setLoacationAlias(message.getRule());

		String messageText = message.getLeaderId();
		if (TextUtils.isEmpty(messageText) == false) {
			try {
				channelMessage.setMessage(AESCrypt.encrypt(CommunitySession.getInstance().getUserId(), messageText));
				channelMessage.setEncrypt(true);
			} catch (GeneralSecurityException e) {
			}
		} else {
			channelMessage.setMessage("");
		}

		ArrayList<ClanSummary> messageExData = message.getMembers();
		if (messageExData != null && messageExData.size() > 0) {
			StringBuilder contentsSB = new StringBuilder();
			StringBuilder thumbnailSB = new StringBuilder();
			// Sorts the record's own list in place, so the ClanDetail passed in is reordered as
			// well.
			Collections.sort(messageExData, new ValueComparator());

			for (ClanSummary clanSummary : messageExData) {
				if (TextUtils.equals(clanSummary.getName(), "Sticker")) {
					channelMessage.setEmoticon(clanSummary.getOwnerName());
					// The first Sticker ends the loop, so no images after it in sorted order are
					// collected. From JsonMessageParser, a list holds either one sticker or only
					// images.
					break;
				}
				if (TextUtils.equals(clanSummary.getName(), "Image")) {
					contentsSB.append(clanSummary.getDescription() + ",");
					thumbnailSB.append(clanSummary.getStatus() + ",");
				}
			}

			// Both URL fields are reset whenever the list is non-empty, so a sticker-only message
			// carries empty strings rather than old values.
			channelMessage.setContentsUrl("");
			channelMessage.setThumbnailUrl("");
			if (contentsSB.length() > 0) {
				channelMessage.setContentsUrl(contentsSB.substring(0, contentsSB.length() - 1));
			}
			if (thumbnailSB.length() > 0) {
				channelMessage.setThumbnailUrl(thumbnailSB.substring(0, thumbnailSB.length() - 1));
			}
		}
		return channelMessage;
	}

	/**
	 * Builds the local placeholder for a message being sent. It has status "progress", sequence 0
	 * and the current time, and the user's character id serves as both char flag and sender.
	 */
	public ChannelMessage createProgressMessage(UserProfile userProfile, String channelId, String message, String emoticon, String contentsUrl) {
		ChannelMessage channelMessage = new ChannelMessage();
		channelMessage.setName(userProfile.getName());
		channelMessage.setCharFlag(userProfile.getCharacterId());
		channelMessage.setSenderId(userProfile.getCharacterId());
		channelMessage.setSenderServerId(String.valueOf(userProfile.getServerId()));
		channelMessage.setDateTime(System.currentTimeMillis());
		channelMessage.setSuccessType("progress");
		channelMessage.setMessageSeq(0);
		channelMessage.setChannelId(channelId);
		channelMessage.setAppId("YOUR_NC2_APP_ID");
		channelMessage.setMemberValidateAppId(GameCodeUtils.getValidateAppId(userProfile.getGameCode()));
		channelMessage.setMessage(message);
		channelMessage.setEmoticon(emoticon);
		channelMessage.setContentsUrl(contentsUrl);
		// Local file paths start as a copy of the given contents URL string.
		channelMessage.setLocalFilePaths(channelMessage.getContentsUrl());
		return channelMessage;
	}

	/**
	 * Updates the given message in place when it is non-null, so the caller's object is changed
	 * and returned, and creates a new message when it is null.
	 */
	public ChannelMessage updateFromTalk(ChannelMessage currentMessage, Nc2NotificationTalk talk, String myFlag) {
		if (currentMessage == null) {
			currentMessage = new ChannelMessage();
		}

		try {
			currentMessage.setDateTime(dateFormat.parse(talk.timeStamp).getTime());
		} catch (ParseException e) {
			currentMessage.setDateTime(System.currentTimeMillis());
		}
		currentMessage.setName(talk.userAlias);
		currentMessage.setAppId(talk.appId);
		currentMessage.setCharFlag(myFlag);
		currentMessage.setEmoticon("");
		currentMessage.setSuccessType("done");
		currentMessage.setSenderId(talk.memberKey);
		currentMessage.setSenderServerId(talk.memberOwner);
		currentMessage.setChannelId(talk.channelId);
		currentMessage.setMessageSeq(talk.msgSeq);
		currentMessage.setLoacationAlias(talk.locationAlias);

		if (TextUtils.isEmpty(talk.text) == false) {
			// Without a user id the text is stored in plain form, and the encrypt flag is left as
			// it was.
			if (TextUtils.isEmpty(CommunitySession.getInstance().getUserId())) {
				currentMessage.setMessage(talk.text);
			} else {
				try {
					currentMessage.setMessage(AESCrypt.encrypt(CommunitySession.getInstance().getUserId(), talk.text));
					currentMessage.setEncrypt(true);
				} catch (GeneralSecurityException e) {
				}
			}
		} else {
			currentMessage.setMessage("");
		}

		if (talk.mediaExtensions != null) {
			StringBuilder contentsSB = new StringBuilder();
			StringBuilder thumbnailSB = new StringBuilder();
			ArrayList<ImageUrl> imgUrlList = new ArrayList<ImageUrl>();
			// Collects images until the first Sticker, which sets the emoticon and ends the loop.
			for (int i = 0; i < talk.mediaExtensions.size(); i++) {
				MediaExtension mediaExtension = talk.mediaExtensions.get(i);
				if (TextUtils.equals(mediaExtension.type, "Sticker")) {
					currentMessage.setEmoticon(mediaExtension.getValue());
					break;
				}
				if (TextUtils.equals(mediaExtension.type, "Image")) {
					imgUrlList.add(mediaExtension.getValueOfImageType());
				}
			}

			// Unlike fromMessage, images are ordered by ImageUrlIndexComparator before joining.
			// Each ImageUrl adds both its URLs, so the contents and thumbnail lists stay paired
			// position by position.
			Collections.sort(imgUrlList, new ImageUrlIndexComparator());

			for (ImageUrl imageUrl : imgUrlList) {
				contentsSB.append(imageUrl.downloadUrl + ",");
				thumbnailSB.append(imageUrl.thumbnailUrl + ",");
			}
			currentMessage.setContentsUrl("");
			currentMessage.setThumbnailUrl("");
			if (contentsSB.length() > 0) {
				currentMessage.setContentsUrl(contentsSB.substring(0, contentsSB.length() - 1));
			}
			if (thumbnailSB.length() > 0) {
				currentMessage.setThumbnailUrl(thumbnailSB.substring(0, thumbnailSB.length() - 1));
			}
		}
		return currentMessage;
	}
}
