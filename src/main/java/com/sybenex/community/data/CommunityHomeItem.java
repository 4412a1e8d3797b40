/*
 * Flattens home-screen data into a list of CommunityHomeItem rows, each tagged with a HomeType2
 * that says how to show it. The static helpers append to a caller-owned list in call order.
 * addGameItemFromMap adds one GAME row, addHomeItems expands one HomeEntry into an optional TITLE
 * row plus content rows, and addArticleItem turns one BHomeData entry into a row. Rows use public
 * fields, so which fields are filled depends on the helper that built them.
 */
package com.sybenex.community.data;

import android.text.TextUtils;

import com.sybenex.nc2sdk.BHomeData;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CommunityHomeItem {
    /**
     * Each constant carries an int code, but addHomeItems looks types up by constant name through
     * valueOf, not by code.
     */
    public enum HomeType2 {
        GAME(0),
        BANNER(1),
        SHORTCUT(2),
        PREVIEW_B(3),
        PREVIEW_C(4),
        PREVIEW_D(5),
        TITLE(6);

        int code;

        HomeType2(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public String title;
    public String subTitle;
    public String link;
    public String thumbnailUrl;
    public String icon;
    public HomeType2 type;
    public BHomeData[] data;
    public boolean isVideoThumbnail;
    public long articleId;
    public String contentsKey;
    public String boardAlias;
    public boolean hidden = false;
    public String tag = "";

    public String code;
    public String color;

    /**
     * data is printed element-wise through Arrays.toString, which yields "null" for a null array.
     */
    @Override
    public String toString() {
        return "CommunityHomeItem{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", link='" + link + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", type=" + type +
                ", data=" + Arrays.toString(data) +
                ", isVideoThumbnail=" + isVideoThumbnail +
                ", articleId=" + articleId +
                ", contentsKey=" + contentsKey +
                ", boardAlias='" + boardAlias + '\'' +
                '}';
    }

    /**
     * Each value is cast to String, so a non-String value throws ClassCastException and a missing
     * key leaves the field null. The row is always appended as GAME.
     */
    public static void addGameItemFromMap(List<CommunityHomeItem> items, Map<String, Object> map) {
        CommunityHomeItem item = new CommunityHomeItem();
        item.title = (String) map.get("name");
        item.subTitle = (String) map.get("description");
        item.color = (String) map.get("color");
        item.code = (String) map.get("code");
        item.contentsKey = (String) map.get("contentsKey");
        item.type = HomeType2.GAME;
        items.add(item);
    }

    public static void addHomeItems(List<CommunityHomeItem> items, String gameCode, String contentsKey, HomeEntry home) {
        CommunityHomeItem item = new CommunityHomeItem();
        // Enum valueOf needs the exact constant name, such as "PREVIEW_B". An unknown name throws
        // IllegalArgumentException and null throws NullPointerException, both before anything is
        // added to items.
        HomeType2 type = HomeType2.valueOf(home.homeType);
        item.type = type;
        item.code = gameCode;
        item.contentsKey = contentsKey;
        item.link = home.link;

        // BANNER and PREVIEW_C/D put the whole data array in one row. BANNER keeps the heading on
        // that row. The preview types instead add a separate TITLE row first, and only when the
        // heading is non-empty.
        if (type == HomeType2.BANNER || type == HomeType2.PREVIEW_C || type == HomeType2.PREVIEW_D) {
            if (type == HomeType2.PREVIEW_C || type == HomeType2.PREVIEW_D) {
                if (!TextUtils.isEmpty(home.homeTitle)) {
                    CommunityHomeItem itemTitle = new CommunityHomeItem();
                    itemTitle.type = HomeType2.TITLE;
                    itemTitle.title = home.homeTitle;
                    itemTitle.subTitle = home.homeSubTitle;
                    items.add(itemTitle);
                }
            } else if (type == HomeType2.BANNER) {
                item.title = home.homeTitle;
                item.subTitle = home.homeSubTitle;
            }
            item.data = home.data;
            items.add(item);
        } else if (type == HomeType2.SHORTCUT) {
            CommunityHomeItem homeItem = new CommunityHomeItem();
            if (!TextUtils.isEmpty(home.homeTitle)) {
                item.title = home.homeTitle;
                item.type = HomeType2.TITLE;
                items.add(item);
                homeItem.title = home.homeTitle;
            }
            homeItem.type = type;
            homeItem.code = gameCode;
            homeItem.contentsKey = contentsKey;
            items.add(homeItem);
        } else {
            item.title = home.homeTitle;
            item.subTitle = home.homeSubTitle;
            // Only this branch copies iconUrl, and only the heading row carries it.
            item.icon = home.iconUrl;
            if (!TextUtils.isEmpty(item.title)) {
                item.type = HomeType2.TITLE;
                items.add(item);
            }

            for (BHomeData data : home.data) {
                addArticleItem(items, type, gameCode, contentsKey, data);
            }
        }
    }

    /**
     * Copies the board fields one to one: the image field becomes thumbnailUrl, and the row type
     * is whatever the caller passes.
     */
    public static void addArticleItem(List<CommunityHomeItem> items, HomeType2 type, String gameCode, String contentsKey, BHomeData boardItem) {
        CommunityHomeItem item = new CommunityHomeItem();
        item.type = type;
        item.code = gameCode;
        item.contentsKey = contentsKey;
        item.boardAlias = boardItem.boardAlias;
        item.articleId = boardItem.articleId;
        item.title = boardItem.title;
        item.subTitle = boardItem.subTitle;
        item.link = boardItem.link;
        item.thumbnailUrl = boardItem.image;
        item.isVideoThumbnail = boardItem.isVideoThumbnail;
        items.add(item);
    }
}
