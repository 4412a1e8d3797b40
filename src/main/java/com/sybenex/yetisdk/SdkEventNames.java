package com.sybenex.yetisdk;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b#\b\u00c0\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b#\u0010$R\u001c\u0010\u0007\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0005\u0010\u0006R\u001c\u0010\n\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\b\u0010\u0004\u001a\u0004\b\t\u0010\u0006R\u001c\u0010\r\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u000b\u0010\u0004\u001a\u0004\b\f\u0010\u0006R\u001c\u0010\u000f\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u000e\u0010\u0004\u001a\u0004\b\u000b\u0010\u0006R\u001c\u0010\u0011\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u0010\u0010\u0004\u001a\u0004\b\u000e\u0010\u0006R\u001c\u0010\u0013\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u0005\u0010\u0004\u001a\u0004\b\u0012\u0010\u0006R\u001c\u0010\u0015\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\f\u0010\u0004\u001a\u0004\b\u0014\u0010\u0006R\u001c\u0010\u0016\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u0014\u0010\u0004\u001a\u0004\b\u0010\u0010\u0006R\u001c\u0010\u0018\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u0017\u0010\u0004\u001a\u0004\b\b\u0010\u0006R\u001c\u0010\u001b\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u0019\u0010\u0004\u001a\u0004\b\u001a\u0010\u0006R\u001c\u0010\u001d\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u001a\u0010\u0004\u001a\u0004\b\u001c\u0010\u0006R\u001c\u0010\u001f\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u001e\u0010\u0004\u001a\u0004\b\u0019\u0010\u0006R\u001c\u0010 \u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u0012\u0010\u0004\u001a\u0004\b\u0003\u0010\u0006R\u001c\u0010!\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\t\u0010\u0004\u001a\u0004\b\u001e\u0010\u0006R\u001c\u0010\"\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u001c\u0010\u0004\u001a\u0004\b\u0017\u0010\u0006\u00a8\u0006%", d2 = {"Lcom/sybenex/yetisdk/w0;",
        "", "", "d", "Ljava/lang/String;", "g", "()Ljava/lang/String;", "DEVICE_AUTH_NOTICE", "n", "l", "SETTING", "c",
        "j", "SELECT_ACCOUNT", "a", "APP_AUTHORITY", "b", "AGREEMENT", "f", "DEVICE_AUTH_NAME_MAKE", "o",
        "STREAMING_ERROR", "ALERT", "k", "STREAMING", "h", "e", "DEVICE_AUTH_COMPLETION", "i",
        "PRIVACY_POLICY_AGREEMENT", "m", "END_STREAMING", "BACKUP_AUTH_NATIVE", "START_STREAMING", "SELECT_GAME",
        "<init>", "()V", "yeti_sdk_release"}, k = 1, mv = {1, 4, 0})
public final class SdkEventNames {
    public static final SdkEventNames INSTANCE = new SdkEventNames();
    @NotNull
    private static final String APP_AUTHORITY = "app_authority";
    @NotNull
    private static final String AGREEMENT = "agreement";
    @NotNull
    private static final String SELECT_ACCOUNT = "select_account";
    @NotNull
    private static final String DEVICE_AUTH_NOTICE = "device_auth_notice";
    @NotNull
    private static final String PRIVACY_POLICY_AGREEMENT = "privacy_policy_agreement";
    @NotNull
    private static final String BACKUP_AUTH_NATIVE = "backup_auth_native";
    @NotNull
    private static final String DEVICE_AUTH_NAME_MAKE = "device_auth_name_make";
    @NotNull
    private static final String DEVICE_AUTH_COMPLETION = "device_auth_completion";
    @NotNull
    private static final String SELECT_GAME = "select_game";
    @NotNull
    private static final String STREAMING_ERROR = "streaming_error";
    @NotNull
    private static final String STREAMING = "streaming";
    @NotNull
    private static final String START_STREAMING = "start_streaming";
    @NotNull
    private static final String END_STREAMING = "end_streaming";
    @NotNull
    private static final String SETTING = "setting";
    @NotNull
    private static final String ALERT = "alert";

    private SdkEventNames() {
    }

    @NotNull
    public final String getAgreement() {
        return AGREEMENT;
    }

    @NotNull
    public final String getAlert() {
        return ALERT;
    }

    @NotNull
    public final String getAppAuthority() {
        return APP_AUTHORITY;
    }

    @NotNull
    public final String getBackupAuthNative() {
        return BACKUP_AUTH_NATIVE;
    }

    @NotNull
    public final String getDeviceAuthCompletion() {
        return DEVICE_AUTH_COMPLETION;
    }

    @NotNull
    public final String getDeviceAuthNameMake() {
        return DEVICE_AUTH_NAME_MAKE;
    }

    @NotNull
    public final String getDeviceAuthNotice() {
        return DEVICE_AUTH_NOTICE;
    }

    @NotNull
    public final String getEndStreaming() {
        return END_STREAMING;
    }

    @NotNull
    public final String getPrivacyPolicyAgreement() {
        return PRIVACY_POLICY_AGREEMENT;
    }

    @NotNull
    public final String getSelectAccount() {
        return SELECT_ACCOUNT;
    }

    @NotNull
    public final String getSelectGame() {
        return SELECT_GAME;
    }

    @NotNull
    public final String getSetting() {
        return SETTING;
    }

    @NotNull
    public final String getStartStreaming() {
        return START_STREAMING;
    }

    @NotNull
    public final String getStreaming() {
        return STREAMING;
    }

    @NotNull
    public final String getStreamingError() {
        return STREAMING_ERROR;
    }
}
