/*
 * Static entry points that route the user into live broadcasting or watching. openLivePopup and
 * openLiveWatch first reject conflicting states, close any spectator view, then either call
 * checkUnClosedRoom directly when the socket is connected or hand off to ReconnectView, whose
 * socket-open listener calls it later. checkUnClosedRoom asks the socket client for an unfinished
 * room and then opens broadcast setup, a spectator view, or a dialog to stop or resume that room.
 * loginAndConnection chains an auth token request, a login with that token and a socket connect;
 * close disconnects the socket and closes all three live views.
 */
package com.sybenex.sdk.community.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Auth;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.http.LimeHttpClient;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseLoginWithNpToken;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponsePreConditionIdentify;
import com.sybenex.sdk.community.live.api.response.ResponseGetUnclosedRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.record.Nc2Record;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.iu.common.IUPreference;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.live.broadcaster.BroadcasterView;
import com.sybenex.sdk.community.ui.live.broadcastersetup.BroadcasterSetupView;
import com.sybenex.sdk.community.ui.live.spectator.SpectatorView;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.DeviceUtils;
import com.sybenex.sdk.community.utils.IdentifierUtils;
import com.sybenex.sdk.community.utils.ToastUtils;

public class LiveUI {

    /**
     * Any exception raised by IUri is swallowed.
     */
    public static void boardExecute(String url) {
        try {
            IUri.execute(url);
        } catch (Exception e) {
        }
    }

