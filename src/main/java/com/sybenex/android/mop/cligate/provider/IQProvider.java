/*
 * Turns a response body, with an XML pull parser, into an IQ packet.
 */
package com.sybenex.android.mop.cligate.provider;

import com.sybenex.android.mop.cligate.packet.IQ;

import org.xmlpull.v1.XmlPullParser;

public interface IQProvider {

    public IQ parseIQ(XmlPullParser parser, String body) throws Exception;

}
