/*
 * Runs one shared chat client that speaks STOMP over a WebSocket. A connect call stores the server
 * URL and destinations from a login or session response, builds a StompClient, and subscribes to
 * the topic once the socket opens. Outgoing ChatRequest objects are mapped from their API path to
 * an Operation, registered with the ChatPacketHandler as pending callbacks, serialized to JSON and
 * sent to the send destination with version, trace and extra headers. Incoming MESSAGE frames are
 * parsed into notifications and routed by response type, either to the pending-callback path or to
 * the event listeners. Replacing and clearing the socket field happen under the instance lock, and
 * a connect call must come before any request, or the request fails through its callback.
 */
package app.chat.lime;

import android.text.TextUtils;

import com.sybenex.android.log.AppLog;
import com.sybenex.socket.WebSocketClient;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;
import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.ISerializable;
import com.sybenex.socket.stomp.StompClient;
import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.client.Send;
import com.sybenex.socket.stomp.packet.client.Subscribe;

import com.google.gson.Gson;
import app.chat.request.ChatRequest;
import app.chat.response.ResponseLoginNGP;
import app.chat.response.SubscriptionInfoResponse;
import app.chat.stomp.ChatStompNotification;
import app.chat.stomp.ChatStompRequest;
import com.sybenex.sdk.community.utils.gson.GsonUtils;
import lime.api.LimeConfig;
import lime.api.LimeError;
import lime.api.LimeError.ErrorCode;
import lime.api.LimeError.Operation;
import lime.api.PacketDispatcher;
import lime.api.PacketListener2;
import lime.api.ResponseDispatcher;
import lime.api.ServerDispatcher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends PacketHandler and uses its webSocketClient and serverUrl fields and its handleOpen,
 * handleClose, handleError and closeClient hooks; the private constructor means getInstance is the
 * only way to reach an instance.
 */
public class LimeChatClient extends PacketHandler {
    private static final String TAG = "b";
    /**
     * Topic subscribed to in onOpen; either connect method sets it before the client is created.
     */
    private String subscribeDestination;
    /**
     * Destination every Send frame targets; it stays null until a connect method has run.
     */
    private String sendDestination;

    /**
     * Gate checked first in validateParams; only setInitialized changes it.
     */
    private Boolean initialized = Boolean.FALSE;
    /**
     * Shared Gson that both serializes outgoing requests and parses incoming MESSAGE payloads.
     */
    private Gson serializer = GsonUtils.get().gson();
    /**
     * Holds the pending request callbacks and the three listener lists; it is created once and
     * never reassigned in this class, so the null checks in the add and remove methods always
     * pass.
     */
    private ChatPacketHandler messageHandler = new ChatPacketHandler();

