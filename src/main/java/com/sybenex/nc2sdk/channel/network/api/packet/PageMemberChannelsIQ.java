/*
 * Builds a paged request for the channels that the logged-in member belongs to. getContent starts
 * from the builder returned by BaseIQ.getDefaultSetting, chosen by whether the options hold an
 * ActivatedMember. It then appends page size, page index and up to three recognised options.
 * setParams must be called first, and the Provider returns an empty instance tagged with the reply
 * id.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * 로그인 된 유저가 속해있는 채널 정보를 페이징 처리하여 가져옵니다.<br>
 * <br>
 * <b>Sets 입력 값 목록</b>
 * <ul>
 * <li>"ActivatedMember" = {@link ActivatedMember}</li>
 *
 * <li>"LocationId" = 위치 정보</li>
 * <li>"SortOrder" = 정렬 순서</li>
 * <li>"LastMsg" = 채널의 마지막 채팅 유무</li>
 * </ul>
 *
 */
public class PageMemberChannelsIQ extends BaseIQ {

    public static final String NAME = "/Channel/PageMemberChannels";

    /**
     * Public so that callers can fill the options map with the same key string that getContent
     * looks for.
     */
    public static final String OPTION_KEY_SORT_ORDER = "SortOrder";

    private int mPageIndex;
    private int mPageSize;
    private Map<String, Object> mOptions;

    public PageMemberChannelsIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        // Any map that contains the "ActivatedMember" key takes the first branch, even when the
        // value is null. A value of another type throws ClassCastException here.
        StringBuilder stringBuilder = mOptions != null && mOptions.containsKey("ActivatedMember")
                ? getDefaultSetting((ActivatedMember) mOptions.get("ActivatedMember"))
                : getDefaultSetting();
        // PageSize is written before PageIndex, although setParams takes the index first.
        StringUtils.hugToTag(stringBuilder, "PageSize", mPageSize);
        StringUtils.hugToTag(stringBuilder, "PageIndex", mPageIndex);
        // Options are appended in the map's own iteration order. The ActivatedMember entry matches
        // no branch below and adds nothing here. A null value skips its key.
        Set<String> keys = mOptions == null ? null : mOptions.keySet();
        if (keys != null) {
            for (String key : keys) {
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if (value != null) {
                    if (TextUtils.equals(key, "LocationId")) {
                        StringUtils.hugToTag(stringBuilder, "LocationId", value, false);
                    } else if (TextUtils.equals(key, OPTION_KEY_SORT_ORDER)) {
                        // SortOrder and LastMsg differ from LocationId only in the extra argument
                        // passed to hugToTag. LastMsg uses the three-argument form.
                        StringUtils.hugToTag(stringBuilder, OPTION_KEY_SORT_ORDER, value, true);
                    } else if (TextUtils.equals(key, "LastMsg")) {
                        StringUtils.hugToTag(stringBuilder, "LastMsg", value);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    public void setParams(int pageIndex, int pageSize, Map<String, Object> options) {
        mPageIndex = pageIndex;
        mPageSize = pageSize;
        mOptions = options;
    }

    public static final class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String id) throws Exception {
            IQ iq = new PageMemberChannelsIQ();
            iq.setResponseData(id);
            return iq;
        }
    }
}
