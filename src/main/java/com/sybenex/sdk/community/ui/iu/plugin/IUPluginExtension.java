/*
 * Base class for a plug-in. It normalizes the network, region and custom config path given at
 * construction and derives the config file name that IUPlugIn passes to the community core. URI
 * handling (process) and setup (init) are left to subclasses. The theme, session and credential
 * hooks return null by default, which IUPlugIn treats as not provided.
 */
package com.sybenex.sdk.community.ui.iu.plugin;

import android.net.Uri;
import android.text.TextUtils;

import com.sybenex.sdk.community.board.session.SessionProvider;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.CLog;

public abstract class IUPluginExtension {

    /***
     * plug-in configPath is 'gameCode'_'region'_'network'.json
     * you must initialize this
     */
    protected String gameCode = null;
    protected String network;
    protected String region;
    protected String customPath;

    public IUPluginExtension() {
        this(null);
    }

    public IUPluginExtension(String network) {
        this(network, null, null);
    }

    public IUPluginExtension(String network, String region) {
        this(network, region, null);
    }

    /**
     * All constructors end here. An empty network becomes "live", network and region are
     * lowercased, an empty region stays null, and configPath is kept as given. init() is called
     * from this constructor, so it runs before any subclass field initializers.
     */
    public IUPluginExtension(String network, String region, String configPath) {
        if(TextUtils.isEmpty(network)) {
            network = "live";
        }
        this.network = network.toLowerCase();
        if(!TextUtils.isEmpty(region)) {
            this.region = region.toLowerCase();
        }
        this.customPath = configPath;
        CLog.x(String.format("Plugin with [%s/%s/%s]", network
                                        , TextUtils.isEmpty(region) ? "empty" : region
                                        , TextUtils.isEmpty(configPath) ? "empty" : configPath
                                        ));
        init();
    }

    /***
     * if you don't overrides this method, Plug-in will set default theme
     * @return available theme name convention with [common_black.json, your-theme-1.json, your-theme-2.json, ...]
     */
    public String[] additionalThemes() {
        return null;
    }

    /***
     * if you overrides this, you must select default theme in returned theme name
     * @return "your-theme-1.json"
     */
    public String defaultTheme() {
        return null;
    }

    /***
     * when return String, Community SDK will set default config path as
     * @return [gameCode]_[region]_[network].json
     */
    public String configPath() {
        // A custom path wins, then the region form, else the two-part form. For example, gameCode
        // "g1", region "eu" and network "live" give "g1_eu_live.json", or "g1_live.json" with no
        // region. While gameCode is null the result is null, even if a custom path was given.
        if(gameCode != null) {
            if(!TextUtils.isEmpty(this.customPath)) {
                return customPath;
            }
            else if(!TextUtils.isEmpty(region)) {
                return String.format("%s_%s_%s.json", gameCode, region, network);
            } else {
                return String.format("%s_%s.json", gameCode, network);
            }
        }
        return null;
    }

    public SessionProvider sessionProvider() {
        return null;
    }

    public String appSignature() {
        return null;
    }

    public String appId() {
        return null;
    }

    /**
     * Board URIs qualify only with the alias "server" and group URIs always. Schedule URIs qualify
     * only when the whole URI text contains "invitation". A URI with no recognised host is
     * rejected.
     */
    public boolean canHandle(Uri uri) {
        IUri.Host h = IUri.getHost(uri);
        if(h == null) {
            return false;
        }
        switch (h) {
            case Board:
                return "server".equals(IUri.getBoardAlias(uri));
            case Group:
                return true;
            case Schedules:
                return uri.toString().contains("invitation");
            default:
                return false;
        }
    }

    public abstract void process(Uri uri);

    public abstract void init();
}
