/*
 * Keeps one shared STOMP-over-WebSocket connection and runs the app's room, stream, chat and
 * moderation requests over it. connect (or one of the two HTTP-backed connect paths) must run
 * first: it stores the URL, subscribe topic and send destination from the subscription info, then
 * builds a StompClient that subscribes to the topic each time the socket opens. Each public
 * request method checks its required arguments, fills a request packet, wraps it in
 * RequestBroadcastStompMessage and sends it to the send destination. The callback is registered
 * with mBroadcastMsgController beforehand, and the packet's message key is returned so the caller
 * can match it later. Incoming MESSAGE frames are decoded with Gson and passed to that controller,
 * which also holds the notification listeners.
 */
package com.sybenex.sdk.community.live.api.socket;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.ApiUtils;
import com.sybenex.sdk.community.live.api.LimeConstants;
import com.sybenex.sdk.community.live.api.LimeSessionManager;
import com.sybenex.sdk.community.live.api.http.LimeHttpClient;
import com.sybenex.sdk.community.live.api.http.broadcast.response.IResponseSubscriptionInfo;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseGetSubscriptionInfo;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseLoginWithNpToken;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sticker;
import com.sybenex.sdk.community.live.api.request.IBroadcastServerRequest;
import com.sybenex.sdk.community.live.api.request.RequestBanChat;
import com.sybenex.sdk.community.live.api.request.RequestChangeRole;
import com.sybenex.sdk.community.live.api.request.RequestCloseRoom;
import com.sybenex.sdk.community.live.api.request.RequestCreateRoom;
import com.sybenex.sdk.community.live.api.request.RequestDeportRoom;
import com.sybenex.sdk.community.live.api.request.RequestGetBannedUserList;
import com.sybenex.sdk.community.live.api.request.RequestGetDeportedUserList;
import com.sybenex.sdk.community.live.api.request.RequestGetFriendList;
import com.sybenex.sdk.community.live.api.request.RequestGetGameUserInfo;
import com.sybenex.sdk.community.live.api.request.RequestGetGuildInfo;
import com.sybenex.sdk.community.live.api.request.RequestGetHideUserList;
import com.sybenex.sdk.community.live.api.request.RequestGetJoinedRoomList;
import com.sybenex.sdk.community.live.api.request.RequestGetReportInfo;
import com.sybenex.sdk.community.live.api.request.RequestGetRoomInfo;
import com.sybenex.sdk.community.live.api.request.RequestGetRoomList;
import com.sybenex.sdk.community.live.api.request.RequestGetRoomUserInfo;
import com.sybenex.sdk.community.live.api.request.RequestGetRoomUserList;
import com.sybenex.sdk.community.live.api.request.RequestGetStatusInfo;
import com.sybenex.sdk.community.live.api.request.RequestGetThemeColorList;
import com.sybenex.sdk.community.live.api.request.RequestGetUnclosedRoomInfo;
import com.sybenex.sdk.community.live.api.request.RequestGetWatchedUserList;
import com.sybenex.sdk.community.live.api.request.RequestGetWatchingUserList;
import com.sybenex.sdk.community.live.api.request.RequestHideUser;
import com.sybenex.sdk.community.live.api.request.RequestJoinRoom;
import com.sybenex.sdk.community.live.api.request.RequestLeaveRoom;
import com.sybenex.sdk.community.live.api.request.RequestPauseStream;
import com.sybenex.sdk.community.live.api.request.RequestReportRoom;
import com.sybenex.sdk.community.live.api.request.RequestReportUser;
import com.sybenex.sdk.community.live.api.request.RequestSendMessage;
import com.sybenex.sdk.community.live.api.request.RequestStartStream;
import com.sybenex.sdk.community.live.api.request.RequestStopStream;
import com.sybenex.sdk.community.live.api.request.RequestUpdateRoom;
import com.sybenex.sdk.community.live.api.request.RequestUpdateThemeColor;
import com.sybenex.sdk.community.live.api.request.RequestWatchStream;
import com.sybenex.sdk.community.live.api.response.ResponseBanChat;
import com.sybenex.sdk.community.live.api.response.ResponseChangeRole;
import com.sybenex.sdk.community.live.api.response.ResponseCloseRoom;
import com.sybenex.sdk.community.live.api.response.ResponseCreateRoom;
import com.sybenex.sdk.community.live.api.response.ResponseDeportRoom;
import com.sybenex.sdk.community.live.api.response.ResponseGetBannedUserList;
import com.sybenex.sdk.community.live.api.response.ResponseGetDeportedUserList;
import com.sybenex.sdk.community.live.api.response.ResponseGetFriendList;
import com.sybenex.sdk.community.live.api.response.ResponseGetGameUserInfo;
import com.sybenex.sdk.community.live.api.response.ResponseGetGuildInfo;
import com.sybenex.sdk.community.live.api.response.ResponseGetHideUserList;
import com.sybenex.sdk.community.live.api.response.ResponseGetJoinedRoomList;
import com.sybenex.sdk.community.live.api.response.ResponseGetReportInfo;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomInfo;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomList;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomUserInfo;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomUserList;
import com.sybenex.sdk.community.live.api.response.ResponseGetStatusInfo;
import com.sybenex.sdk.community.live.api.response.ResponseGetThemeColorList;
import com.sybenex.sdk.community.live.api.response.ResponseGetUnclosedRoomInfo;
import com.sybenex.sdk.community.live.api.response.ResponseGetWatchedUserList;
import com.sybenex.sdk.community.live.api.response.ResponseGetWatchingUserList;
import com.sybenex.sdk.community.live.api.response.ResponseHideUser;
import com.sybenex.sdk.community.live.api.response.ResponseJoinRoom;
import com.sybenex.sdk.community.live.api.response.ResponseLeaveRoom;
import com.sybenex.sdk.community.live.api.response.ResponsePauseStream;
import com.sybenex.sdk.community.live.api.response.ResponseReportRoom;
import com.sybenex.sdk.community.live.api.response.ResponseReportUser;
import com.sybenex.sdk.community.live.api.response.ResponseSendMessage;
import com.sybenex.sdk.community.live.api.response.ResponseStartStream;
import com.sybenex.sdk.community.live.api.response.ResponseStopStream;
import com.sybenex.sdk.community.live.api.response.ResponseUpdateRoom;
import com.sybenex.sdk.community.live.api.response.ResponseUpdateThemeColor;
import com.sybenex.sdk.community.live.api.response.ResponseWatchStream;
import com.sybenex.sdk.community.live.api.response.model.SubscriptionInfo;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationBanChat;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationCloseRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationDeportRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationGuildStatus;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationSendMessage;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationStreaming;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUpdateRoomInfo;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUserEnter;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUserLeave;
import com.sybenex.sdk.community.live.api.socket.broadcast.packet.RequestBroadcastStompMessage;
import com.sybenex.sdk.community.live.api.socket.broadcast.packet.ResponseBroadcastStompMessage;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.gson.GsonUtils;
import com.sybenex.socket.WebSocketClient;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;
import com.sybenex.socket.common.packet.ISerializable;
import com.sybenex.socket.stomp.StompClient;
import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.client.Send;
import com.sybenex.socket.stomp.packet.client.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Lime Stomp Client
 * STOMP
 */
