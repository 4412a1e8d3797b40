/*
 * Base activity that keeps a static list of live instances, added in onCreate and removed in
 * onDestroy. The list is used to show alerts on the most recently created activity and to finish
 * every task when the session must end. onCreate compares the saved login flag with the session
 * and, on a mismatch, schedules IntroActivity through AlarmManager and exits the process. onResume
 * refreshes ChatApi headers and registers with the message handler, ChannelManager2 and feature
 * settings, and onPause unregisters the settings. Duplicate-login and logout events are delivered
 * on the main thread; they release chat services, show a non-cancelable alert, then exit or
 * restart from IntroActivity.
 */
package com.sybenex.community.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Explode;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sybenex.android.log.NcLog;
import com.sybenex.android.mop.NcLogger;
import com.sybenex.android.mop.NcUser;
import com.sybenex.community.AppConstants;
import com.sybenex.community.AppSettings;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.CommunityApp;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.channel.VoiceChatUtils;
import com.sybenex.community.event.DuplicationLoginEvent;
import com.sybenex.community.callback.UserLogoutEvent;
import com.sybenex.community.network.ApiClient;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.service.VoiceChatService;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.LocaleUtilsKt;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.community.view.chat.lime.LimeChatActivity;
import com.sybenex.community.view.chat.lime.LimeMessageHandler;
import com.sybenex.yeti.addon.YetiAddon;

