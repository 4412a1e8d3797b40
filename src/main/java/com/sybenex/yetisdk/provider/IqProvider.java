/*
 * Parses a reply body into a BaseIq, using the given pull parser.
 */
package com.sybenex.yetisdk.provider;

import com.sybenex.yetisdk.gate.packet.BaseIq;

import org.xmlpull.v1.XmlPullParser;

public interface IqProvider  {
	public BaseIq parseIQ(XmlPullParser parser, String body) throws Exception;
}
