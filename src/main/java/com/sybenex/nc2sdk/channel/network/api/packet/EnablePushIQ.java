/*
 * Builds the body of a /Channel/EnablePush request, the counterpart of the disable request, and
 * holds its reply. It extends IQ directly, so the body has no BaseIQ default setting: just
 * ChannelId, ChannelCenter and an optional LocationId taken from the options map. Fields set
 * through setParams are read only when getContent runs.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class EnablePushIQ extends IQ {
    public static final String NAME = "/Channel/EnablePush";

    private String mChannelId;
    private int mChannelCenter;
    private Map<String, Object> mOptions;


    public EnablePushIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder text = new StringBuilder();

        StringUtils.hugToTag(text, "ChannelId", mChannelId);
        // ChannelCenter is a primitive, so the tag is always present, even as 0.
        StringUtils.hugToTag(text,"ChannelCenter", mChannelCenter);

        if(this.mOptions != null) {
            // Only a non-null LocationId value produces a tag; other keys in the map have no
            // effect on the body.
            for (String key : mOptions.keySet()) {
                String v = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if (v == null) {
                    continue;
                }

                if (TextUtils.equals(key, "LocationId")) {
                    StringUtils.hugToTag(text, "LocationId", v, false);
                }
            }
        }

        return text.toString();
    }

    public void setParams(String channelId, int channelCenter, Map<String, Object> options){
        this.mChannelId = channelId;
        this.mChannelCenter = channelCenter;
        this.mOptions = options;


    }

    public static class Provider implements IQProvider{
        @Override
        public IQ parseIQ(XmlPullParser parser, String rawData) throws Exception {
            EnablePushIQ oIq = new EnablePushIQ();

            // The Provider never reads the parser; the reply is kept as raw data.
            oIq.setResponseData(rawData);

            return oIq;
        }
    }
}
