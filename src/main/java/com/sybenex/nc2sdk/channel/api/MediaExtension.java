/*
 * Holds a typed extension whose value string getValueOfImageType turns into an ImageUrl. A value
 * that starts with '<' is read as XML and one that starts with '{' is read as JSON; an empty value
 * or any other value gives null. The XML path walks tags with a pull parser and keeps a stack of
 * open tag names, so Width and Height count only under MetaData. The JSON path reads flat keys
 * plus a nested metaData object.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MediaExtension {
    public String type;
    /**
     * Protected, so code outside the package and its subclasses can only read it, through
     * getValue.
     */
    protected String value;

    public String getValue() {
        return this.value;
    }

    public ImageUrl getValueOfImageType() {
        // Used as a stack of open element names: a name is pushed on each start tag and popped on
        // each end tag.
        List<String> tags = new ArrayList();
        tags.clear();
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith("<")) {
                try {
                    String tagName = null;
                    // True only between a start tag and the next end tag, so text after a closing
                    // tag, such as whitespace between siblings, is not credited to the last tag
                    // name.
                    boolean gettagName = false;
                    ImageUrl item = new ImageUrl();
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(new StringReader(value));
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                gettagName = true;
                                tagName = parser.getName();
                                tags.add(tagName);
                                // Creates the MetaData object up front so the Width and Height
                                // branches below have an object to fill.
                                if (tagName.equals("MetaData"))
                                    item.metadata = new MetaData();
                                break;
                            case XmlPullParser.TEXT:
                                if (gettagName) {
                                    if (tagName.equals("Index"))
                                        item.index = Integer.valueOf(parser.getText());
                                    if (tagName.equals("ThumbnailUrl"))
                                        item.thumbnailUrl = parser.getText();
                                    if (tagName.equals("DownloadUrl"))
                                        item.downloadUrl = parser.getText();
                                    if (tagName.equals("ExpireAt"))
                                        item.expireAt = parser.getText();
                                    if (tagName.equals("Extension"))
                                        item.extension = parser.getText();
                                    // Width and Height count only when their direct parent is
                                    // MetaData. They also need item.metadata to exist, which is
                                    // created when the MetaData start tag is read.
                                    if (tags.size() > 1 && TextUtils.equals(tags.get(tags.size() - 2), "MetaData") && tagName.equals("Width"))
                                        if (item.metadata != null)
                                            item.metadata.width = parser.getText();
                                    // For <Image><MetaData><Height>20</Height></MetaData></Image>
                                    // the stack at the text event is [Image, MetaData, Height].
                                    // The entry at size-2 is MetaData, so height becomes "20". A
                                    // Height directly under Image is ignored.
                                    if (tags.size() > 1 && TextUtils.equals(tags.get(tags.size() - 2), "MetaData") && tagName.equals("Height"))
                                        if (item.metadata != null)
                                            item.metadata.height = parser.getText();
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                // Pops the closed tag and ends text capture, which keeps the stack
                                // in step with the nesting for the parent check above.
                                tags.remove(tags.size() - 1);
                                gettagName = false;
                                break;
                        }
                        eventType = parser.next();
                    }
                    // Any well-formed XML value gives an object, even with no known tags, in which
                    // case index is 0 and every string is null.
                    return item;
                } catch (Exception e) {
                    // After a parse failure, control falls through to the final return null.
                    e.printStackTrace();
                }
            } else if (value.startsWith("{")) {
                // Created before the try block, so a JSONException still returns this object with
                // the fields read before the failure, unlike the XML path.
                ImageUrl imageUrl = new ImageUrl();
                try {
                    final JSONObject jsonObject = new JSONObject(value);
                    // index may be a JSON string such as "2" or a number 2, and both give 2. Other
                    // value types, such as a Double, leave it at 0.
                    if (jsonObject.has("index") && !jsonObject.isNull("index")) {
                        if (jsonObject.get("index") instanceof String) {
                            imageUrl.index = Integer.valueOf(Nc2ChatApi.getString(jsonObject, "index"));
                        } else if (jsonObject.get("index") instanceof Integer) {
                            imageUrl.index = Nc2ChatApi.getInt(jsonObject, "index");
                        }
                    }
                    imageUrl.thumbnailUrl = Nc2ChatApi.getString(jsonObject, "thumbnailUrl");
                    imageUrl.downloadUrl = Nc2ChatApi.getString(jsonObject, "downloadUrl");
                    imageUrl.expireAt = Nc2ChatApi.getString(jsonObject, "expireAt");
                    imageUrl.extension = Nc2ChatApi.getString(jsonObject, "extension");
                    // A missing or JSON-null metaData leaves metadata as null.
                    if (jsonObject.has("metaData") && !jsonObject.isNull("metaData")) {
                        imageUrl.metadata = new MetaData();
                        final JSONObject item = jsonObject.getJSONObject("metaData");
                        imageUrl.metadata.width = Nc2ChatApi.getString(item, "width");
                        imageUrl.metadata.height = Nc2ChatApi.getString(item, "height");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return imageUrl;
            }
        }
        // Reached for an empty value, for a value that starts with neither '<' nor '{', and after
        // an XML parse failure.
        return null;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("MediaExtension{");
        sb.append("type=").append(type);
        sb.append("\'");
        sb.append("value=").append(value);
        sb.append('}');
        return sb.toString();
    }
}