public class LimeSocketClient extends MediaApiManager {
	private static final String TAG = LimeSocketClient.class.getSimpleName();
	/**
	 * Holder-class singleton: INSTANCE is built the first time get() touches LazyHolder, and JVM
	 * class initialization makes that creation happen once even when several threads call get()
	 * together.
	 */
	private static class LazyHolder {
		private static final LimeSocketClient INSTANCE = new LimeSocketClient();
	}

	/**
	 * Used both to serialize outgoing request wrappers in request() and to decode incoming MESSAGE
	 * payloads in parseStompFrame().
	 */
	private Gson mGson = GsonUtils.get().gson();
	/**
	 * STOMP destination for every Send frame built in request(); set by connect() from
	 * serverAppDest and null until then.
	 */
	private String sendTopic;
	/**
	 * Topic subscribed in onOpen; connect() must set it before createWebSocketClient() runs so the
	 * first open subscribes to the right topic.
	 */
	private String subscribeTopic;
	/**
	 * Shared between outgoing and incoming paths: request() stores a callback per packet here,
	 * parseStompFrame() hands decoded packets here, and the notification listener methods add to
	 * or remove from its listener set.
	 */
	private LimeSocketMessageController mBroadcastMsgController = new LimeSocketMessageController();

	public class Type {
		static final String RESPONSE = "RESPONSE";
		static final String EVENT = "EVENT";
		static final String MESSAGE = "MESSAGE";
		static final String ERROR = "ERROR";
		static final String NOTI = "NOTI";
		static final String SYSTEM = "SYSTEM";

	}

	// region validateParameters
	private boolean _validateParameters(@NonNull String uri, @NonNull RequestCallback requestCallback, @Nullable Object... params) {
		// Every public request method goes on only when this returns true and otherwise returns
		// null without sending. The uri only labels the failure, and the optional params are the
		// values the method treats as required. What gets reported on failure is decided by
		// ApiUtils.
		return ApiUtils.validateParameters(CommunityLiveError.Domain.LIME_SOCKET_CLIENT, uri, requestCallback, params);
	}
	// endregion
	public static LimeSocketClient get() {
		// Sole way to reach the instance, since the constructor is private.
		return LimeSocketClient.LazyHolder.INSTANCE;
	}

