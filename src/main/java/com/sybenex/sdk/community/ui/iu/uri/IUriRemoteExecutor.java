/*
 * Copies a community command, given as a URI, into calls on the community SDK. The first path
 * segment picks the target: "c" or "community" for the community screen, "w" or "widget" for the
 * widget. Query parameters carry the config, plugin, theme, game identity and widget visibility.
 * Only remoteOpen can set up the board, register the game identity and apply a theme.
 * remoteCommunityUIOpen does nothing until the board is initialized, and remoteClose needs no
 * activity at all.
 */
package com.sybenex.sdk.community.ui.iu.uri;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community._NcMobileSdkBridge;
import com.sybenex.sdk.community.board.BGameIdentity;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.iu.plugin.IUPlugIn;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.utils.CLog;

import java.net.URLDecoder;

public class IUriRemoteExecutor {

    /**
     * Initializes the board only when the native SDK bridge is present and the URI has a non-empty
     * config parameter. The config value gates the call but is not passed to it.
     */
    public static void remoteInitialize(Activity activity, Uri uri) {
        String config = IUri.getParam(uri, IUri.Param.config);
        if (_NcMobileSdkBridge.hasNcMobileSdk() && !TextUtils.isEmpty(config)) {
            CommunityBoard.initialize();
        }
    }

    public static void remoteCommunityUIOpen(Activity activity, Uri uri) {
        // Unlike remoteOpen, this never initializes anything, so a URI that arrives before
        // initialization is dropped.
        if (!CommunityBoard.isInitialized() || activity == null) {
            return;
        }

        String url = IUri.getParam(uri, IUri.Param.uri);
        if (!TextUtils.isEmpty(url)) {
            // The one-argument URLDecoder.decode uses the platform default charset and turns '+'
            // into a space, so "a%2Fb+c" becomes "a/b c".
            url = URLDecoder.decode(url);
        }

        String visible = IUri.getParam(uri, IUri.Param.visible);
        String path = IUri.getPath(uri, 0);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The match ignores case, so "C" and "Widget" also match. Any other segment is ignored
        // without an error.
        switch (path.toLowerCase()) {
            case "c":
            case "community":
                CommunityUI.open(activity, url);
                break;
            case "w":
            case "widget":
                // The widget is visible by default. Boolean.parseBoolean returns true only for
                // "true" in any case, so "yes" or "1" hides the widget.
                boolean bVisible = true;
                if (!TextUtils.isEmpty(visible)) {
                    try {
                        bVisible = Boolean.parseBoolean(visible);
                    } catch (Exception e) {
                        CLog.e(e);
                    }
                }
                CommunityUI.Widget.start(activity, bVisible);
                break;
        }
    }

    /**
     * Needs no activity and makes no initialization check; the segment rules are the same as for
     * opening.
     */
    public static void remoteClose(Uri uri) {
        String path = IUri.getPath(uri, 0);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        switch (path.toLowerCase()) {
            case "c":
            case "community":
                CommunityUI.closeCommunity();
                break;
            case "w":
            case "widget":
                CommunityUI.Widget.shutdown();
                break;
        }
    }

    public static void remoteOpen(Activity activity, Uri uri) {
        if (activity == null) {
            return;
        }

        String config = IUri.getParam(uri, IUri.Param.config);
        String url = IUri.getParam(uri, IUri.Param.uri);
        if (!TextUtils.isEmpty(url)) {
            url = URLDecoder.decode(url);
        }

        String plugin = IUri.getParam(uri, IUri.Param.plugin);
        String ugcNetwork = IUri.getParam(uri, IUri.Param.network);
        String region = IUri.getParam(uri, IUri.Param.region);
        String configPath = IUri.getParam(uri, IUri.Param.configPath);
        String visible = IUri.getParam(uri, IUri.Param.visible);
        String path = IUri.getPath(uri, 0);
        String theme = IUri.getParam(uri, IUri.Param.theme);

        String gameId = IUri.getParam(uri, IUri.Param.gameAccountId);
        int serverId = IUri.getParamInteger(uri, IUri.Param.serverId);
        String characterId = IUri.getParam(uri, IUri.Param.characterId);
        String name = IUri.getParam(uri, IUri.Param.characterName);
        String groupId = IUri.getParam(uri, IUri.Param.groupId);
        String groupName = IUri.getParam(uri, IUri.Param.groupName);
        int level = IUri.getParamInteger(uri, IUri.Param.level);

        // Setup runs only when a plugin or config is given, the board is not yet initialized and
        // the SDK bridge exists. When both are given, the plugin wins and config is ignored. The
        // network, region and configPath values reach only the plugin path.
        if ((!TextUtils.isEmpty(plugin) || !TextUtils.isEmpty(config)) && !CommunityBoard.isInitialized() && _NcMobileSdkBridge.hasNcMobileSdk()) {
            if (TextUtils.isEmpty(plugin)) {
                CommunityCore.initialize(activity, config);
                CommunityBoard.initialize();
            } else {
                IUPlugIn.apply(activity, plugin, ugcNetwork, region, configPath);
            }
        }

        // Checked again after the setup attempt, because setup may not have initialized the board.
        // In that case no theme, identity or screen is applied.
        if (!CommunityBoard.isInitialized()) {
            return;
        }

        if (!TextUtils.isEmpty(theme)) {
            IUTheme.initialize(activity, theme);
        } else {
            IUTheme.initialize(activity);
        }

        // The identity is set only when a game account id is present. The other identity fields
        // are passed as read, even when empty.
        if (!TextUtils.isEmpty(gameId)) {
            BGameIdentity.set(gameId, serverId, characterId, name, groupId, groupName, level);
        }

        // A URI without a path only performs setup, theming and identity.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        switch (path.toLowerCase()) {
            case "c":
            case "community":
                CommunityUI.open(activity, url);
                break;
            case "w":
            case "widget":
                boolean bVisible = true;
                if (!TextUtils.isEmpty(visible)) {
                    try {
                        bVisible = Boolean.parseBoolean(visible);
                    } catch (Exception e) {
                        CLog.e(e);
                    }
                }
                CommunityUI.Widget.start(activity, bVisible);
                break;
        }
    }
}
