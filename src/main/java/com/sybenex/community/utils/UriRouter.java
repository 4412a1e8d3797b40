package com.sybenex.community.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.CommunityHomeItem;
import com.sybenex.community.data.UserProfile;

import java.util.List;

/**
 * Opens the links of the community's menus, banners, home feed and notices. A board link
 * (".../board/{boardAlias}[/view?articleId=...]", with optional serviceAlias and categoryId
 * parameters) opens that board's article list, which shows the article the link names; a web
 * link opens the in-app browser; a link in the app's own schemes goes to the screen that handles
 * those (ExternalLinkageActivity), but a menu link opens that community menu (CommunityMenuActivity);
 * any other scheme is not supported. The shortcut and menu links of the app's scheme lead to menus,
 * not boards.
 */
public final class UriRouter {

    private UriRouter() {
    }

    public static boolean isUnsupported(Uri uri) {
        String scheme = uri.getScheme();
        return !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || isAppScheme(uri));
    }

    public static boolean isShortcutOrMenu(Uri uri) {
        return isAppScheme(uri) && ("shortcut".equalsIgnoreCase(uri.getHost()) || "menu".equalsIgnoreCase(uri.getHost()));
    }

    /** The board a link names, or null when it names none. */
    public static String getBoardAlias(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (isAppScheme(uri) && "board".equalsIgnoreCase(uri.getHost())) {
            return segments.isEmpty() ? null : segments.get(0);
        }
        int board = segments.indexOf("board");
        return board >= 0 && board + 1 < segments.size() ? segments.get(board + 1) : null;
    }

    public static String getServiceAlias(Uri uri, String defaultAlias) {
        String alias = uri.isHierarchical() ? uri.getQueryParameter("serviceAlias") : null;
        return TextUtils.isEmpty(alias) ? defaultAlias : alias;
    }

    /** The category a board link selects, or 0 for none. */
    public static int getCategoryId(Uri uri) {
        try {
            String id = uri.isHierarchical() ? uri.getQueryParameter("categoryId") : null;
            return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void openUrl(Activity activity, UserProfile character, String url) {
        if (!TextUtils.isEmpty(url)) {
            openUri(activity, character, Uri.parse(url.trim()), null);
        }
    }

    /** Opens a link for the character; a home item gives the board its title and categories. */
    public static void openUri(Activity activity, UserProfile character, Uri uri, CommunityHomeItem item) {
        String boardAlias = getBoardAlias(uri);
        if (!TextUtils.isEmpty(boardAlias) && !isShortcutOrMenu(uri)) {
            String serviceAlias = getServiceAlias(uri, item != null ? GameCodeUtils.getServiceAlias(item.code) : null);
            String title = item == null ? "" : !TextUtils.isEmpty(item.title) ? item.title : item.icon;
            boolean useCategory = item != null && item.hidden;
            String categories = item != null && item.tag != null ? item.tag : "";
            IntentLauncher.startCommunityArticleListActivity(activity, title, serviceAlias, boardAlias,
                    getCategoryId(uri), useCategory, categories, character, uri);
        } else if (isAppScheme(uri) && "menu".equalsIgnoreCase(uri.getHost())) {
            IntentLauncher.startCommunityMenuActivity(activity, getMenuItem(uri, item), character);
        } else if (isAppScheme(uri)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(activity.getPackageName()));
        } else if (!isUnsupported(uri)) {
            IntentLauncher.startInAppBrowser(activity, uri.toString(), true, false, character);
        }
    }

    /**
     * The menu a menu link ("nctpurple://menu/{contentsKey}[?title=...]") opens: the content bucket
     * its path names, or the home item's, with the link's title or the item's.
     */
    private static CommunityHomeItem getMenuItem(Uri uri, CommunityHomeItem item) {
        CommunityHomeItem menu = new CommunityHomeItem();
        String title = uri.getQueryParameter("title");
        menu.contentsKey = !TextUtils.isEmpty(uri.getLastPathSegment()) ? uri.getLastPathSegment() : item != null ? item.contentsKey : null;
        menu.code = getServiceAlias(uri, item != null ? item.code : null);
        menu.icon = !TextUtils.isEmpty(title) ? title : item != null ? item.icon : null;
        return menu;
    }

    /** A community menu row: the same as openUri, for the menu's character. */
    public static void route(Activity activity, UserProfile character, Uri uri, CommunityHomeItem item) {
        openUri(activity, character, uri, item);
    }

    private static boolean isAppScheme(Uri uri) {
        return "nctpurple".equalsIgnoreCase(uri.getScheme()) || "nctmtalk".equalsIgnoreCase(uri.getScheme());
    }
}
