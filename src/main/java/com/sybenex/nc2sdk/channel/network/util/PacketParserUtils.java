/*
 * Turns raw channel packets into objects. parseHeader splits a CRLF-separated header block into a
 * Packet.Header. parseIQ then matches a reply body to the request still pending under the header's
 * transaction id, and parseNotification routes a pushed body to a provider chosen by the header
 * URI. Both strip the outer wrapper element before handing the XML to the provider. parserError
 * reads an Error element out of a non-200 reply. The public static saveMultiReplyCheck map is
 * shared across calls: it remembers transaction ids whose first multi-part reply arrived, so a
 * later final reply can be flagged as the end.
 */
package com.sybenex.nc2sdk.channel.network.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.sybenex.nc2sdk.channel.network.packet.ChannelError;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.packet.IQManager;
import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.packet.Packet;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;
import com.sybenex.nc2sdk.channel.network.provider.ProviderManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PacketParserUtils {

    private static final String TAG = PacketParserUtils.class.getSimpleName();

    /**
     * Matches a sender line such as "f: 12$user-1;Alias", giving center 12, id "user-1" and alias
     * "Alias"; without the trailing part, group 3 is null.
     */
    private static final Pattern PATTERN_HEADER_F = Pattern.compile("f:\\s*([\\d]+)\\$([\\w\\-]+);*(.+)*");
    private static final Pattern PATTERN_REPLY = Pattern.compile("<Reply[.]*>(.*?)<\\/Reply>");
    private static final Pattern PATTERN_MESSAGE = Pattern.compile("<Message[.]*>(.*?)<\\/Message>");

    /**
     * Keyed by the transaction id cast to int. Nothing in this file removes entries.
     */
    public static SparseArray<Boolean> saveMultiReplyCheck = new SparseArray<Boolean>();

    public static Packet.Header parseHeader(String headPart) {
        Packet.Header header = new Packet.Header();
        // Each line is handled by the first prefix it matches, and lines that match none are
        // ignored. The order matters: "STS/1.0" must be tested before the lower-case single-letter
        // prefixes.
        String[] lines = headPart.split("\r\n");

        for (String line : lines) {
            if (line.startsWith("STS/1.0")) {
                String[] headerData = line.split(" ");
                // For "STS/1.0 200", the second space-separated token gives status 200.
                int code = Integer.parseInt(headerData[1]);
                header.setStatus(code);
            } else if (line.startsWith("POST")) {
                String[] uri = line.split(" ");
                header.setUri(uri[1].trim());

            } else if (line.startsWith("s")) {
                // Takes only the text between the first and second colon, so "s: 15r" gives "15r".
                String sValue = line.split(":")[1].trim();

                // The field is public and may have been reassigned to null elsewhere, so it is
                // recreated before use.
                if(saveMultiReplyCheck == null) {
                    saveMultiReplyCheck = new SparseArray<Boolean>();
                }

                // Upper-case "R" is tested before "r". "15R" yields id 15 and is marked as a
                // finished multi-reply only if "15r" was seen earlier. A bare "15R" just sets the
                // id, and a value with neither letter sets no transaction id at all.
                if(sValue.contains("R")) {
                    //마지막 R 이 붙은 transactionID
                    long transactionId = Long.parseLong(sValue.split("R")[0]);
                    header.setTransactionId(transactionId);

                    //한번 더 요청이 왔던 transactionID 이면 true 바로 판단
                    if(saveMultiReplyCheck.get((int) transactionId, false)){
                        header.setMultipleReply(true);
                        header.setMultipleReplyEnd(true);
                    }

                } else if(sValue.contains("r")) {
                    long transactionId = Long.parseLong(sValue.split("r")[0]); //소문자 아이디도 포함 (multi Reply 의 첫번째)
                    header.setTransactionId(transactionId);
                    // Records the id so that the closing "R" packet for the same transaction can
                    // be recognised.
                    saveMultiReplyCheck.append( (int) transactionId, true);
                    header.setMultipleReply(true);
                }

            } else if (line.startsWith("f")) {
                Matcher matcher = PATTERN_HEADER_F.matcher(line);
                if (matcher.matches()) {
                    header.setFromUserCenter(Integer.parseInt(matcher.group(1)));

                    if (matcher.groupCount() > 1) {
                        header.setFromUserId(matcher.group(2));
                    }
                    if (matcher.groupCount() > 2) {
                        header.setFromUserAlias(matcher.group(3));
                    }
                }

            } else if (line.startsWith("l")) {
                // "l: 120" gives a content length of 120.
                int contentsLength = Integer.parseInt(line.split(":")[1].trim());
                header.setContentLength(contentsLength);
            } else if (line.startsWith("z")) {
                // Drops exactly the first two characters, so "z:123" gives "123" while "z: 123"
                // keeps the leading space.
                header.setTimeStamp(line.substring(2, line.length()));
            }
        }
        return header;
    }

    public static IQ parseIQ(Packet.Header header, XmlPullParser parser, String xml) {
        // Removing the entry means a second reply with the same id finds nothing. With no pending
        // request, the method returns null.
        IQ iq = IQManager.getInstance().removePendingIQ(header.getTransactionId());
        IQ result = null;

        if (iq != null) {
            // The provider is looked up by the name of the original request. If none is
            // registered, the parse below throws and the catch path returns the request itself.
            IQProvider provider = (IQProvider) ProviderManager.getInstance().getIQProvider(iq.getName());
            ChannelError channelError = null;
            try {
                if (header.getStatus() == 200) {
                    xml = xml.trim();
                    if (xml.startsWith("<Reply>") && xml.endsWith("</Reply>")) {
                        // 7 and 8 are the lengths of "<Reply>" and "</Reply>", so
                        // "<Reply><A/></Reply>" becomes "<A/>".
                        xml = xml.substring(7, xml.length() - 8);                                   // <Reply> 태그 제거
                    } else if (xml.startsWith("<Reply/>")) {
                        xml = "";
                    }
                    result = provider.parseIQ(parser, xml);
                } else {
                    // On a non-200 status the original request object is returned, carrying the
                    // parsed error instead of a parsed result.
                    result = iq;
                    channelError = parserError(parser, xml);                                        // 에러 파싱
                }

                // Copies the request's id so the result carries it whichever object the provider
                // returned.
                result.setTransactionId(iq.getTransactionId());
                result.setHeader(header);
                result.setError(channelError);
            } catch (Exception e) {
                e.printStackTrace();
                result = iq;
                result.setHeader(header);
                // On any failure, including a missing code attribute, the caller still gets the
                // request back with an error that holds only the status code.
                result.setError(new ChannelError(header.getStatus()));
            }
        }
        return result;
    }

    public static Notification parseNotification(Packet.Header header, XmlPullParser parser, String xml) {
        Notification notification = null;
        try {

            // With no provider for this URI the result stays null.
            NotificationProvider provider = (NotificationProvider) ProviderManager.getInstance().getNotificationProvider(header.getUri());
            xml = xml.trim();
            int substringXmlPosition = 0;                                                           // substring 할 xml 위치
            int startXmlPosition = 0;
            if(xml.startsWith("<Message>")&& xml.endsWith("</Message>")) {
                // 9 and 10 are the lengths of "<Message>" and "</Message>"; the Request branch
                // below uses the same numbers for its tags.
                startXmlPosition = 9;
                substringXmlPosition = startXmlPosition;
                xml = xml.substring(9, xml.length() - 10);                                          // <Message> 태그 제거
            } else if (xml.startsWith("<Message/>")) {
                // Empty elements leave the position at 0, so no timestamp is prepended to them.
                substringXmlPosition = startXmlPosition;
                xml = "";
            }
            else if (xml.startsWith("<Request>")&& xml.endsWith("</Request>")) {
                startXmlPosition = 9;
                substringXmlPosition = startXmlPosition;
                xml = xml.substring(startXmlPosition, xml.length() - 10);                           // <Request> 태그 제거
            } else if (xml.startsWith("<Request/>")) {
                substringXmlPosition = startXmlPosition;
                xml = "";
            }

            // Only a stripped, non-empty body gets the header timestamp. With timestamp "123",
            // body "<A/>" becomes "<HeaderTimeStamp>123</HeaderTimeStamp><A/>".
            if(substringXmlPosition > 0 && header != null && !TextUtils.isEmpty(header.getTimeStamp())) {
                StringBuffer xmlString = new StringBuffer(xml);
                xmlString.insert(0, "<HeaderTimeStamp>" + header.getTimeStamp() + "</HeaderTimeStamp>");
                xml = xmlString.toString().trim();
            }


            if (provider != null) {
                notification = provider.parseNotification(parser, xml);
            }
            if (notification != null) {
                notification.setHeader(header);
            }
        } catch (Exception e) {
            // Parse errors are swallowed, and the caller receives null.
            e.printStackTrace();
        }

        return notification;
    }

    public static ChannelError parserError(XmlPullParser parser, String xml) throws IOException, XmlPullParserException {
        ChannelError channelError = null;

        // Replaces whatever input the shared parser had before, then walks every event to the end
        // of the document.
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("Error".equalsIgnoreCase(name)) {
                    // The code attribute is required: without it parseInt throws and the exception
                    // propagates to the caller. Each Error element replaces the previous one, so
                    // the last one wins, and null is returned when there is none.
                    channelError = new ChannelError(Integer.parseInt(parser.getAttributeValue("", "code")));

                    String server = parser.getAttributeValue("", "server");
                    // The optional attributes are set only when present and non-empty, so absent
                    // ones keep ChannelError's defaults.
                    if (!StringUtils.isEmpty(server)) {
                        channelError.setServer(Integer.parseInt(server));
                    }

                    String module = parser.getAttributeValue("", "module");
                    if (!StringUtils.isEmpty(module)) {
                        channelError.setModule(Integer.parseInt(module));
                    }

                    String line = parser.getAttributeValue("", "line");
                    if (!StringUtils.isEmpty(line)) {
                        channelError.setLine(Integer.parseInt(line));
                    }

                    String text = parser.getAttributeValue("", "text");
                    if (!StringUtils.isEmpty(text)) {
                        channelError.setText(text);
                    }
                }
            }

            eventType = parser.next();

        }

        return channelError;
    }


}
