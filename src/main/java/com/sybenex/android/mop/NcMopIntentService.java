/*
 * Runs when a local or FCM notification is acted on: the payload map from the intent is tagged
 * with its type, a push log is queued for FCM pushes that carry a push id, and then an activity is
 * opened. A landing URL opens in an ACTION_VIEW activity. Otherwise a click_action opens an
 * activity with selected payload fields, and if that action can't be resolved, or there is none,
 * the app's launcher activity gets the same fields. For ACTION_FCM_RECEIVE on SDK 23 or lower,
 * stored FCM messages are removed first. IntentService runs onHandleIntent on one worker thread,
 * one intent at a time.
 */
package com.sybenex.android.mop;

import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.sybenex.android.mop.utils.LogUtils;

import java.util.HashMap;

public class NcMopIntentService extends IntentService {

    public static final String ACTION_LOCAL_NOTIFICATION = "com.sybenex.android.mop.ACTION_LOCAL_NOTIFICATION";
    public static final String ACTION_FCM_RECEIVE = "com.sybenex.android.mop.ACTION_FCM_RECEIVE";
    public static final String BUNDLE_EXTRA_DATA = "bundle_extra_data";

    private static final String TYPE_LOCAL = "Local";
    private static final String TYPE_FCM = "FCM";

    private static final String KEY_LANDING_URL = "landing_url";
    private static final String KEY_CLICK_ACTION = "click_action";

    private static final String KEY_PUSH_ID = "push_id";
    private static final String KEY_NOTIFICATION_ID = "notification_id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_EXTRA_DATA = "extra_data";

    private static final String TAG = NcMopIntentService.class.getSimpleName();

    public NcMopIntentService() {
        super(TAG);
    }

    private void handleMessage(Intent intent) {

        try {

            final String action = intent.getAction();
            // If no HashMap is stored under BUNDLE_EXTRA_DATA, put below throws, the catch logs it
            // and no activity starts.
            HashMap<String, String> extras = (HashMap<String, String>) intent.getSerializableExtra(BUNDLE_EXTRA_DATA);
            // Any other action, null included, counts as FCM.
            String type = TextUtils.equals(action, ACTION_LOCAL_NOTIFICATION) ? TYPE_LOCAL : TYPE_FCM;
            extras.put(KEY_TYPE, type);

            final String pushId = extras.get(KEY_PUSH_ID);
            // FCM 알림 메시지 인 경우만, 처리.
            if (TextUtils.equals(type, TYPE_FCM)
                    && !TextUtils.isEmpty(pushId)) {
                MapManager.get().queuePushLog(extras.get(KEY_PUSH_ID), null, null);
            }

            String landingUrl = extras.get(KEY_LANDING_URL);

            // The landing URL takes priority and gets no payload fields; if no activity handles
            // it, the exception reaches the outer catch with no launcher fallback.
            if (!TextUtils.isEmpty(landingUrl)) { // landing url

                Intent landingUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
                // A service has no task of its own, so starting an activity from it needs
                // NEW_TASK.
                landingUrlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(landingUrlIntent);
            } else { // custom scheme

                String click_action = extras.get(KEY_CLICK_ACTION);
                if (!TextUtils.isEmpty(click_action)) { // click action
                    // click_action is used as the intent action string, so it resolves to an
                    // activity whose intent filter declares that action.
                    Intent clickActionIntent = new Intent(click_action);

                    // dataset 전달에 실패한 경우, fallbackScheme 수행.
                    if (!startActivityWithExtraData(clickActionIntent, extras)) {
                        startLauncherActivity(extras);
                    }
                } else { // fallback

                    startLauncherActivity(extras);
                }
            }
        }
        catch (Exception e) {
            LogUtils.w(TAG, "Exception : ", e);
        }
    }

    /**
     * Only non-empty values are copied, so a missing or empty key leaves that extra unset on the
     * intent.
     */
    private void sendActivityDataset(Intent intent, HashMap<String, String> extras, String key) {

        String value = extras.get(key);
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(key, extras.get(key));
        }
    }

    /**
     * 엑티비티 인텐트에 데이터를 실은 후 전송 수행.
     * @param intent 데이터를 실을 대상 Intent
     * @param extras 실을 데이터셋
     * @return true: Activity 실행 성공, false: Activity 실행 실패
     */
    private boolean startActivityWithExtraData(Intent intent, HashMap<String, String> extras) {

        // 이미 내부에서 landing URL, clickAction 에 대한 유효성 검증이 끝난 상태이므로 재검증은 불필요하다.
        if (null != intent) {

            // 엑티비티에 전달할 데이터셋 추가
            sendActivityDataset(intent, extras, KEY_PUSH_ID);
            sendActivityDataset(intent, extras, KEY_NOTIFICATION_ID);
            // handleMessage always sets type, so this extra is always present.
            sendActivityDataset(intent, extras, KEY_TYPE);
            sendActivityDataset(intent, extras, KEY_EXTRA_DATA);

            // 엑티비티 기동 이후 태스크 스택을 삭제.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            try {
                startActivity(intent);
                return true;
            }
            catch (ActivityNotFoundException e) {
                LogUtils.w(TAG, "ActivityNotFoundException : ", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Both callers ignore the result, so a failed fallback is only logged.
     */
    private boolean startLauncherActivity(HashMap<String, String> extras) {
        PackageManager pm = getPackageManager();

        // Null when the package has no launcher activity.
        Intent fallbackIntent = pm.getLaunchIntentForPackage(getPackageName());
        if (null != fallbackIntent) {
            return startActivityWithExtraData(fallbackIntent, extras);
        }
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.d(TAG, "onHandleIntent : " + intent.getAction() + " / " + intent.toString());

        final String action = intent.getAction();

        NcPlatformSdk.setApplicationContextInternal(getApplicationContext());

        if ( TextUtils.equals(action, ACTION_FCM_RECEIVE)
        ) {
            // Just delete the FCM message on and before Android M
            if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ) {
                NcPreference.removeFcmMessages();
            }
        }

        handleMessage(intent);
    }
}
