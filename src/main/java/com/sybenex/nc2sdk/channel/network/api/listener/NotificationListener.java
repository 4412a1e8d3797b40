/*
 * Routes incoming notification packets to typed callbacks. processPacket tests the packet against
 * eleven notification classes in a fixed order, casts it on the first match and calls the matching
 * abstract on* method, so a subclass must implement all eleven. A JSONException thrown by a
 * callback is caught and its stack trace printed, so it never reaches the caller, while other
 * exceptions propagate. Packets of any other type are ignored. The class holds no connection and
 * removes nothing, so unregistering it is left to whoever added it.
 */
package com.sybenex.nc2sdk.channel.network.api.listener;

import com.sybenex.nc2sdk.channel.network.PacketListener;
import com.sybenex.nc2sdk.channel.network.api.packet.AddVoiceTalk;
import com.sybenex.nc2sdk.channel.network.api.packet.Announce;
import com.sybenex.nc2sdk.channel.network.api.packet.ChannelInfo;
import com.sybenex.nc2sdk.channel.network.api.packet.DeleteVoiceTalk;
import com.sybenex.nc2sdk.channel.network.api.packet.GeneralWhisper;
import com.sybenex.nc2sdk.channel.network.api.packet.Invited;
import com.sybenex.nc2sdk.channel.network.api.packet.PartyJoined;
import com.sybenex.nc2sdk.channel.network.api.packet.PresenceUserLogout;
import com.sybenex.nc2sdk.channel.network.api.packet.Talk;
import com.sybenex.nc2sdk.channel.network.api.packet.UserInfo;
import com.sybenex.nc2sdk.channel.network.api.packet.Whisper;
import com.sybenex.nc2sdk.channel.network.packet.Packet;

import org.json.JSONException;

public abstract class NotificationListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {
		// The else-if chain stops at the first instanceof match, so if one of these classes ever
		// extended another, the earlier branch would take its packets; keep subtypes above their
		// parents.
		if(packet instanceof UserInfo) {
			UserInfo notification = (UserInfo)packet;
			// Each branch wraps its callback in its own try, so a JSONException is logged to
			// stderr and swallowed rather than escaping processPacket.
			try {
				onUserInfo(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(packet instanceof Talk) {
			Talk notification = (Talk)packet;
			try {
				onTalk(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(packet instanceof Whisper) {
			Whisper notification = (Whisper)packet;
			try {
				onWhisper(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(packet instanceof GeneralWhisper) {
			GeneralWhisper notification = (GeneralWhisper)packet;
			try {
				onGeneralWhisper(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(packet instanceof Invited) {
			Invited notification = (Invited)packet;
			try {
				onInvited(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(packet instanceof ChannelInfo) {
			ChannelInfo notification = (ChannelInfo)packet;
			try {
				onChannelInfo(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(packet instanceof Announce) {
			Announce notification = (Announce)packet;
			try {
				onAnnounce(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(packet instanceof AddVoiceTalk) {
			AddVoiceTalk notification = (AddVoiceTalk)packet;
			try {
				onAddVoiceTalk(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(packet instanceof DeleteVoiceTalk) {
			DeleteVoiceTalk notification = (DeleteVoiceTalk)packet;
			try {
				onDeleteVoiceTalk(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(packet instanceof PresenceUserLogout) {
			PresenceUserLogout notification = (PresenceUserLogout)packet;
			try {
				onPresenceUserLogout(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(packet instanceof PartyJoined) {
			PartyJoined notification = (PartyJoined)packet;
			try {
				onPartyJoined(notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each callback may throw JSONException, which processPacket catches per call; callbacks run
	 * on whatever thread calls processPacket and receive the same packet object, already cast.
	 */
	public abstract void onUserInfo(UserInfo userInfo) throws JSONException;
	public abstract void onTalk(Talk talk) throws JSONException;
	public abstract void onWhisper(Whisper whisper) throws JSONException;
	public abstract void onGeneralWhisper(GeneralWhisper generalWhisper) throws JSONException;
	public abstract void onInvited(Invited invited) throws JSONException;
	public abstract void onChannelInfo(ChannelInfo channelInfo) throws JSONException;
	public abstract void onAnnounce(Announce announce) throws JSONException;
	public abstract void onAddVoiceTalk(AddVoiceTalk addVoiceTalk) throws JSONException;
	public abstract void onDeleteVoiceTalk(DeleteVoiceTalk deleteVoiceTalk) throws JSONException;
	public abstract void onPresenceUserLogout(PresenceUserLogout presenceUserLogout) throws JSONException;
	public abstract void onPartyJoined(PartyJoined joined) throws JSONException;

}
