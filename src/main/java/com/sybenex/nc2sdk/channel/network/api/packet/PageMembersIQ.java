/*
 * Builds a paged request for the members currently in one channel. getContent writes channel id,
 * channel center, page size and page index, then scans the option map for LocationId and
 * Permissions. Permission entries are collected in a separate builder during the scan and wrapped
 * in one Permissions element tagged type="array" only after the scan ends. That wrapper therefore
 * always follows any LocationId element. The Provider only records the reply id.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * 채널에 들어와 있는 멤버 리스트를 페이징 처리 하여 가지고 옵니다.<br>
 * <br>
 * <b>Sets 입력 값 목록</b>
 * <ul>
 * <li>"LocationId" = 위치 정보</li>
 * <li>"Permissions" = 멤버 리스트에 포함할 멤버의 권한 목록 (ArrayList&lt;String&gt;)</li>
 * </ul>
 *
 */
public class PageMembersIQ extends IQ {

    public static final String NAME = "/Channel/PageMembers";

    private String mChannelId;
    private int mChannelCenter;
    private int mPageIndex;
    private int mPageSize;
    private Map<String, Object> mOptions;

    public PageMembersIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder stringBuilder = new StringBuilder();
        StringUtils.hugToTag(stringBuilder, "ChannelId", mChannelId);
        StringUtils.hugToTag(stringBuilder, "ChannelCenter", mChannelCenter);
        StringUtils.hugToTag(stringBuilder, "PageSize", mPageSize);
        StringUtils.hugToTag(stringBuilder, "PageIndex", mPageIndex);
        Set<String> keys = mOptions == null ? null : mOptions.keySet();
        if (keys != null) {
            // Stays null unless a non-null "Permissions" value is found. That alone decides
            // whether the wrapper element is written at all.
            StringBuilder permisionBuilder = null;
            for (String key : keys) {
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if (value != null) {
                    if (TextUtils.equals(key, "LocationId")) {
                        StringUtils.hugToTag(stringBuilder, "LocationId", value, false);
                    } else if (TextUtils.equals(key, "Permissions")) {
                        // Any exception while building the entries, such as a failing toString on
                        // an element, is printed and swallowed. Entries appended before the
                        // failure remain and are still wrapped below.
                        try {
                            if (permisionBuilder == null) {
                                permisionBuilder = new StringBuilder();
                            }
                            // The value may be any list of permissions or a single permission. An
                            // empty list appends an empty Permissions element.
                            Object permissions = mOptions.get("Permissions");
                            if (permissions instanceof Iterable) {
                                // A list ["Admin", "Guest"] yields two Permission elements in list
                                // order, and a null entry is passed to hugToTag as null. A plain
                                // String value is not Iterable, so it takes the else branch as a
                                // single Permission.
                                for (Object s : (Iterable<?>) permissions) {
                                    StringUtils.hugToTag(permisionBuilder, "Permission", s == null ? null : s.toString(), false);
                                }
                            } else {
                                StringUtils.hugToTag(permisionBuilder, "Permission", value, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (permisionBuilder != null) {
                StringUtils.hugToTag(stringBuilder, "Permissions", permisionBuilder.toString(), false, "type=\"array\"");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Stores all five values by reference for the next getContent call. The argument order is
     * index then size, the reverse of the emitted tag order.
     */
    public void setParams(String channelId, int channelCenter, int pageIndex, int pageSize, Map<String, Object> options) {
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
        mOptions = options;
    }

    public static final class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String id) throws Exception {
            IQ iq = new PageMembersIQ();
            iq.setResponseData(id);
            return iq;
        }
    }
}
