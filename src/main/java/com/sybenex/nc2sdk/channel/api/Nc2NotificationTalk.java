/*
 * Reads a talk notification from an XML response: setParsingData calls the parent's version, then
 * walks the XML with a pull parser, copying leaf text such as Text, MsgSeq or AppId into public
 * fields and building a list of media extensions. The loop keeps a stack of open element names in
 * tags, so a text event can check its parent and grandparent. A second flag, isVAlueEventType,
 * stays on while inside a media extension's Value, so that nested elements are written back as XML
 * text appended to that extension's value.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Nc2NotificationTalk extends Nc2BaseTarget {

    @Deprecated
    public String userId;
    @Deprecated
    public String gameAccountId;
    public String text;
    public String locationAlias;
    public int msgSeq;
    public int userCenter;
    public String userAlias;
    public String appId;
    /**
     * Null until a text event follows a MediaExtensions start tag or a qualifying MediaExtension
     * start tag; each entry takes its type and value from its child elements.
     */
    public List<MediaExtension> mediaExtensions;

    public Nc2NotificationTalk(String response) {
        super(response);
    }

    public static Nc2NotificationTalk xmlParser(String response) {
        return new Nc2NotificationTalk(response);
    }

    @Override
    void setParsingData(String response) {
        super.setParsingData(response);
        this.rawData = response;

        List<String> tags = new ArrayList<>();
        String currentTag = null;
        // True only between a start tag and the next end tag, so only text directly after an
        // opening tag is read.
        boolean isValueEventType = false;
        // Set by a media extension's Value text and cleared at that Value's end tag; while it is
        // on, children of that Value are serialized into the value string.
        boolean isVAlueEventType = false;

        tags.clear();

        try {
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(new StringReader(response));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTag = xmlPullParser.getName();
                        isValueEventType = true;
                        // Pushed here and popped at every END_TAG, so tags mirrors the open
                        // elements from the root and tags.get(size - 2) is the parent of
                        // currentTag.
                        tags.add(currentTag);
                        break;

                    case XmlPullParser.TEXT:
                        if (isValueEventType) {
                            if (currentTag.equals("UserId")) {
                                this.userId = xmlPullParser.getText();
                            }

                            if (currentTag.equals("GameAccountId")) {
                                this.gameAccountId = xmlPullParser.getText();
                            }

                            if (currentTag.equals("Text")) {
                                this.text = xmlPullParser.getText();
                            }

                            if (currentTag.equals("LocationAlias")) {
                                this.locationAlias = xmlPullParser.getText();
                            }

                            if (currentTag.equals("MsgSeq")) {
                                // Integer.valueOf on non-numeric MsgSeq or UserCenter text throws
                                // NumberFormatException, which the catch clauses below do not
                                // handle.
                                this.msgSeq = Integer.valueOf(xmlPullParser.getText());
                            }

                            if (currentTag.equals("UserCenter")) {
                                this.userCenter = Integer.valueOf(xmlPullParser.getText());
                            }

                            if (currentTag.equals("UserAlias")) {
                                this.userAlias = xmlPullParser.getText();
                            }

                            if (currentTag.equals("AppId")) {
                                this.appId = xmlPullParser.getText();
                            }

                            if (currentTag.equals("MediaExtensions")) {
                                // Each text event straight after a MediaExtensions start tag
                                // starts a new list, dropping any entries collected before it.
                                mediaExtensions = new ArrayList<>();
                            }

                            // A new entry is appended only on a text event after a MediaExtension
                            // or Value start tag whose parent is MediaExtensions, so an entry
                            // depends on some text, such as a line break, following that start
                            // tag.
                            if (tags.size() > 1
                                    && TextUtils.equals(tags.get(tags.size() - 2), "MediaExtensions")
                                    && (currentTag.equals("MediaExtension")
                                    || currentTag.equals("Value"))
                            ) {
                                if (mediaExtensions == null) {
                                    mediaExtensions = new ArrayList<>();
                                }
                                mediaExtensions.add(new MediaExtension());
                            }

                            // Type and Value always go to the last entry in the list, so they must
                            // come after the text event that created their entry.
                            if (tags.size() > 2 && (TextUtils.equals(tags.get(tags.size() - 2), "MediaExtension") || TextUtils.equals(tags.get(tags.size() - 2), "Value"))) {
                                if (currentTag.equals("Type")) {
                                    if (mediaExtensions != null) {
                                        mediaExtensions.get(mediaExtensions.size() - 1).type = xmlPullParser.getText();
                                    }
                                }
                            }

                            if (tags.size() > 2 && (TextUtils.equals(tags.get(tags.size() - 2), "MediaExtension") || TextUtils.equals(tags.get(tags.size() - 2), "Value"))) {
                                if (currentTag.equals("Value")) {
                                    if (mediaExtensions != null) {
                                        // Text that is exactly the platform line separator means
                                        // Value opens nested elements, so value starts empty and
                                        // the serialization below appends to it; for example
                                        // <Value>\n<MetaData>... sets value to "" here.
                                        if (xmlPullParser.getText() != null && xmlPullParser.getText().equals(System.getProperty("line.separator"))) {
                                            mediaExtensions.get(mediaExtensions.size() - 1).value = "";
                                        } else {
                                            mediaExtensions.get(mediaExtensions.size() - 1).value = xmlPullParser.getText();
                                        }
                                    }
                                    isVAlueEventType = true;
                                }
                            }

                            // Matches a child of a Value that sits under MediaExtension or Value,
                            // or any element whose parent is MetaData. Tracing
                            // <Value>\n<MetaData>\n<W>10</W>\n</MetaData></Value>: the MetaData
                            // line-break text appends "<MetaData>\n", the W text appends
                            // "<W>10</W>\n", and the MetaData end tag below appends "</MetaData>",
                            // leaving value "<MetaData>\n<W>10</W>\n</MetaData>".
                            if (isVAlueEventType && ((tags.size() > 3 && (TextUtils.equals(tags.get(tags.size() - 3), "MediaExtension") || TextUtils.equals(tags.get(tags.size() - 3), "Value")) && TextUtils.equals(tags.get(tags.size() - 2), "Value"))
                                    || (tags.size() > 3 && TextUtils.equals(tags.get(tags.size() - 2), "MetaData")))) {
                                if (mediaExtensions != null) {
                                    String txt = xmlPullParser.getText();
                                    StringBuffer sb;

                                    // Line-separator text means the element has children, so only
                                    // its opening tag and a line break are written here; for
                                    // MetaData the END_TAG case adds the closing tag.
                                    if (txt != null && txt.equals(System.getProperty("line.separator"))) {
                                        sb = new StringBuffer();
                                        sb.append("<");
                                        sb.append(currentTag);
                                        sb.append(">");
                                        sb.append("\n");
                                    } else {
                                        sb = new StringBuffer();
                                        sb.append("<");
                                        sb.append(currentTag);
                                        sb.append(">");
                                        sb.append(TextUtils.isEmpty(txt) ? "" : txt);
                                        sb.append("</");
                                        sb.append(currentTag);
                                        sb.append(">");
                                        sb.append("\n");
                                    }

                                    String strMetadata = mediaExtensions.get(mediaExtensions.size() - 1).value;
                                    mediaExtensions.get(mediaExtensions.size() - 1).value = strMetadata + sb.toString();
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        String xmlPullParserName = xmlPullParser.getName();
                        String strMetadata;

                        // Closing a MetaData that sits inside a Value completes the serialized
                        // block by appending </MetaData> to the last entry's value.
                        if (tags.size() > 3 && TextUtils.equals(tags.get(tags.size() - 2), "Value") && xmlPullParserName.equals("MetaData")) {
                            strMetadata = mediaExtensions.get(mediaExtensions.size() - 1).value;
                            mediaExtensions.get(mediaExtensions.size() - 1).value = strMetadata + "</MetaData>";
                        } else if (tags.size() > 2 && (TextUtils.equals(tags.get(tags.size() - 2), "MediaExtension") || TextUtils.equals(tags.get(tags.size() - 2), "Value")) && xmlPullParserName.equals("Value")) {
                            isVAlueEventType = false;
                        }

                        // Popping after the checks keeps the closing element on the stack, so
                        // get(size - 2) above still names its parent.
                        tags.remove(tags.size() - 1);
                        isValueEventType = false;
                        break;

                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // On an XML or read error the loop stops; whatever fields and entries were filled so
            // far remain.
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
                "UserId='" + userId + '\'' +
                ", GameAccountId='" + gameAccountId + '\'' +
                ", Text='" + text + '\'' +
                ", LocationAlias='" + locationAlias + '\'' +
                ", MsgSeq='" + msgSeq + '\'' +
                ", UserCenter='" + userCenter + '\'' +
                ", UserAlias='" + userAlias + '\'' +
                ", AppId='" + appId + '\'' +
                ", mediaExtensions='" + (mediaExtensions == null ? "null" : mediaExtensions.toString()) +
                '}';
    }
}
