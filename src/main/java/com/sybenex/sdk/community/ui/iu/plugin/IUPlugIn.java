/*
 * Keeps one plug-in extension in a static field and routes URIs to it. Every apply overload ends
 * in apply(Context, IUPluginExtension). Class names are resolved with Class.forName, and classes
 * are built either with their no-argument constructor or with a public constructor whose String
 * parameters fit the network, region and config path given. The final step stores the extension,
 * initializes the core and the board when a context is present, and sets up IUTheme. canHandle and
 * invoke answer false or do nothing until an extension has been applied, and a later apply
 * replaces it.
 */
package com.sybenex.sdk.community.ui.iu.plugin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community._NcMobileSdkBridge;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.utils.CLog;

import java.lang.reflect.Constructor;

public class IUPlugIn {

    private static IUPluginExtension plugin = null;

    /**
     * Passes a null context, so the core and board are skipped and only the theme setup runs.
     */
    public static void apply(IUPluginExtension extension) {
        IUPlugIn.apply(null, extension);
    }

    /**
     * Goes through apply(Context, Class) with a null context and no network, region or path, so
     * the class is built with its no-argument constructor.
     */
    public static void apply(Class extension) {
        IUPlugIn.apply(null, extension);
    }

    /**
     * A class name that cannot be found is only printed, and no plug-in is applied.
     */
    public static void apply(String className) {
        try {
            Class clazz = Class.forName(className);
            apply(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void apply(Context context, String className) {
        apply(context, className, null, null, null);
    }

    public static void apply(Context context, String className, String network) {
        apply(context, className, network, null, null);
    }

    public static void apply(Context context, String className, String network, String region) {
        apply(context, className, network, region, null);
    }
    /**
     * Any failure, from a missing class to a throwing constructor, is logged rather than thrown.
     */
    @SuppressWarnings("unchecked")
    public static void apply(Context context, String className, String network, String region, String configPath) {
        try {
            Class clazz = Class.forName(className);
            apply(context, clazz, network, region, configPath);
        } catch (Exception e) {
            CLog.e(e);
        }
    }

    public static void apply(Context context, Class extension) {
        apply(context, extension, null, null, null);
    }

    /**
     * With network, region and configPath all empty, the no-argument constructor is used.
     * Otherwise the first public constructor that fits is used. Three Strings always fit and
     * receive all three values as given. Two Strings fit only when configPath is empty, and one
     * String only when region is empty too. getConstructors has no defined order, so with only
     * network set, e.g. "beta", any of the three shapes may be picked. If none fits, nothing is
     * applied and the previous extension stays.
     */
    @SuppressWarnings("unchecked")
    public static void apply(Context context, Class extension, String network, String region, String configPath) {
        IUPluginExtension plugin = null;
        try {
            if(TextUtils.isEmpty(network) && TextUtils.isEmpty(region) && TextUtils.isEmpty(configPath)) {
                plugin = (IUPluginExtension) extension.newInstance();
                apply(context, plugin);
            }
            else {
                for(Constructor constructor : extension.getConstructors()) {
                    if(constructor.getGenericParameterTypes().length > 0) {
                        if(constructor.getGenericParameterTypes().length == 3
                                && String.class == constructor.getGenericParameterTypes()[0]
                                && String.class == constructor.getGenericParameterTypes()[1]
                                && String.class == constructor.getGenericParameterTypes()[2]) {
                            plugin = (IUPluginExtension) constructor.newInstance(network, region, configPath);
                            apply(context, plugin);
                            break;
                        }
                        else if(TextUtils.isEmpty(configPath)
                                    && constructor.getGenericParameterTypes().length == 2
                                    && String.class == constructor.getGenericParameterTypes()[0]
                                    && String.class == constructor.getGenericParameterTypes()[1]){
                            plugin = (IUPluginExtension) constructor.newInstance(network, region);
                            apply(context, plugin);
                            break;
                        }
                        else if(TextUtils.isEmpty(region)
                                    && TextUtils.isEmpty(configPath)
                                    && constructor.getGenericParameterTypes().length == 1
                                    && String.class == constructor.getGenericParameterTypes()[0]) {
                            plugin = (IUPluginExtension) constructor.newInstance(network);
                            apply(context, plugin);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            CLog.e(e);
        }
    }

    /**
     * The extension is stored before any initialization, so isEnable is true even if a later step
     * throws.
     */
    public static void apply(Context context, IUPluginExtension extension) {
        plugin = extension;
        if(context != null) {
            CommunityCore.initialize(context, plugin.configPath());
            // When the bridged SDK is present, the board initializes without a session provider.
            // Otherwise it needs a non-empty app id and signature and a provider, or the board
            // step is skipped.
            if(_NcMobileSdkBridge.hasNcMobileSdk()) {
                CommunityBoard.initialize();
            }
            else if(!TextUtils.isEmpty(plugin.appId())
                    && !TextUtils.isEmpty(plugin.appSignature())
                    && plugin.sessionProvider() != null) {
                CommunityBoard.initialize(plugin.sessionProvider());
            }
        }
        // A non-empty default theme loads the extension's additional themes and is used as the
        // fallback after any saved theme. Otherwise only the built-in themes load.
        if(!TextUtils.isEmpty(extension.defaultTheme())) {
            IUTheme.initialize(context, plugin.additionalThemes(), extension.defaultTheme());
        }
        else {
            IUTheme.initialize(context);
        }
        CLog.f(String.format("Running with BoardSDK plug-in [%s]", extension.network));
    }

    public static boolean isEnable() {
        return plugin != null;
    }

    public static boolean canHandle(Uri uri) {
        if(plugin != null) {
            return plugin.canHandle(uri);
        }
        return false;
    }

    /**
     * Silently ignores the URI when no extension is applied.
     */
    public static void invoke(Uri uri) {
        if(plugin != null) {
            plugin.process(uri);
        }
    }
}
