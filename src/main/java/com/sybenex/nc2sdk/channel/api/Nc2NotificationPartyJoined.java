/*
 * Builds a party-joined notification in three steps: the parent class's setParsingData handles the
 * string, the first entry returned by getMembers becomes member, and a pull-parser walk copies the
 * text of a Text element into partyMemberText. The raw string is stored in rawData before that
 * walk. Errors in the walk are printed and end it, keeping what was already read.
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

public class Nc2NotificationPartyJoined extends Nc2ChatInfo {
    public String partyMemberText;
	public Member member;

    public Nc2NotificationPartyJoined(String dataString) {
        super(dataString);
    }

    public static Nc2NotificationPartyJoined xmlParser( String xml ) {
        return new Nc2NotificationPartyJoined(xml);
    }

    @Override
    void setParsingData(String dataString) {
        super.setParsingData(dataString);

		// Only the first member is kept; a null or empty list leaves member null.
		List<Member> members = getMembers(dataString);
		if (members != null && members.size() > 0) {
			this.member = members.get(0);
		}

        rawData = dataString;
        List<String> xmlTagStack = new ArrayList();
        xmlTagStack.clear();

        try{
            // needRead is set at each start tag and cleared at each end tag, so only text directly
            // after an opening tag is considered.
            boolean needRead    = false;
            String currentTag = null;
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
					        // Any Text element at any depth matches, so with several the last text
					        // wins.
					        if (currentTag.equals("Text")) {
						        this.partyMemberText = xmlPullParser.getText();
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
            // Errors are only printed; member, already set from getMembers, is unaffected.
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
        // member is rendered through its own toString, or as "null" when no member was found.
        return getClass().getSimpleName() + "{" +
                "PartyMemberText='" + partyMemberText + '\'' +
                ", Member='" + (member!=null?member.toString() : "null") +'}';
    }
}
