/*
 * Static entry point for the live module. It reports version strings, fetches the live environment
 * settings from CommunityCore, and holds process-wide switches for the WebRTC log and the WebRTC
 * stats log, which other code reads through the isEnabled getters. Both flags are volatile, so a
 * change made on one thread is seen by readers on other threads. The WebSocket log switch is not
 * stored here but handed straight to SLog.
 */
package com.sybenex.sdk.community.live;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.socket.utils.SLog;

public class CommunityLive {
    private static final String TAG = "CommunityLive";

    /**
     * 빌드 초기화 작업이 완료된 이후에도 CommunityLive.setEnableWebRtcLog(true|false) 함수를 호출하여 변경할 수 있습니다.
     */
    private static volatile boolean ENABLE_WEBRTC_LOG = false;

    private static volatile boolean ENABLE_WEBRTC_STATS_LOG = false;

    public static final String LIVE_VERSION = "Live Ver %s";

    public static String getDisplayVersion() {
        return String.format(LIVE_VERSION, BuildConfig.SDK_VERSION_NAME);
    }

    /**
     * 사용할 환경(Environment)을 가져옵니다.
     *
     * @return 사용할 환경(Environment)
     */
    public static CommunityLiveEnvironment getEnvironment() {
        return CommunityCore.getEnvironment(CommunityLiveEnvironment.class);
    }

    /**
     * SDK의 버전을 확인합니다.
     *
     * @return SDK 버전
     */
    public static String getSdkVersion() {
        // Unlike getDisplayVersion, this omits the build number and gives, for example, "1.3.15".
        return BuildConfig.VERSION_NAME;
    }

    public static boolean isEnabledWebRtcLog() {
        return ENABLE_WEBRTC_LOG;
    }

    public static boolean isEnabledWebRtcStatsLog() {
        return ENABLE_WEBRTC_STATS_LOG;
    }

    public static void setEnableWebRtcLog(boolean enable) {
        ENABLE_WEBRTC_LOG = enable;
    }

    public static void setEnableWebRtcStatsLog(boolean enable) {
        ENABLE_WEBRTC_STATS_LOG = enable;
    }

    public static void setEnableWebSocketLog(boolean enable) {
        SLog.setEnable(enable);
    }
}
