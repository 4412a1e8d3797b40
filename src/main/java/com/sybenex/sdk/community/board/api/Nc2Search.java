/*
 * Runs a keyword search against the configured search engine and models its paged results. getAll
 * fills an Nc2NeApi builder with the host, service alias, encoded query and a referer string. It
 * adds paging, category and zone filters only when they carry a value, then hands the work to
 * Nc2Api.execute. Each hit arrives as a Documents entry in documents.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class Nc2Search extends Nc2Api {
    public String colletionId;
    public int pageIndex;
    public int totalCount;
    public int searchCount;
    public Documents[] documents;

    public static class Documents {
        public String id;
        public String gameUserUid;
        public String gameCharacterId;
        public String gameGroupId;
        public int gameCode;
        public String gameCharacterName;
        public int gameServerId;
        public String writerUid;
        public String writerServiceCode;
        public String writerEmoticonUrl;
        public String writer;
        public String title;
        public String date;
        public String url;
        public String categoryFullName;
        public String categoryPath;
        public String boardAliasName;
        public int hitCount;
        public String contents;
        public int replyCount;
        public int commentCount;
        public int categoryId;
        public int goodCount;
        public int scrapCount;
        public long articleId;
        public int hasAttachment;
        public String categoryName;
        public String thumbnail;
        public String reserved1;
    }

    /**
     * toString lowercases with Locale.ROOT, so TITLE yields "title" whatever the device locale.
     */
    public enum SearchZone {
        TITLE,
        CONTENTS,
        WRITER;

        @Override
        public String toString() {
            return super.toString().toLowerCase(Locale.ROOT);
        }
    }

    public static Nc2ApiResponse<Nc2Search> getAll(final String keyword, final String searchZone, String[] searchCategory, long previousArticleId, int pageSize) {
        return getAll(keyword, searchZone, searchCategory, previousArticleId, pageSize, null);
    }

    public static Nc2ApiResponse<Nc2Search> getAll(final String keyword, final String searchZone, String[] searchCategory, long previousArticleId, int pageSize, final Nc2ApiCallback<Nc2Search> callback) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Search);

        // Wraps the caller's callback and converts the raw network response with
        // Nc2ApiResponse.createFrom; with no callback the result is not forwarded here.
        NeNetworkCallBack nbc = new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse result) {
                if (null != callback) {
                    callback.onResult(Nc2ApiResponse.createFrom(result));
                }
            }
        };
        builder.setCallBack(nbc);

        builder.addParams("url", RuntimeEnvironment.SEARCH_ENGINE_HOST_URL);
        builder.addParams("service", RuntimeEnvironment.SEARCH_SERVICE_ALIAS);
        try {
            // The keyword is URL-encoded as UTF-8 and is sent unencoded only if that charset is
            // rejected.
            builder.addParams("query", URLEncoder.encode(keyword, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            builder.addParams("query", keyword);
        }
        // Produces "app,<service alias>,<local IPv4 address>", with the address taken from
        // DeviceUtils.
        builder.addParams("refererInfo", String.format("app,%s,%s", RuntimeEnvironment.SEARCH_SERVICE_ALIAS, DeviceUtils.getLocalIpAddress(DeviceUtils.INET4ADDRESS)));
        // pageSize and previousArticleId are sent only when positive; passing 0 leaves either
        // parameter out of the request.
        if (pageSize > 0) {
            builder.addParams("pageSize", pageSize);
        }
        if (previousArticleId > 0) {
            builder.addParams("previousArticleId", previousArticleId);
        }

        if (null != searchCategory) {
            StringBuilder categoryBuilder = new StringBuilder();
            // Every category is followed by a comma, so {"3","5"} becomes "3,5," with a trailing
            // comma; an empty array still sends an empty category.
            for (String category : searchCategory) {
                categoryBuilder.append(category);
                categoryBuilder.append(",");
            }
            builder.addParams("category", categoryBuilder.toString());
        }

        // A null or empty zone sends no zone filter.
        if (!TextUtils.isEmpty(searchZone)) {
            builder.addParams("zone", searchZone);
        }

        return Nc2Api.execute(builder.toWork(), null != callback);
    }
}
