/*
 * Static facade that configures and opens the community UI, its floating widget and the live
 * spectator view, handing each action on to the board, widget and live classes. Setters for the
 * UI's settings (locale, service alias, store type, build age) first call shutDownUi. shutDownUi
 * closes the community view, the live UI when spectating is enabled, and the widget. Locale and
 * service alias changes are then announced with a CommunityUICallback.Event. Those events travel
 * through SimpleEvent as callback URIs, and the subscriber registered in the static block passes
 * each URI to every callback added with addCallback. Opening the view or starting the widget first
 * runs setLocaleIfNeeded, and the widget has to be started while IUWindowPanel has no instance,
 * that is before open().
 */
package com.sybenex.sdk.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community._CommunitySdkLocaleObservable;
import com.sybenex.sdk.community.board.BGameIdentity;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.ServiceAlias;
import com.sybenex.sdk.community.board.api.BCallback;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.board.session.SessionProvider;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.board.ui.UIEvent;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.iu.SdkBridge;
import com.sybenex.sdk.community.ui.iu.plugin.IUPlugIn;
import com.sybenex.sdk.community.ui.iu.plugin.IUPluginExtension;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.ui.live.utils.Utils;
import com.sybenex.sdk.community.ui.widget.BWidget;
import com.sybenex.sdk.community.ui.widget.WidgetConfig;
import com.sybenex.sdk.community.ui.widget.WidgetItem;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Entry point of the community UI.
 */
public class CommunityUI {
  private static final String TAG = CommunityUI.class.getSimpleName();

  public static final String UI_VERSION = "UI Ver %s";

  /**
   * Alias stored by setServiceAlias. When it is null or empty, serviceAlias() falls back to the
   * board's app id or alias, provided a board SDK is present.
   */
  private static String serviceAlias;
  /**
   * Locale last written into the resources by updateConfigurationWithCoreLocale. It stays null
   * until then, so the first open or widget start always applies the core locale.
   */
  private static Locale configurationLocale;
  private static boolean isBoardAlphaButton = true;
  /**
   * Swapped for a synchronized wrapper in the static block. Because it is a set, adding the same
   * callback twice keeps one entry, and that callback is notified once per event.
   */
  private static Set<CommunityUICallback> callbacks = new HashSet<>();

  // Forwards UI callback events to the registered callbacks
  private static SimpleEventSubscriber eventSubscriber =
      new SimpleEventSubscriber() {
        @Override
        public void onSubscribed(Event event) {
          if (event.is(UIEvent.Callback)) {
            String uri = (String) event.getParam("uri");
            CLog.d(TAG, String.format("UI Callback: %s", uri));
            if (!TextUtils.isEmpty(uri)) {
              // Iterates over an array snapshot, so a callback that adds or removes callbacks
              // inside onResult does not change the loop being run. An event with a missing or
              // empty uri reaches no callback.
              for (CommunityUICallback callback : callbacks.toArray(new CommunityUICallback[0])) {
                callback.onResult(uri);
              }
            }
          }
        }
      };

  static {
    // Runs after the field initializers above, so the wrapper replaces the plain set before any
    // public method can add a callback.
    callbacks = Collections.synchronizedSet(callbacks);
    SimpleEvent.get().add(eventSubscriber);
    // Close the UI whenever the core locale changes
    _CommunitySdkLocaleObservable.get().setLocaleChangedListener(newLocale -> {
      CLog.i(TAG, "Changed CommunityCore Locale(newLocale=" + newLocale + ")");
      shutDownUi();
      CommunityUICallback.Event.COMMON_CHANGED_LOCALE.send();
    });
  }

  public static void addCallback(CommunityUICallback callback) {
    callbacks.add(callback);
  }

  public static void clearGameIdentity() {
    BGameIdentity.clear();
  }

  /**
   * Unlike closeCommunity, this also drops the stored game identity and closes the live UI when
   * spectating is enabled.
   */
  public static void close() {
    BGameIdentity.clear();
    closeInternal();
  }

  public static void closeCommunity() {
    if (BCommunityView.isRunning()) BCommunityView.get().close();
  }

