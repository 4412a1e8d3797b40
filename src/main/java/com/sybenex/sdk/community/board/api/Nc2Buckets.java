/*
 * Fetches bucket content for the SDK menus, home screen and badge from the bucket host, and holds
 * the parsed result. Each fetch builds a bucket key by putting the lowercased TYPE name into KEY,
 * adds the bucket host URL and a locale key, and hands the work to execute. The methods return
 * nothing, so results reach the caller only through the callback. getHomeType turns a home UI type
 * string into the matching TYPE, and the nested classes model menu items, banners and notices.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.ne.api.NeWork;

import java.util.Arrays;
import java.util.Locale;

/**
 * Android SDK 2 NEW Buckets API
 */

public class Nc2Buckets extends Nc2Api {

    public enum TYPE {
        // GNB - CommunityManagerMain
        SDK_MENU_COMMUNITY,
        SDK_MENU_COMMUNITY_R,
        SDK_MENU_CUSTOMER,
        SDK_MENU_CUSTOMER_R,
        // HOME
        SDK_CONTENTS_CONFIG,
        SDK_CONTENTS_FULL,
        SDK_CONTENTS_LIST,
        SDK_CONTENTS_NOTICE,
        SDK_CONTENTS_SPLIT,
        // badge
        SDK_BADGE,
        ;

        /**
         * Compares case-insensitively. Null, empty or any unrecognised string gives
         * SDK_CONTENTS_FULL, so "split" maps to SDK_CONTENTS_SPLIT while "grid" maps to
         * SDK_CONTENTS_FULL.
         */
        public static TYPE getHomeType(String uiType) {
            if(TextUtils.isEmpty(uiType)) {
                return SDK_CONTENTS_FULL;
            }

            if("FULL".equalsIgnoreCase(uiType)) {
                return SDK_CONTENTS_FULL;
            } else if("LIST".equalsIgnoreCase(uiType)) {
                return SDK_CONTENTS_LIST;
            } else if("NOTICE".equalsIgnoreCase(uiType)) {
                return SDK_CONTENTS_NOTICE;
            } else if("SPLIT".equalsIgnoreCase(uiType)) {
                return SDK_CONTENTS_SPLIT;
            }

            return SDK_CONTENTS_FULL;
        }
    }

    public MenuItem[] menuItems;
    public String selectType;
    public int badgeCode;
    /**
     * The %s takes a lowercased TYPE name: SDK_BADGE gives contents., then
     * RuntimeEnvironment.BUCKET_KEY, then .content.sdk_badge.Activation.
     */
    public static final String KEY = "contents." + RuntimeEnvironment.BUCKET_KEY + ".content.%s.Activation";

    /**
     * call buckets, get main gnb menu tab items
     * @param target bucket content type
     * @param callback receiver, or null to work synchronously
     */
    public static void getAllMenuItems(TYPE target, Nc2ApiCallback<Nc2Buckets> callback) {
        // bucket location
        final String BUCKET_URL = RuntimeEnvironment.BUCKET_HOST_URL;
        // Locale.ROOT keeps the lowercased key the same on every device, because locale-sensitive
        // lowercasing can change letters such as I.
        final String BUCKET_KEY = String.format(KEY, target.toString().toLowerCase(Locale.ROOT));
        // bucket locale
        final String bucketLocaleKey = String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE);
        NeWork work = makeWork(Api.BucketCommunity, callback,
                "url", BUCKET_URL,
                "bucket_key", BUCKET_KEY,
                "bucket_locale", bucketLocaleKey
        );
        // execute's return value is dropped, so the parsed Nc2Buckets is visible only to a
        // non-null callback.
        execute(work, callback != null);
    }

    /**
     * call buckets, get home type, banner list, notice nice, ...
     * @param target bucket content type
     * @param callback receiver, or null to work synchronously
     */
    public static void getHomeContents(TYPE target, Nc2ApiCallback<Nc2Buckets> callback) {
        // bucket location
        final String BUCKET_URL = RuntimeEnvironment.BUCKET_HOST_URL;
        // Builds exactly the same request as getAllMenuItems; the two differ only in which TYPE
        // callers pass.
        final String BUCKET_KEY = String.format(KEY, target.toString().toLowerCase(Locale.ROOT));
        // bucket locale
        final String bucketLocaleKey = String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE);
        NeWork work = makeWork(Api.BucketCommunity, callback,
                "url", BUCKET_URL,
                "bucket_key", BUCKET_KEY,
                "bucket_locale", bucketLocaleKey
        );
        execute(work, callback != null);
    }

    public String contentsType;
    public String bannerTitle;
    public String noticeTitle;
    public HomeBanner[] largeBanners;
    public HomeBanner[] smallBanners;
    public HomeBanner[] banners; // for not-split home type
    public HomeNotice[] notices;

    /**
     * get home config
     * @param callback receiver, or null to work synchronously
     */
    public static void getHomeContentsType(Nc2ApiCallback<Nc2Buckets> callback) {
        // Requests the bucket whose key segment is sdk_contents_config.
        getHomeContents(TYPE.SDK_CONTENTS_CONFIG, callback);
    }

    public static void getHomeBadgeCode(Nc2ApiCallback<Nc2Buckets> callback) {
        // Requests the bucket whose key segment is sdk_badge.
        getHomeContents(TYPE.SDK_BADGE, callback);
    }

    public static class MenuItem {
        public int id;
        public String name;
        public String type;
        public String text;
        public String description;
        public String link;
        public String icon;
        public String target;
        public int parent;
        public int depth;
        public boolean _isNew;

        /**
         * Leaves out target and _isNew.
         */
        @Override
        public String toString() {
            return "MenuItem{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", text='" + text + '\'' +
                    ", description='" + description + '\'' +
                    ", link='" + link + '\'' +
                    ", icon='" + icon + '\'' +
                    ", parent=" + parent +
                    ", depth=" + depth +
                    '}';
        }
    }

    public static class HomeBanner {
        public String bannerType;
        public String title;
        public String thumbType;
        public String link;
        public String thumbUrl;
        @Override
        public String toString() {
            return "HomeBanner{" +
                    "bannerType='" + bannerType + '\'' +
                    ", title='" + title + '\'' +
                    ", thumbType='" + thumbType + '\'' +
                    ", link='" + link + '\'' +
                    ", thumbUrl='" + thumbUrl + '\'' +
                    '}';
        }
    }

    public static class HomeNotice {
        public String title;
        public String postDate;
        public String link;
        @Override
        public String toString() {
            return "HomeNotice{" +
                    "title='" + title + '\'' +
                    ", postDate='" + postDate + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "Nc2Buckets{" +
                "menuItems=" + Arrays.toString(menuItems) +
                ", selectType='" + selectType + '\'' +
                ", badgeCode=" + badgeCode +
                ", contentsType='" + contentsType + '\'' +
                ", bannerTitle='" + bannerTitle + '\'' +
                ", noticeTitle='" + noticeTitle + '\'' +
                ", largeBanners=" + Arrays.toString(largeBanners) +
                ", smallBanners=" + Arrays.toString(smallBanners) +
                ", banners=" + Arrays.toString(banners) +
                ", notices=" + Arrays.toString(notices) +
                '}';
    }
}
