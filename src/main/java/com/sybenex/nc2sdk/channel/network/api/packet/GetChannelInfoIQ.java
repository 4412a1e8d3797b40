/*
 * Builds the body of a request for one channel's details from a channel id, a channel center
 * number and optional extras, and carries result fields that toString prints. Unlike the whisper
 * and join requests, it extends IQ directly, so getContent starts from an empty builder rather
 * than from base-class default settings. setParams must run before the content is read, or the id
 * goes out null and the center 0. Provider creates a fresh instance holding only the raw response
 * string.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GetChannelInfoIQ extends IQ {

    public static final String NAME = "/Channel/GetChannelInfo";


    private String mChannelId;
    private int mChannelCenter;
    private Map<String, Object> mOptions;



    public GetChannelInfoIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {

        StringBuilder sb = new StringBuilder();

        StringUtils.hugToTag(sb, "ChannelId", mChannelId);
        StringUtils.hugToTag(sb, "ChannelCenter", mChannelCenter);


        // Only LocationId and LastMsg are forwarded. The tags appear in the map's iteration order,
        // so a LinkedHashMap keeps them in insertion order, while a HashMap gives no fixed order.
        if(mOptions != null){
            for(String key : mOptions.keySet()){
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if(value == null) continue;
                if(TextUtils.equals(key, "LocationId")){
                    StringUtils.hugToTag(sb, "LocationId", value);
                }else if(TextUtils.equals(key, "LastMsg")){
                    StringUtils.hugToTag(sb, "LastMsg", value);
                }
            }
        }

        return sb.toString();
    }

    public void setParams(String channelId, int channelCenter, Map<String, Object> options) {
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mOptions = options;
    }


    /**
     * Public result fields, printed by toString.
     */
    public int mrChannelCenter;
    public String mrChannelId;
    public String mrChannelTitle;
    public int mrMaxMemberCount;
    public int mrCurrentMemberCount;

    @Override
    public String toString() {
        return "GetChannelInfoIQ{" +
                ", mrChannelId='" + mrChannelId  + '\'' +
                ", mrChannelCenter=" + mrChannelCenter+
                ", mrChannelTitle='" + mrChannelTitle  + '\'' +
                ", mrMaxMemberCount=" + mrMaxMemberCount +
                ", mrCurrentMemberCount=" + mrCurrentMemberCount +
                '}';
    }


    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String data) throws Exception {
            GetChannelInfoIQ iq = new GetChannelInfoIQ();

            iq.setResponseData(data);

            return iq;
        }
    }
}
