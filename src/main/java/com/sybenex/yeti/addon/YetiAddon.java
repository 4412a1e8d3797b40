/*
 * Static entry point that a host app drives through start, push, visibility and end calls. start
 * checks the OS level, keeps the Application, registers a network receiver, and fans foreground
 * changes out to registered listeners. It then wraps the caller's StartCallback and calls
 * getConfig, which chains configuration, client initialization, profile loading and secondary auth
 * before reporting. Region, chosen by setEnvironment, selects the app code, client id and region
 * string used there. Actions that need a logged-in client either run at once or go through
 * loginWithAuthToken. end resets the shared static state and logs the client out.
 */
package com.sybenex.yeti.addon;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.sybenex.android.mop.NcAuth;
import com.sybenex.android.mop.NcCampaign;
import com.sybenex.android.mop.NcConfiguration;
import com.sybenex.android.mop.NcLogger;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.NcSecondaryAuth;
import com.sybenex.android.mop.NcUser;
import com.sybenex.yeti.addon.account.CardViewData;
import com.sybenex.yeti.addon.account.CardViewListData;
import com.sybenex.yeti.addon.account.DeviceListData;
import com.sybenex.yeti.addon.common.AppConfig;
import com.sybenex.yeti.addon.common.CommonSettings;
import com.sybenex.yeti.addon.common.EventLogger;
import com.sybenex.yeti.addon.common.ForegroundHandler;
import com.sybenex.yeti.addon.common.GameNameResolver;
import com.sybenex.yeti.addon.common.image.ImageLoader;
import com.sybenex.yeti.addon.devicemanage.HelpDialog;
import com.sybenex.yeti.addon.device.DeviceIdHelper;
import com.sybenex.yeti.addon.logging.Logger;
import com.sybenex.yeti.addon.network.Apis2;
import com.sybenex.yeti.addon.network.NetworkChangeReceiver;
import com.sybenex.yeti.addon.state.AddonState;
import com.sybenex.yeti.addon.ui.activity.YetiStreamingActivity;
import com.sybenex.yetisdk.ErrorData2;
import com.sybenex.yetisdk.ResultCallback2;
import com.sybenex.yetisdk.SdkConfig;
import com.sybenex.yetisdk.YetiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YetiAddon {

  private static final String TAG = "o";
  /**
   * One app code and one client id per Region; getAppCode and getClientId pick the pair, falling
   * back to the NCS pair when region is neither NCT nor NCJ.
   */
  private static final int NCS_APP_CODE = 2818;
  public static final String NCS_CLIENT_ID = "YOUR_NCS_CLIENT_ID";
  private static final int NCT_APP_CODE = 2879;
  public static final String NCT_CLIENT_ID = "YOUR_NCT_CLIENT_ID";
  private static final int NCJ_APP_CODE = 2915;
  public static final String NCJ_CLIENT_ID = "YOUR_NCJ_CLIENT_ID";

  /**
   * Assigned only while null, and end() leaves it set, so every later start reuses the first
   * Application that passed the OS check; getConfig, onGameResult and end read it.
   */
  private static Application application;
  /**
   * The wrapper start builds around the caller's callback. end() nulls it, and loginWithAuthToken
   * compares it by identity to drop tokens that arrive after an end or a restart.
   */
  private static StartCallback startCallback;
  private static VisibilityListener visibilityListener;
  private static ErrorListener errorListener;
  private static SnapshotListener snapshotListener;
  private static VoidCallback voidCallback;
  private static BoolCallback boolCallback;
  /**
   * Becomes true only inside startCallback, on success or error 1007, and false only in end().
   * While it is true, start returns at once.
   */
  private static boolean started;
  private static boolean inBackground;
  /**
   * Created and registered once, and end() leaves it registered, so later starts skip
   * registration.
   */
  private static NetworkChangeReceiver networkChangeReceiver;
  /**
   * Notified in list order on every background and foreground change. end() swaps in a fresh empty
   * list, so listeners added before end are dropped rather than removed one by one.
   */
  private static List<ForegroundHandler.Listener> foregroundListeners = new ArrayList<>();

  /**
   * getConfig reads this when the configuration arrives, so setEnvironment has to run before start
   * for the choice to reach YetiClient.initialize.
   */
  public static Region region = Region.NCS;

  /**
   * Each setEnvironment call appends to this list, and nothing shown clears it. Calling it twice
   * with the same codes therefore keeps duplicates.
   */
  public static ArrayList<String> preGameCodes = new ArrayList<>();

  public enum Region {
    NCS,
    NCT,
    NCJ,
  }

  /**
   * Fire-and-forget prefetch: a failure is only logged and does not stop getConfig, which calls
   * this just before initializing the client.
   */
  private static void loadCampaignData() {
    Logger.debug(TAG, "loadCampaignData call");
    NcCampaign.prefetchCampaigns(null, result -> {
      if (result.hasError()) {
        Logger.error(TAG, "prefetchCampaigns Error : " + result.getError());
      }
    });
  }

  public static class Constants {
    public static int value = 1;
  }

  /**
   * Malformed extraData is dropped silently. Before start has succeeded, the click is only
   * recorded as a "purple_on_nothing" user log. When logged out it does not trigger a login
   * itself; the click waits in pendingSuccess until loginWithAuthToken next succeeds.
   */
  public static void handlePushClick(Context context, String extraData) {
    Logger.debug(TAG, "onClickPush call. extraData : " + extraData);
    try {
      final JSONObject jsonObject = new JSONObject(extraData);
      String playAppId = jsonObject.optString("play_app_id");
      final int pushCategory = jsonObject.optInt("push_category");
      if (!started) {
        EventLogger.INSTANCE.sendPushClickUserLog(GameNameResolver.INSTANCE.getGameName(playAppId), "purple_on_nothing", pushCategory, "");
        return;
      }
      if (!isLoggedIn()) {
        // Only the most recent click waits for the add-on's next login. The action clears the
        // field before running, so it fires at most once.
        pendingSuccess = () -> {
          pendingSuccess = null;
          handlePushClickInternal(context, jsonObject);
        };
      } else {
        handlePushClickInternal(context, jsonObject);
      }
    } catch (JSONException ignored) {
    }
  }

  /**
   * Broadcasts the click locally as "game_push" with is_push_click, then checks the gate list. The
   * only outcome of that check is a "purple_on_gate" user log; errors from the gate list are not
   * reported.
   */
  private static void handlePushClickInternal(Context context, final JSONObject jsonObject) {
    Logger.debug(TAG, "onClickPushInternal call. extraData : " + jsonObject.toString());
    final String playAppId = jsonObject.optString("play_app_id", "");
    final String gameClientId = jsonObject.optString("game_client_id", "");
    final int pushCategory = jsonObject.optInt("push_category");
    Intent intent = new Intent("game_push");
    intent.putExtra("is_push_click", true);
    intent.putExtra("play_app_id", playAppId);
    intent.putExtra("game_client_id", gameClientId);
    intent.putExtra("push_category", pushCategory);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    final CommonSettings commonSettings = CommonSettings.INSTANCE;

    // The user key comes from AppConfig, looked up by the current NcUser id, and is sent with the
    // stored app id and access token.
    YetiClient.getGateList(commonSettings.getAppId(), commonSettings.getAccessToken(), AppConfig.INSTANCE.getUserKey(NcUser.getUserId()), new ResultCallback2() {
      @Override
      public void onSuccess(@NotNull org.json.JSONObject result) {
        Gson gson = new Gson();
        CardViewListData wrapper = gson.fromJson(result.toString(), CardViewListData.class);

        // A card counts only when both ids match ignoring case and its status is 1. Example: a
        // card for the same app and client with status 0 leaves containsAbleApp false, so the gate
        // log is still sent.
        boolean containsAbleApp = false;
        for (CardViewData data : wrapper.getCardViews()) {
          if (playAppId.equalsIgnoreCase(data.getAppId()) && gameClientId.equalsIgnoreCase(data.getGameClientId())) {
            if (data.getStatus() == 1) {
              containsAbleApp = true;
            }
          }
        }
        if (!containsAbleApp) {
          EventLogger.INSTANCE.sendPushClickUserLog(GameNameResolver.INSTANCE.getGameName(playAppId), "purple_on_gate", pushCategory, gameClientId);
        }
      }

      @Override
      public void onError(@NotNull ErrorData2 error) {

      }
    });
  }

  /**
   * Shows one of four toasts for result codes 0, 1, 2 and 99; any other code shows none. The share
   * log is sent in every parsed case. A missing resultCode reads as 0 through optInt and shows the
   * first toast.
   */
  public static void onGameResult(String extraData) {
    try {
      final JSONObject jsonObject = new JSONObject(extraData);
      final int resultCode = jsonObject.optInt("resultCode");
      final String gameCode = jsonObject.optString("gameCode");
      final int categoryId = jsonObject.optInt("categoryId");
      switch (resultCode) {
        case 0:
          Toast.makeText(application, R.string.B1, Toast.LENGTH_SHORT).show();
          break;
        case 1:
          Toast.makeText(application, R.string.y1, Toast.LENGTH_SHORT).show();
          break;
        case 2:
          Toast.makeText(application, R.string.z1, Toast.LENGTH_SHORT).show();
          break;
        case 99:
          Toast.makeText(application, R.string.A1, Toast.LENGTH_SHORT).show();
          break;
      }
      EventLogger.INSTANCE.sendImageShareLog(gameCode, resultCode, categoryId);
    } catch (JSONException ignored) {
    }
  }

  /**
   * Does nothing unless the client is logged in. A missing or unparsable extra_data leaves
   * extraData null, since the broad catch absorbs it; the broadcast then carries only new_message
   * and message. The visibility notification then passes through the wrapper from
   * setVisibilityListener, so it reports true only when authenticated.
   */
  public static void onPushMessage(Context context, Map<String, String> data) {
    Logger.debug(TAG, "onPushMessage call");
    if (YetiClient.isLoggedIn()) {
      JSONObject extraData = null;
      try {
        extraData = new JSONObject(data.get("extra_data"));
      } catch (Exception e) {}
      String playAppId = extraData != null ? extraData.optString("play_app_id", "") : "";
      String gameClientId = extraData != null ? extraData.optString("game_client_id", "") : "";
      int pushCategory = extraData != null ? extraData.optInt("push_category") : 0;
      Intent intent = new Intent("game_push");
      intent.putExtra("new_message", true);
      intent.putExtra("message", data.get("message"));
      if (extraData != null) {
        intent.putExtra("play_app_id", playAppId);
        intent.putExtra("game_client_id", gameClientId);
        intent.putExtra("push_category", pushCategory);
      }
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

      if (visibilityListener != null) {
        visibilityListener.onVisibilityChanged(true);
      }
    }
  }

  /**
   * When logged out, this first logs in through loginWithAuthToken and hides the add-on view
   * before showing the dialog. If that login fails, the dialog is never shown.
   */
  public static void showHelpDialog(Context context) {
    if (isLoggedIn()) {
      new HelpDialog(context).show();
    } else {
      loginWithAuthToken(() -> {
        YetiAddonView.Companion.setVisible(false);
        new HelpDialog(context).show();
      });
    }
  }

  /**
   * Hides the view only after a successful login when not yet logged in; if the login fails, the
   * view stays as it is.
   */
  public static void hideAddonView() {
    if (isLoggedIn()) {
      YetiAddonView.Companion.setVisible(false);
    } else {
      loginWithAuthToken(() -> YetiAddonView.Companion.setVisible(false));
    }
  }

  public static void removeForegroundListener(ForegroundHandler.Listener listener) {
    if (foregroundListeners != null) {
      foregroundListeners.remove(listener);
    }
  }

  /**
   * The wrapper reads authenticated on each call, so until secondary auth yields a token, or after
   * end(), every notification reaches the caller as false.
   */
  public static void setVisibilityListener(VisibilityListener listener) {
    visibilityListener = alive -> listener.onVisibilityChanged(authenticated && alive);
  }

  public static void setErrorListener(ErrorListener listener) {
    errorListener = listener;
  }

  /**
   * Example: {"region":"NCT"} selects Region.NCT, ignoring case. "ncs" or any unknown value leaves
   * the current region unchanged, so this can never switch back to NCS. Parse errors are only
   * logged, and the existing settings stay as they were.
   */
  public static void setEnvironment(String environment) {
    try {
      JSONObject jsonObject = new JSONObject(environment);
      if (jsonObject.has("region")) {
        String region = jsonObject.optString("region");
        if ("nct".equalsIgnoreCase(region)) {
          YetiAddon.region = Region.NCT;
        } else if ("ncj".equalsIgnoreCase(region)) {
          YetiAddon.region = Region.NCJ;
        }

        Logger.debugFormatted(TAG, "setEnvironment app region : %s", region);
      }
      if (jsonObject.has("preGameCodes")) {
        JSONArray preGames = jsonObject.optJSONArray("preGameCodes");
        if (preGames.length() > 0) {
          Logger.debugFormatted(TAG, "setEnvironment pre game codes : %s", preGames.toString());
          for (int i = 0; i < preGames.length(); i++) {
            preGameCodes.add(preGames.optString(i));
          }
        }

      }
    } catch (JSONException e) {
      Log.d(TAG, "YetiAddon setEnvironment : JSONException", e);
    }
  }

  /**
   * Expects an object with a "gameCodes" array and stores that array's JSON text under GAME_ORDER.
   * A missing array throws, is logged, and leaves the previously stored order untouched.
   */
  public static void setGameOrder(String gameOrder) {
    try {
      JSONObject jsonObject = new JSONObject(gameOrder);
      JSONArray gameOrderArray = jsonObject.getJSONArray("gameCodes");
      Logger.debugFormatted(TAG, "YetiAddon setGameOrder : %s", gameOrderArray.toString());
      AppConfig appConfig = AppConfig.INSTANCE;
      appConfig.putString("GAME_ORDER", gameOrderArray.toString());
    } catch (JSONException e) {
      Logger.debugWithThrowable(TAG, "YetiAddon setGameOrder : JSONException", e);
    }
  }

  public static void setSnapshotListener(SnapshotListener listener) {
    snapshotListener = listener;
  }

  public static void setVoidCallback(VoidCallback callback) {
    voidCallback = callback;
  }


  public static void setBoolCallback(BoolCallback callback) {
    boolCallback = callback;
  }

  /**
   * A second call while started does nothing. Calls made before the first start finishes build a
   * new startCallback and run getConfig again. Results that go to the older wrapper can still
   * reach its own caller.
   */
  public static void start(Application app, StartCallback callback) {
    Log.d(TAG, "YetiAddon Start Called AddonVersion : " + BuildConfig2.VERSION_NAME);
    if (started) {
      return;
    }
    // Reports 1008 and shows a toast without touching any state, so nothing is registered on
    // unsupported OS levels.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      if (callback != null) {
        callback.onError(1008);
      }
      Toast.makeText(app, "OS 버전이 낮아서 스트리밍 기능을 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
      return;
    }

    if (application == null) {
      Logger.debug(TAG, "application == null");
      application = app;
    }

    final IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    if (networkChangeReceiver == null) {
      networkChangeReceiver = new NetworkChangeReceiver();
      application.registerReceiver(networkChangeReceiver, intentFilter);
    }

    ForegroundHandler.Companion.getInstance(application).setListener(new ForegroundHandler.Listener() {
      @Override
      public void onBecameBackground() {
        Logger.debug(TAG, "ForegroundHandler onBecameBackground");
        inBackground = true;
        if (foregroundListeners != null) {
          Logger.debug(TAG, "foregroundHandlerListener count: " + foregroundListeners.size());
          for (ForegroundHandler.Listener listener : foregroundListeners) {
            listener.onBecameBackground();
          }
        }
      }

      @Override
      public void onBecameForeground() {
        Logger.debug(TAG, "ForegroundHandler onBecameForeground");
        inBackground = false;
        if (foregroundListeners != null) {
          Logger.debug(TAG, "foregroundHandlerListener count: " + foregroundListeners.size());
          for (ForegroundHandler.Listener listener : foregroundListeners) {
            listener.onBecameForeground();
          }
        }
      }
    });

    // Translates the outcome of getConfig for the caller. started is only set here, so the
    // caller's onSuccess always follows it.
    startCallback = new StartCallback() {
      @Override
      public void onSuccess() {
        started = true;
        if (callback != null) {
          Log.d(TAG, "YetiAddon Started AddonVersion : " + BuildConfig2.VERSION_NAME);
          callback.onSuccess();
        }
      }

      @Override
      public void onError(int errorCode) {
        // error 1007 still counts as a successful start
        if (errorCode == 1007) {
          started = true;
          if (callback != null) {
            Log.d(TAG, "YetiAddon Started AddonVersion : " + BuildConfig2.VERSION_NAME);
            callback.onSuccess();
          }
        } else {
          // Any other code leaves started false, so start may be called again to retry.
          if (callback != null) {
            callback.onError(errorCode);
          }
        }
      }
    };

    // AppConfig must be initialized before getConfig, because getConfig stores and reads the
    // configuration through it.
    AppConfig.INSTANCE.init(application);
    SdkConfig.ServerConfig.setMode(3);
    NcLogger.setUserGroup(GameNameResolver.INSTANCE.getUserGroup(), null);
    getConfig();
  }

  /**
   * Sends the add-on start or end log and passes the flag to the view. end() calls this with
   * false, so every end sends an end log.
   */
  public static void viewAppeared(boolean alive) {
    Logger.debug(TAG, "viewAppeared call : " + alive);
    if (alive) {
      EventLogger.INSTANCE.sendYetiAddonStartLog();
    } else {
      EventLogger.INSTANCE.sendYetiAddonEndLog();
    }
    YetiAddonView.Companion.setViewAppeared(alive);
  }

  /**
   * An action that runs only after the preceding step has succeeded.
   */
  private interface NextStep {
    void next();
  }

  /**
   * Fetches a fresh token, then logs out before logging in again. The callback runs only after a
   * successful login, then a push click waiting for login (pendingSuccess); failures are just
   * logged and the deferred action is dropped. A token that comes after end() is dropped too,
   * even if the add-on has started again: it would log out the client and sign in the ended
   * session.
   */
  private static void loginWithAuthToken(final NextStep callback) {
    final StartCallback requestingStart = startCallback;
    NcAuth.getAuthnToken(getClientId(), result -> {
      if (startCallback != requestingStart) {
        return;
      }
      if (result.isSucceed()) {
        String userId = NcUser.getUserId();
        String authToken = result.getData().optString("authn_token");
        // userId and authToken are captured before the logout, and the login starts only inside
        // the logout callback, so the old session is gone before the new one begins.
        YetiClient.logout(() -> loginAndShowGames(userId, authToken, new YetiClient.LoginCallback() {
          @Override
          public void onLoggedIn() {
            Logger.error(TAG, "YetiClient.login onSuccess");
            if (callback != null) {
              callback.next();
            }
            if (pendingSuccess != null) {
              pendingSuccess.onSuccess();
            }
          }

          @Override
          public void onLoginFailed(@NotNull ErrorData2 error) {
            Logger.errorFormatted(TAG, "YetiClient.login onFail : %s", error.toString());
          }
        }));
      } else {
        Logger.errorFormatted(TAG, "NcAuth.getAuthnToken Fail : %s", result.toJsonString());
      }
    });
  }

  /**
   * The client connects only with its first request: the add-on's view asks for the user's games
   * at once, so the login completes and its callback runs.
   */
  private static void loginAndShowGames(String userId, String authToken, YetiClient.LoginCallback callback) {
    YetiClient.login(userId, authToken, callback);
    YetiAddonView.Companion.showGames();
  }

  /**
   * Duplicates are allowed, and each copy is notified. This must not be called from inside a
   * foreground or background notification, because the list is being iterated then.
   */
  public static void addForegroundListener(ForegroundHandler.Listener listener) {
    if (foregroundListeners != null) {
      foregroundListeners.add(listener);
    }
  }

  /**
   * Becomes true only when secondary auth returns a token, and false in end(). The visibility
   * wrapper and the view's secondary-auth flag depend on it.
   */
  public static boolean authenticated = false;
  /**
   * Replaced by the profile's age_grade. If the profile lacks that key, optInt yields 0; if the
   * profile result is null, the value stays 3.
   */
  public static int ageGrade = 3;

  /**
   * Every failure path reports 1007 to startCallback. start's wrapper treats 1007 as success, so
   * the add-on still starts, just with authenticated left false. Only a received token runs
   * callback. An empty device id reports 1007 without resetting the view's authenticated flag.
   */
  private static void secondaryAuthenticate(final NextStep callback) {
    if (TextUtils.isEmpty(NcSecondaryAuth.getDeviceId())) {
      if (startCallback != null) {
        startCallback.onError(1007);
      }
    } else {
      NcSecondaryAuth.getDevices(getDevicesResult -> {
        if (getDevicesResult.getData() != null) {
          DeviceListData deviceListData = new Gson().fromJson(getDevicesResult.getData().toString(), DeviceListData.class);
          // At least one registered device is required before the secondary auth request is made;
          // an empty list counts as a failure.
          if (deviceListData.getDevices().size() > 0) {
            Apis2.INSTANCE.startSecondaryAuth(NcPlatformSdk.getAppId(), new Apis2.SecondaryAuthCallback() {
              @Override
              public void onTokenReceived(@NotNull String token) {
                Logger.error(TAG, "Apis.secondaryAuthenticate onSuccess Token: " + token);
                authenticated = true;
                YetiAddonView.Companion.setSecondaryAuthenticated(true);
                if (callback != null) {
                  callback.next();
                }
              }

              @Override
              public void onRetryableError(@NotNull com.sybenex.yeti.addon.common.ErrorData2 error) {
                Logger.error(TAG, "Apis.secondaryAuthenticate onFail : " + error.toString());
                YetiAddonView.Companion.setSecondaryAuthenticated(false);
                if (startCallback != null) {
                  startCallback.onError(1007);
                }
              }

              @Override
              public void onError(@NotNull com.sybenex.yeti.addon.common.ErrorData2 error) {
                Logger.error(TAG, "Apis.secondaryAuthenticate onError : " + error.toString());
                YetiAddonView.Companion.setSecondaryAuthenticated(false);
                if (startCallback != null) {
                  startCallback.onError(1007);
                }
              }
            });

          } else {
            Logger.error(TAG, "Apis.secondaryAuthenticate deviceListData.getDevices().size(): " + deviceListData.getDevices().size());
            YetiAddonView.Companion.setSecondaryAuthenticated(false);
            if (startCallback != null) {
              startCallback.onError(1007);
            }
          }
        } else {
          Logger.error(TAG, "Apis.secondaryAuthenticate onSuccess getDevicesResult.getData() is null");
          YetiAddonView.Companion.setSecondaryAuthenticated(false);
          if (startCallback != null) {
            startCallback.onError(1007);
          }
        }
      });
    }
  }

  public static void hideStartDialog() {
    HelpDialog.Companion.dismiss();
  }

  /**
   * When logged out nothing is sent. Otherwise the streaming screen is asked to close through a
   * local "yeti_close" broadcast.
   */
  public static void closeStreaming(Context context) {
    Logger.debug(TAG, "closeStreaming call");
    if (!isLoggedIn()) {
      return;
    }
    Intent intent = new Intent("yeti_close");
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Records the setting in AddonState and also passes it to the client, so both stay in step.
   */
  public static void setPushEnabled(boolean enabled) {
    AddonState.INSTANCE.setPushEnabled(enabled);
    YetiClient.setPushEnabled(enabled);
  }

  /**
   * startCallback is cleared first, so pending configuration, profile, auth and token results
   * report to nobody. application and the network receiver remain in place for a later start.
   */
  public static void end() {
    Logger.debug(TAG, "end call");
    startCallback = null;
    started = false;
    authenticated = false;
    foregroundListeners = new ArrayList<>();
    voidCallback = null;
    viewAppeared(false);
    YetiAddonView.Companion.clear();
    DeviceIdHelper.INSTANCE.setDeviceId(null);

    // new Handler() binds to the calling thread's Looper, so end has to be called from a thread
    // that has one, such as the main thread. When streaming is not running, the logout happens at
    // once.
    if (application != null && isStreamingRunning()) {
      closeStreaming(application);
      // log out shortly after the streaming screen has been asked to close
      new Handler().postDelayed(() -> {
        YetiClient.logout(() -> {
        });
      }, 200L);
    } else {
      YetiClient.logout(() -> {
      });
    }
  }

  public static VisibilityListener getVisibilityListener() {
    return visibilityListener;
  }

  /**
   * Order on success: store the configuration, preload backgrounds, initialize the client, load
   * the profile, run secondary auth, then report start success. A failed configuration or profile
   * request reports 1002.
   */
  public static void getConfig() {
    Logger.debug(TAG, "getConfig call");
    NcConfiguration.getConfiguration(NcPlatformSdk.getAppVersion(), null, result -> {
      Logger.debugFormatted(TAG, "getConfig getConfigurationResult : %s", result.getData());
      if (result.isSucceed()) {
        AddonState.INSTANCE.setConfigLoaded(true);
        AppConfig appConfig = AppConfig.INSTANCE;
        appConfig.putString("CONFIGURATION", result.getData().toString());
        // cligate is read back from AppConfig after the configuration is stored and goes to
        // YetiClient.initialize; a missing key becomes an empty string.
        String cligate = appConfig.getConfiguration().optString("cligate");
        String preloadBackgrounds = appConfig.getConfiguration().optString("purpleon_bg_l2m");
        // The value must be a JSON array of paths, each prefixed with the asset base. Example: two
        // entries give two preloads and a two-URL list stored under "l2m". A bad entry stops the
        // loop; URLs preloaded before it are not recorded.
        if (!TextUtils.isEmpty(preloadBackgrounds)) {
          try {
            JSONArray backgrounds = new JSONArray(preloadBackgrounds);
            ImageLoader imageLoader = ImageLoader.Companion.getInstance(application.getApplicationContext());
            ArrayList<String> preloadedUrls = new ArrayList<>();
            for (int i = 0; i < backgrounds.length(); i++) {
              String url = "https://static-cdn.example/upload/assets" + backgrounds.getString(i);
              imageLoader.preload(url);
              preloadedUrls.add(url);
            }

            AddonState.INSTANCE.getPreloadImages().put("l2m", preloadedUrls);
          } catch (JSONException ignored) {
          }
        }
        // Maps the chosen Region to the country string passed to YetiClient.initialize.
        String region;
        switch (YetiAddon.region) {
          case NCS:
            region = "KR";
            break;
          case NCT:
            region = "TW";
            break;
          case NCJ:
            region = "JP";
            break;
          default:
            region = "UNKNOWN";
        }

        loadCampaignData();
        YetiClient.initialize(application, cligate, getAppCode(), getClientId(), region);
        // A null profile still counts as success, and secondary auth runs with ageGrade unchanged.
        // Only onError reports 1002.
        Apis2.INSTANCE.loadUserProfile(new Apis2.ResultCallback2() {
          @Override
          public void onSuccess(@Nullable JSONObject result) {
            if (result != null) {
              Logger.debug(TAG, "Apis.INSTANCE.checkAge : " + result.toString());
              ageGrade = result.optInt("age_grade");
            }
            secondaryAuthenticate(() -> {
              if (startCallback != null) {
                startCallback.onSuccess();
              }
            });
          }

          @Override
          public void onError(@Nullable com.sybenex.yeti.addon.common.ErrorData2 error) {
            if (startCallback != null) {
              startCallback.onError(1002);
            }
          }

        });
      } else {
        Logger.errorFormatted(TAG, "NcConfiguration.getConfiguration Fail : %s", result.getError().toString());
        if (startCallback != null) {
          startCallback.onError(1002);
        }
      }
    });
  }

  public static ErrorListener getErrorListener() {
    return errorListener;
  }

  public static SnapshotListener getSnapshotListener() {
    return snapshotListener;
  }

  public static VoidCallback getVoidCallback() {
    return voidCallback;
  }

  public static ArrayList<String> getPreGameCodes() {
    return preGameCodes;
  }

  /**
   * Falls back to NCS when region is neither NCT nor NCJ.
   */
  public static int getAppCode() {
    if (region == Region.NCT) {
      return NCT_APP_CODE;
    } else if (region == Region.NCJ) {
      return NCJ_APP_CODE;
    } else {
      return NCS_APP_CODE;
    }
  }

  public static BoolCallback getBoolCallback() {
    return boolCallback;
  }


  /**
   * Only stored and returned here; consumers fetch it through getSnapshotListener.
   */
  public interface SnapshotListener {
    void onSnapshot(String appId, String clientId, String gameCode, int categoryId, Bitmap snapshot);
  }

  public interface ErrorListener {
    void onError(int errorCode);
  }

  public interface SuccessCallback {
    void onSuccess();
  }

  public interface BoolCallback {
    void onToggle(boolean isOn);
  }

  public interface VoidCallback {
    void onReady();
  }

  public interface VisibilityListener {
    void onVisibilityChanged(boolean alive);
  }

  /**
   * Error codes produced here are 1008 from start, 1002 from getConfig and 1007 from secondary
   * auth.
   */
  public interface StartCallback {
    void onSuccess();
    void onError(int errorCode);
  }

  /**
   * Set by handlePushClick while logged out; loginWithAuthToken runs it. It clears itself when run.
   */
  public static SuccessCallback pendingSuccess;

  public static StartCallback getStartCallback() {
    return startCallback;
  }

  public static String getClientId() {
    if (region == Region.NCT) {
      return NCT_CLIENT_ID;
    } else if (region == Region.NCJ) {
      return NCJ_CLIENT_ID;
    } else {
      return NCS_CLIENT_ID;
    }
  }

  public static boolean isInBackground() {
    return inBackground;
  }

  public static boolean isLoggedIn() {
    return YetiClient.isLoggedIn();
  }

  /**
   * Both conditions must hold: after a successful start, an empty client app id still yields
   * false.
   */
  public static boolean isStarted() {
    Logger.debug(TAG, "isStarted called. isStarted : " + started);
    Logger.debug(TAG, "isStarted called. YetiClient.getAppId() : " + YetiClient.getAppId());
    return started && !TextUtils.isEmpty(YetiClient.getAppId());
  }

  /**
   * Delegates to the streaming activity; end() uses it to decide whether to close streaming before
   * logging out.
   */
  public static boolean isStreamingRunning() {
    return YetiStreamingActivity.Companion.isRunning();
  }


}