    /**
     * Maps an API path to its Operation by exact, case-sensitive comparison, and the result tags
     * requests and LimeError values. Any path not listed, including null or "/chat/sendMessage/"
     * with a trailing slash, yields Operation.UNKNOWN, so a new endpoint needs its own branch here
     * before its errors carry a specific operation.
     */
    public static Operation resolveApi(String api) {
        if (TextUtils.equals(api, "/chat/initInfo")) {
            return Operation.ML_INIT_INFO;
        } else if (TextUtils.equals(api, "/chat/login/loginNGP")) {
            return Operation.ML_LOGIN_NGP;
        } else if (TextUtils.equals(api, "/chat/logout/logoutNGP")) {
            return Operation.ML_LOGOUT_NGP;
        } else if (TextUtils.equals(api, "/chat/logout/logoutAccount")) {
            return Operation.ML_LOGOUT_ACCOUNT;
        } else if (TextUtils.equals(api, "/chat/user/getSubscriptionInfo")) {
            return Operation.ML_SUBSCRIPTION_INFO;
        } else if (TextUtils.equals(api, "/chat/getProfileInfo")) {
            return Operation.ML_PROFILE_INFO;
        } else if (TextUtils.equals(api, "/chat/getAnonymousProfileList")) {
            return Operation.ML_ANONYMOUS_PROFILE_LIST;
        } else if (TextUtils.equals(api, "/chat/getMyCharacterList")) {
            return Operation.ML_MY_CHARACTER_LIST;
        } else if (TextUtils.equals(api, "/chat/getMyCharacterInfo")) {
            return Operation.ML_MY_CHARACTER_INFO;
        } else if (TextUtils.equals(api, "/chat/updateMyCharacter")) {
            return Operation.ML_UPDATE_MY_CHRACTER;
        } else if (TextUtils.equals(api, "/chat/updateMyCharacterIntro")) {
            return Operation.ML_UPDATE_MY_CHRACTER_INTRO;
        } else if (TextUtils.equals(api, "/chat/getInvitationUrl")) {
            return Operation.ML_INVITATION_URL;
        } else if (TextUtils.equals(api, "/chat/changeInvitationUrl")) {
            return Operation.ML_CHANGE_INVITATION_URL;
        } else if (TextUtils.equals(api, "/chat/updateGroupUserInvitable")) {
            return Operation.ML_UPDATE_GROUP_USER_INVITABLE;
        } else if (TextUtils.equals(api, "/chat/checkActiveUser")) {
            return Operation.ML_CHECK_ACTIVE_USER;
        } else if (TextUtils.equals(api, "/chat/getImageUploadUrl")) {
            return Operation.ML_IMAGE_UPLOAD_URL;
        } else if (TextUtils.equals(api, "/chat/user/updateDeviceToken")) {
            return Operation.ML_UPDATE_DEVICE_TOKEN;
        } else if (TextUtils.equals(api, "/chat/blockUser")) {
            return Operation.ML_BLOCK_USER;
        } else if (TextUtils.equals(api, "/chat/unblockUser")) {
            return Operation.ML_UNBLOCK_USER;
        } else if (TextUtils.equals(api, "/chat/getMyBlockedUserList")) {
            return Operation.ML_MY_BLOCKED_USER_LIST;
        } else if (TextUtils.equals(api, "/chat/readAllMessages")) {
            return Operation.ML_READ_ALL_MESSAGES;
        } else if (TextUtils.equals(api, "/chat/getGroupInfoByInvitationToken")) {
            return Operation.ML_GROUP_INFO_BY_INVITATION_TOKEN;
        } else if (TextUtils.equals(api, "/chat/getInvitationUserList")) {
            return Operation.ML_INVITATION_USER_LIST;
        } else if (TextUtils.equals(api, "/chat/createGroup")) {
            return Operation.ML_CREATE_GROUP;
        } else if (TextUtils.equals(api, "/chat/createOneOnOne")) {
            return Operation.ML_CREATE_ONE_ON_ONE;
        } else if (TextUtils.equals(api, "/chat/createChatting")) {
            return Operation.ML_CREATE_CREATE_CHATTING;
        } else if (TextUtils.equals(api, "/chat/updateGroup")) {
            return Operation.ML_UPDATE_GROUP;
        } else if (TextUtils.equals(api, "/chat/deleteGroup")) {
            return Operation.ML_DELETE_GROUP;
        } else if (TextUtils.equals(api, "/chat/getGroupList")) {
            return Operation.ML_GROUP_LIST;
        } else if (TextUtils.equals(api, "/chat/getOpenGroupList")) {
            return Operation.ML_OPEN_GROUP_LIST;
        } else if (TextUtils.equals(api, "/chat/getGroupInfo")) {
            return Operation.ML_GROUP_INFO;
        } else if (TextUtils.equals(api, "/chat/getGroupUserList")) {
            return Operation.ML_GROUP_USER_LIST;
        } else if (TextUtils.equals(api, "/chat/getGroupUserListForManager")) {
            return Operation.ML_GROUP_USER_LIST_FOR_MANAGER;
        } else if (TextUtils.equals(api, "/chat/banInvitation")) {
            return Operation.ML_BAN_INVITATION;
        } else if (TextUtils.equals(api, "/chat/unbanInvitation")) {
            return Operation.ML_UNBAN_INVITATION;
        } else if (TextUtils.equals(api, "/chat/getGroupUserInfo")) {
            return Operation.ML_GROUP_USER_INFO;
        } else if (TextUtils.equals(api, "/chat/joinGroup")) {
            return Operation.ML_JOIN_GROUP;
        } else if (TextUtils.equals(api, "/chat/leaveGroup")) {
            return Operation.ML_LEAVE_GROUP;
        } else if (TextUtils.equals(api, "/chat/changeGroupOwner")) {
            return Operation.ML_CHANGE_GROUP_OWNER;
        } else if (TextUtils.equals(api, "/chat/changeGroupUserRole")) {
            return Operation.ML_CHANGE_GROUP_USER_ROLE;
        } else if (TextUtils.equals(api, "/chat/updateGroupUserPushStatus")) {
            return Operation.ML_UPDATE_GROUP_USER_PUSH_STATUS;
        } else if (TextUtils.equals(api, "/chat/deportUser")) {
            return Operation.ML_DEPORT_USER;
        } else if (TextUtils.equals(api, "/chat/undeportUser")) {
            return Operation.ML_UNDEPORT_USER;
        } else if (TextUtils.equals(api, "/chat/createChannel")) {
            return Operation.ML_CREATE_CHANNEL;
        } else if (TextUtils.equals(api, "/chat/deleteChannel")) {
            return Operation.ML_DELETE_CHANNEL;
        } else if (TextUtils.equals(api, "/chat/getChannelList")) {
            return Operation.ML_CHANNEL_LIST;
        } else if (TextUtils.equals(api, "/chat/getChannelInfo")) {
            return Operation.ML_CHANNEL_INFO;
        } else if (TextUtils.equals(api, "/chat/getChannelUserList")) {
            return Operation.ML_CHANNEL_USER_LIST;
        } else if (TextUtils.equals(api, "/chat/changeChannelPosition")) {
            return Operation.ML_CHANGE_CHANNEL_POSITION;
        } else if (TextUtils.equals(api, "/chat/getMessagesForward")) {
            return Operation.ML_MESSAGES_FORWARD;
        } else if (TextUtils.equals(api, "/chat/getMessagesBackward")) {
            return Operation.ML_MESSAGES_BACKWARD;
        } else if (TextUtils.equals(api, "/chat/sendMessage")) {
            return Operation.ML_SEND_MESSAGE;
        } else if (TextUtils.equals(api, "/chat/activateUser")) {
            return Operation.ML_ACTIVATE_USER;
        } else if (TextUtils.equals(api, "/chat/deactivateUser")) {
            return Operation.ML_DEACTIVATE_USER;
        } else if (TextUtils.equals(api, "/chat/updateChannelUserPushStatus")) {
            return Operation.ML_UPDATE_CHANNEL_USER_PUSH_STATUS;
        } else if (TextUtils.equals(api, "/chat/updateChannelUserDisplayStatus")) {
            return Operation.ML_UPDATE_CHANNEL_USER_DISPLAY_STATUS;
        } else if (TextUtils.equals(api, "/chat/updateChannelUserPermission")) {
            return Operation.ML_UPDATE_CHANNEL_USER_PERMISSION;
        } else if (TextUtils.equals(api, "/chat/updateChannel")) {
            return Operation.ML_UPDATE_CHANNEL;
        } else if (TextUtils.equals(api, "/chat/startVoiceChat")) {
            return Operation.ML_START_VOICE_CHAT;
        } else if (TextUtils.equals(api, "/chat/stopVoiceChat")) {
            return Operation.ML_STOP_VOICE_CHAT;
        } else if (TextUtils.equals(api, "/chat/getVoiceChatUserList")) {
            return Operation.ML_VOICE_CHAT_USER_LIST;
        } else if (TextUtils.equals(api, "/chat/updateVoiceChatUserStatus")) {
            return Operation.ML_UPDATE_VOICE_CHAT_USER_STATUS;
        } else if (TextUtils.equals(api, "/chat/notifyArticle")) {
            return Operation.ML_NOTIFY_ARTICLE;
        } else if (TextUtils.equals(api, "/chat/getProfileList")) {
            return Operation.ML_PROFILE_LIST;
        } else if (TextUtils.equals(api, "/chat/getDeportedUserList")) {
            return Operation.ML_DEPORTED_USER_LIST;
        } else if (TextUtils.equals(api, "/chat/inviteUser")) {
            return Operation.ML_INVITE_USER;
        } else if (TextUtils.equals(api, "/chat/changeReceivingVolume")) {
            return Operation.ML_CHANGE_RECEIVING_VOLUME;
        } else if (TextUtils.equals(api, "/chat/banMic")) {
            return Operation.ML_BAN_MIC;
        } else if (TextUtils.equals(api, "/chat/unbanMic")) {
            return Operation.ML_UNBAN_MIC;
        } else if (TextUtils.equals(api, "/chat/getChannelUserStatusList")) {
            return Operation.ML_CHANNEL_USER_STATUS_LIST;
        } else if (TextUtils.equals(api, "/chat/translation/translateMessage")) {
            return Operation.ML_TRANSLATE_MESSAGE;
        } else {
            return Operation.UNKNOWN;
        }
    }

