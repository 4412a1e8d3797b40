package com.sybenex.community;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.sybenex.android.log.NcLog;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcPlatformSdk;

import com.sybenex.community.channel.CharacterMapper;
import com.sybenex.community.db.CharacterDbManager;
import com.sybenex.community.data.CharacterDB;
import com.sybenex.community.injection.DaggerCommunityAppComponent;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.glide.c.RedirectCache;
import com.sybenex.community.utils.NotificationHelper;
import com.sybenex.nc2sdk.channel.Nc2Chat;
import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.session.Nc2NcMobileSdkSessionProvider;
import com.sybenex.sdk.community.board.session.SessionProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import lime.api.ChatApi;

/**
 * The Application: starts the log, the platform SDK, the community SDK, NC2 chat and the Lime chat
 * client on the app's settings (its servers' addresses and signing key), keeps the process-wide
 * instance, tracks whether an activity of the app is started (foreground) or resumed (active), and
 * owns the one loading dialog that the screens share.
 */
public class CommunityApp extends DaggerApplication implements Application.ActivityLifecycleCallbacks {

    private static CommunityApp instance;

    /** Where the app stands between its activities' onStart and onStop. */
    public enum LifecycleState {
        /** No activity has started yet since the process began. */
        LAUNCHING,
        /** An activity is started, and another was started before it without the app leaving. */
        FOREGROUND,
        /** The first activity to start after the app was in the background. */
        RETURNED_TO_FOREGROUND,
        /** The last started activity has stopped. */
        BACKGROUND
    }

    /** Told when the loading dialog goes away, by dismissal or by the user's cancel. */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * The fragments' name for {@link DismissListener}: BaseFragment's restart, relaunch, runAction
     * and clearState are its names for the loading-dialog methods.
     */
    public interface AppAction extends DismissListener {
    }

    private LifecycleState appState = LifecycleState.LAUNCHING;
    private int startedActivities;
    private int resumedActivities;
    private TransparentDialog loadingDialog;
    private SessionProvider sessionProvider;

    public static CommunityApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        startSdks();
        ChannelManager2.init(this);
        NotificationHelper.createNotificationChannels(this);
        RedirectCache.initialize(this);
    }

    /** Starts the clients only: nothing connects until a screen signs in or asks. */
    private void startSdks() {
        String version = AppUtils.getVersionName(this);
        NcLog.init(this, "YOUR_APP_ID", true);
        NcPlatformSdk.initialize(this, "YOUR_APP_ID", getString(R.string.app_private_key), version);
        Map<String, String> environment = new HashMap<>();
        environment.put(NcEnvironment.KEY_API_GATE, getString(R.string.api_gate_url));
        environment.put(NcEnvironment.KEY_LOGIN_WEB, getString(R.string.login_web_url));
        environment.put(NcEnvironment.KEY_CONFIGURATION_SERVER, getString(R.string.api_gate_url));
        NcPlatformSdk.setEnvironment(environment);
        CommunityCore.initialize(this, "community_config.json");
        CommunityBoard.initialize(getSessionProvider());
        Nc2Chat.initialize(this, getString(R.string.nc2_gateway_host), getResources().getInteger(R.integer.nc2_gateway_port),
                "YOUR_CHAT_APP_ID", getString(R.string.app_private_key));
        Nc2Chat.initalizeBizServerURL(getString(R.string.nc2_biz_url));
        ChatApi.initialize(this, getString(R.string.lime_api_url), Build.VERSION.RELEASE, version,
                AppPreferences.getDeviceUuid(this), Build.MODEL);
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerCommunityAppComponent.builder().create(this);
    }

    /**
     * Puts the signed-in user's characters stored in the local database into the character cache,
     * with the clans stored for them.
     */
    public void loadCharacters() {
        List<CharacterDB> stored = CharacterDbManager.Companion.getInstance(this).getLimeCharacters();
        if (stored != null && !stored.isEmpty()) {
            CharacterCache.getInstance().setCharacters(new ConcurrentLinkedQueue<>(CharacterMapper.toCharacterDataList(stored)));
        }
        CommunitySession.getInstance().loadClansFromDb(this);
    }

    /** The sign-in session that the community board's requests carry, from the platform SDK. */
    public synchronized SessionProvider getSessionProvider() {
        if (sessionProvider == null) {
            sessionProvider = new Nc2NcMobileSdkSessionProvider();
        }
        return sessionProvider;
    }

    public LifecycleState getAppState() {
        return appState;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    public boolean isActive() {
        return resumedActivities > 0;
    }

    public void showLoadingDialog(Activity activity) {
        showLoadingDialogWithOptions(activity, true, true, null);
    }

    public void showLoadingDialogWithListener(Activity activity, DismissListener listener) {
        showLoadingDialogWithOptions(activity, true, true, listener);
    }

    /**
     * Shows the loading dialog over the activity, replacing one shown over another activity.
     * Nothing is shown over a finishing activity.
     */
    public void showLoadingDialogWithOptions(Activity activity, boolean cancelable, boolean cancelOnTouchOutside,
                                             final DismissListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.getOwnerActivity() != activity) {
            dismissLoadingDialog();
        }
        if (loadingDialog == null) {
            loadingDialog = new TransparentDialog(activity);
            loadingDialog.setOwnerActivity(activity);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        final TransparentDialog dialog = loadingDialog;
        loadingDialog.setOnDismissListener(d -> {
            if (loadingDialog == dialog) {
                loadingDialog = null;
            }
            if (listener != null) {
                listener.onDismiss();
            }
        });
        loadingDialog.showDialog();
    }

    public void dismissLoadingDialog() {
        TransparentDialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    public void restart(Activity activity) {
        showLoadingDialog(activity);
    }

    public void relaunch(Activity activity, boolean cancelable, boolean cancelOnTouchOutside, DismissListener listener) {
        showLoadingDialogWithOptions(activity, cancelable, cancelOnTouchOutside, listener);
    }

    public void runAction(Activity activity, AppAction action) {
        showLoadingDialogWithListener(activity, action);
    }

    public void clearState() {
        dismissLoadingDialog();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0 && appState == LifecycleState.BACKGROUND) {
            appState = LifecycleState.RETURNED_TO_FOREGROUND;
        } else {
            appState = LifecycleState.FOREGROUND;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            appState = LifecycleState.BACKGROUND;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivities++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivities--;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
