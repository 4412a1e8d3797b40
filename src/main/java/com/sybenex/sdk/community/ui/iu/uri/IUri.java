package com.sybenex.sdk.community.ui.iu.uri;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.AdidEncryption;
import com.sybenex.sdk.community.board.BGameIdentity;
import com.sybenex.sdk.community.board.api.BCallback;
import com.sybenex.sdk.community.board.api.BResponse;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Auth;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.BPermissionCheckUtil;
import com.sybenex.sdk.community.ui.board.ui.BAllBoardsArticleListView;
import com.sybenex.sdk.community.ui.board.ui.BArticleDetailView;
import com.sybenex.sdk.community.ui.board.ui.BArticleListView;
import com.sybenex.sdk.community.ui.board.ui.BCache;
import com.sybenex.sdk.community.ui.board.ui.BCalendarView;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.board.ui.BCoreWebView;
import com.sybenex.sdk.community.ui.board.ui.BCsView;
import com.sybenex.sdk.community.ui.board.ui.BEditorView;
import com.sybenex.sdk.community.ui.board.ui.BErrorContents;
import com.sybenex.sdk.community.ui.board.ui.BEventListView;
import com.sybenex.sdk.community.ui.board.ui.BGroupView;
import com.sybenex.sdk.community.ui.board.ui.BHomeView;
import com.sybenex.sdk.community.ui.board.ui.BLiveList;
import com.sybenex.sdk.community.ui.board.ui.BProfileView;
import com.sybenex.sdk.community.ui.board.ui.BReportView;
import com.sybenex.sdk.community.ui.board.ui.BSchedulesDetailView;
import com.sybenex.sdk.community.ui.board.ui.BSchedulesEditor;
import com.sybenex.sdk.community.ui.board.ui.BSearchView;
import com.sybenex.sdk.community.ui.board.ui.BThemeSettingView;
import com.sybenex.sdk.community.ui.board.ui.BWebView;
import com.sybenex.sdk.community.ui.iu.IUView;
import com.sybenex.sdk.community.ui.iu.common.IUDebugConsole;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.plugin.IUPlugIn;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.ui.live.utils.Utils;
import com.sybenex.sdk.community.ui.widget.BWidget;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.GameEngineUtils;
import com.sybenex.sdk.community.utils.RFinder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class IUri {

    /**
     * Prefix used when building URIs here, and the prefix an old-spec string must start with in
     * getBoardAliasFromOldSpec.
     */
    public static final String SCHEME = "nc2://";

    /**
     * Every action the URI host can select. Unknown is the fallback for any host text that matches
     * no other constant.
     */
    public enum Host {
        Home, Alarm, Group, My, Profile, Cs, Board, Article, WriteForm, AllBoards, Event, WebView, Report, Search, External, Api,
        Web, Show, Hide, Initialize, Open, Widget, Close, Set, Callback, Debug, Setting, Calendar, Schedules, LiveList, LivePlayer, Unknown;

        /**
         * Matches host text to a constant by lowercasing both sides, so "WriteForm", "writeform"
         * and "WRITEFORM" all give WriteForm. It loops over all values in declaration order and
         * returns the first match. Unknown is only returned after the loop finds nothing, or when
         * the text itself is "unknown".
         */
        public static Host isValidHost(String host) {
            Host[] hosts = Host.values();

            for (Host host1 : hosts) {
                if (TextUtils.equals(host1.toString().toLowerCase(), host.toLowerCase())) {
                    return host1;
                }
            }

            return Unknown;
        }
    }

    /**
     * Query parameter keys read from command URIs. In every constant the query name equals the
     * constant's name, and toString returns it, so getParam(uri, Param.url) looks up the "url"
     * query key.
     */
    public enum Param {
        isTopNotice("isTopNotice"),
        categoryId("categoryId"),
        serviceAlias("serviceAlias"),
        topNoticeCategoryId("topNoticeCategoryId"),
        topNoticeCategoryName("topNoticeCategoryName"),
        articleBoardAlias("articleBoardAlias"),
        title("title"),
        isModify("isModify"),
        imagePaths("imagePaths"),
        path("path"),
        userId("userId"),
        userName("userName"),
        characterId("characterId"),
        characterName("characterName"),
        groupId("groupId"),
        groupName("groupName"),
        serverId("serverId"),
        serverName("serverName"),
        gameAccountId("gameAccountId"),
        level("level"),
        url("url"),
        tab("tab"),
        requestCharacterInfo("requestCharacterInfo"),
        profileArticleType("profileArticleType"),
        focusedComment("focusedComment"),
        config("config"),
        code("code"),
        message("message"),
        engine("engine"),
        uri("uri"),
        plugin("plugin"),
        theme("theme"),
        gameDataKey("gameDataKey"),
        visible("visible"),
        duration("duration"),
        network("network"),
        region("region"),
        configPath("configPath"),
        roomId("roomId"),
        id("id"),
        hideFloatingButton("hideFloatingButton")
        ;

        String queryName;

        Param(String queryName) {
            this.queryName = queryName;
        }

        @Override
        public String toString() {
            return queryName;
        }
    }

    /**
     * Only a prefix test on the trimmed text, so any string beginning with "nc2" passes. Null or
     * empty input gives false.
     */
    public static boolean isEnableLink(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        uri = uri.trim();
        return uri.startsWith("nc2");
    }

    /**
     * True for any trimmed text starting with "http" (this covers https too) or for any URI whose
     * host resolves to External. Null or empty input gives false before parsing is attempted.
     */
    public static boolean isExternalLink(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        return uri.trim().startsWith("http") || getHost(Uri.parse(uri)) == Host.External;
    }


    /**
     * Runs a command with no sending Activity. Any step that needs an Activity then falls back to
     * the community view or the engine context.
     */
    public static void execute(String uri) {
        execute(null, uri);
    }

    public static void execute(Activity sender, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (isOldSpec(url)) {
            url = convertToNewSpec(url);
            CLog.d(String.format("Converted Old Spec Uri: %s", url));
        }

        CLog.d(String.format("Uri: %s", url));

        Uri uri = Uri.parse(url);

        if (IUPlugIn.canHandle(uri)) {
            IUPlugIn.invoke(uri);
            return;
        }

        if (isExternalLink(url)) {
            String externalUrl = getParam(uri, Param.url);

            if (sender != null) {
                openExternal(sender, !TextUtils.isEmpty(externalUrl) ? externalUrl : url);
            } else if (CommunityUI.communityView() != null) {
                openExternal(CommunityUI.communityView().getContext(), !TextUtils.isEmpty(externalUrl) ? externalUrl : url);
            }

            return;
        }

        if (!isEnableLink(url)) {
            return;
        }

        // Which dispatcher runs depends only on whether a community view currently exists, not on
        // the host. Hosts that only executeWithoutUi knows, such as Initialize and Open, are
        // therefore not run while a view is open; they fall into the unsupported-function screen.
        BCommunityView communityView = CommunityUI.communityView();

        if (communityView != null) {
            executeWithUi(communityView, uri);
        } else {
            executeWithoutUi(sender, uri);
        }
    }

    /**
     * Maps each host to a content view pushed onto the community view (addContents), or, for Home,
     * set as the content (setContents). Close, Set and Widget are handled before any view work and
     * return early.
     */
    private static void executeWithUi(BCommunityView communityView, Uri uri) {
        Host host = getHost(uri);

        // Unknown hosts show an error screen with the unsupported-function text instead of being
        // ignored.
        if (host == null || host== Host.Unknown) {
            communityView.addContents(new BErrorContents(communityView, communityView.getContext().getString(R.string.nc2_unsupported_funtion), null));
            return;
        }

        if (host == Host.Close) {
            IUriRemoteExecutor.remoteClose(uri);
            return;
        }

        // On this path set gets a null context, so the theme and plugin settings receive null
        // here. The executeWithoutUi path passes the sender instead.
        if (host == Host.Set) {
            set(null, uri);
            return;
        }

        if (host == Host.Widget) {
            widget(uri);
            return;
        }

        if (host == Host.Home) {
            communityView.setContents(new BHomeView(communityView));
        } else if (host == Host.Board) {
            // The board list needs the board cache to be filled. With no cached boards it shows a
            // generic failure screen.
            if(BCache.CacheType.BOARD.cache == null) {
                communityView.addContents(new BErrorContents(communityView, communityView.getResources().getString(R.string.nc2_fail), null));
            } else {
                communityView.addContents(new BArticleListView(communityView, uri));
            }
        } else if (host == Host.Article) {
            communityView.addContents(new BArticleDetailView(communityView, uri));
        } else if (host == Host.AllBoards) {
            communityView.addContents(new BAllBoardsArticleListView(communityView, uri));
        } else if (host == Host.WriteForm) {
            // The editor opens only after the asynchronous permission check answers. If permission
            // is refused, the back-key handling runs instead, and no editor is added.
            BPermissionCheckUtil.checkPermission(communityView.getContext(),
                    BPermissionCheckUtil.ActionType.WRITE_ARTICLE, new BPermissionCheckUtil.CheckPermissionCallback() {
                        @Override
                        public void onResult(boolean isPermitted, BPermissionCheckUtil.AuthType authType) {
                            if (isPermitted) {
                                communityView.addContents(new BEditorView(communityView, uri));
                            } else {
                                communityView.onBackKeyPressed();
                            }
                        }
                    });

        } else if (host == Host.Event) {
            communityView.addContents(new BEventListView(communityView, uri));
        } else if (host == Host.WebView) {
            communityView.addContents(new BWebView(communityView, uri));
        } else if (host == Host.Cs) {
            // The first path segment chooses the CS target. "inquiry" opens the inquiry web page
            // and "reporting" opens the account report page. Any other non-empty segment does
            // nothing, and no segment opens the plain CS view.
            String path = getPath(uri, 0);
            if (!TextUtils.isEmpty(path)) {
                if (path.equals("inquiry")) {
                    convertCsToWebView(communityView, uri);
                } else if (path.equals("reporting")) {
                    convertCsReportingToWebView(communityView, uri);
                }
            } else {
                communityView.addContents(new BCsView(communityView, uri));
            }
        } else if (host == Host.Group) {
            // Without game data or a group id, the user is sent home first. The alert appears only
            // when a group name resource key is configured; that resource is looked up and passed
            // twice, once for each slot in the format string.
            if(!BSession.hasGameData() || TextUtils.isEmpty(BSession.get().getGameInfo().groupId)) {
                execute("nc2://home");

                if (TextUtils.isEmpty(RuntimeEnvironment.GROUP_NAME)) {
                    return;
                }

                IUThemeDialog.alert((Activity) communityView.getContext(),
                        String.format(communityView.getContext().getString(R.string.nc2_no_group_1), communityView.getContext().getString(RFinder.string(communityView.getContext(), RuntimeEnvironment.GROUP_NAME)), communityView.getContext().getString(RFinder.string(communityView.getContext(), RuntimeEnvironment.GROUP_NAME))),
                        R.string.nc2_confirm, null);
            } else {
                communityView.addContents(new BGroupView(communityView, uri));
            }
        } else if (host == Host.My || host == Host.Profile || host == Host.Alarm) {
            // My, Profile and Alarm all open the same profile view. The URI is passed along, so
            // the view can tell which one was asked for.
            communityView.addContents(new BProfileView(communityView, uri));
        } else if (host == Host.Setting) {
            // Only the "theme" segment is handled. Any other setting path does nothing.
            if ("theme".equals(getPath(uri, 0))) {
                communityView.addContents(new BThemeSettingView(communityView));
            }
        } else if (host == Host.Report) {
            communityView.addContents(new BReportView(communityView, uri));
        } else if (host == Host.Search) {
            communityView.addContents(new BSearchView(communityView));
        } else if (host == Host.Show) {
            // Show and Hide check the current visibility first, so repeating the command does not
            // call show or hide again.
            if (communityView.getVisibility() != View.VISIBLE) {
                communityView.show();
            }
        } else if (host == Host.Hide) {
            if (communityView.getVisibility() == View.VISIBLE) {
                communityView.hide();
            }
        } else if (host == Host.External) {
            String url = getParam(uri, Param.url);
            openExternal(communityView.getContext(), url);
        } else if (host == Host.Calendar) {
            communityView.addContents(new BCalendarView(communityView));
        } else if (host == Host.Schedules) {
            String path = getPath(uri, 0);
            if (TextUtils.isEmpty(path) || TextUtils.equals("edit", path.toLowerCase().trim())) {
                String subPath = getPath(uri, 1);
                if (TextUtils.isEmpty(subPath) || !TextUtils.equals("invitation", subPath.toLowerCase().trim())) {
                    communityView.addContents(new BSchedulesEditor(communityView, uri));
                } else {
                    communityView.addContents(new BErrorContents(communityView, communityView.getResources().getString(R.string.nc2_unsupported_funtion), null));
                }
            } else {
                communityView.addContents(new BSchedulesDetailView(communityView, uri));
            }
        } else if (host == Host.LiveList) {
            // Both live hosts depend on Utils.enableSpecatator(); when it is false, an error
            // screen is pushed instead.
            if (Utils.enableSpecatator()) {
                BLiveList bLiveList = new BLiveList(communityView);
                communityView.addContents(bLiveList);
            } else {
                communityView.addContents(new BErrorContents(communityView, communityView.getResources().getString(R.string.nc2_unsupported_funtion), null));
            }
        } else if (host == Host.LivePlayer) {
            if (Utils.enableSpecatator()) {
                // The room id is passed as read from the query; a missing roomId passes null.
                LiveUI.openLiveWatch(communityView.getContext(), getParam(uri, IUri.Param.roomId));
            } else {
                communityView.addContents(new BErrorContents(communityView, communityView.getResources().getString(R.string.nc2_unsupported_funtion),null));
            }
        } else if (host == Host.Debug) {
            debug(communityView, uri);
        } else {
            communityView.addContents(new BErrorContents(communityView, communityView.getResources().getString(R.string.nc2_unsupported_funtion), null));
        }
    }


    /**
     * Runs the commands that make sense before a community view exists. Hosts other than
     * Initialize, Open, Close, Set and Widget are silently ignored here.
     */
    private static void executeWithoutUi(Activity sender, Uri uri) {
        Host host = getHost(uri);

        if (sender == null) {
            // With no sender, the game engine's context is used and cast to Activity. The cast
            // assumes that context is an Activity.
            Context context = GameEngineUtils.findEngineContext();

            if (context != null) {
                sender = (Activity) context;
            }
        }

        // Initialize and Open need an Activity and only log an error when none can be found.
        if (host == Host.Initialize) {
            if (sender == null) {
                CLog.e("MISSING ACTIVITY");
                return;
            }

            IUriRemoteExecutor.remoteInitialize(sender, uri);
        } else if (host == Host.Open) {
            if (sender == null) {
                CLog.e("MISSING ACTIVITY");
                return;
            }

            // Open takes one of two routes depending on whether CommunityUI has already been
            // initialized.
            if (CommunityUI.isInitialized()) {
                IUriRemoteExecutor.remoteCommunityUIOpen(sender, uri);
            } else {
                IUriRemoteExecutor.remoteOpen(sender, uri);
            }
        } else if (host == Host.Close) {
            IUriRemoteExecutor.remoteClose(uri);
        } else if (host == Host.Set) {
            set(sender, uri);
        } else if (host == Host.Widget) {
            widget(uri);
        }
    }

    private static void widget(Uri uri) {
        String method = getPath(uri, 0);

        if (method == null) {
            return;
        }

        method = method.toLowerCase();

        switch (method) {
            case "showbadge":
                CommunityUI.Widget.showBadge();
                break;
            case "openmenu":
                CommunityUI.Widget.openMenu();
                break;
            case "closemenu":
                CommunityUI.Widget.closeMenu();
                break;
            case "hidebadge":
                CommunityUI.Widget.hideBadge();
                break;
            case "checknewbadge":
                // checkNewBadge and screenshot call into the widget instance, so they are skipped
                // when no widget exists. The other actions go through the static
                // CommunityUI.Widget calls without this check.
                if (CommunityUI.Widget.getWidget() != null) {
                    CommunityUI.Widget.getWidget().checkNewBadge();
                }
                break;
            case "shutdown":
                CommunityUI.Widget.shutdown();
                break;
            case "screenshot":
                if (CommunityUI.Widget.getWidget() != null) {
                    BWidget.postScreenShot(getParam(uri, Param.path));
                }
                break;

        }
    }

    private static void set(Context context, Uri uri) {
        String set = getPath(uri, 0);
        String value = getPath(uri, 1);

        if (set == null) {
            return;
        }

        set = set.toLowerCase();

        switch (set) {
            case "locale":
                CommunityCore.setLocale(value);
                break;
            case "buildage":
                CommunityUI.setBuildAge(value);
                break;
            case "storetype":
                CommunityUI.setStoreType(value);
                break;
            case "servicealias":
                CommunityUI.setServiceAlias(value);
                break;
            // "community" and its short form "c" take a sub-command in the second segment and its
            // argument in the third. Nothing happens when no community view is open.
            case "community":
            case "c":
                if (TextUtils.isEmpty(value)) {
                    return;
                }

                if (CommunityUI.communityView() == null) {
                    return;
                }

                value = value.toLowerCase();

                switch (value) {
                    case "visibility":
                        boolean visibility = true;
                        String sVisibility = getPath(uri, 2);

                        try {
                            visibility = Boolean.parseBoolean(sVisibility);
                        } catch (Exception e) {
                            CLog.e(e);
                        }

                        if (visibility) {
                            CommunityUI.communityView().show();
                        } else {
                            CommunityUI.communityView().hide();
                        }
                        break;
                    case "wakeup":
                        if (BCommunityView.get() != null) {
                            BCommunityView.get().wakeUp();
                        }
                        break;
                    case "sleep":
                        if (BCommunityView.get() != null) {
                            BCommunityView.get().goSleep();
                        }
                        break;
                    case "alpha":
                        // -1 doubles as the "not given" marker. A missing or non-numeric third
                        // segment, and also a literal -1, leaves the alpha unchanged.
                        int alpha = -1;
                        String sAlpha = getPath(uri, 2);

                        try {
                            alpha = Integer.parseInt(sAlpha);
                        } catch (Exception e) {
                            CLog.e(e);
                        }

                        if (alpha == -1) {
                            return;
                        }

                        if (CommunityUI.communityView() != null) {
                            CommunityUI.communityView().setAlphaPercent(alpha);
                        }
                        break;
                    case "scale":
                        int intScale = -1;
                        String sScale = getPath(uri, 2);
                        String sDuration = getParam(uri, Param.duration);

                        try {
                            intScale = Integer.parseInt(sScale);
                        } catch (Exception e) {
                            CLog.e(e);
                        }

                        if (intScale == -1) {
                            return;
                        }

                        float scale = intScale/100f;
                        int duration = 0;

                        if (CommunityUI.communityView() != null) {

                            try {
                                duration = Integer.parseInt(sDuration);
                            } catch (Exception e) {
                                CLog.e(e);
                            }

                            if (duration > 0) {
                                IUView.setScale(CommunityUI.communityView().mainLayout(), scale, duration);
                            } else {
                                IUView.setScale(CommunityUI.communityView().mainLayout(), scale);
                            }
                        }
                        break;
                }
                break;
            case "gameidentity":
                // A value of "clear" or "c", in any case, clears the identity. Any other value
                // sets it from query parameters. Missing serverId or level become 0 through
                // getParamInteger, and missing text fields become null.
                if ("clear".equalsIgnoreCase(value) || "c".equalsIgnoreCase(value)) {
                    BGameIdentity.clear();
                    break;
                }
                BGameIdentity.set(
                        getParam(uri, Param.gameAccountId),
                        getParamInteger(uri, Param.serverId),
                        getParam(uri, Param.characterId),
                        getParam(uri, Param.characterName),
                        getParam(uri, Param.groupId),
                        getParam(uri, Param.groupName),
                        getParamInteger(uri, Param.level) );
                break;
            case "theme":
                if (!TextUtils.isEmpty(value)) {
                    // A non-empty value selects a named theme; otherwise the no-name initializer
                    // runs. On the executeWithUi path the context here is null.
                    IUTheme.initialize(context, value);
                } else {
                    IUTheme.initialize(context);
                }
                break;
            case "plugin":
                IUPlugIn.apply(context, value, getParam(uri, Param.network), getParam(uri, Param.region), getParam(uri, Param.configPath));
                break;
            case "enablelog":
                // Only "true", in any case, enables logging; a missing value or any other text
                // disables it.
                CommunityCore.setEnableLog(Boolean.parseBoolean(value));
                break;
        }
    }

    /**
     * The first path segment picks the debug feature. It is compared case-sensitively, unlike the
     * widget and set switches.
     */
    private static void debug(BCommunityView communityView, Uri uri) {
        String host = getPath(uri, 0);

        if (host == null) {
            return;
        }

        switch (host) {
            case "console":
                String on = getPath(uri, 1);

                if (TextUtils.isEmpty(on)) {
                    on = "on";
                }

                switch (on) {
                    case "on":
                        // Any existing console is removed before a new one is added, so repeated
                        // "on" commands leave a single console. The layout-param cast that follows
                        // relies on addView having assigned FrameLayout layout params.
                        if (communityView.findViewById(R.id.iu_d_console) != null) {
                            communityView.removeView(communityView.findViewById(R.id.iu_d_console));
                        }
                        IUDebugConsole console = new IUDebugConsole(communityView.getContext());
                        communityView.addView(console);

                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) console.getLayoutParams();
                        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.BOTTOM;

                        console.setLayoutParams(lp);
                        break;
                    case "off":
                        communityView.removeView(communityView.findViewById(R.id.iu_d_console));
                        break;
                }
                break;
            case "popup":
                on = getPath(uri, 1);

                // For popups, only "on" is a no-op. A missing segment, "off" or any other text
                // closes the popup view found under android.R.id.text1, if there is one.
                if (on == null) {
                    on = "";
                }

                switch (on) {
                    case "on":
                        break;
                    default:
                        View view = communityView.findViewById(android.R.id.text1);
                        if(view != null) {
                            communityView.closePopup(view);
                        }
                        break;
                }
                break;

        }
    }


    /**
     * A URI with no host, such as a bare string with no scheme, gives Unknown instead of calling
     * isValidHost.
     */
    public static Host getHost(Uri uri) {
        String hostString = uri.getHost();

        if (TextUtils.isEmpty(hostString)) {
            return Host.Unknown;
        }

        return Host.isValidHost(hostString);
    }

    /**
     * Android's Uri returns the decoded value of the first matching query key, or null when the
     * key is absent.
     */
    public static String getParam(Uri uri, Param param) {
        return uri.getQueryParameter(param.toString());
    }

    /**
     * Returns true only for "true" in any case; a missing key gives false.
     */
    public static boolean getParamBoolean(Uri uri, Param param) {
        String value = uri.getQueryParameter(param.toString());
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception ignored) {
            CLog.e(ignored);
        }
        return false;
    }

    /**
     * A missing or non-numeric value is logged and gives 0, so callers cannot tell 0 from
     * "absent".
     */
    public static int getParamInteger(Uri uri, Param param) {
        String value = uri.getQueryParameter(param.toString());
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            CLog.e(ignored);
        }
        return 0;
    }

    public static long getArticleId(Uri uri) {
        Host host = getHost(uri);

        if (host == null) {
            return 0;
        }

        if (host != Host.Board &&
                host != Host.WriteForm &&
                host != Host.Article &&
                host != Host.Report) {
            return 0;
        }

        try {
            return Long.parseLong(getPath(uri, 1));
        } catch (Exception e) {
            CLog.e(e);
        }

        return 0;
    }

    public static long getCommentId(Uri uri) {
        Host host = getHost(uri);

        if (host == null) {
            return 0;
        }

        if (host != Host.Board &&
                host != Host.WriteForm &&
                host != Host.Article &&
                host != Host.Report) {
            return 0;
        }

        try {
            return Long.parseLong(getPath(uri, 2));
        } catch (Exception e) {
            CLog.e(e);
        }

        return 0;
    }

    public static String getBoardAlias(Uri uri) {
        Host host = getHost(uri);

        if (host == null) {
            return null;
        }

        if (host != Host.Board &&
                host != Host.WriteForm &&
                host != Host.Article &&
                host != Host.Report) {
            return null;
        }

        return getPath(uri, 0);
    }

    /**
     * Accepts only strings that start with the nc2 scheme and contain a boardAlias= query. It also
     * returns null when Nc2Board knows no board for the alias, so callers get either a known alias
     * or null.
     */
    public static String getBoardAliasFromOldSpec(String uri) {
        String boardAlias;

        if (!uri.trim().startsWith(SCHEME)) {
            return null;
        }

        if (!uri.trim().contains("boardAlias=")) {
            return null;
        }

        Uri _uri = Uri.parse(uri);

        boardAlias = _uri.getQueryParameter("boardAlias");

        if (Nc2Board.get(boardAlias) == null) {
            // invalid boardAlias
            return null;
        }

        return boardAlias;
    }

    /**
     * Null or empty input gives null, not an empty string. Otherwise it form-decodes as UTF-8, so
     * "a+b%21" becomes "a b!". An unsupported encoding is logged and gives null.
     */
    public static String decode(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        try {
            string = URLDecoder.decode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CLog.e("java.io.UnsupportedEncodingException : ", e);
            return null;
        }
        return string;
    }

    public static String getPath(Uri uri, int depth) {
        if (uri == null) {
            return null;
        }

        List<String> pathSegments = uri.getPathSegments();

        if (pathSegments.size() == 0) {
            return null;
        }

        if (depth > pathSegments.size() - 1) {
            return null;
        }

        return pathSegments.get(depth);
    }

    /**
     * Builds the article link and runs it with no sender. The view argument is not used in
     * building or running the link.
     */
    public static void openArticle(BCommunityView view, String boardAlias, Long articleId) {
        String uri = makeArticleUri(boardAlias, articleId);
        execute(uri);
    }


    private static String makeArticleUri(String boardAlias, Long articleId) {
        StringBuilder sb = new StringBuilder(SCHEME);
        sb.append(Host.Article.toString().toLowerCase());
        sb.append("/");
        sb.append(boardAlias);

        if (articleId != null && articleId > 0) {
            sb.append("/");
            sb.append(articleId);
        }

        return sb.toString();
    }

    /**
     * Any URI with a non-empty boardAlias query parameter counts as old spec, whatever its host.
     */
    public static boolean isOldSpec(String url) {
        Uri uri = Uri.parse(url);
        String boardAlias = uri.getQueryParameter("boardAlias");
        return !TextUtils.isEmpty(boardAlias);
    }

    public static String convertToNewSpec(String url) {
        Uri uri = Uri.parse(url);
        String boardAlias = uri.getQueryParameter("boardAlias");
        String sArticleId = uri.getQueryParameter("articleId");
        Long articleId;

        try {
            articleId = Long.parseLong(sArticleId);
        } catch (Exception e) {
            articleId = null;
            CLog.e(e);
        }

        return makeArticleUri(boardAlias, articleId);
    }

    /**
     * Without a configured report URL this returns at once. Otherwise the page opens only after
     * the encrypted query comes back successfully; a failed response opens nothing. The floating
     * button is always shown for this page.
     */
    private static void convertCsReportingToWebView(BCommunityView communityView, Uri uri) {
        if (TextUtils.isEmpty(RuntimeEnvironment.ACCOUNT_REPORT_URL)) {
            return;
        }

        AdidEncryption.getEncryptedQuery(communityView.getContext(), new BCallback<String>() {
            @Override
            public void onResult(BResponse<String> response) {
                if (response.isSuccess()) {
                    StringBuilder url = new StringBuilder(RuntimeEnvironment.ACCOUNT_REPORT_URL);

                    // Both parameters are appended to the base URL here, and executeQueryString
                    // later adds more parameters starting with "&". This relies on this "?" being
                    // the URL's first query separator.
                    url.append("?hideTopBar=true");
                    url.append("&encrypted=").append(response.result);

                    String title = IUri.decode(IUri.getParam(uri, IUri.Param.title));
                    IUri.executeQueryString(url,
                            TextUtils.isEmpty(title) ? communityView.getContext().getString(R.string.nc2_cs_inquiry_title) : title,
                            false
                    );
                }
            }
        });
    }

    /**
     * Builds the CS inquiry page URL from the configured base and the current game character, then
     * opens it through executeQueryString. An empty base URL opens nothing.
     */
    private static void convertCsToWebView(BCommunityView communityView, Uri uri) {
        if (TextUtils.isEmpty(RuntimeEnvironment.CS_INQUIRY_URL)) {
            return;
        }

        StringBuilder sb = new StringBuilder(RuntimeEnvironment.CS_INQUIRY_URL);

        // The test is case-sensitive on "hidetopbar". A base URL containing that text gets
        // hideTopBar=false; any other gets hideTopBar=true.
        if (!RuntimeEnvironment.CS_INQUIRY_URL.contains("hidetopbar")) {
            sb.append("?hideTopBar=true");
        } else {
            sb.append("?hideTopBar=false");
        }

        BSession.Nc2GameInfo gameInfo = BSession.get().getGameInfo();
        if (gameInfo != null) {
            if (!TextUtils.isEmpty(gameInfo.characterId)) {
                sb.append("&characterKey=" + URLEncoder.encode(gameInfo.characterId));
            }

            if (!TextUtils.isEmpty(gameInfo.characterName)) {
                sb.append("&characterName=" + URLEncoder.encode(gameInfo.characterName));
            }

            // A server id of 0 or more is sent; -1 and below are left out.
            if (gameInfo.serverId > -1) {
                sb.append("&serverNo=" + gameInfo.serverId);
            }
        }

        // The title query is decoded once more after Uri's own decoding. An empty result falls
        // back to the default inquiry title string.
        String title = decode(getParam(uri, Param.title));

        executeQueryString(sb,
                TextUtils.isEmpty(title) ? communityView.getContext().getString(R.string.nc2_cs_inquiry_title) : title,
                getParamBoolean(uri, Param.hideFloatingButton)
        );
    }

    private static void executeQueryString(StringBuilder sb, String title, boolean hideFloatingButton) {
        sb.append("&sdkType=" + URLEncoder.encode("Community"));
        sb.append("&sdkVersion=" + URLEncoder.encode(CommunityUI.getSdkVersion()));
        sb.append("&os=" + URLEncoder.encode("Android"));
        sb.append("&languageCode=" + URLEncoder.encode(CommunityCore.getLocale()));
        sb.append("&appId=" + URLEncoder.encode(CommunityCore.getAppId()));
        // Every "/" is removed from the version string before encoding.
        sb.append("&appVersion=" + URLEncoder.encode(RuntimeEnvironment.VERSION.replace("/", "")));
        sb.append("&theme=" + URLEncoder.encode(IUTheme.getName()));

        if (TextUtils.isEmpty(title)) {
            execute(
                    String.format("nc2://webview?url=%s&hideFloatingButton=%s",
                    URLEncoder.encode(sb.toString()), hideFloatingButton)
            );
        } else {
            execute(
                    String.format("nc2://webview?url=%s&title=%s&hideFloatingButton=%s",
                    URLEncoder.encode(sb.toString()), URLEncoder.encode(title), hideFloatingButton)
            );
        }
    }

    /**
     * Asks the user first with a confirm/cancel dialog; nothing opens on cancel. On confirm, URLs
     * that need login go through SSO with the default app id, and others open directly. The
     * context must be an Activity because of the cast.
     */
    public static void openExternal(final Context context, final String url) {
        if (context == null) {
            return;
        }

        IUThemeDialog.alert((Activity) context, context.getString(R.string.nc2_external_app), R.string.nc2_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (BCoreWebView.isRequiredLoginSso(url)) {
                    openExternalWebBrowserWithSso(context, url, null);
                } else {
                    openExternalWebBrowser(context, url);
                }

            }
        }, R.string.nc2_cancel, null).show();
    }

    /**
     * Same as the two-argument form, except the given app id is used for the SSO login. A null app
     * id falls back to the default app id.
     */
    public static void openExternal(final Context context, final String url, final String appId) {
        if (context == null) {
            return;
        }

        IUThemeDialog.alert((Activity) context, context.getString(R.string.nc2_external_app), R.string.nc2_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (BCoreWebView.isRequiredLoginSso(url)) {
                    openExternalWebBrowserWithSso(context, url, appId);
                } else {
                    openExternalWebBrowser(context, url);
                }

            }
        }, R.string.nc2_cancel, null).show();
    }

    /**
     * NEW_TASK lets the start work from a non-Activity context. A failure to start, such as no app
     * able to view the URL, is logged and swallowed.
     */
    private static void openExternalWebBrowser(Context context, final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            CLog.e(exception);
        }
    }

    /**
     * Gets an authentication token and, when it succeeds with a non-empty token, opens the login
     * SSO page with the original URL as return_url. In every other case, including an encoding
     * failure, it opens the original URL directly, so the user always reaches the page, with or
     * without login.
     */
    private static void openExternalWebBrowserWithSso(final Context context, final String url, final String appId) {

        Nc2Auth.authNToken(new Nc2ApiCallback<Nc2Auth>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Auth> response) {
                if (response.isSuccess()) {
                    String authnToken = response.result.authnToken;

                    if (TextUtils.isEmpty(authnToken)) {
                        openExternalWebBrowser(context, url);
                    } else {
                        try {
                            // The token and return URL are UTF-8 encoded as query values. The app
                            // id is appended without encoding.
                            String ssoUrl = RuntimeEnvironment.LOGIN_URL + "/login/sso?" +
                                    "app_id=" + (appId == null ? CommunityCore.getAppId() : appId) +
                                    "&authn_token=" + URLEncoder.encode(authnToken, "UTF-8") +
                                    "&return_url=" + URLEncoder.encode(url, "UTF-8");

                            // the token is left out of the log
                            CLog.d("ssoUrl = " + RuntimeEnvironment.LOGIN_URL + "/login/sso");
                            openExternalWebBrowser(context, ssoUrl);
                        } catch (Exception e) {
                            CLog.e("java.io.UnsupportedEncodingException : ", e);
                            openExternalWebBrowser(context, url);
                        }
                    }

                } else {
                    openExternalWebBrowser(context, url);
                }
            }
        });
    }

}
