package com.sybenex.nc2sdk.channel.network.provider;

import com.sybenex.nc2sdk.channel.network.packet.IQ;

import org.xmlpull.v1.XmlPullParser;

/**
 * Implement interface for case parsing IQPacket.<br>
 * Register an implementation with {@link ProviderManager#addIQProvider(String, Object)}.
 * 
 */
public interface IQProvider {

	/**
	 * Parse IQPacket to IQ class.<br>
	 * The implement class must override it.
	 * 
	 * @param parser XmlPullParser is injected parser of IQPacket
	 * @param qname qualified name that registered with {@link ProviderManager#addIQProvider(String, Object)}
	 * @return result object of the parsing.
	 * @throws Exception if parsing fails
	 * @see ProviderManager#addIQProvider(String, Object)
	 */
	public IQ parseIQ(XmlPullParser parser, String qname) throws Exception;

}
