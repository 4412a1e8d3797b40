/*
 * Reads a start-voice response from XML into relay and rendezvous server details, an auth key,
 * relay ids, a voice status and talk counts. setParsingData calls the parent's version, then scans
 * for known start tags. On RelayServer or RendezvousServer it hands the same pull parser to a
 * helper that reads up to that element's closing tag, and further helpers handle AddressList and
 * Address the same way. Every helper shares one parser and returns while positioned on its own end
 * tag, so the caller's next() call resumes right after the nested element, and a Port inside one
 * server never reaches another.
 */
package com.sybenex.nc2sdk.channel.api;

import com.sybenex.nc2sdk.channel.Nc2ChatError;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Nc2StartVoice extends Nc2ChatApi {

    /**
     * Inner, not static, classes: instances need an enclosing Nc2StartVoice, which the parse
     * helpers supply. Their fields stay null or 0 when the matching element is absent.
     */
    public class Address {

        public String url;
        public String ip;
        public String isp;
    }

    public class RelayServer {

        public String transportType;
        public String defaultVoiceStatus;
        public int port;
        public List<Address> addressList;
    }

    public class RendezvousServer {

        public int port;
        public List<Address> addressList;
    }

    public RelayServer relayServer;
    public RendezvousServer rendezvousServer;
    public String authKey;
    public String relayChannelId;
    public String relayUserId;
    public String voiceStatus;
    public int maxTalkCount;
    public int currentTalkCount;

    /**
     * Any non-null value here makes isSuccess return false.
     */
    public Nc2ChatError voiceError;

    /**
     * Builds an empty instance without parsing; fields keep their defaults.
     */
    public Nc2StartVoice() {}

    public static Nc2StartVoice xmlParser(String response) {
        return new Nc2StartVoice(response);
    }

    public Nc2StartVoice(String response) {
        super(response);
    }

    /**
     * Success needs both the parent's check and the absence of a voice error.
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && voiceError == null;
    }

    /**
     * Starts on the Address start tag and reads Url, Ip and Isp leaf text through nextText, which
     * leaves the parser on each leaf's end tag. Returns at the Address end tag, or with a partly
     * filled object if the document ends first.
     */
    private Address parseAddress(XmlPullParser parser) throws XmlPullParserException, IOException {
        Address address = new Address();
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if ("Url".equals(name)) {
                        address.url = parser.nextText();
                    }
                    if ("Ip".equals(name)) {
                        address.ip = parser.nextText();
                    }
                    if ("Isp".equals(name)) {
                        address.isp = parser.nextText();
                    }

                    break;
                }
                case XmlPullParser.END_TAG: {
                    String name = parser.getName();
                    if ("Address".equals(name)) {
                        return address;
                    }
                    break;
                }
                case XmlPullParser.TEXT:
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return address;
    }

    /**
     * Called on the AddressList start tag; each Address start tag is handed to parseAddress, which
     * returns on its end tag, so the next() below moves past it. For an AddressList holding two
     * Address elements the list gets two entries and returns at the AddressList end tag.
     */
    private List<Address> parseAddressList(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Address> addressList = new ArrayList<>();
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if ("Address".equals(name)) {
                        addressList.add(parseAddress(parser));
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String name = parser.getName();
                    if ("AddressList".equals(name)) {
                        return addressList;
                    }
                    break;
                }
                case XmlPullParser.TEXT:
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return addressList;
    }

    /**
     * Called with the parser on the RelayServer start tag, which matches none of the names and is
     * skipped. Leaf values are read with nextText and the address list with parseAddressList; name
     * is captured before these calls, so later checks in the same case do not fire again on the
     * end tag those calls leave the parser on.
     */
    private RelayServer parseRelayServer(XmlPullParser parser) throws XmlPullParserException, IOException {
        RelayServer server = new RelayServer();
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if ("TransportType".equals(name)) {
                        server.transportType = parser.nextText();
                    }
                    if ("DefaultVoiceStatus".equals(name)) {
                        server.defaultVoiceStatus = parser.nextText();
                    }
                    if ("AddressList".equals(name)) {
                        server.addressList = parseAddressList(parser);
                    }
                    if ("Port".equals(name)) {
                        // Integer.parseInt throws NumberFormatException on non-numeric text, and
                        // it propagates past the catch clauses in setParsingData.
                        server.port = Integer.parseInt(parser.nextText());
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String name = parser.getName();
                    if ("RelayServer".equals(name)) {
                        return server;
                    }
                    break;
                }
                case XmlPullParser.TEXT:
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }

        return server;
    }

    /**
     * Same pattern as parseRelayServer, for the port and address list of a RendezvousServer,
     * returning at its closing tag.
     */
    private RendezvousServer parseRendezvousServer(XmlPullParser parser) throws XmlPullParserException, IOException {
        RendezvousServer server = new RendezvousServer();
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if ("AddressList".equals(name)) {
                        server.addressList = parseAddressList(parser);
                    }
                    if ("Port".equals(name)) {
                        server.port = Integer.parseInt(parser.nextText());
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String name = parser.getName();
                    if ("RendezvousServer".equals(name)) {
                        return server;
                    }
                    break;
                }
                case XmlPullParser.TEXT:
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return server;
    }

    @Override
    void setParsingData(String response) {
        super.setParsingData(response);
        this.rawData = response;

        try {
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(new StringReader(response));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String name = xmlPullParser.getName();
                        // The helpers consume the whole server element, so its Port and
                        // AddressList children never reach this loop.
                        if ("RelayServer".equals(name)) {
                            this.relayServer = parseRelayServer(xmlPullParser);
                        }
                        if ("RendezvousServer".equals(name)) {
                            this.rendezvousServer = parseRendezvousServer(xmlPullParser);
                        }
                        if ("AuthKey".equals(name)) {
                            this.authKey = xmlPullParser.nextText();
                        }
                        if ("RelayChannelId".equals(name)) {
                            this.relayChannelId = xmlPullParser.nextText();
                        }
                        if ("RelayUserId".equals(name)) {
                            this.relayUserId = xmlPullParser.nextText();
                        }
                        if ("VoiceStatus".equals(name)) {
                            this.voiceStatus = xmlPullParser.nextText();
                        }
                        if ("MaxTalkCount".equals(name)) {
                            // MaxTalkCount and CurrentTalkCount use Integer.parseInt, so
                            // non-numeric text throws NumberFormatException, which the handlers
                            // below do not catch.
                            this.maxTalkCount = Integer.parseInt(xmlPullParser.nextText());
                        }
                        if ("CurrentTalkCount".equals(name)) {
                            this.currentTalkCount = Integer.parseInt(xmlPullParser.nextText());
                        }
                        break;
                    }
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // On an XML or read error the stack trace is printed and fields parsed so far are
            // kept.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // relayServer and rendezvousServer print with Object's default toString, because their
        // classes do not override it.
        return "Nc2StartVoice{" +
                "relayServer=" + relayServer +
                ", rendezvousServer=" + rendezvousServer +
                ", authKey='" + authKey + '\'' +
                ", relayChannelId='" + relayChannelId + '\'' +
                ", relayUserId='" + relayUserId + '\'' +
                ", voiceStatus='" + voiceStatus + '\'' +
                ", maxTalkCount=" + maxTalkCount +
                ", currentTalkCount=" + currentTalkCount +
                ", voiceError=" + voiceError +
                "} " + super.toString();
    }
}
