/*
 * Builds the body of a /Channel/Talk request that sends a text message to a channel, and wraps the
 * reply as a TalkIQ holding only the raw response. setParams fills the fields before getContent
 * runs, and the options map then adds a location, push payloads and media extensions. The body
 * starts from BaseIQ's getDefaultSetting. Channel id, center and text follow, then option-driven
 * tags in the map's iteration order, and finally one Push wrapper and one MediaExtensions wrapper.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.api.ImageUrl;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class TalkIQ extends BaseIQ {
    public static final String NAME = "/Channel/Talk";
    /**
     * Option keys that select the Gcm and Apns push payloads.
     */
    public static final String PUSH_FCM = "Pushfcm";
    public static final String PUSH_APNS = "PushApns";

    @Deprecated
    private String mMemberType;
    public String mChannelId;
    public int mChannelCenter;
    public String mMessage;
    /**
     * Keys read by getContent are ActivatedMember, LocationId, Pushfcm, PushGcm, PushApns,
     * MediaExtensionType, MediaExtensionValue and MediaExtensions.
     */
    public Map<String, Object> mOptions;

    public TalkIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        // When an ActivatedMember entry exists, its value is cast to ActivatedMember and handed to
        // getDefaultSetting; otherwise the no-argument overload seeds the body.
        StringBuilder body = mOptions != null && mOptions.containsKey("ActivatedMember") ? getDefaultSetting((ActivatedMember) mOptions.get("ActivatedMember")) : getDefaultSetting();
        StringUtils.hugToTag(body, "ChannelId", mChannelId);
        StringUtils.hugToTag(body, "ChannelCenter", mChannelCenter);
        StringUtils.hugToTag(body, "Text", mMessage, true);

        if(mOptions != null) {

            // The push builder collects Gcm and Apns tags, media collects finished MediaExtension
            // elements, and mediaSub holds a Type/Value pair until both halves have arrived.
            StringBuilder push = new StringBuilder();
            StringBuilder media = new StringBuilder();
            StringBuilder mediaSub = new StringBuilder();
            // A media extension is emitted once both its type and value have been seen
            boolean isType = false;
            boolean isValue = false;

            for (String key : mOptions.keySet()) {
                String value = mOptions.get(key) == null ? null : String.valueOf(mOptions.get(key));

                if (value != null) {
                    if (TextUtils.equals(key, "LocationId")) {
                        StringUtils.hugToTag(body, "LocationId", value, false);
                    }

                    // Pushfcm and PushGcm both map to a Gcm tag, so a map holding both keys yields
                    // two Gcm entries inside Push.
                    if (TextUtils.equals(key, PUSH_FCM) || TextUtils.equals(key, "PushGcm")) {
                        StringUtils.hugToTag(push, "Gcm", value, true);
                    } else if (TextUtils.equals(key, "PushApns")) {
                        StringUtils.hugToTag(push, "Apns", value, true);
                    }

                    // Map keys are unique, so at most one Type/Value pair can form, and whichever
                    // of the two keys comes second flushes mediaSub. For example, Type "Sticker"
                    // followed by Value "42" sets isType; the Value branch then wraps both into
                    // one MediaExtension and resets the flags. If only one of the two keys is
                    // present, mediaSub is never flushed and nothing is sent for it.
                    if (TextUtils.equals(key, "MediaExtensionType")) {
                        StringUtils.hugToTag(mediaSub, "Type", value, false);
                        if (!isValue) {
                            isType = true;
                        } else {
                            StringUtils.hugToTag(media, "MediaExtension", mediaSub.toString(), false);
                            mediaSub = new StringBuilder("");

                            isType = false;
                            isValue = false;
                        }
                    } else if (TextUtils.equals(key, "MediaExtensionValue")) {
                        StringUtils.hugToTag(mediaSub, "Value", value, true);
                        if (!isType) {
                            isValue = true;
                        } else {
                            StringUtils.hugToTag(media, "MediaExtension", mediaSub.toString(), false);
                            mediaSub = new StringBuilder("");

                            isType = false;
                            isValue = false;
                        }
                    }

                    else if (TextUtils.equals(key, "MediaExtensions")) {
                        try {
                            // The value is cast unchecked to a map from "Image" to index-keyed
                            // ImageUrl entries. Any failure, such as a value of another type, is
                            // caught and logged, and the rest of the body is still built without
                            // the images.
                            Map<String, Map<Integer, ImageUrl>> mapImage = (Map<String, Map<Integer, ImageUrl>>) mOptions.get(key);
                            if(mapImage.containsKey("Image")) {
                                Map<Integer, ImageUrl> imageUrl = mapImage.get("Image");
                                for (Integer imageKey : imageUrl.keySet()) {
                                    StringBuilder imageExtensionTag = new StringBuilder();
                                    StringBuilder image = new StringBuilder();

                                    // Null entries are skipped. Every other image becomes its own
                                    // MediaExtension whose Value holds Index, the two URLs,
                                    // ExpireAt, Extension and, when metadata exists, Width and
                                    // Height, followed by Type "Image".
                                    if (imageUrl.get(imageKey) != null) {
                                        ImageUrl url = imageUrl.get(imageKey);

                                        StringUtils.hugToTag(imageExtensionTag, "Index", String.valueOf(imageKey), false);
                                        StringUtils.hugToTag(imageExtensionTag, "ThumbnailUrl", url.thumbnailUrl, true);
                                        StringUtils.hugToTag(imageExtensionTag, "DownloadUrl", url.downloadUrl, true);
                                        StringUtils.hugToTag(imageExtensionTag, "ExpireAt", url.expireAt, true);
                                        StringUtils.hugToTag(imageExtensionTag, "Extension", url.extension, true);

                                        if (url.metadata != null) {
                                            StringBuilder metaData = new StringBuilder();

                                            StringUtils.hugToTag(metaData, "Width", url.metadata.width, false);
                                            StringUtils.hugToTag(metaData, "Height", url.metadata.height, false);

                                            StringUtils.hugToTag(imageExtensionTag, "MetaData", metaData.toString(), false);
                                        }

                                        StringUtils.hugToTag(image, "Value", imageExtensionTag.toString(), false);
                                        StringUtils.hugToTag(image, "Type", "Image", true);
                                        StringUtils.hugToTag(media, "MediaExtension", image.toString(), false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The Push and MediaExtensions wrappers are appended only when options exist, after
            // every option key has been processed; MediaExtensions carries a type="array"
            // attribute.
            StringUtils.hugToTag(body, "Push", push.toString());
            StringUtils.hugToTag(body, "MediaExtensions", media.toString(), false, "type=\"array\"");
        }

        return body.toString();
    }

    public void setParams(String memberType, String channelId, int channelCenter, String message, Map<String, Object> options) {
        mMemberType = memberType;
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mMessage = message;
        mOptions = options;
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String responseData) throws Exception {
            TalkIQ iq = new TalkIQ();
            iq.setResponseData(responseData);
            return iq;
        }
    }
}