import lime.api.ChatApi;
import lime.api.LimeError;
import lime.api.PacketListener2;
import app.chat.response.StopVoiceChatResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityBaseActivity extends AppCompatActivity {
    private static final String TAG = CommunityBaseActivity.class.getSimpleName();
    protected Handler handler;
    protected ApiClient sessionManager;
    /**
     * Set to this in onCreate and used as the Context for preference lookups in onResume and
     * onCreate.
     */
    private Activity hostActivity;
    protected RequestManager glideRequests;
    protected final int defaultRequestCode = 100;

    /**
     * Shared by every subclass in creation order, so the last element is the newest activity not
     * yet destroyed; an activity that is finishing stays listed until its onDestroy.
     */
    public static ArrayList<CommunityBaseActivity> activityStack = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up button enabled by setContentViewWithToolbar; routing it to
        // onBackPressed makes up behave like back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        ChannelManager2.dismissPopup();
        // Any IllegalArgumentException from unregistering is logged at debug level and ignored, so
        // onPause still completes.
        try {
            AppSettings.FeatureToggles.unregisterSettings(this);
        } catch (IllegalArgumentException ie) {
            Logger.debug(TAG, "IllegalArgumentException : " + ie.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //멀티 윈도우 처리.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            CommunitySession.getInstance().setPendingLogout(isInMultiWindowMode());
        }
        // Headers are set again on each resume, so a locale or game-code change made while this
        // activity was hidden reaches later ChatApi requests.
        ChatApi.putHeader("Lime-Locale", LocaleUtilsKt.currentLocaleCode());
        ChatApi.putHeader("Lime-Preservice-Game-Codes", AppPreferences.getLimePreserviceGameCodes(hostActivity));
        LimeMessageHandler.INSTANCE.register(this);
        ChannelManager2.setActivity(this);
        AppSettings.FeatureToggles.registerSettings(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The start log is sent only when a game account exists and the whole app has come back to
        // the foreground, so moving between activities does not log a new start.
        if(NcUser.getGameAccountId() != null &&
                ((CommunityApp)getApplication()).getAppState() == CommunityApp.LifecycleState.RETURNED_TO_FOREGROUND) {
            NcLogger.sendStartLog(null, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart: the end log is sent only when the app as a whole has gone to the
        // background.
        if(NcUser.getGameAccountId() != null &&
                ((CommunityApp)getApplication()).getAppState() == CommunityApp.LifecycleState.BACKGROUND) {
            NcLogger.sendEndLog(null, null);
        }
    }

    public void attachToApp() {
        ((CommunityApp) getApplication()).showLoadingDialog(this);
    }

    public void attachToAppDefault() {
        ((CommunityApp) getApplication()).showLoadingDialogWithOptions(this, false, false, null);
    }

    public void attachToAppListener(CommunityApp.DismissListener listener) {
        ((CommunityApp) getApplication()).showLoadingDialogWithListener(this, listener);
    }

    /**
     * Also called from onDestroy, so a loading dialog still showing is dismissed when this
     * activity is destroyed.
     */
    public void cleanupApp() {
        ((CommunityApp) getApplication()).dismissLoadingDialog();
    }

    public void showIntroNoticeDialog(final Activity activity) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage(R.string.w4)
                .setPositiveButton(R.string.I3, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The check is on this instance, not on the activity argument, so only an
                        // IntroActivity moves on to login after the notice.
                        if(CommunityBaseActivity.this instanceof IntroActivity){
                            IntentLauncher.startLoginActivity(activity);
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Sets the layout and runs view injection on the decor view for all classes
     * that inherit {@link CommunityBaseActivity}.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        // Injection runs after the layout is inflated into the decor view so the views it looks up
        // exist; setContentViewWithToolbar goes through this override too.
        ViewInjector.inject(this, getWindow().getDecorView());
    }

    /**
     * Sets the layout, makes its toolbar (nctpurple R.id.toolbar) the action bar with an up
     * button, and titles it.
     */
    protected void setContentViewWithToolbar(@LayoutRes int layoutResID, CharSequence title) {
        setContentView(layoutResID);
        // Precondition: the layout must contain a Toolbar with this id, or there is no support
        // action bar for the next two lines to configure.
        setSupportActionBar((androidx.appcompat.widget.Toolbar) findViewById(com.sybenex.nctpurple.R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * AlertDialog builder with OnClickListener 를 통해 상속받은 클래스에서 구현할 수 있는 AlertDialog.
     *
     * @param title 타이틀
     * @param message 알림 메시지
     * @param listener OnClickListener 구현 인자
     */
    public void showDialogWithListener(String title, String message, DialogInterface.OnClickListener listener) {
        // Not cancelable, so the dialog ends only through the positive button, which runs the
        // listener.
        showAlertDialog(title,message,false,listener);
    }

    /**
     * AlertDialog builder 를 통해 상속받은 클래스에서 구현할수있는 AlertDialog.
     * {@link R.string#I3} 를 클릭했을때 dismiss 하는 버튼이 붙게된다.
     */
    public void showCancelableDialog(String title, String message, boolean cancelable) {
        // With a null listener the positive button only dismisses the dialog.
        showAlertDialog(title,message,cancelable,null);
    }

    public void showMessageDialog(String title, String message) {
        showAlertDialog(title,message,true,null);
    }

    /**
     * AlertDialog builder 를 통해 상속받은 클래스에서 구현할수있는 알림 AlertDialog.
     * 스택의 마지막 Activity 위에 표시된다.
     * @param title 타이틀
     * @param message 알림 메시지
     */
    public void showAlertDialog(String title, String message, boolean cancelable, DialogInterface.OnClickListener listener) {
        // Only this activity's finishing state is checked, not that of the activity that will host
        // the dialog.
        if (isFinishing()) {
            return;
        }

        // Example: empty stack gives lastIdx -1 and this hosts the dialog; with [A, B] lastIdx is
        // 1 and B hosts it, even when the call is made on A.
        int lastIdx = activityStack.size() - 1;
        Context context = (lastIdx < 0) ? this : activityStack.get(lastIdx);

        new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.I3, listener)
            .show();
    }

    public RequestManager getGlideRequests() {
        return glideRequests;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setExplodeTransitions() {
        // One Explode instance serves both the exit animation and the reenter animation when
        // returning to this activity.
        Explode enterExplode = new Explode();
        getWindow().setReenterTransition(enterExplode);
        getWindow().setExitTransition(enterExplode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = this;
        // Glide requests are bound to this activity's lifecycle and handed out through
        // getGlideRequests.
        glideRequests = Glide.with(this);

        // IntroActivity / Login Activity 에서만 UI Full Screen 적용한다.
        if ( (this instanceof IntroActivity) || (this instanceof LoginActivity)) {
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the layout extend behind the status bar
            // without hiding it.
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
        }

        handler = new Handler();
        sessionManager = ApiClient.getInstance();

        // Must run before this is added, so the last stack entry is the previously created
        // activity rather than this one.
        finishConflictingActivity();
        activityStack.add(this);

        // A missing flag reads as false.
        boolean isSavedLoginStatus = PrefsUtils.getBooleanWithDefault(this, "NC Community", "login_status", false);

        // Saved login state disagrees with the session: restart the app from IntroActivity.
        if ( CommunitySession.getInstance().isLoggedIn(hostActivity) != isSavedLoginStatus ) {
            AppConstants.sessionActive = false;
            // The flag is reset so the relaunched app starts from a consistent logged-out state.
            PrefsUtils.putBoolean(this, "NC Community", "login_status", false);
            Context mContext = getApplicationContext();
            Intent mIntent = new Intent(mContext, IntroActivity.class);
            PendingIntent mPendingIntent = PendingIntent.getActivity( mContext, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // A trigger time of 10 ms since boot is already past, so the one-shot alarm fires as
            // soon as possible and relaunches IntroActivity after the process exits.
            mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 10, mPendingIntent);

            // This activity is already on the stack, so its own task is finished as well.
            for ( CommunityBaseActivity activity : activityStack){
                activity.finishAffinity();
            }
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before the rest of teardown so it can no longer be picked as the host of
        // showAlertDialog.
        activityStack.remove(this);
        super.onDestroy();
        cleanupApp();
        DialogHelper.dismissDialog();
    }

    private void finishConflictingActivity() {
        // IntroActivity 에서 로그인 후 UnitedChatActivity and LimeChatActivity 간 Back 키를 눌렀을 때 생기는 문제점을 해결하기 위함
        int lastIdx = activityStack.size() - 1;
        // A value above 0 means at least two entries. Example: stack [IntroActivity,
        // LimeChatActivity] and a new UnitedChatActivity gives lastIdx 1, so the LimeChatActivity
        // is finished.
        if ( lastIdx > 0 ) {
            Activity lastActivity = activityStack.get(lastIdx);
            if ((this instanceof UnitedChatActivity) && (lastActivity instanceof LimeChatActivity)) {
                lastActivity.finish();
            }
            if ((this instanceof LimeChatActivity) && (lastActivity instanceof UnitedChatActivity)) {
                lastActivity.finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDuplicationLogin ( DuplicationLoginEvent event) {
        // Chat services are released and the auth token cleared before the alert, so nothing keeps
        // using the old session while the dialog is shown.
        releaseServices();
        AppPreferences.setLimeAuthToken(this, "");
        AppConstants.sessionActive = false;
        YetiAddon.viewAppeared(false);
        YetiAddon.end();
        NcLogger.sendEndLog(null, null);
        // Not cancelable: the process ends only when the button is pressed.
        showAlertDialog("", getString(R.string.ka), false, (dialog, which) -> {
            dialog.dismiss();
            for ( CommunityBaseActivity activity : activityStack){
                activity.finishAffinity();
            }
            System.exit(0);
        });
    }

    public void releaseServices() {
        // Settings are reset only while toggles are enabled and chat is disconnected only when
        // connected, but the connect thread is stopped in every case.
        if ( AppSettings.FeatureToggles.isEnabled()) {
            AppSettings.resetSettings();
        }
        if (ChannelManager2.connected) {
            ChannelManager2.disconnectChat();
        }
        ChannelManager2.stopConnectThread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent logoutEvent) {
        // Type 0 shows Na and type 3 shows Ma; the U9 default is overwritten in both types that
        // get here, and every other type is ignored.
        int logoutType = logoutEvent.getType();

        // Only logout types 0 and 3 force the user out of the app
        if ( logoutType == 0 || logoutType == 3 ) {

            String msg = this.getString(R.string.U9);

            if (logoutType == 0) {
                msg = this.getString(R.string.Na);
            } else if (logoutType == 3 ) {
                msg = this.getString(R.string.Ma);
            }
            final String dialogMessage = msg;

            // With voice active, the logout dialog is shown from the listener's onError path,
            // after the voice state is cleared and VoiceChatService is told to disconnect.
            if (VoiceChatUtils.isVoiceActive()) {
                NcLog.logDebug("VoiceChat","logout voice");
                ChatApi.stopVoiceChat(AppPreferences.getVoiceGroupUserId(this), AppPreferences.getVoiceChannelId(this), new PacketListener2<StopVoiceChatResponse>() {
                    @Override
                    public void onError(StopVoiceChatResponse response, LimeError error) {
                        VoiceChatUtils.clearVoiceState();

                        Intent it = new Intent(CommunityBaseActivity.this, VoiceChatService.class);
                        it.setAction("NCT_VOICE_PUSH_ACTION");
                        it.putExtra("VOICE_PUSH_ACTION_COMMAND", "VOICE_PUSH_DISCONNECT");
                        // From API 26 (O) the service is started with startForegroundService;
                        // older versions use startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(it);
                        } else {
                            startService(it);
                        }
                        showLogoutDialog(dialogMessage);
                    }
                });
            }
            else {
                showLogoutDialog(dialogMessage);
            }
        }
    }

    private void showLogoutDialog ( String msg ) {
        // Services are released as soon as the dialog appears, before the user presses its button.
        releaseServices();
        showAlertDialog("", msg,false, (dialog, which) -> logoutAndRestart(dialog, which));
    }

    private void logoutAndRestart ( DialogInterface dialog, int id ) {
        // The session is logged out first, every task is finished, and only then is IntroActivity
        // started from this activity.
        CommunitySession.getInstance().logout(CommunityBaseActivity.this, null);

        for ( CommunityBaseActivity activity : activityStack){
            activity.finishAffinity();
        }
        IntentLauncher.startIntroActivityDefault(CommunityBaseActivity.this);
    }

    public void noOp() {}

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }
}