    /**
     * Handles each frame from the notify listener: an ERROR frame becomes RECEIVED_ERROR with the
     * frame's message header as the reason, a MESSAGE frame is parsed, and any other command is
     * only logged.
     */
    private void handleStompFrame(StompFrame frame) {
        AppLog.logInfo(TAG, "parseStompFrame - command : " + frame.command
                + " / tid : " + frame.getHeader("tid"));
        if (TextUtils.equals(frame.command, "ERROR")) {
            handleError(WebSocketError.Error.RECEIVED_ERROR, frame.getHeader("message"));
        } else if (TextUtils.equals(frame.command, "MESSAGE")) {
            try {
                // A parse failure, or an exception thrown by a handler further down, lands in the
                // catch below and is reported as DESERIALIZE_FAILED. Gson returns null for an
                // empty payload, so the next assignment throws and takes the same path.
                ChatStompNotification chatStompNotification =
                        serializer.fromJson(frame.payload, ChatStompNotification.class);
                // Keeps the exact received JSON next to the parsed fields; the debug log prints
                // this copy.
                chatStompNotification.rawData = frame.payload;
                AppLog.logDebug("MTalkLime", "STOMP\nMESSAGE\n" + chatStompNotification.rawData);

                // Routing by responseType: NOTI is dropped, RESPONSE and ERROR go to the
                // pending-callback path, and MESSAGE and EVENT go to the event listeners. A
                // missing or unrecognised type matches no branch and is dropped without an error.
                if (TextUtils.equals(chatStompNotification.responseType, MessageType.NOTI)) {
                    // notifications are not dispatched
                } else if (TextUtils.equals(chatStompNotification.responseType, MessageType.RESPONSE)
                        || TextUtils.equals(chatStompNotification.responseType, MessageType.ERROR)) {
                    messageHandler.handleResponse(chatStompNotification);
                } else if (TextUtils.equals(chatStompNotification.responseType, MessageType.MESSAGE)
                        || TextUtils.equals(chatStompNotification.responseType, MessageType.EVENT)) {
                    messageHandler.dispatchChatEvent(chatStompNotification);
                }
            } catch (Exception e) {
                AppLog.logError(TAG, "Exception : ", e);
                handleError(WebSocketError.Error.DESERIALIZE_FAILED, "Exception : " + e);
            }
        }
    }