  private static void closeInternal() {
    closeCommunity();
    // The live UI is closed only when Utils reports spectating enabled. Otherwise only the
    // community view is closed.
    if (Utils.enableSpecatator()) {
      LiveUI.close();
    }
  }

  public static BCommunityView communityView() {
    return BCommunityView.get();
  }

  /** Initialize UI */
  public static void initialize() {
    CommunityBoard.initialize();
  }

  /**
   * Return SDK version
   *
   * @return version name of the SDK
   */
  public static String getSdkVersion() {
    return BuildConfig.VERSION_NAME;
  }

  public static String getDisplayVersion() {
    return String.format(UI_VERSION, BuildConfig.SDK_VERSION_NAME);
  }

  //@formatter:off
  public static class Plugin {
      /**
       * Apply plugin
       * @param context           application context for plugin
       * @param pluginExtension   extension of plugin
       */
      public static void apply(Context context, IUPluginExtension pluginExtension) {
          IUPlugIn.apply(context, pluginExtension);
      }
  }

  /**
   * @see IUri
   *
   * @brief URI for Action, Callback
   */
  public static class Uri {
    /**
     * Execute uri
     *
     * @param uri
     */
    public static void execute(String uri) {
      // A null activity is passed on to IUri.execute.
      Uri.execute(null, uri);
    }

    /**
     * Execute uri
     *
     * @param activity for open window
     * @param uri
     */
    public static void execute(Activity activity, String uri) {
      IUri.execute(activity, uri);
    }
  }

  /**
   * Initializes the board with a session provider
   *
   * @param sessionProvider - session provider
   */
  public static void initialize(SessionProvider sessionProvider) {
    CommunityBoard.initialize(sessionProvider);
  }

  public static boolean hasServiceAlias() {
    // Null and the empty string both count as no alias.
    return !TextUtils.isEmpty(serviceAlias);
  }

  /**
   * Return whether the board is initialized
   *
   * @return isInitialized -> true, otherwise -> false
   */
  public static Boolean isInitialized() {
    return CommunityBoard.isInitialized();
  }

  public static boolean isIsBoardAlphaButton() {
    return isBoardAlphaButton;
  }

  public static void open(Activity activity) {
    open(activity, null, null);
  }

  /**
   * Open CommunityUI
   *
   * @param activity (required)
   * @param uri      register define (optional)
   */
  public static void open(Activity activity, String uri) {
    open(activity, uri, null);
  }

  public static void open(Activity activity, BCallback<Integer> callback) {
    open(activity, null, callback);
  }

  /**
   * 커뮤니티 화면 열기
   *
   * @param activity 활동
   * @param uri      URI
   * @param callback 리턴
   */
  public static void open(Activity activity, String uri, BCallback<Integer> callback) {
    // While the window panel is visible the call only logs a warning: the callback is not invoked
    // and the locale is not rechecked.
    if (IUWindowPanel.isVisibility()) {
      CLog.w(TAG, "CommunityUI already opened.");
      return;
    }
    // Brings the resources in line with the core locale before the view is built.
    setLocaleIfNeeded(activity);
    BCommunityView.open(activity, uri, callback);
  }

  public static void removeCallback(CommunityUICallback callback) {
    callbacks.remove(callback);
  }

  public static void removeCallbacks() {
    callbacks.clear();
  }

  public static String serviceAlias() {
    // With no alias set, a board SDK reported by SdkBridge supplies CommunityBoard's app id or
    // alias. Otherwise the stored value is returned as is, which may be null or empty.
    if (!hasServiceAlias() && SdkBridge.hasSdk("board")) {
      return CommunityBoard.getAppIdOrServiceAlias();
    } else {
      return serviceAlias;
    }
  }

  public static void setBuildAge(String buildAge) {
    // Tears the UI down before the build age changes, so anything opened under the previous value
    // is closed. Unlike the alias and locale setters, no callback event is sent.
    shutDownUi();
    RuntimeEnvironment.BUILD_AGE = buildAge;
  }

  public static void setEnableLog(boolean enable) {
    Log.i("CommunitySDK", "setEnableLog: " + enable);
    CLog.initialize(enable, "CommunitySDK");
  }

