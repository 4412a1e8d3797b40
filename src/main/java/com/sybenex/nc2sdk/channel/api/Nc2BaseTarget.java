/*
 * Extends Nc2ChatApi parsing with four member fields, read from either an XML or a JSON response.
 * For XML, setParsingData lets the parent parse first, then makes its own pull-parser pass that
 * matches the MemberType, MemberKey, MemberValidateAppId and MemberOwner tags at any depth. For
 * JSON, both overloads run the parent first and then read the same four keys only when isNoError()
 * returns true, so an error response leaves the fields unset.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Nc2BaseTarget extends Nc2ChatApi {
    public String memberType; // 채널에 송신한 MemberType 정보
    public String memberKey; // 채널에 송신한 MemberKey 정보
    public String memberValidateAppId; // 채널에 송신한 MemberValidateAppId 정보
    public String memberOwner; // 채널에 송신한 MemberOwner 정보

    public static Nc2BaseTarget xmlParser(String xml) {
        return new Nc2BaseTarget(xml);
    }

    public Nc2BaseTarget() {

    }

    public Nc2BaseTarget(String xml) {
        super(xml);
    }

    public Nc2BaseTarget(boolean skip, String string) {
        super(skip, string);
    }

    @Override
    void setParsingData(String string) {
        // The parent parses the same text first, and this pass only adds the four member fields on
        // top of it.
        super.setParsingData(string);
        String tagName = null;
        boolean gettagName = false;
        List<String> tags = new ArrayList();
        tags.clear();

        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            parser.setInput(new StringReader(string));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        gettagName = true;
                        tagName = parser.getName();
                        tags.add(tagName);
                        break;
                    case XmlPullParser.TEXT:
                        // Skips text that does not directly follow a start tag, such as whitespace
                        // after a closing tag.
                        if (!gettagName)
                            break;
                        // Names are matched at any nesting depth. If a tag appears more than once,
                        // the text of the last one wins.
                        if (tagName.equals("MemberType"))
                            memberType = parser.getText();
                        if (tagName.equals("MemberKey"))
                            memberKey = parser.getText();
                        if (tagName.equals("MemberValidateAppId"))
                            memberValidateAppId = parser.getText();
                        if (tagName.equals("MemberOwner"))
                            memberOwner = parser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        tags.remove(tags.size() - 1);
                        gettagName = false;
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    void setParsingDataJson(String json) {
        super.setParsingDataJson(json);
        // A null or empty string returns after the parent call without touching the member fields.
        if (TextUtils.isEmpty(json))
            return;
        try {
            if (isNoError()) {
                // The string is converted to a JSONObject here; malformed JSON lands in the
                // general catch and is printed.
                final JSONObject jsonObject = new JSONObject(json);
                setParsingDataJsonParsing(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void setParsingDataJson(JSONObject json) {
        super.setParsingDataJson(json);
        // A null object returns after the parent call; otherwise this works like the string
        // overload minus the conversion.
        if (json == null)
            return;
        try {
            if (isNoError()) {
                setParsingDataJsonParsing(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setParsingDataJsonParsing(JSONObject json) {
        try {
            // An empty object is skipped. Each key present overwrites its field and absent keys
            // leave fields untouched. A JSONException stops at the failing key, and keys read
            // before it keep their values.
            if (json != null && json.length() > 0) {
                if (json.has("memberType"))
                    this.memberType = json.getString("memberType");
                if (json.has("memberKey"))
                    this.memberKey = json.getString("memberKey");
                if (json.has("memberValidateAppId"))
                    this.memberValidateAppId = json.getString("memberValidateAppId");
                if (json.has("memberOwner"))
                    this.memberOwner = json.getString("memberOwner");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // The output holds the simple class name and the four member fields only; the parent's
        // text is not included.
        super.toString();
        final StringBuffer sb = new StringBuffer(getClass().getSimpleName());
        sb.append("{");
        sb.append("memberType='").append(memberType).append('\'');
        sb.append(", memberKey='").append(memberKey).append('\'');
        sb.append(", memberValidateAppId='").append(memberValidateAppId).append('\'');
        sb.append(", memberOwner='").append(memberOwner).append('}');
        return sb.toString();
    }
}
