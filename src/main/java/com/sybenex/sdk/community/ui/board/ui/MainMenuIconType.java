/*
 * Picks one of eleven menu icon types for a menu URL and gives that type's postfix string.
 * findType reads the URI host through IUri. For board or article links it looks the alias up in
 * the cached board map and decides by the board's type, then by the alias itself. findTypePostfix
 * chains findType into resourcePostfix through the constant name, and every path that finds
 * nothing more specific returns Board.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;
import android.text.TextUtils;

import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

import java.util.Map;

public enum MainMenuIconType {
    My("my"), Notice("notice"), Event("event"), Board("board"), Server("server"), Picture("picture"),
    Video("video"), Clan("clan"), CS("cs"), MLive("live"), Calendar("calendar");

    public String postfix;

    MainMenuIconType(String postfix) {
        this.postfix = postfix;
    }

    public static MainMenuIconType findType(String menuUrl) {
        Uri uri = Uri.parse(menuUrl);
        IUri.Host viewType = IUri.getHost(uri);

        switch (viewType) {
            case My:
                return My;
            case Board:
            case Article:
                String alias = IUri.getBoardAlias(uri);

                if (TextUtils.isEmpty(alias)) {
                    return Board;
                } else {
                    // The cache is read as a Map keyed by alias; no cache, or no entry for the
                    // alias, gives Board.
                    Object cache = BCache.CacheType.BOARD.cache;
                    Nc2Board board = cache != null ? (Nc2Board) ((Map) cache).get(alias) : null;

                    if(board == null) {
                        return Board;
                    }

                    // Other board types fall through to the alias check, so "server" gives Server
                    // only when the board's type is none of those listed here.
                    switch (board.boardType) {
                        case BConstants.BoardType.NOTICE: return Notice;
                        case BConstants.BoardType.IMAGE: return Picture;
                        case BConstants.BoardType.VIDEO: return Video;
                        case BConstants.BoardType.EVENT: return Event;
                        case BConstants.BoardType.GROUP_BOARD:
                        case BConstants.BoardType.GROUP_NOTICE_BOARD: return Clan;
                    }

                    if (TextUtils.equals(alias, "server")) {
                        return Server;
                    }

                    return Board;
                }
            case Schedules:
            case Calendar:
                return Calendar;
            case LiveList:
                return MLive;
            case Cs:
                return CS;
            case Event:
                return Event;
            case Group:
                return Clan;
        }

        // Hosts without a case above end here.
        return Board;
    }

    public static String findTypePostfix(String menuUrl) {
        MainMenuIconType type = findType(menuUrl);
        return resourcePostfix(type.name());
    }

    /**
     * Matches constant names case-insensitively, e.g. "mlive" gives "live"; unknown names give
     * "board".
     */
    public static String resourcePostfix(String menuType) {
        for (MainMenuIconType type : values()) {
            if (type.name().toUpperCase().equals(menuType.toUpperCase())) {
                return type.postfix;
            }
        }

        return Board.postfix;
    }
}
