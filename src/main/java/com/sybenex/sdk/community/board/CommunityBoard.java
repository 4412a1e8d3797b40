/*
 * Sets up the board layer of the community SDK once CommunityCore is ready and exposes its shared
 * state statically. A maintainer's entry path is initialize(), which chooses a session provider
 * from the NcMobileSdk bridge, or initialize(SessionProvider), which starts the Ne workers, the
 * API handler, the session, JWT signing and config, in that order, on the main thread. The nested
 * APIs class edits the extra headers that BaseApi keeps for requests. prepare verifies a session
 * and records the resulting auth and guest or write permissions in BSession. checkValidation lets
 * other code insist that initialization finished.
 */
package com.sybenex.sdk.community.board;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community._NcMobileSdkBridge;
import com.sybenex.sdk.community.board.api.BConfig;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.BaseApi;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiHandler;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Auth;
import com.sybenex.sdk.community.board.api.ne.Nc2NeFileWorker;
import com.sybenex.sdk.community.board.api.ne.Nc2NeWorker;
import com.sybenex.sdk.community.board.jwt.NcJwt;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.session.Nc2NcMobileSdkSessionProvider;
import com.sybenex.sdk.community.board.session.SessionProvider;
import com.sybenex.sdk.community.utils.CLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class CommunityBoard {
  static final String SDK_VERSION_NAME = "1.3.15";
  static final String SDK_VERSION_CODE = "9";
  public static final String BOARD_VERSION = "Board Ver %s";

  /**
   * Created during initialization; it stays null until initialize(SessionProvider) succeeds.
   */
  private static Handler mainThreadHandler;
  private static Boolean isInitialized = false;

  /**
   * All methods edit the one static BaseApi.extraHeaders map, so changes affect every later
   * request that reads it.
   */
  public static class APIs {
    public static void addHeader(String key, Object header) {
      BaseApi.extraHeaders.put(key, header);
    }

    public static void addHeaders(Map<String, Object> headers) {
      BaseApi.extraHeaders.putAll(headers);
    }

    public static void clearHeaders() {
      BaseApi.extraHeaders.clear();
    }

    public static void removeHeader(String key) {
      BaseApi.extraHeaders.remove(key);
    }

    /**
     * Replaces the whole map: after addHeader("b", 2) then setHeader("a", 1), only "a" remains.
     */
    public static void setHeader(String key, Object header) {
      clearHeaders();
      addHeader(key, header);
    }

    public static void setHeaders(Map<String, Object> headers) {
      clearHeaders();
      addHeaders(headers);
    }
  }

  @MainThread
  public static void initialize() {
    if (!CommunityCore.isInitialized()) {
      Log.d(CommunityBoard.class.getSimpleName(), "Must be initialize CommunityCore !!!");
      return;
    }

    // Without the bridge, requiredLibraries throws an Error, so this call never returns normally
    // in that case.
    if (_NcMobileSdkBridge.hasNcMobileSdk()) {
      initialize(new Nc2NcMobileSdkSessionProvider());
    } else {
      requiredLibraries("NcMobileSdk");
    }
  }

  @MainThread
  public static void initialize(SessionProvider sessionProvider) {
    if (!CommunityCore.isInitialized()) {
      Log.d(CommunityBoard.class.getSimpleName(), "Must be initialize CommunityCore !!!");
      return;
    }

    // A second call returns here, so a different provider passed later is ignored.
    if (isInitialized) {
      return;
    }

    // Strip the PEM header, footer and line breaks from the secret
    String appSecret = CommunityCore.getAppSecret() == null ? null : CommunityCore.getAppSecret().replaceAll("(-+BEGIN PRIVATE KEY-+\\r?\\n|-+END PRIVATE KEY-+\\r?\\n?|\\r?\\n)", "");

    // The no-argument Handler binds to the calling thread's Looper, which is why this must run on
    // the main thread.
    mainThreadHandler = new Handler();
    Ne.Companion.get().init(new Nc2NeWorker(), new Nc2NeFileWorker(), mainThreadHandler);
    Nc2ApiHandler.init();

    // A null provider leaves any provider already set in BSession unchanged.
    if (sessionProvider != null) {
      BSession.get().setSessionProvider(sessionProvider);
    }

    // The secret here is the stripped PEM body, for example "-----BEGIN PRIVATE
    // KEY-----\nAB\nCD\n-----END PRIVATE KEY-----" becomes "ABCD"; a null core secret is passed on
    // as null.
    NcJwt.initialize(CommunityCore.getAppId(), appSecret);
    BConfig.initialize();

    // Set only after every step above, so if one of them throws, checkValidation keeps failing.
    isInitialized = true;

    CLog.f(String.format("Welcome to CommunitySDK %s.%s", getSdkVersion(), getSdkBuildNumber()));
  }

  public static Boolean isInitialized() {
    return isInitialized;
  }

  public static String getDisplayVersion() {
    return String.format(BOARD_VERSION, SDK_VERSION_NAME + "." + SDK_VERSION_CODE);
  }

  public static String getSdkVersion() {
    return SDK_VERSION_NAME;
  }

  public static String getSdkBuildNumber() {
    return SDK_VERSION_CODE;
  }

  public static Handler getMainThreadHandler() {
    return mainThreadHandler;
  }

  public static void checkValidation() {
    if (!isInitialized()) {
      throw new RuntimeException("Missing CommunityBoard Initialization");
    }
  }

  /**
   * Throws an Error rather than an Exception, so ordinary catch (Exception) blocks do not stop it.
   */
  public static void requiredLibraries(String libraries) {
    throw new Error(requiredLibrariesMessage(libraries));
  }

  public static String requiredLibrariesMessage(String libraries) {
    return String.format("required %s", libraries);
  }

  @Deprecated
  public static void prepare(final Nc2ApiCallback<Nc2Auth> callback) {
    // With no provider set, a null session is handed to verifySession.
    prepare(BSession.get().getSessionProvider() == null ? null : BSession.get().getSessionProvider().getSession(), callback);
  }

  @Deprecated
  public static void prepare(String session, final Nc2ApiCallback<Nc2Auth> callback) {
    Nc2Auth.verifySession(session, new Nc2ApiCallback<Nc2Auth>() {
      @Override
      public void onResult(Nc2ApiResponse<Nc2Auth> result) {
        // On failure BSession is left as it was, but the callback still receives the failed
        // result.
        if (result.isSuccess()) {
          BSession.get().setNc2Auth(result.result);

          // Only an external account whose provider code is exactly "guest" becomes a read-only
          // guest; every other successful result enables writing.
          if (result.result.externalAccount != null
              && !TextUtils.isEmpty(result.result.externalAccount.authProviderCode)
              && "guest".equals(result.result.externalAccount.authProviderCode)) {
            BSession.get().setGuestAccount(true);
            BSession.get().setEnableWrite(false);
          } else {
            BSession.get().setGuestAccount(false);
            BSession.get().setEnableWrite(true);
          }
        }

        if (callback != null) {
          callback.onResult(result);
        }
      }
    });
  }

  /**
   * Looks up CommunityUI by reflection so this module works whether or not that class is present;
   * any lookup or invocation failure is logged and the app id is used instead.
   */
  public static String getAppIdOrServiceAlias() {
    Boolean hasServiceAlias = null;
    String serviceAlias = null;
    try {
      final Method hasServiceAliasMethod = Class.forName("com.sybenex.sdk.community.ui.CommunityUI").getDeclaredMethod("hasServiceAlias");
      final Method serviceAliasMethod = Class.forName("com.sybenex.sdk.community.ui.CommunityUI").getDeclaredMethod("serviceAlias");
      hasServiceAlias = (Boolean) hasServiceAliasMethod.invoke(null);
      if (hasServiceAlias) {
        serviceAlias = (String) serviceAliasMethod.invoke(null);
      }
    } catch (NoSuchMethodException e) {
      CLog.e(e);
    } catch (ClassNotFoundException e) {
      CLog.e(e);
    } catch (IllegalAccessException e) {
      CLog.e(e);
    } catch (InvocationTargetException e) {
      CLog.e(e);
    }
    // If hasServiceAlias returned true but serviceAlias returned null, null is returned rather
    // than the app id.
    return hasServiceAlias == null ? CommunityCore.getAppId() : (hasServiceAlias ? serviceAlias : CommunityCore.getAppId());
  }
}
