/*
 * Contract for turning an IQ element read from an XmlPullParser into an Nc2ApiResponse.
 */
package com.sybenex.nc2sdk.channel.network.provider;

import com.sybenex.nc2sdk.channel.network.okhttp.Nc2ApiResponse;

import org.xmlpull.v1.XmlPullParser;

public interface Nc2IQProvider {

	public Nc2ApiResponse parseIQ(XmlPullParser parser, String qname) throws Exception;

}