    public static void boardProfile(Activity activity, String user_id) {
        try {
            // With no community view the UI is opened at user_id; otherwise the id is routed
            // through IUri, and a hidden view is shown again. Any failure ends in an error toast.
            if (CommunityUI.communityView() == null) {
                CommunityUI.open(activity, user_id);
            } else {
                if (BCommunityView.isHiding()) {
                    IUri.execute(user_id);
                    CommunityUI.communityView().show();
                } else {
                    IUri.execute(user_id);
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(activity, R.string.nc2_error_on_contents);
        }
    }

    /**
     * unclose check & open spectator
     */
    public static void checkUnClosedRoom(final Context context, final String rId) {
        // Runs only when neither a broadcaster nor a spectator view exists; otherwise nothing
        // happens.
        if (BroadcasterView.getInstance() == null && SpectatorView.getInstance() == null) {
            LimeSocketClient.get().getUnclosedRoomInfo(new MediaApiManager.RequestCallback<ResponseGetUnclosedRoomInfo>() {
                @Override
                public void onResponse(ResponseGetUnclosedRoomInfo data, CommunityLiveError error) {
                    // A null response ends the flow silently; the error argument is not read.
                    if (data == null) {
                        return;
                    }
                    // No unclosed room: a null rId means the broadcast path, so setup opens; a
                    // room id opens the spectator view for that room.
                    if (data.streamRoomInfo == null) {
                        if (rId == null) {
                            openPreparePopup(context);
                        } else {
                            SpectatorView.onOpen(context, rId);
                        }
                    } else {
                        // An unclosed room takes precedence even when rId was given.
                        reOpenAlert(context, data.streamRoomInfo);
                    }
                }
            });
        }
    }

    /**
     * CLOSE
     */
    public static void close() {
        // Socket is disconnected first; each view's static onClose is then called whether or not
        // that view is open.
        LimeSocketClient.get().disconnect();

        BroadcasterSetupView.onClose();
        BroadcasterView.onClose();
        SpectatorView.onClose();
    }

    public static boolean isOnAir() {
        // On air means a broadcaster view instance exists.
        return BroadcasterView.getInstance() != null;
    }

    /**
     * login & socket connection
     */
    public static void loginAndConnection(final Context context, final boolean showToastMessage) {

        // Already connected: no identify, auth or login request is made.
        if (LimeSocketClient.get().isConnected()) {
            return;
        }

        // Pre Condition Identify / AuthToken
        preConditionIdentify();

        // Authentication starts without waiting for the precondition check just above, which only
        // updates LIVE_BETA_ENABLE when its response arrives.
        Nc2Auth.authNToken("YOUR_CLIENT_ID", new Nc2ApiCallback<Nc2Auth>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Auth> response) {
                // A failed authentication ends the flow silently.
                if (response.isSuccess()) {
                    try {
                        String npToken = response.result.authnToken;
                        String characterId = null;
                        String serverId = null;
                        // Character and server ids stay null when the session holds no game info,
                        // and are sent as null.
                        if (BSession.get().getGameInfo() != null) {
                            characterId = BSession.get().getGameInfo().getCharacterId();
                            serverId = String.valueOf(BSession.get().getGameInfo().getServerId());
                        }
                        // Check Random UUID
                        String uuid = IUPreference.getString(context, "KEY_RANDOM_UUID");
                        // A random UUID is created once and saved in preferences, so each later
                        // login sends the same id.
                        if (uuid == null) {
                            uuid = IdentifierUtils.generateUUID();
                            IUPreference.setString(context, "KEY_RANDOM_UUID", uuid);
                        }
                        CLog.d(String.format("loginAndConnection locale: %s", CommunityCore.getLocale()));

                        // Login sends the token, game key, stored UUID, optional character and
                        // server ids, and the current locale.
                        LimeHttpClient.get().loginWithNpToken(npToken, RuntimeEnvironment.GAMEDATA_GAME_KEY,
                                uuid,
                                characterId,
                                serverId,
                                CommunityCore.getLocale(),
                                new MediaApiManager.RequestCallback<ResponseLoginWithNpToken>() {
                                    @Override
                                    public void onResponse(ResponseLoginWithNpToken data, CommunityLiveError error) {
                                        if (data == null) {
                                            return;
                                        }
                                        try {
                                            // Only a successful login connects the socket; the
                                            // view message below is still considered on failure.
                                            if (data.isSucceed()) {
                                                LimeSocketClient.get().connect(data);
                                            }

                                            // Shown only when the caller asked for messages and
                                            // the server's message type equals TOAST, compared
                                            // case-insensitively.
                                            if (showToastMessage == true && data.viewMessage != null) {
                                                if ("TOAST".equalsIgnoreCase(data.viewMessage.type)) {
                                                    ToastUtils.showToast(context, data.viewMessage.message);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * OPEN BROADCAST
     */
    public static void openLivePopup(final Context context) {
        // Checks run in order: active screen recording, an existing broadcaster view, then OS
        // version and emulator; the first match stops with a toast or alert.
        if (Nc2Record.isRecording()) {
            ToastUtils.showToast(context, R.string.nc2_screen_capture_duplicate_error);
            return;
        }
        if (BroadcasterView.getInstance() != null) {
            ToastUtils.showToast(context, R.string.m2dia_is_broadcasting);
            return;
        }
        // Broadcasting needs API 21 (Lollipop) or later; older versions get an alert instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (DeviceUtils.isEmulator()) {
                ToastUtils.showToast(context, R.string.m2dia_onair_error_emulator);
                return;
            }
            // Any spectator view is closed before the broadcast path begins.
            SpectatorView.onClose();

            if (LimeSocketClient.get().isConnected()) {
                // A null rId selects the broadcast branch inside checkUnClosedRoom.
                checkUnClosedRoom(context, null);
            } else {
                ReconnectView.onOpen(context, null);
                // WebSocketStateListener.onOpen() -> checkUnClosedRoom(context, null);
            }
        } else {
            // Unchecked cast; context must be an Activity on this branch.
            IUThemeDialog.alert((Activity) context, R.string.m2dia_alert_broadcaster_os_version);
        }
    }

    /**
     * OPEN SPECTATOR
     */
    public static void openLiveWatch(final Context context, final String rId) {
        // Watching is refused while a broadcaster view exists.
        if (BroadcasterView.getInstance() != null) {
            ToastUtils.showToast(context, R.string.m2dia_can_watch_after_broadcast_end);
            return;
        }
        // Any current spectator view is closed before the new room is checked.
        SpectatorView.onClose();

        // Login
        if (LimeSocketClient.get().isConnected()) {
            checkUnClosedRoom(context, rId);
        } else {
            ReconnectView.onOpen(context, rId);
            // checkUnClosedRoom(context, rId) in WebSocketStateListener's onOpen method
        }
    }

    /**
     * PREPARE BROADCAST
     */
    private static void openPreparePopup(final Context context) {
        // Guard repeated here so setup does not open over an existing broadcaster view.
        if (BroadcasterView.getInstance() == null) {
            BroadcasterSetupView.open(context);
        }
    }

    /**
     * Pre Condition Identify
     */
    public static void preConditionIdentify() {
        // Reset before each check, so beta stays disabled unless the latest response reports
        // success.
        RuntimeEnvironment.LIVE_BETA_ENABLE = false;

        try {
            String charecterId = null;
            String severId = null;
            BSession.Nc2GameInfo info = BSession.get().getGameInfo();
            // Ids stay null when no game info is present.
            if (info != null) {
                charecterId = BSession.get().getGameInfo().getCharacterId();
                severId = String.valueOf(BSession.get().getGameInfo().getServerId());
            }

            LimeHttpClient.get().preConditionIdentify(RuntimeEnvironment.GAMEDATA_GAME_KEY, charecterId, severId,
                    new MediaApiManager.RequestCallback<ResponsePreConditionIdentify>() {
                        @Override
                        public void onResponse(ResponsePreConditionIdentify data, CommunityLiveError error) {
                            // An error or an unsuccessful response leaves the flag false.
                            if (data != null && data.isSucceed()) {
                                RuntimeEnvironment.LIVE_BETA_ENABLE = true;
                            }
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    /**
     * Offers to stop or resume a room left open; both buttons open a broadcaster view with that
     * room id, one closing the room and the other reconnecting to it.
     */
    private static void reOpenAlert(final Context context, final StreamRoomInfo streamRoomInfo){
        // Emulators cannot broadcast, so no dialog is shown.
        if (DeviceUtils.isEmulator()) {
            ToastUtils.showToast(context, R.string.m2dia_onair_error_emulator);
            return;
        }

        IUThemeDialog.m2diaAlert((Activity) context,
                context.getString(R.string.m2dia_unclose_message),
                R.string.m2dia_unclose_stop,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // Failures are swallowed, leaving the dialog dismissed with no
                            // feedback.
                            BroadcasterView.onOpen(context).onCloseRoom(streamRoomInfo.roomId);
                        } catch (Exception ignored) {
                        }
                    }
                },
                R.string.m2dia_unclose_open,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            BroadcasterView.onOpen(context).onReConnect(streamRoomInfo.roomId);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

}
