/*
 * Reads an invitation notification from an XML string: channel alias, maximum and current member
 * counts, message text and a channel token. setParsingData runs the parent class's version first,
 * stores the raw string in rawData, then walks the XML once with a pull parser, copying each
 * matching element's text into its field. Tags are matched by name at any depth and errors are
 * printed and end the walk.
 */
package com.sybenex.nc2sdk.channel.api;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Nc2NotificationInvited extends Nc2NotificationBaseMember {
	public String  channelAlias;

	public int    maxMemberCount;
	public int    currentMemberCount;
	public String text;
	public String  channelToken;

	public Nc2NotificationInvited(String dataString) {
		super(dataString);
	}

	/**
	 * Only wraps the constructor, so it behaves exactly like new Nc2NotificationInvited(xml).
	 */
	public static Nc2NotificationInvited xmlParser(String xml) {
		return new Nc2NotificationInvited(xml);
	}

	@Override
	void setParsingData(String dataString) {
		super.setParsingData(dataString);

		this.rawData = dataString;
		List<String> xmlTagStack = new ArrayList();
		xmlTagStack.clear();

		try {
			// needRead limits text handling to the text right after an opening tag; it is cleared
			// at every end tag.
			boolean needRead = false;
			String     currentTag = null;
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser        xmlPullParser        = xmlPullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(dataString));

			int xmlPullParserEvent = xmlPullParser.getEventType();
			while (xmlPullParserEvent != XmlPullParser.END_DOCUMENT) {
				switch (xmlPullParserEvent) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						currentTag = xmlPullParser.getName();
						xmlTagStack.add(currentTag);
						needRead = true;
						break;
					case XmlPullParser.TEXT:
						if( needRead == true ) {
							// Matched by name whatever the nesting, so a repeated tag overwrites
							// the earlier value.
							if (currentTag.equals("ChannelAlias")) {
								this.channelAlias = xmlPullParser.getText();
							}
							if (currentTag.equals("MaxMemberCount")) {
								// Text that is not a plain integer makes Integer.valueOf throw
								// NumberFormatException, which the catch blocks below do not
								// handle.
								this.maxMemberCount = Integer.valueOf(xmlPullParser.getText());
							}
							if (currentTag.equals("CurrentMemberCount")) {
								this.currentMemberCount = Integer.valueOf(xmlPullParser.getText());
							}
							if (currentTag.equals("Text")) {
								this.text = xmlPullParser.getText();
							}
							if (currentTag.equals("ChannelToken")) {
								// An empty <ChannelToken/> gives no text event, so channelToken
								// stays null.
								this.channelToken = xmlPullParser.getText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						needRead = false;
						xmlTagStack.remove(xmlTagStack.size() - 1);
						break;
				}
				xmlPullParserEvent = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are only printed; fields read before the failure keep their values.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		super.toString();
		return getClass().getSimpleName() + "{" +
				"ChannelAlias='" + channelAlias + '\'' +
				", MaxMemberCount='" + maxMemberCount + '\'' +
				", CurrentMemberCount='" + currentMemberCount + '\'' +
				", Text='" + text + '\'' +
				", ChannelToken='" + channelToken + '}';
	}
}
