/*
 * Routes incoming notification packets to one of four typed callbacks by their runtime class,
 * tested in the order Notice, UserInfo, UserLogout, NotifySignaling. A JSONException thrown by any
 * callback is printed and caught in its branch, so it does not propagate out of processPacket.
 * Packets of any other type fall through every branch and are ignored.
 */
package com.sybenex.android.mop.cligate.api.listener;

import com.sybenex.android.mop.cligate.PacketListener;
import com.sybenex.android.mop.cligate.api.packet.Notice;
import com.sybenex.android.mop.cligate.api.packet.UserInfo;
import com.sybenex.android.mop.cligate.api.packet.UserLogout;
import com.sybenex.android.mop.cligate.api.packet.signaling.NotifySignaling;
import com.sybenex.android.mop.cligate.packet.Packet;

import org.json.JSONException;

/**
 * NotificationListener
 * 노티피케이션을 수신한다.
 */
public abstract class NotificationListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {

		// Because the tests use instanceof, a subclass of one of these types is handled by the
		// first branch that matches it.
		if (packet instanceof Notice) {
			Notice received = (Notice)packet;

			try {
				onNotice(received);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (packet instanceof UserInfo) {
			UserInfo received = (UserInfo)packet;

			try {
				onUserInfo(received);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (packet instanceof UserLogout) {
			UserLogout received = (UserLogout)packet;

			try {
				onUserLogout(received);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (packet instanceof NotifySignaling) {
			NotifySignaling received = (NotifySignaling)packet;

			try {
				onNotifySignaling(received);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Subclasses must implement all four callbacks. Each may throw JSONException, which
	 * processPacket catches per branch.
	 */
	public abstract void onNotice(Notice received) throws JSONException;
	public abstract void onUserInfo(UserInfo received) throws JSONException;
	public abstract void onUserLogout(UserLogout received) throws JSONException;
	public abstract void onNotifySignaling(NotifySignaling received) throws JSONException;
}