	@Override
	protected StompClient createWebSocketClient() {
		CLog.d(TAG, "createWebSocketClient : StompClient");

		// An empty url means connect() has not stored a subscribe URL yet. The failure goes to the
		// controller's error path as NOT_INITIALIZED, and no socket is built.
		if (TextUtils.isEmpty(this.url)) {
			mBroadcastMsgController.notifyOnError(
					CommunityLiveError.build(CommunityLiveError.Domain.LIME_SOCKET_CLIENT, CommunityLiveError.URI.NOT_INITIALIZED, CommunityLiveError.Error.NOT_INITIALIZED, "Not Initialized : Server url is empty."));
			return null;
		}

		// Called before the inherited client field is reassigned, so the previous connection is
		// handed to the inherited teardown first instead of being left open alongside the new one.
		destroyWebSocketClient();
		client = new StompClient();
		((StompClient) client).init(url, new WebSocketStateListener() {
			@Override
			public void onOpen() {
				((StompClient) client).sendPacket(new Subscribe(subscribeTopic));
				notifyWebSocketStateOnOpen();
			}

			@Override
			public void onClose() {
				notifyWebSocketStateOnClose();
			}

			@Override
			public void onError(WebSocketError.Error errType, String errMsg) {
				notifyWebSocketStateOnError(errType, errMsg);
			}
		});
		((StompClient) client).setNotifyListener(new WebSocketClient._NotifyListener<StompFrame>() {
			@Override
			public void onNotify(StompFrame data) {
				parseStompFrame(data);
			}
		});
		return (StompClient) client;
	}

	@SuppressWarnings("unchecked")
	private void parseStompFrame(StompFrame st) {
		try {
			// Logs every frame's command and tid header at error level, regardless of whether the
			// frame is later handled.
			CLog.e(TAG, "parseStompFrame - command : " + st.command + " / tid : " + st.getHeader("tid"));

			// A STOMP ERROR frame carries its text in the message header, not the body, so that
			// header becomes the SERVER_ERROR description. Commands other than ERROR and MESSAGE
			// fall through both branches and are dropped.
			if (TextUtils.equals(st.command, "ERROR")) {
				mBroadcastMsgController.notifyOnError(
						CommunityLiveError.Domain.LIME_SOCKET_CLIENT, CommunityLiveError.URI.SERVER_ERROR, CommunityLiveError.Error.SERVER_ERROR, st.getHeader("message"));
			} else if (TextUtils.equals(st.command, "MESSAGE")) {
				// Gson returns null for an empty payload, so the rawData assignment then throws.
				// That exception, like malformed JSON, lands in the catch below and is reported as
				// INVALID_RESPONSE rather than reaching the socket thread.
				ResponseBroadcastStompMessage packet = mGson.fromJson(st.payload, ResponseBroadcastStompMessage.class);
				// Keeps the undecoded JSON next to the parsed fields so the controller can decode
				// parts of it into more specific types.
				packet.rawData = st.payload;
				mBroadcastMsgController.parse(packet);
			}
		} catch (Exception e) {
			CLog.e(TAG, "Exception : ", e);
			mBroadcastMsgController.notifyOnError(
					CommunityLiveError.Domain.LIME_SOCKET_CLIENT, CommunityLiveError.URI.RESPONSE_HANDLE, CommunityLiveError.Error.INVALID_RESPONSE, "Exception : " + e);
		}
	}

	/**
	 * Accepts any response carrying subscriptionInfo, so both the subscription-info response and
	 * the login response used by the two HTTP-backed connect paths fit here.
	 */
	public void connect(IResponseSubscriptionInfo auth) {
		try {
			SubscriptionInfo subscriptionInfo = auth.subscriptionInfo;
			// The three fields must be assigned before createWebSocketClient(): it reads url
			// immediately, and its onOpen handler later reads subscribeTopic, while request()
			// reads sendTopic.
			this.url = subscriptionInfo.subscribeUrl;
			subscribeTopic = subscriptionInfo.topicName;
			sendTopic = subscriptionInfo.serverAppDest;

			// CONNECT headers: the session's Authorization value from LimeSessionManager plus the
			// STOMP login and passcode issued in the subscription info.
			Map<String, String> headers = new HashMap<>();
			headers.put("Authorization", LimeSessionManager.get().getAuthorization());
			headers.put("login", auth.subscriptionInfo.login);
			headers.put("passcode", auth.subscriptionInfo.passcode);
			StompClient client = createWebSocketClient();
			client.connect(headers);
		} catch (Exception e) {
			CLog.e(TAG, "Exception : ", e);
		}
	}


	/**
	 * Besides closing the socket, this drops every notification listener and clears the session in
	 * LimeSessionManager. Listeners must be added again after a later connect. Once client is
	 * null, request() refuses to send.
	 */
	public void disconnect() {
		if (this.client != null) {
			this.client.disconnect();
			this.client = null;
		}
		removeAllNotificationListener();
		LimeSessionManager.get().clear();
	}

	/**
	 * Fetches fresh subscription info over HTTP and connects only on a successful response. The
	 * caller's callback still gets the raw data and error either way, so it alone decides how to
	 * treat a failed fetch. A null callback is tolerated.
	 */
	public void reconnectWithExistJwtHeader(final RequestCallback<ResponseGetSubscriptionInfo> callback) {
		LimeHttpClient.get().getSubscriptionInfo(new RequestCallback<ResponseGetSubscriptionInfo>() {
			@Override
			public void onResponse(ResponseGetSubscriptionInfo data, CommunityLiveError error) {
				if (data != null && data.isSucceed()) {
					connect(data);
				}

				if (callback != null) {
					callback.onResponse(data, error);
				}
			}
		});
	}