    /**
     * String values that handleStompFrame compares against a notification's responseType.
     */
    public class MessageType {
        static final String RESPONSE = "RESPONSE";
        static final String ERROR = "ERROR";
        static final String MESSAGE = "MESSAGE";
        static final String EVENT = "EVENT";
        static final String NOTI = "NOTI";
    }

    /**
     * Returns null for a null array rather than an empty list. Otherwise it returns a fixed-size
     * list backed by the array, so adding or removing elements throws.
     */
    private <T> List<T> toList(T[] arr) {
        return arr == null ? null : Arrays.asList(arr);
    }

    // Singleton
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call; class initialization makes this lazy and run only once across threads.
         */
        private static final LimeChatClient INSTANCE = new LimeChatClient();
    }

    public static LimeChatClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ChatPacketHandler getMessageHandler() {
        return messageHandler;
    }

    public Boolean getInitialized() {
        return initialized;
    }

    /**
     * Clears only the chat listeners; disconnect calls this as its last step.
     */
    public void clearMessageHandler() {
        messageHandler.clearChatListeners();
    }

    /**
     * Clears only the voice listeners in the handler; chat and group listeners stay registered.
     */
    public void resetMessageHandler() {
        messageHandler.clearVoiceListeners();
    }

    /**
     * Removes from the group listener list and returns whatever the handler returns.
     */
    public boolean removeRequestHandler(PacketDispatcher requestHandler) {
        if (messageHandler != null)
            return messageHandler.removeGroupListener(requestHandler);
        return false;
    }

    /**
     * Works on the chat listener list, the same list that clearMessageHandler empties.
     */
    public boolean removeEventHandler(ResponseDispatcher eventHandler) {
        if (messageHandler != null)
            return messageHandler.removeChatListener(eventHandler);
        return false;
    }

    /**
     * Works on the voice listener list, the same list that resetMessageHandler empties.
     */
    public boolean removeNotiHandler(ServerDispatcher notificationHandler) {
        if (messageHandler != null)
            return messageHandler.removeVoiceListener(notificationHandler);
        return false;
    }

    /**
     * Sends with no extra headers. The API path from getMethod selects the Operation and is also
     * wrapped with the request into the STOMP payload.
     */
    public void request(ChatRequest request, PacketListener2 callback) {
        String api = request.getMethod();
        Operation operation = resolveApi(api);
        handlePacket(operation, null, ChatStompRequest.ofSerializable(api, request), callback);
    }

    /**
     * Same as request, except the given headers are added to the frame after the built-in and
     * configured ones.
     */
    public void requestWithHeaders(ChatRequest request, Map<String, String> headers,
                                   PacketListener2 callback) {
        String api = request.getMethod();
        Operation operation = resolveApi(api);
        handlePacket(operation, headers,
                ChatStompRequest.ofSerializable(api, request), callback);
    }

    public void setInitialized(Boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Checks run in order. When not initialized, a non-null callback gets NOT_INITIALIZED; a null
     * callback only logs a warning; then any null entry in params reports INVALID_PARAMETER. A
     * false result tells the caller not to send. Example: validateParams(api, cb, "g1", null)
     * stops at the second element and reports "Invalid parameters (params=[g1, null])". No params,
     * or a null array, counts as valid.
     */
    public boolean validateParams(String api, PacketListener2 callback, Object... params) {
        if (!initialized) {
            if (callback != null) {
                callback.onError(null, LimeError.ofWithReason(resolveApi(api),
                        ErrorCode.NOT_INITIALIZED, "MTalkLime is not initialized. You must initialize " +
                                "by calling the initialize method.)"));
            }
            return false;
        }
        // With no callback there is no one to report to, so only a warning is logged.
        if (callback == null) {
            AppLog.logWarn(TAG, "Parameter validate error. (callback is null.)");
            return false;
        }

        boolean isValid = true;
        if (params != null) {
            for (Object param : params) {
                if (param == null) {
                    isValid = false;
                    break;
                }
            }
        }

        if (isValid == false) {
            callback.onError(null, LimeError.ofWithReason(resolveApi(api),
                    ErrorCode.INVALID_PARAMETER, "Invalid parameters" +
                            " (params=" + Arrays.toString(params) + ")"));
        }

        return isValid;
    }

    /**
     * Synchronized so createStompClient or disconnect cannot swap the client between these checks
     * and the send. Both guard branches report WS_INVALID_DATA through the callback, so a call
     * made before connecting or after disconnect fails here.
     */
    @Override
    protected synchronized void handlePacket(final Operation operation,
                                             Map<String, String> headers,
                                             ISerializable request,
                                             final PacketListener2 callback) {
        if (webSocketClient == null) {
            AppLog.logError(TAG, "ChatServerClient is null.");
            if (callback != null) {
                callback.onError(null, LimeError.ofWithReason(operation,
                        ErrorCode.WS_INVALID_DATA, "ChatServerClient is null."));
            }
        } else if (!webSocketClient.isInitialized()) {
            AppLog.logError(TAG, "ChatServerClient is not initialized. client.isConnected() : "
                    + webSocketClient.isConnected());
            if (callback != null) {
                callback.onError(null, LimeError.ofWithReason(operation,
                        ErrorCode.WS_INVALID_DATA, "ChatServerClient is not initialized."));
            }
        } else {
            // Registered before sending, so a response that arrives quickly through
            // handleStompFrame already finds its callback.
            messageHandler.putCallback(request, callback);
            try {
                // Serializes the wrapped request with the shared Gson; sendDestination comes from
                // the last connect call.
                StompFrame frame = new Send(sendDestination, serializer.toJson(request));

                // Headers are added in a fixed order: the API version, a trace id taken from the
                // request's message key, the global LimeConfig headers, and the per-call headers
                // last.
                frame.headers.addHeader(LimeConstants2.HEADER_API_VERSION, LimeConstants2.API_VERSION);
                frame.headers.addHeader(LimeConstants2.HEADER_TRACE_ID, request.getMessageKey());
                if (LimeConfig.getInstance().getHeaders() != null) {
                    frame.headers.addHeaders(LimeConfig.getInstance().getHeaders());
                }
                if (headers != null) {
                    frame.headers.addHeaders(headers);
                }

                AppLog.logDebug("MTalkLime", "STOME\nSEND\n" + frame.getHeaders().toString()
                        + "\n" + frame.getPayload());
                // Only send failures are reported here, as FAILED_SEND_PACKET. A successful reply
                // arrives later as a MESSAGE frame through handleStompFrame and handleResponse.
                webSocketClient.sendPacket(frame, new WebSocketClient._RequestCallback<IDeserializable>() {
                    @Override
                    public void onResponse(IDeserializable response, WebSocketError error) {
                        if ((callback != null) && (error != null)) {
                            AppLog.logError(TAG, "sendPacket error : " + error.message);
                            callback.onError(response, LimeError.ofWithReason(operation,
                                    ErrorCode.FAILED_SEND_PACKET, error.message));
                        }
                    }
                });
            } catch (Exception e) {
                AppLog.logError(TAG, "Exception : ", e);
                // Drops the callback registered above so no pending entry is left for a request
                // that was never sent.
                messageHandler.removeCallback(request);
                if (callback != null) {
                    callback.onError(null, LimeError.ofWithReason(operation,
                            ErrorCode.WS_INVALID_DATA,
                            "Send packet serialize failed. (request=" + request + ")"));
                }
            }
        }
    }

    /**
     * Adds to the group listener list, the list that removeRequestHandler works on.
     */
    public boolean addRequestHandler(PacketDispatcher requestHandler) {
        if (messageHandler != null)
            return messageHandler.addGroupListener(requestHandler);
        return false;
    }

    /**
     * Adds to the chat listener list, which disconnect clears.
     */
    public boolean addEventHandler(ResponseDispatcher eventHandler) {
        if (messageHandler != null)
            return messageHandler.addChatListener(eventHandler);
        return false;
    }

    /**
     * Adds to the voice listener list, which resetMessageHandler clears.
     */
    public boolean addNotiHandler(ServerDispatcher notificationHandler) {
        if (messageHandler != null)
            return messageHandler.addVoiceListener(notificationHandler);
        return false;
    }

    private LimeChatClient() {
    }

    /**
     * Takes the URL, topic and send destination from the login response's subscription info, then
     * connects with Authorization set to the login id plus the STOMP login and passcode. These
     * fields must be set before createStompClient, because it reads serverUrl and its onOpen
     * callback reads subscribeDestination. A missing subscriptionInfo throws and is reported as
     * NOT_CONNECTED.
     */
    public void connectWithLogin(ResponseLoginNGP loginNGP) {
        try {
            serverUrl = loginNGP.subscriptionInfo.subscribeUrl;
            subscribeDestination = loginNGP.subscriptionInfo.topicName;
            sendDestination = loginNGP.subscriptionInfo.serverAppDest;
            // connect header
            Map<String, String> headers = new HashMap<>();
            headers.put(LimeConstants2.HEADER_AUTHORIZATION, loginNGP.loginId);
            headers.put("login", loginNGP.subscriptionInfo.login);
            headers.put("passcode", loginNGP.subscriptionInfo.passcode);
            createStompClient().connect(headers);
        } catch (Exception e) {
            AppLog.logError(TAG, "Exception : ", e);
            handleError(WebSocketError.Error.NOT_CONNECTED, "connectWithLogin failed : " + e);
        }
    }

    /**
     * Same flow as connectWithLogin, except that Authorization carries the subscription id from a
     * session response.
     */
    public void connectWithSession(SubscriptionInfoResponse subscriptionInfoResponse) {
        try {
            serverUrl = subscriptionInfoResponse.subscriptionInfo.subscribeUrl;
            subscribeDestination = subscriptionInfoResponse.subscriptionInfo.topicName;
            sendDestination = subscriptionInfoResponse.subscriptionInfo.serverAppDest;
            // connect header
            Map<String, String> headers = new HashMap<>();
            headers.put(LimeConstants2.HEADER_AUTHORIZATION, subscriptionInfoResponse.subscriptionId);
            headers.put("login", subscriptionInfoResponse.subscriptionInfo.login);
            headers.put("passcode", subscriptionInfoResponse.subscriptionInfo.passcode);
            createStompClient().connect(headers);
        } catch (Exception e) {
            AppLog.logError(TAG, "Exception : ", e);
            handleError(WebSocketError.Error.NOT_CONNECTED, "connectWithSession failed : " + e);
        }
    }

    /**
     * Runs closeClient before assigning a new StompClient, then wires the state and notify
     * listeners. The cast at the end holds because this synchronized method has just assigned a
     * StompClient to the field.
     */
    @Override
    protected synchronized StompClient createStompClient() {

        closeClient();

        webSocketClient = new StompClient();

        AppLog.logDebug(TAG, "createWebSocketClient url : " + serverUrl);
        webSocketClient.init(serverUrl, new WebSocketStateListener() {
            @Override
            public void onOpen() {
                // Reads the topic before taking the lock; the lock then covers the case where
                // disconnect cleared the client before this callback ran.
                String sub = subscribeDestination;
                synchronized (LimeChatClient.this) {
                    if (webSocketClient != null) {
                        // The Subscribe frame goes out before handleOpen reports the connection as
                        // open.
                        webSocketClient.sendPacket(new Subscribe(sub));
                        handleOpen();
                    } else {
                        handleError(WebSocketError.Error.NOT_CONNECTED, "in onOpen(), but client is null.");
                    }
                }
            }

            @Override
            public void onClose() {
                handleClose();
            }

            @Override
            public void onError(WebSocketError.Error error, String error_reason) {
                handleError(error, error_reason);
            }
        });
        // Every incoming frame goes to handleStompFrame; this listener is the only path into it.
        webSocketClient.setNotifyListener(new WebSocketClient._NotifyListener<StompFrame>() {
            @Override
            public void onNotify(StompFrame stompFrame) {
                handleStompFrame(stompFrame);
            }
        });

        return (StompClient) webSocketClient;
    }

    /**
     * Nulls the client so later requests fail at once in handlePacket; chat listeners are cleared
     * even when no client existed.
     */
    public synchronized void disconnect() {
        if (webSocketClient != null) {
            webSocketClient.disconnect();
            webSocketClient = null;
        }
        clearMessageHandler();
    }
}
