/*
 * Carries one chat message as plain mutable fields: channel and sender ids, sender name, text
 * content, a date kept as text, a read flag, an integer message type, an extra string and an
 * attached ChannelMessage. Nothing is validated or derived, and each setter stores its argument as
 * given.
 */
package com.sybenex.community.data;

import java.io.Serializable;

public class ChatMessageInfo implements Serializable {
	private String date;

	private String content;

	private String senderName;

	private boolean read;

	private String channelId;

	private String senderId;

	private int messageType;

	/**
	 * Defaults to an empty string, so getExtra returns "" rather than null unless null is set
	 * explicitly.
	 */
	private String extra = "";

	/**
	 * Java serialization of this object writes this field too, so a non-null value must be
	 * Serializable or writeObject throws NotSerializableException.
	 */
	private ChannelMessage message;

	public String getChannelId() {
		return channelId;
	}

	public String getSenderId() {
		return senderId;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getExtra() {
		return extra;
	}

	public ChannelMessage getMessage() {
		return message;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public String getSenderName() {
		return senderName;
	}

	public boolean isRead() {
		return read;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setMessage(ChannelMessage message) {
		this.message = message;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

}