	/**
	 * Logs in over HTTP with the given token, id and language, connects on success, and then
	 * forwards the login response and error to the callback whatever the outcome.
	 */
	@Deprecated
	public void connectWithNpToken(@NonNull String npToken, @NonNull String npId, @NonNull String langCode, @Nullable String roomId, @NonNull final RequestCallback<ResponseLoginWithNpToken> callback) {
		LimeHttpClient.get().loginWithNpToken(npToken, npId, langCode, roomId, new RequestCallback<ResponseLoginWithNpToken>() {
			@Override
			public void onResponse(ResponseLoginWithNpToken data, CommunityLiveError error) {
				if (data != null && data.isSucceed()) {
					connect(data);
				}

				if (callback != null) {
					callback.onResponse(data, error);
				}
			}
		});
	}

	/**
	 * Clears the controller's listener set; disconnect() calls this too.
	 */
	public void removeAllNotificationListener() {
		mBroadcastMsgController.removeAllNotificationListener();
	}

	/**
	 * Returns whatever the controller reports for adding this listener, or false if there is no
	 * controller.
	 */
	public boolean addNotificationListener(NotificationListener listener) {
		if (mBroadcastMsgController != null) {
			return mBroadcastMsgController.addNotificationListener(listener);
		}
		return false;
	}

