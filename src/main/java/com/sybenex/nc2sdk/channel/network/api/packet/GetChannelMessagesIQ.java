/*
 * Builds the body of a request for a slice of a channel's message history. The channel is named by
 * id, center and key, and the slice by a starting message sequence, a count and a reverse flag. It
 * extends IQ directly, so the body holds only these tags plus an optional LocationId. The fields
 * are set through setParams before the content is read, and Provider wraps an incoming raw
 * response string in a new instance.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GetChannelMessagesIQ extends IQ {

    public static final String NAME = "/Channel/GetMessages";


    private String mMemberType;
    public String mChannelId;
    public int mChannelCenter;
    public int mMessageSeq;
    public int mMessageCount;
    public int mReverse;
    public String mChannelKey;
    private Map<String, Object> mOptions;



    public GetChannelMessagesIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {

        StringBuilder sb = new StringBuilder();

        StringUtils.hugToTag(sb, "ChannelId", mChannelId);
        StringUtils.hugToTag(sb, "ChannelCenter", mChannelCenter);
        StringUtils.hugToTag(sb, "ChannelKey", mChannelKey);
        StringUtils.hugToTag(sb, "MsgSeq", mMessageSeq);
        StringUtils.hugToTag(sb, "MsgCount", mMessageCount);
        // The three ints are emitted as they are, with no range check, so a zero count or a
        // negative sequence is sent unchanged.
        StringUtils.hugToTag(sb, "Reverse", mReverse);

        if(mOptions != null){
            for(String key : mOptions.keySet()){
                // A null option value is skipped before its key is checked, so a LocationId mapped
                // to null adds no tag.
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if(value == null) continue;
                if(TextUtils.equals(key, "LocationId")){
                    StringUtils.hugToTag(sb, "LocationId", value, false);
                }
            }
        }

        return sb.toString();
    }

    public void setParams(String memberType, String channelId, int channelCenter, int messageSeq,
                          int messageCount, int reverse, String channelKey, Map<String, Object> options) {
        mMemberType = memberType;
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mMessageSeq = messageSeq;
        mMessageCount = messageCount;
        mReverse = reverse;
        mChannelKey = channelKey;
        mOptions = options;
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String data) throws Exception {
            GetChannelMessagesIQ iq = new GetChannelMessagesIQ();

            iq.setResponseData(data);

            return iq;
        }
    }
}
