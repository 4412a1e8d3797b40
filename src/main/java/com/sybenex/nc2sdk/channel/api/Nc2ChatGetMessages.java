/*
 * Parses a "get messages" reply in XML or JSON and keeps the channel's total message count. The
 * XML path pull-parses the text and reads only the TotalCount element. The JSON path comes in two
 * forms, a raw string or an already parsed JSONObject. Both let the superclass parse first and
 * then, only when isNoError() holds, share setParsingDataJsonParsing to read totalCount and to
 * replace the inherited messages list through getMessagesJson.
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

/**
 * 메시지 가져오기 class<br/>
 * <service> chat<br/>
 * <resource> message<br/>
 * <method> get message<br/>
 * 
 * <blockquote>
 * <pre>
 * {@code
 * public class Sample {
 * 	void onResult(Nc2ChatGetMessages result) {
 *		// totalcount 값을 가져오고자 한다면
 *		int count = result.totalCount;
 *	}     
 * }
 * }
 * </pre>
 * </blockquote>
 * 
 */


public class Nc2ChatGetMessages  extends Nc2ChatBaseMessage {
	/**
     * 채널 메시지의 총 개수
     */
    public int totalCount;

    /**
     * Leaves totalCount at 0 and parses nothing.
     */
    public Nc2ChatGetMessages() {}

	/**
     * xml 데이터 형식의 String 값을 파싱하는 Method.
     *
     * @param rawData xml 형식의 String 값
     * @return Nc2ChatGetMessages
     */
    public static Nc2ChatGetMessages xmlParser(String rawData) {
        // Hands the text to the single-String constructor.
        return new Nc2ChatGetMessages(rawData);
    }

    /**
     * 생성자
     *
     * @param rawData xml 또는 json 형식의 String 값
     * @param isJson rawData 값이 json 형태이면 true, xml 형태이면 false
     */
    public Nc2ChatGetMessages(boolean isJson, String rawData) {
        // Calls the overridden parser directly; the other constructors leave the choice to the
        // superclass.
        if(isJson){
            setParsingDataJson(rawData);
        } else {
            setParsingData(rawData);
        }
    }

	@Override
    void setParsingData(String rawData) {
        super.setParsingData(rawData);

        this.rawData = rawData;

        XmlPullParserFactory factory;
		try {
			// Mirrors the open-element nesting: a name is pushed on each start tag and popped on
			// each end tag.
			List<String> tagList = new ArrayList<String>();
			tagList.clear();

			factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlUtf8input = factory.newPullParser();
			StringReader input = new StringReader(rawData);

			String currentTag = null;
			boolean isTagStart = false;

			xmlUtf8input.setInput(input);

			for (int eventType = xmlUtf8input.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlUtf8input.next()) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						// The flag is cleared on every end tag, so only text that directly follows
						// a start tag is matched; for example, <TotalCount>12</TotalCount> sets
						// totalCount to 12.
						isTagStart = true;

						currentTag = xmlUtf8input.getName();
						tagList.add(currentTag);
						break;

					case XmlPullParser.TEXT:
						if (isTagStart) {
                            if(currentTag.equals("TotalCount")) {
                                // Non-numeric text throws NumberFormatException, which none of the
                                // catch blocks below handle.
                                this.totalCount = Integer.valueOf(xmlUtf8input.getText());
                            }
                        }
						break;

					case XmlPullParser.END_TAG:
						tagList.remove(tagList.size()-1);

						isTagStart = false;
						break;
				}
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
    void setParsingDataJson(String rawData) {
        super.setParsingDataJson(rawData);
        // Empty input returns after the superclass has parsed, so totalCount and messages keep
        // their values.
        if (TextUtils.isEmpty(rawData)) {
            return;
        }
        try {
            if(isNoError()) {
                JSONObject root = new JSONObject(rawData);
                setParsingDataJsonParsing(root);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        super.toString();
        StringBuilder sb = new StringBuilder();

        sb.append(this.getClass().getSimpleName());
        sb.append("{");
        sb.append("TotalCount='").append(totalCount);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 생성자
     *
     * @param rawData xml String 값
     */
    public Nc2ChatGetMessages(String rawData) {
        super(rawData);
    }

    /**
     * totalCount changes only when the key is present, and messages is always replaced. A
     * JSONException, such as a non-integer totalCount, is printed and stops the rest of the step.
     */
    private void setParsingDataJsonParsing(JSONObject root) {
        try {
            if (root != null && root.length() > 0) {
                if (root.has("totalCount")) {
                    this.totalCount = root.getInt("totalCount");
                }
                this.messages = getMessagesJson(root);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the caller has already parsed the JSON; a null root returns right after the
     * superclass has handled it.
     */
    @Override
    void setParsingDataJson(JSONObject root) {
        super.setParsingDataJson(root);

        if(root==null)
            return;

        if(isNoError()) {
            setParsingDataJsonParsing(root);
        }
    }


}