  public static void setGameIdentity(
      String gameId,
      int pcsNo,
      String pcsName,
      String nickname,
      String characterClassName,
      String serverName,
      int level) {

    // When spectating is enabled, an open live view is closed before the identity changes, while
    // the community view stays open.
    if (Utils.enableSpecatator()) {
      LiveUI.close();
    }

    BGameIdentity.set(
        gameId, pcsNo, pcsName, nickname, characterClassName, serverName, level);
  }

  public static void setIsBoardAlphaButton(boolean isBoardAlphaButton) {
    CommunityUI.isBoardAlphaButton = isBoardAlphaButton;
  }

  @Deprecated
  public static void setLocale(Context context, String locale) {
    CLog.d(TAG, "UI setLocale : " + locale);
    setLocaleInternal(context, locale);
  }

  private static void setLocaleIfNeeded(Context context) {
    // Compares string forms. For example, if the resources were last set to en_US and the core
    // locale string is anything other than "en_US", the full switch in setLocaleInternal runs and
    // closes the UI. A matching string leaves everything untouched.
    if (configurationLocale == null
        || !TextUtils.equals(configurationLocale.toString(), CommunityCore.getLocale())) {
      setLocaleInternal(context, CommunityCore.getLocale());
    }
  }

  public static void setLocaleInternal(Context context, String locale) {
    // Order matters: shut the UI down, set the core locale, update the resources, and only then
    // notify callbacks. A callback that reacts by reopening therefore finds the resources already
    // updated.
    shutDownUi();

    CommunityCore.setLocale(locale);
    updateConfigurationWithCoreLocale(context);
    CommunityUICallback.Event.COMMON_CHANGED_LOCALE.send();
  }

  public static void setServiceAlias(ServiceAlias serviceAlias) {
    // The enum's toString becomes the alias string.
    setServiceAlias(serviceAlias.toString());
  }

  public static void setServiceAlias(String alias) {
    shutDownUi();

    serviceAlias = alias;

    // Sent only after the new alias is stored.
    CommunityUICallback.Event.COMMON_CHANGED_SERVICE_ALIAS.send();
  }

  public static void setStoreType(String _storeType) {
    shutDownUi();

    //@formatter:off
        if (TextUtils.isEmpty(_storeType)) {
            // A null or empty store type falls back to "Android".
            RuntimeEnvironment.PLATFORM = "Android";
        } else {
            RuntimeEnvironment.PLATFORM = _storeType;
        }

        // PLATFORM keeps the caller's casing, but the switch matches in lower case. "OneStore"
        // stays in PLATFORM and sets APP_CONFIG_TYPE to "3", while any unlisted name such as
        // "other" gets "2", the same as "android".
        switch (RuntimeEnvironment.PLATFORM.toLowerCase())
        {
            case "onestore":
                RuntimeEnvironment.APP_CONFIG_TYPE = "3";
                break;
            case "android":
                RuntimeEnvironment.APP_CONFIG_TYPE = "2";
                break;
            case "samsung":
                RuntimeEnvironment.APP_CONFIG_TYPE = "5";
                break;
            default:
                RuntimeEnvironment.APP_CONFIG_TYPE = "2";
                break;
        }
        //@formatter:on
  }

  public static void shutDownUi() {
    // Shared teardown used by the setters above: first the community view and live UI, then the
    // widget.
    closeInternal();

    // Make sure that the widget is also shutDown
    if (BWidget.get() != null) {
      // An open widget menu is closed before the widget itself is shut down.
      if (BWidget.get().isOpenedMenu()) BWidget.get().closeMenu();

      BWidget.get().shutdown();
    }
  }

  //@formatter:off
  public static class Theme {
      /**
       * Apply theme
       *
       * @param context  : activity context
       * @param themeName: define theme name
       */
      public static void initialize(Context context, String themeName) {
          IUTheme.initialize(context, themeName);
      }

      /**
       * Apply theme
       *
       * @param context : activity context
       */
      public static void initialize(Context context) {
          // A null theme name is passed to IUTheme.
          IUTheme.initialize(context, null);
      }
  }

  //@formatter:off
  public static class Widget {
      public static BWidget getWidget() {
          return BWidget.get();
      }

