package com.sybenex.nc2sdk.channel.network.provider;

import com.sybenex.nc2sdk.channel.network.packet.Notification;

import org.xmlpull.v1.XmlPullParser;

/**
 * Implement interface for case parsing Notification packet.<br>
 * Register an implementation with {@link ProviderManager#addNotificationProvider(String, Object)}.
 * 
 */
public interface NotificationProvider {

	/**
	 * Parse Notification packet to Notification class.<br>
	 * The implement class must override it.
	 * 
	 * @param parser XmlPullParser is injected parser of Notification packet
	 * @param qname qualified name that registered with {@link ProviderManager#addNotificationProvider(String, Object)}
	 * @return result object of the parsing.
	 * @throws Exception if parsing fails
	 * @see ProviderManager#addNotificationProvider(String, Object)
	 */
	public Notification parseNotification(XmlPullParser parser, String qname) throws Exception;
}