	/**
	 * Returns the controller's result for the removal, or false if there is no controller.
	 */
	public boolean removeNotificationListener(NotificationListener listener) {
		if (mBroadcastMsgController != null) {
			return mBroadcastMsgController.removeNotificationListener(listener);
		}
		return false;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : &nbsp;Request a list of friends.</li>
	 * </ul>
	 */
	public String getFriendList(@Nullable String cursor, @Nullable Integer maxListCount, @NonNull RequestCallback<ResponseGetFriendList> requestCallback) {
		// Only the callback is required; a null cursor or maxListCount is put in the packet as is.
		// The returned message key identifies this request, and null means validation failed and
		// nothing was sent.
		if (_validateParameters("/friend/getFriendList", requestCallback)) {
			RequestGetFriendList packet = new RequestGetFriendList();
			packet.cursor = cursor;
			packet.maxListCount = maxListCount;
			requestBroadcastStompMessage(packet, requestCallback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : &nbsp;Request guild information.</li>
	 * </ul>
	 */
	public String getGuildInfo(@NonNull RequestCallback<ResponseGetGuildInfo> callback) {
		// No arguments besides the callback, so validation covers just the callback.
		if (_validateParameters("/game/getGuildInfo", callback)) {
			RequestGetGuildInfo packet = new RequestGetGuildInfo();
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : &nbsp;Request to create a room.</li>
	 * </ul>
	 */
	public String createRoom(@NonNull String name, @NonNull String type, @Nullable String description, @Nullable String roomKey,
	                         @NonNull RequestCallback<ResponseCreateRoom> callback) {
		// Unlike its sibling methods, the packet is built before validation; when validation fails
		// it is simply discarded and null is returned.
		RequestCreateRoom packet = new RequestCreateRoom();
		// name and type are required; description and roomKey may be null and go into the packet
		// unchanged.
		if (_validateParameters("/stream/createRoom", callback, name, type)) {
			packet.name = name;
			packet.type = type;
			packet.description = description;
			packet.roomKey = roomKey;

			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to start streaming in the room.</li>
	 * </ul>
	 */
	public String startStream(@NonNull String roomId, @NonNull RequestCallback<ResponseStartStream> callback) {
		// roomId is required; the same validate, fill, send and return-key pattern is used by the
		// stop and pause calls below.
		if (_validateParameters("/stream/startStream", callback, roomId)) {
			RequestStartStream packet = new RequestStartStream();
			packet.roomId = roomId;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to stop streaming in the room.</li>
	 * </ul>
	 */
	public String stopStream(@NonNull String roomId, @NonNull RequestCallback<ResponseStopStream> callback) {
		if (_validateParameters("/stream/stopStream", callback, roomId)) {
			RequestStopStream packet = new RequestStopStream();
			packet.roomId = roomId;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to pause streaming in the room.</li>
	 * </ul>
	 */
	public String pauseStream(@NonNull String roomId, @NonNull RequestCallback<ResponsePauseStream> callback) {
		if (_validateParameters("/stream/pauseStream", callback, roomId)) {
			RequestPauseStream packet = new RequestPauseStream();
			packet.roomId = roomId;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to join the room.</li>
	 * </ul>
	 */
	public String joinRoom(@NonNull String roomId, @Nullable String roomKey, @NonNull RequestCallback<ResponseJoinRoom> callback) {
		// roomKey is optional and is only copied into the packet, not checked.
		if (_validateParameters("/stream/joinRoom", callback, roomId)) {
			RequestJoinRoom packet = new RequestJoinRoom();
			packet.roomId = roomId;
			packet.roomKey = roomKey;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Leave the room.</li>
	 * </ul>
	 */
	public String leaveRoom(@NonNull String roomId, @NonNull RequestCallback<ResponseLeaveRoom> callback) {
		if (_validateParameters("/stream/leaveRoom", callback, roomId)) {
			RequestLeaveRoom packet = new RequestLeaveRoom();
			packet.roomId = roomId;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to update the room information.</li>
	 * </ul>
	 */
	public String updateRoom(@NonNull String roomId, @Nullable String name, @Nullable String type, @Nullable String description,
	                         @NonNull RequestCallback<ResponseUpdateRoom> callback) {
		// Only roomId is checked; a null name, type or description is passed through unchanged in
		// the packet.
		if (_validateParameters("/stream/updateRoom", callback, roomId)) {
			RequestUpdateRoom packet = new RequestUpdateRoom();
			packet.roomId = roomId;
			packet.name = name;
			packet.type = type;
			packet.description = description;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to update the theme color.</li>
	 * </ul>
	 */
	public String updateThemeColor(@NonNull String themeColor, @NonNull RequestCallback<ResponseUpdateThemeColor> callback) {
		if (_validateParameters("/stream/updateThemeColor", callback, themeColor)) {
			RequestUpdateThemeColor packet = new RequestUpdateThemeColor();
			packet.themeColor = themeColor;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to close the room.</li>
	 * </ul>
	 */
	public String closeRoom(@NonNull String roomId, @NonNull RequestCallback<ResponseCloseRoom> callback) {
		if (_validateParameters("/stream/closeRoom", callback, roomId)) {
			RequestCloseRoom packet = new RequestCloseRoom();
			packet.roomId = roomId;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Call to send a message to the room.</li>
	 * </ul>
	 */
	public String sendMessage(@NonNull String roomId, @Nullable String roomUserId, @NonNull String type, @NonNull String subType, @NonNull String content,
	                          @Nullable String attribute, @Nullable Object optional, @NonNull RequestCallback<ResponseSendMessage> callback) {
		// roomId, type, subType and content must all pass validation. The roomUserId argument is
		// stored in the packet's gameUserId field.
		if (_validateParameters("/stream/sendMessage", callback, roomId, type, subType, content)) {
			RequestSendMessage packet = new RequestSendMessage();
			packet.roomId = roomId;
			packet.gameUserId = roomUserId;
			packet.type = type;
			packet.subType = subType;
			packet.content = content;
			packet.attribute = attribute;
			packet.optional = optional;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	public String sendSticker(@NonNull String roomId, @Nullable String roomUserId, @NonNull String subType, @NonNull String stickerJson,
	                          @NonNull RequestCallback<ResponseSendMessage> callback) {
		// Shorthand with empty-string content and the sticker given as JSON text.
		return sendSticker(roomId, roomUserId, subType, "", stickerJson, callback);
	}

	public String sendSticker(@NonNull String roomId, @Nullable String roomUserId, @NonNull String subType, @Nullable String content,
	                          @NonNull String stickerJson, @NonNull RequestCallback<ResponseSendMessage> callback) {
		// The JSON text is turned into a Sticker with Gson before delegating. Malformed JSON makes
		// Gson throw straight to the caller, while null JSON yields a null Sticker that the final
		// overload's validation rejects.
		return sendSticker(roomId, roomUserId, subType, content, mGson.fromJson(stickerJson, Sticker.class), callback);
	}

	public String sendSticker(@NonNull String roomId, @Nullable String roomUserId, @NonNull String subType, @NonNull Sticker sticker,
	                          @NonNull RequestCallback<ResponseSendMessage> callback) {
		// Shorthand with empty-string content for a ready Sticker object.
		return sendSticker(roomId, roomUserId, subType, "", sticker, callback);
	}

	public String sendSticker(@NonNull String roomId, @Nullable String roomUserId, @NonNull String subType, @Nullable String content, @NonNull Sticker sticker,
	                          @NonNull RequestCallback<ResponseSendMessage> callback) {
		// The overload all sticker calls end in; roomId, subType and the Sticker object are
		// required.
		if (_validateParameters("/stream/sendMessage", callback, roomId, subType, sticker)) {
			RequestSendMessage packet = new RequestSendMessage();
			packet.roomId = roomId;
			packet.gameUserId = roomUserId;
			// A sticker goes out as an ordinary sendMessage with type fixed to "NEMO" and
			// attribute fixed to "TEXT".
			packet.type = "NEMO";
			packet.subType = subType;
			// Null content becomes "" so the packet always carries a content string.
			packet.content = content == null ? "" : content;
			packet.attribute = "TEXT";
			// The sticker is serialized to a JSON string and stored in optional. When the outer
			// request is serialized later, the sticker therefore travels as an escaped string
			// rather than a nested object.
			packet.optional = GsonUtils.get().gson().toJson(sticker);
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to change the chat ban state of a user in the room.</li>
	 * </ul>
	 */
	public String banChat(@NonNull String roomId, @NonNull RequestBanChat.BanChatUser banChatUser, @NonNull RequestCallback<ResponseBanChat> callback) {
		// Validation covers the BanChatUser object as a whole, not the fields inside it.
		if (_validateParameters("/stream/banChat", callback, roomId, banChatUser)) {
			RequestBanChat packet = new RequestBanChat();
			packet.roomId = roomId;
			packet.banChatUser = banChatUser;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to change the chat ban state of a user in the room.</li>
	 * </ul>
	 */
	public String banChat(@NonNull String roomId, @NonNull String gameUserId, boolean banned, @NonNull RequestCallback<ResponseBanChat> callback) {
		// Builds the BanChatUser from the id and flag and delegates, so both overloads share one
		// validation and send path.
		return banChat(roomId, new RequestBanChat.BanChatUser(gameUserId, banned), callback);
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request a list of users who have stopped speaking in the room.</li>
	 * </ul>
	 */
	public String getBannedUserList(@NonNull String roomId, @Nullable String cursor, @Nullable Integer maxListCount,
	                                @NonNull RequestCallback<ResponseGetBannedUserList> callback) {
		// roomId is required; cursor and maxListCount page the result and may be null.
		if (_validateParameters("/stream/getBannedUserList", callback, roomId)) {
			RequestGetBannedUserList packet = new RequestGetBannedUserList();
			packet.roomId = roomId;
			packet.cursor = cursor;
			packet.maxListCount = maxListCount;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to change the role of a user in the room.</li>
	 * </ul>
	 */
	public String changeRole(@NonNull String roomId, @NonNull String roomUserId, @NonNull String role, @NonNull RequestCallback<ResponseChangeRole> callback) {
		// roomId, roomUserId and role are all required.
		if (_validateParameters("/stream/changeRole", callback, roomId, roomUserId, role)) {
			RequestChangeRole packet = new RequestChangeRole();
			packet.roomId = roomId;
			packet.roomUserId = roomUserId;
			packet.role = role;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to change the deport state of a user in the room.</li>
	 * </ul>
	 */
	public String deportRoom(@NonNull String roomId, @NonNull RequestDeportRoom.DeportUser deportUser, @NonNull RequestCallback<ResponseDeportRoom> callback) {
		// Validation covers the DeportUser object as a whole, not its fields.
		if (_validateParameters("/stream/deportRoom", callback, roomId, deportUser)) {
			RequestDeportRoom packet = new RequestDeportRoom();
			packet.roomId = roomId;
			packet.deportUser = deportUser;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	public String deportRoom(@NonNull String roomId, @NonNull String gameUserId, boolean deported, @NonNull RequestCallback<ResponseDeportRoom> callback) {
		// Wraps the id and flag in a DeportUser and delegates to the object overload.
		return deportRoom(roomId, new RequestDeportRoom.DeportUser(gameUserId, deported), callback);
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request a list of users who have been deported in the room.</li>
	 * </ul>
	 */
	public String getDeportedUserList(@NonNull String roomId, @Nullable String cursor, @Nullable Integer maxListCount,
	                                  @NonNull RequestCallback<ResponseGetDeportedUserList> callback) {
		// roomId is required; paging arguments may be null.
		if (_validateParameters("/stream/getDeportedUserList", callback, roomId)) {
			RequestGetDeportedUserList packet = new RequestGetDeportedUserList();
			packet.roomId = roomId;
			packet.cursor = cursor;
			packet.maxListCount = maxListCount;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request to change the hide state of a user in the room.</li>
	 * </ul>
	 */
	public String hideUser(@NonNull String roomId, @NonNull RequestHideUser.HideUser hideUser, @NonNull RequestCallback<ResponseHideUser> callback) {
		// Validation covers the HideUser object, not its fields.
		if (_validateParameters("/stream/hideUser", callback, roomId, hideUser)) {
			RequestHideUser packet = new RequestHideUser();
			packet.roomId = roomId;
			packet.hideUser = hideUser;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	public String hideUser(@NonNull String roomId, @NonNull String gameUserId, boolean hidden, @NonNull RequestCallback<ResponseHideUser> callback) {
		// Wraps the id and flag in a HideUser and delegates to the object overload.
		return hideUser(roomId, new RequestHideUser.HideUser(gameUserId, hidden), callback);
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request a list of users who are hidden in the room.</li>
	 * </ul>
	 */
	public String getHideUserList(@NonNull String roomId, @Nullable String cursor, @Nullable Integer maxListCount,
	                              @NonNull RequestCallback<ResponseGetHideUserList> callback) {
		// roomId is required; cursor and maxListCount page the result.
		if (_validateParameters("/stream/getHideUserList", callback, roomId)) {
			RequestGetHideUserList packet = new RequestGetHideUserList();
			packet.roomId = roomId;
			packet.cursor = cursor;
			packet.maxListCount = maxListCount;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request information about an unclosed room.</li>
	 * </ul>
	 */
	public String getUnclosedRoomInfo(@NonNull RequestCallback<ResponseGetUnclosedRoomInfo> callback) {
		// Takes no arguments besides the callback.
		if (_validateParameters("/stream/getUnclosedRoomInfo", callback)) {
			RequestGetUnclosedRoomInfo packet = new RequestGetUnclosedRoomInfo();
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request status information of the room.</li>
	 * </ul>
	 */
	public String getStatusInfo(@NonNull String roomId, @NonNull RequestCallback<ResponseGetStatusInfo> callback) {
		// Only the callback is passed to validation; roomId is copied straight into the packet.
		if (_validateParameters("/stream/getStatusInfo", callback)) {
			RequestGetStatusInfo packet = new RequestGetStatusInfo();
			packet.roomId = roomId;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request a list of joined rooms.</li>
	 * </ul>
	 */
	public String getJoinedRoomList(@NonNull String[] types, @Nullable String cursor, @Nullable Integer maxListCount, @Nullable String order,
	                                @Nullable String[] filter, @NonNull RequestCallback<ResponseGetJoinedRoomList> callback) {
		// types is converted with ApiUtils.asList once for validation and again for the packet.
		// filter goes through the same conversion even though it may be null.
		if (_validateParameters("/stream/getJoinedRoomList", callback, ApiUtils.asList(types))) {
			RequestGetJoinedRoomList packet = new RequestGetJoinedRoomList();
			packet.types = ApiUtils.asList(types);
			packet.cursor = cursor;
			packet.maxListCount = maxListCount;
			packet.order = order;
			packet.filter = ApiUtils.asList(filter);
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request a list of rooms.</li>
	 * </ul>
	 */
	public String getRoomList(@NonNull String[] types, @Nullable String cursor, @Nullable Integer maxListCount, @Nullable String order,
	                          @Nullable String[] filter, @NonNull RequestCallback<ResponseGetRoomList> callback) {
		// Same argument handling as getJoinedRoomList: types is required, the rest is optional.
		if (_validateParameters("/stream/getRoomList", callback, ApiUtils.asList(types))) {
			RequestGetRoomList packet = new RequestGetRoomList();
			packet.types = ApiUtils.asList(types);
			packet.cursor = cursor;
			packet.maxListCount = maxListCount;
			packet.order = order;
			packet.filter = ApiUtils.asList(filter);
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request information about the room.</li>
	 * </ul>
	 */
	public String getRoomInfo(@NonNull String roomId, @NonNull RequestCallback<ResponseGetRoomInfo> callback) {
		// roomId is required.
		if (_validateParameters("/stream/getRoomInfo", callback, roomId)) {
			RequestGetRoomInfo packet = new RequestGetRoomInfo();
			packet.roomId = roomId;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request information about the users who participate in the room.</li>
	 * </ul>
	 */
	public String getRoomUserInfo(@NonNull String roomId, @NonNull String gameUserId, @NonNull RequestCallback<ResponseGetRoomUserInfo> callback) {
		// Both roomId and gameUserId are required.
		if (_validateParameters("/stream/getRoomUserInfo", callback, roomId, gameUserId)) {
			RequestGetRoomUserInfo packet = new RequestGetRoomUserInfo();
			packet.roomId = roomId;
			packet.gameUserId = gameUserId;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request a list of users in the room.</li>
	 * </ul>
	 */
	public String getRoomUserList(@NonNull String roomId, @Nullable String cursor, @Nullable Integer maxListCount,
	                              @NonNull RequestCallback<ResponseGetRoomUserList> callback) {
		// roomId is required; cursor and maxListCount may be null.
		if (_validateParameters("/stream/getRoomUserList", callback, roomId)) {
			RequestGetRoomUserList packet = new RequestGetRoomUserList();
			packet.roomId = roomId;
			packet.cursor = cursor;
			packet.maxListCount = maxListCount;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request a list of watched users.</li>
	 * </ul>
	 */
	public String getWatchedUserList(@NonNull RequestCallback<ResponseGetWatchedUserList> callback) {
		// Takes no arguments besides the callback.
		if (_validateParameters("/stream/getWatchedUserList", callback)) {
			RequestGetWatchedUserList packet = new RequestGetWatchedUserList();
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;Request a list of theme colors.</li>
	 * </ul>
	 */
	public String getThemeColorList(@NonNull RequestCallback<ResponseGetThemeColorList> callback) {
		// Takes no arguments besides the callback.
		if (_validateParameters("/stream/getThemeColorList", callback)) {
			RequestGetThemeColorList packet = new RequestGetThemeColorList();
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request a list of users watching the room.</li>
	 * </ul>
	 */
	public String getWatchingUserList(@NonNull String roomId, @Nullable String cursor, @Nullable Integer maxListCount,
	                                  @NonNull RequestCallback<ResponseGetWatchingUserList> callback) {
		// roomId is required; paging arguments may be null.
		if (_validateParameters("/stream/getWatchingUserList", callback, roomId)) {
			RequestGetWatchingUserList packet = new RequestGetWatchingUserList();
			packet.roomId = roomId;
			packet.cursor = cursor;
			packet.maxListCount = maxListCount;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request game user information.</li>
	 * </ul>
	 */
	public String getGameUserInfo(@NonNull String roomUserId, @NonNull RequestCallback<ResponseGetGameUserInfo> callback) {
		// The roomUserId argument is sent in the packet's gameUserId field.
		if (_validateParameters("/stream/getGameUserInfo", callback, roomUserId)) {
			RequestGetGameUserInfo packet = new RequestGetGameUserInfo();
			packet.gameUserId = roomUserId;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Request report information for the report type.</li>
	 * </ul>
	 */
	public String getReportInfo(@NonNull String reportType, @NonNull RequestCallback<ResponseGetReportInfo> callback) {
		// reportType is required.
		if (_validateParameters("/stream/getReportInfo", callback, reportType)) {
			RequestGetReportInfo packet = new RequestGetReportInfo();
			packet.reportType = reportType;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;description : Report a user in the room.</li>
	 * </ul>
	 */
	public String reportUser(@NonNull String roomId, @NonNull String gameUserId, @NonNull Integer reportReasonId, @Nullable String description,
	                         @NonNull RequestCallback<ResponseReportUser> callback) {
		// roomId, gameUserId and the boxed reportReasonId must all be present; description is
		// optional.
		if (_validateParameters("/stream/reportUser", callback, roomId, gameUserId, reportReasonId)) {
			RequestReportUser packet = new RequestReportUser();
			packet.roomId = roomId;
			packet.gameUserId = gameUserId;
			packet.reportReasonId = reportReasonId;
			packet.description = description;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	/**
	 * <ul>
	 * <li>&nbsp;([socket])&nbsp;&nbsp;Report the room.</li>
	 * </ul>
	 */
	public String reportRoom(@NonNull String roomId, @NonNull String gameUserId, @NonNull Integer reportReasonId,
	                         @Nullable String description, @NonNull RequestCallback<ResponseReportRoom> callback) {
		// Requires the same three values as reportUser, including a gameUserId, even though the
		// report targets the room.
		if (_validateParameters("/stream/reportRoom", callback, roomId, gameUserId, reportReasonId)) {
			RequestReportRoom packet = new RequestReportRoom();
			packet.roomId = roomId;
			packet.gameUserId = gameUserId;
			packet.reportReasonId = reportReasonId;
			packet.description = description;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	public String watchStream(@NonNull String roomId, @NonNull RequestCallback<ResponseWatchStream> callback) {
		// roomId is required.
		if (_validateParameters("/stream/watchStream", callback, roomId)) {
			RequestWatchStream packet = new RequestWatchStream();
			packet.roomId = roomId;
			requestBroadcastStompMessage(packet, callback);
			return packet.getMessageKey();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void request(String uri, ISerializable requestPacket, @NonNull RequestCallback requestCallback) {
		// With no client, or one not yet initialized, the request is only logged: the callback is
		// neither registered nor invoked. The public method that called this still returns a
		// message key.
		if (client == null || !client.isInitialized()) {
			CLog.e(TAG, "BroadcastServerClient is null or not initialized.");
			return;
		}

		// Registration happens before sending so that a response arriving quickly already finds
		// its callback in the controller.
		mBroadcastMsgController.putRequestCallback(requestPacket, requestCallback);
		try {
			// The wrapper is serialized to JSON as the frame body and addressed to sendTopic.
			// LimeConstants adds the common headers built from the wrapper's message key.
			StompFrame msg = new Send(sendTopic, mGson.toJson(requestPacket));
			msg.headers.addHeaders(LimeConstants.makeRequestCommonHeader(requestPacket.getMessageKey()));
			((StompClient) client).sendPacket(msg);
		} catch (Exception e) {
			CLog.e(TAG, "Exception : ", e);
			// On any send or serialization failure the stored callback is removed first, so no
			// late response can reach it. The callback is then told once, with WS_INVALID_DATA
			// labelled by uri.
			mBroadcastMsgController.removeRequestCallback(requestPacket);
			if (requestCallback != null) {
				requestCallback.onResponse(null, CommunityLiveError.build(CommunityLiveError.Domain.LIME_SOCKET_CLIENT,
						uri, CommunityLiveError.Error.WS_INVALID_DATA.getErrorCode(), "Send packet serialize failed. (request=" + requestPacket + ")"));
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void requestBroadcastStompMessage(IBroadcastServerRequest requestPacket, @NonNull RequestCallback callback) {
		// The uri comes from the packet's own getMethod(), not from the string the public method
		// validated with. It names the wrapper's method and labels any send error.
		String uri = requestPacket.getMethod();
		RequestBroadcastStompMessage stompMessage = RequestBroadcastStompMessage.build(uri, requestPacket);
		request(uri, stompMessage, callback);
	}

	/**
	 * Private so get() remains the only source of an instance.
	 */
	private LimeSocketClient() {
	}

	/**
	 * Receivers for server-pushed room, stream, chat, guild and moderation events plus errors.
	 * Instances are held by mBroadcastMsgController from addNotificationListener until they are
	 * removed individually or disconnect() clears them all.
	 */
	public interface NotificationListener {
		void onUpdateRoomInfo(NotificationUpdateRoomInfo notiRoomInfo);

		void onCloseRoom(NotificationCloseRoom notiCloseRoom);

		void onUserEnter(NotificationUserEnter notiUserEnter);

		void onUserLeave(NotificationUserLeave notiUserLeave);

		void onSendMessage(NotificationSendMessage notiSendMessage);

		void onGuildStatus(NotificationGuildStatus notiGuildStatus);

		void onStreaming(NotificationStreaming notiStreaming);

		void onBanChat(NotificationBanChat notiBanChat);

		void onDeportRoom(NotificationDeportRoom notiDeportRoom);

		void onError(CommunityLiveError error);
	}
}