      private static boolean availableStartWidget() {
          // Start is refused, with only a log line, if a widget instance already exists or if
          // IUWindowPanel already has an instance. The widget must therefore be started before the
          // community view is opened.
          if (BWidget.get() != null) {
              CLog.force(TAG, "Widget already started.");
              return false;
          }

          if (IUWindowPanel.get() != null) {
              CLog.force(TAG, "CommunityUI.Widget.start() must be called before CommunityUI.open().");
              return false;
          }

          return true;
      }

      public static void start(Activity activity) {
          start(activity, false);
      }

      public static void start(Activity activity, boolean menuOnly) {
          if (availableStartWidget()) {
              // Same locale check as open(), so the widget and a later community view share the
              // core locale.
              CommunityUI.setLocaleIfNeeded(activity);
              BWidget.start(activity, menuOnly);
          }
      }

      public static void start(Activity activity, WidgetConfig widgetConfig, WidgetItem... items) {
          if (availableStartWidget()) {
              CommunityUI.setLocaleIfNeeded(activity);
              BWidget.start(activity, widgetConfig, items);
          }
      }

      public static void checkNewBadge() {
          // This and the similar methods below forward to the widget only when an instance exists,
          // so calling them before start does nothing.
          if (BWidget.get() != null) BWidget.get().checkNewBadge();
      }

      public static void closeMenu() {
          if (BWidget.get() != null) BWidget.get().closeMenu();
      }

      public static void hideBadge() {
          if (BWidget.get() != null) BWidget.get().hideBadge();
      }

      public static boolean isConsumedTouchEvent(float x, float y) {
          if (BWidget.get() != null) {
              return BWidget.get().isConsumedTouchEvent(x, y);
          }
          // With no widget, no touch is reported as consumed.
          return false;
      }

      public static void openMenu() {
          if (BWidget.get() != null) BWidget.get().openMenu();
      }

      public static void postScreenShot(String filePath) {
          // Static on BWidget and called without the instance check the other methods use, as is
          // hasNew below.
          BWidget.postScreenShot(filePath);
      }

      public static void showBadge() {
          if (BWidget.get() != null) BWidget.get().showBadge();
      }

      public static void shutdown() {
          // Also closes the community view and live UI, but unlike shutDownUi it does not close an
          // open menu first.
          closeInternal();

          if (BWidget.get() != null) BWidget.get().shutdown();
      }

      public static void hasNew(BCallback<Boolean> callback) {
          BWidget.hasNews(callback);
      }
  }

  public static Resources getLocalResources(Context context) {
      // Uses the application context's configuration. On API 17 and later the returned Resources
      // therefore follow the application's configuration, including a locale applied by
      // updateConfigurationWithCoreLocale. Below API 17 the passed context's own resources are
      // returned.
      Resources localeResources = context.getApplicationContext().getResources();
      localeResources.getDisplayMetrics();
      Configuration configuration = localeResources.getConfiguration();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          context = context.createConfigurationContext(configuration);
      }
      return context.getResources();
  }

  /**
   * Synchronized on the class, so concurrent calls do not interleave their writes to
   * configurationLocale and the resources.
   */
  public synchronized static void updateConfigurationWithCoreLocale(Context context) {
      // UI coming with the expected Locale
      Locale locale = CommunityCore.getLocaleObject();
      // A fresh Configuration carrying only the locale is applied. The locale is recorded in
      // configurationLocale so setLocaleIfNeeded can skip a later switch to the same locale.
      Configuration config = new Configuration();
      config.locale = locale;
      configurationLocale = locale;

      // Update SDK configuration
      Resources resources = context.getResources();
      // Both the given context's resources and the application's resources are updated, each with
      // the application's display metrics, so views built from either one see the locale.
      resources.updateConfiguration(config, context.getApplicationContext().getResources().getDisplayMetrics());
      resources = context.getApplicationContext().getResources();
      resources.updateConfiguration(config, context.getApplicationContext().getResources().getDisplayMetrics());
  }

  //@formatter:off
  public static class Live {
      public static void connection(Context context) {
          // Does nothing unless Utils reports spectating enabled.
          if (Utils.enableSpecatator()) {
              LiveUI.loginAndConnection(context, false);
          }
      }
  }
}
