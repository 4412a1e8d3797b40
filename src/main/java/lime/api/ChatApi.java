/*
 * Exposes chat operations as static methods that check arguments, build a request object and pass
 * it to one of two transports. Most operations come in pairs: a short overload that passes
 * PASS_AUTHORIZATION and a full overload that takes an explicit token. sendRequest sends the
 * sentinel through the LimeChatClient socket client and any other token through LimeApi over HTTP.
 * It returns the request's message key, or the caller gets null when validateParams rejects the
 * call. initialize stores the context, app version and server URL in static fields and installs
 * the request headers in LimeConfig. loginNgp and getSubscriptionInfo hand a successful response
 * to the client's connect methods, and disconnect tears the web socket down.
 */
package lime.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sybenex.android.log.LogHolder;
import com.sybenex.socket.WebSocketStateListener;

import app.chat.lime.LimeChatClient;
import app.chat.request.ChatRequest;
import app.chat.request.ActivateUserRequest;
import app.chat.request.BanInvitationRequest;
import app.chat.request.BanMicRequest;
import app.chat.request.BlockUserRequest;
import app.chat.request.ChangeChannelPositionRequest;
import app.chat.request.ChangeGroupOwnerRequest;
import app.chat.request.ChangeGroupUserRoleRequest;
import app.chat.request.ChangeInvitationUrlRequest;
import app.chat.request.ChangeReceivingVolumeRequest;
import app.chat.request.CheckActiveUserRequest;
import app.chat.request.CreateChannelRequest;
import app.chat.request.CreateChattingRequest;
import app.chat.request.CreateGroupRequest;
import app.chat.request.CreateOneOnOneRequest;
import app.chat.request.DeactivateUserRequest;
import app.chat.request.DeleteChannelRequest;
import app.chat.request.DeleteGroupRequest;
import app.chat.request.DeportUserRequest;
import app.chat.request.GetAnonymousProfileListRequest;
import app.chat.request.GetChannelInfoRequest;
import app.chat.request.GetChannelListRequest;
import app.chat.request.GetChannelUserListRequest;
import app.chat.request.GetChannelUserStatusListRequest;
import app.chat.request.GetDeportedUserListRequest;
import app.chat.request.GetGroupInfoByInvitationTokenRequest;
import app.chat.request.GetGroupInfoRequest;
import app.chat.request.GetGroupListRequest;
import app.chat.request.GetGroupUserInfoRequest;
import app.chat.request.GetGroupUserListForManagerRequest;
import app.chat.request.GetGroupUserListRequest;
import app.chat.request.GetImageUploadUrlRequest;
import app.chat.request.GetInvitationUrlRequest;
import app.chat.request.GetInvitationUserListRequest;
import app.chat.request.GetMessagesBackwardRequest;
import app.chat.request.GetMessagesForwardRequest;
import app.chat.request.GetMyBlockedUserListRequest;
import app.chat.request.GetMyCharacterInfoRequest;
import app.chat.request.GetMyCharacterListRequest;
import app.chat.request.GetOpenGroupListRequest;
import app.chat.request.GetProfileInfoRequest;
import app.chat.request.GetProfileListRequest;
import app.chat.request.GetVoiceChatUserListRequest;
import app.chat.request.InitInfoRequest;
import app.chat.request.InviteUserRequest;
import app.chat.request.JoinGroupRequest;
import app.chat.request.LeaveGroupRequest;
import app.chat.request.LogoutAccountRequest;
import app.chat.request.LogoutNgpRequest;
import app.chat.request.ReadAllMessagesRequest;
import app.chat.request.SendMessageRequest;
import app.chat.request.StartVoiceChatRequest;
import app.chat.request.StopVoiceChatRequest;
import app.chat.request.TranslateMessageRequest;
import app.chat.request.UnbanInvitationRequest;
import app.chat.request.UnbanMicRequest;
import app.chat.request.UnblockUserRequest;
import app.chat.request.UndeportUserRequest;
import app.chat.request.UpdateChannelRequest;
import app.chat.request.UpdateChannelUserDisplayStatusRequest;
import app.chat.request.UpdateChannelUserPermissionRequest;
import app.chat.request.UpdateChannelUserPushStatusRequest;
import app.chat.request.UpdateDeviceTokenRequest;
import app.chat.request.UpdateGroupRequest;
import app.chat.request.UpdateGroupUserInvitableRequest;
import app.chat.request.UpdateGroupUserPushStatusRequest;
import app.chat.request.UpdateMyCharacterIntroRequest;
import app.chat.request.UpdateMyCharacterRequest;
import app.chat.request.UpdateVoiceChatUserStatusRequest;
import f.h.b.a.a.j.request.item.ChannelPosition;
import f.h.b.a.a.j.request.item.CharacterInfo;
import app.chat.response.ActivateUserResponse;
import app.chat.response.AnonymousProfileListResponse;
import app.chat.response.BanInvitationResponse;
import app.chat.response.BaseResponse;
import app.chat.response.GroupInfoByInvitationTokenResponse;
import app.chat.response.GroupInfoResponse;
import app.chat.response.GroupListResponse;
import app.chat.response.GroupUserInfoResponse;
import app.chat.response.ResponseBanMic;
import app.chat.response.ResponseBlockUser;
import app.chat.response.ResponseChangeChannelPosition;
import app.chat.response.ResponseChangeGroupOwner;
import app.chat.response.ResponseChangeGroupUserRole;
import app.chat.response.ResponseChangeInvitationUrl;
import app.chat.response.ResponseChangeReceivingVolume;
import app.chat.response.ResponseChannelInfo;
import app.chat.response.ResponseChannelList;
import app.chat.response.ResponseChannelUserList;
import app.chat.response.ResponseChannelUserStatusList;
import app.chat.response.ResponseCheckActiveUser;
import app.chat.response.ResponseCreateChannel;
import app.chat.response.ResponseCreateChatting;
import app.chat.response.ResponseCreateGroup;
import app.chat.response.ResponseCreateOneOnOne;
import app.chat.response.ResponseDeactivateUser;
import app.chat.response.ResponseDeleteChannel;
import app.chat.response.ResponseDeleteGroup;
import app.chat.response.ResponseDeportUser;
import app.chat.response.ResponseDeportedUserList;
import app.chat.response.ResponseGroupUserList;
import app.chat.response.ResponseGroupUserListPage;
import app.chat.response.ResponseImageUploadUrl;
import app.chat.response.ResponseInitInfo;
import app.chat.response.ResponseInvitationUrl;
import app.chat.response.ResponseInvitationUserList;
import app.chat.response.ResponseInviteUser;
import app.chat.response.ResponseJoinGroup;
import app.chat.response.ResponseLeaveGroup;
import app.chat.response.ResponseLoginNGP;
import app.chat.response.ResponseLogoutAccount;
import app.chat.response.ResponseLogoutNGP;
import app.chat.response.ResponseMessagesBackward;
import app.chat.response.ResponseMessagesForward;
import app.chat.response.ResponseMyBlockedUserList;
import app.chat.response.ResponseMyCharacterInfo;
import app.chat.response.ResponseMyCharacterList;
import app.chat.response.ResponseOpenGroupList;
import app.chat.response.ResponseProfileInfo;
import app.chat.response.ResponseProfileList;
import app.chat.response.ResponseReadAllMessages;
import app.chat.response.ResponseTranslateMessage;
import app.chat.response.ResponseUnbanInvitation;
import app.chat.response.ResponseUnbanMic;
import app.chat.response.ResponseUnblockUser;
import app.chat.response.ResponseUndeportUser;
import app.chat.response.ResponseUpdateChannel;
import app.chat.response.ResponseUpdateChannelUserDisplayStatus;
import app.chat.response.ResponseUpdateChannelUserPermission;
import app.chat.response.ResponseUpdateChannelUserPushStatus;
import app.chat.response.ResponseUpdateDeviceToken;
import app.chat.response.ResponseUpdateGroup;
import app.chat.response.ResponseUpdateGroupUserInvitable;
import app.chat.response.ResponseUpdateGroupUserPushStatus;
import app.chat.response.ResponseUpdateMyCharacter;
import app.chat.response.ResponseUpdateMyCharacterIntro;
import app.chat.response.ResponseUpdateVoiceChatUserStatus;
import app.chat.response.ResponseVoiceChatUserList;
import app.chat.response.SendMessageResponse;
import app.chat.response.StartVoiceChatResponse;
import app.chat.response.StopVoiceChatResponse;
import app.chat.response.SubscriptionInfoResponse;
import app.net.LimeApi;
import com.sybenex.sdk.community.CommunityCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used only through static members. Its three mutable static fields are written by initialize and
 * read back by getContext, getAppVersion and getApiUrl. Every network operation reaches the
 * objects returned by LimeChatClient.getInstance() and LimeApi.getInstance(). Nothing in this
 * class holds per-call state beyond the request object built inside each method.
 */
public class ChatApi {
    /**
     * Log tag passed to LogHolder.logInfo in initialize, loginNgp, logoutNgp, logoutAccount,
     * getSubscriptionInfo and disconnect. The request methods do not log through it.
     */
    private static final String TAG = "c";

    /**
     * Application context kept from the last initialize call and returned by getContext. It stays
     * null until initialize runs, so any caller of getContext before then receives null.
     */
    private static Context context;
    /**
     * Stores deviceAppVersion exactly as passed, even when it is null or empty. In that case
     * initialize skips the Lime-App-Version header, yet getAppVersion still returns that null or
     * empty value.
     */
    private static String appVersion;
    /**
     * Server URL from the last initialize call. The same string is also handed to LimeConfig
     * through setClientId, and getApiUrl reads only this copy.
     */
    private static String apiUrl;

    /**
     * Sentinel token that the short overloads pass in place of a real token. sendRequest compares
     * against it with equals, so a caller that passes this same string to a full overload gets the
     * socket path, exactly like the short overload. Any other string is treated as a real token
     * and sent through LimeApi.
     */
    private static final String PASS_AUTHORIZATION = "pass_authorization";

    /**
     * addConnectionListener registers with the client's addRequestHandler, addSocketListener with
     * addEventHandler, and addErrorListener with addNotiHandler. The boolean result comes straight
     * from the client. Each remove method further down calls the matching remove* on the same
     * client, so a listener added here must be removed through its counterpart.
     */
    public static boolean addConnectionListener(PacketDispatcher listener) {
        return LimeChatClient.getInstance().addRequestHandler(listener);
    }

    public static boolean addSocketListener(ResponseDispatcher listener) {
        return LimeChatClient.getInstance().addEventHandler(listener);
    }

    public static boolean addErrorListener(ServerDispatcher listener) {
        return LimeChatClient.getInstance().addNotiHandler(listener);
    }

    /**
     * Unlike the three add methods above, this returns nothing, because the client's
     * addStateListener result is not passed back. The listener receives web-socket state callbacks
     * through the client.
     */
    public static void addStateListener(WebSocketStateListener listener) {
        LimeChatClient.getInstance().addStateListener(listener);
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    /**
     * Does four things in order. It stores context and appVersion, sets the client's initialized
     * flag, builds the header map and gives it to LimeConfig, and then records the server URL.
     * Each device value becomes a header only when TextUtils.isEmpty rejects it, which covers both
     * null and "". For example, a call with deviceOSVersion "" and deviceType "tablet" adds
     * Lime-Device-Name but no Lime-OS-Version.
     */
    public static void initialize(@NonNull Context context, @NonNull String apiSvrUrl, String deviceOSVersion, String deviceAppVersion, String deviceIdentifier, String deviceType) {
        LogHolder.logInfo(TAG, "initialize apiSvrUrl : " + apiSvrUrl);
        ChatApi.context = context;
        ChatApi.appVersion = deviceAppVersion;
        // The initialized flag is set before the headers and URL are in place. Code that only
        // polls getConnectionState can therefore observe TRUE while this method is still running.
        LimeChatClient.getInstance().setInitialized(Boolean.TRUE);
        // A fresh map is built on every call. Entries that putHeader wrote into a map from an
        // earlier initialize are not copied into this one.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(deviceOSVersion)) {
            headers.put("Lime-OS-Version", deviceOSVersion);
        }
        if (!TextUtils.isEmpty(deviceAppVersion)) {
            headers.put("Lime-App-Version", deviceAppVersion);
        }
        if (!TextUtils.isEmpty(deviceIdentifier)) {
            headers.put("Lime-Device-Id", deviceIdentifier);
        }
        if (!TextUtils.isEmpty(deviceType)) {
            headers.put("Lime-Device-Name", deviceType);
        }
        // Lime-Locale is added unconditionally, without the emptiness check the device headers
        // get. Whatever CommunityCore.getLocale() returns, including null, goes into the map.
        headers.put("Lime-Locale", CommunityCore.getLocale());
        LimeConfig.getInstance().setHeaders(headers);
        // The server URL is stored through setClientId and also kept in apiUrl for getApiUrl.
        LimeConfig.getInstance().setClientId(apiSvrUrl);
        ChatApi.apiUrl = apiSvrUrl;
    }

    /**
     * Returns the initialized flag that initialize sets to TRUE. The value is read from the
     * client; this method does not query the web socket.
     */
    public static Boolean getConnectionState() {
        return LimeChatClient.getInstance().getInitialized();
    }

    public static boolean isLoggedIn() {
        return LimeChatClient.getInstance().isLoggedIn();
    }

    /**
     * Logs in over HTTP through LimeApi.requestLogin and returns nothing, so no message key is
     * exposed. Only authnToken, servicePlatformCode, subscriptionId and platformCharacterId are
     * passed to validateParams; platformUserId is forwarded without being checked. When validation
     * fails, nothing is sent.
     */
    public static void loginNgp(@NonNull String authnToken, @NonNull String platformUserId, @NonNull String subscriptionId, @NonNull String servicePlatformCode, @NonNull String platformCharacterId, PacketListener2<ResponseLoginNGP> callback) {
        LogHolder.logInfo(TAG, "loginNGP");
        if (LimeChatClient.getInstance().validateParams("/chat/login/loginNGP", callback, authnToken, servicePlatformCode, subscriptionId, platformCharacterId)) {
            LimeApi.getInstance().requestLogin(authnToken, platformUserId, subscriptionId, servicePlatformCode, platformCharacterId, new PacketListener2<ResponseLoginNGP>() {
                @Override
                public void onError(ResponseLoginNGP result, LimeError error) {
                    // A response counts as a successful login only when error is null, result is
                    // non-null and result.isSucceed() is true. Only then does connectWithLogin
                    // receive the result, and it is called before the caller's callback runs. The
                    // caller is notified in every case, including failures, and receives the same
                    // result and error.
                    if (error == null && result != null && result.isSucceed()) {
                        LimeChatClient.getInstance().connectWithLogin(result);
                    }
                    if (callback != null) {
                        callback.onError(result, error);
                    }
                }
            });
        }
    }

    /**
     * Short overload that routes through the socket client via PASS_AUTHORIZATION. The request
     * carries no fields, so it has nothing to fill in before sending.
     */
    public static String checkActiveUser(PacketListener2<ResponseCheckActiveUser> callback) {
        return checkActiveUser(PASS_AUTHORIZATION, callback);
    }

    /**
     * Sends a CheckActiveUserRequest with no fields. The return value is its message key, or null
     * when validateParams rejects authnToken.
     */
    public static String checkActiveUser(@NonNull String authnToken, PacketListener2<ResponseCheckActiveUser> callback) {
        if (LimeChatClient.getInstance().validateParams("/chat/checkActiveUser", callback, authnToken)) {
            return sendRequest(authnToken, new CheckActiveUserRequest(), ResponseCheckActiveUser.class, callback);
        }
        return null;
    }

    /**
     * Logs out over HTTP without calling validateParams or sendRequest. An empty or null token
     * returns at once, so the callback is never invoked in that case. Because sendRequest is
     * bypassed, even PASS_AUTHORIZATION is handed to LimeApi as a literal token rather than routed
     * to the socket.
     */
    public static void logoutNgp(@NonNull String authnToken, PacketListener2<ResponseLogoutNGP> callback) {
        LogHolder.logInfo(TAG, "logoutNGP");
        if (TextUtils.isEmpty(authnToken)) {
            return;
        }
        ChatRequest request = new LogoutNgpRequest();
        // The endpoint comes from LimeChatClient.resolveApi(request.getMethod()). The wrapper
        // listener exists only so that a null callback is skipped instead of being invoked.
        LimeApi.getInstance().request(authnToken, request, ResponseLogoutNGP.class, LimeChatClient.resolveApi(request.getMethod()), new PacketListener2<ResponseLogoutNGP>() {
            @Override
            public void onError(ResponseLogoutNGP result, LimeError error) {
                if (callback != null) {
                    callback.onError(result, error);
                }
            }
        });
    }

    /**
     * Same flow as logoutNgp, but with a LogoutAccountRequest and its response type. An empty
     * token returns without a callback, and any non-empty token, including the sentinel, goes to
     * LimeApi.
     */
    public static void logoutAccount(@NonNull String authnToken, PacketListener2<ResponseLogoutAccount> callback) {
        LogHolder.logInfo(TAG, "logoutAccount");
        if (TextUtils.isEmpty(authnToken)) {
            return;
        }
        ChatRequest request = new LogoutAccountRequest();
        LimeApi.getInstance().request(authnToken, request, ResponseLogoutAccount.class, LimeChatClient.resolveApi(request.getMethod()), new PacketListener2<ResponseLogoutAccount>() {
            @Override
            public void onError(ResponseLogoutAccount result, LimeError error) {
                if (callback != null) {
                    callback.onError(result, error);
                }
            }
        });
    }

    /**
     * Passes no parameters to validateParams beyond the path and callback. Unlike the one-argument
     * overload, it sends through LimeApi.requestInitInfo rather than the socket client. The
     * wrapper forwards the result and error unchanged and skips a null callback.
     */
    public static void initInfo(@NonNull String authnToken, PacketListener2<ResponseInitInfo> callback) {
        if (LimeChatClient.getInstance().validateParams("/chat/initInfo", callback)) {
            LimeApi.getInstance().requestInitInfo(new PacketListener2<ResponseInitInfo>() {
                @Override
                public void onError(ResponseInitInfo result, LimeError error) {
                    if (callback != null) {
                        callback.onError(result, error);
                    }
                }
            });
        }
    }

    /**
     * Bypasses sendRequest and hands the InitInfoRequest straight to the socket client, with the
     * caller's callback passed as is. The method is void, so the request's message key is not
     * returned.
     */
    public static void initInfo(PacketListener2<ResponseInitInfo> callback) {
        if (LimeChatClient.getInstance().validateParams("/chat/initInfo", callback)) {
            ChatRequest request = new InitInfoRequest();
            LimeChatClient.getInstance().request(request, callback);
        }
    }

    /**
     * Fetches subscription info over HTTP using authnToken, then, on success, starts a session on
     * the socket client. The callback is forwarded in every case, after connectWithSession when
     * the call succeeded.
     */
    public static void getSubscriptionInfo(@NonNull String authnToken, PacketListener2<SubscriptionInfoResponse> callback) {
        LogHolder.logInfo(TAG, "subscriptionInfo");
        if (LimeChatClient.getInstance().validateParams("/chat/user/getSubscriptionInfo", callback, authnToken)) {
            LimeApi.getInstance().requestSubscriptionInfo(authnToken, new PacketListener2<SubscriptionInfoResponse>() {
                @Override
                public void onError(SubscriptionInfoResponse result, LimeError error) {
                    if (error == null && result != null && result.isSucceed()) {
                        // Before the result reaches connectWithSession, the token is written into
                        // result.subscriptionId. The caller's callback therefore sees that
                        // overwritten value on the same object, not the server's subscriptionId.
                        result.subscriptionId = authnToken;
                        LimeChatClient.getInstance().connectWithSession(result);
                    }
                    if (callback != null) {
                        callback.onError(result, error);
                    }
                }
            });
        }
    }

    /**
     * closeSession calls clearMessageHandler and resetSession calls resetMessageHandler.
     * disconnect uses closeSession after dropping the socket, and resetSession is not used
     * elsewhere in this class.
     */
    public static void closeSession() {
        LimeChatClient.getInstance().clearMessageHandler();
    }

    public static void resetSession() {
        LimeChatClient.getInstance().resetMessageHandler();
    }

    /**
     * Tears down the socket under the client's monitor and then clears the message handler.
     * Calling it when no socket exists is harmless here: the null check skips the teardown, and
     * closeSession still runs.
     */
    public static void disconnect() {
        LogHolder.logInfo(TAG, "disconnect");
        // Locks the object returned by getInstance. When two disconnect calls race, only the first
        // sees a non-null webSocketClient, and the second skips the disconnect because the field
        // is already null.
        synchronized (LimeChatClient.getInstance()) {
            if (LimeChatClient.getInstance().webSocketClient != null) {
                LimeChatClient.getInstance().webSocketClient.disconnect();
                // Nulling the field inside the lock means that later code reading webSocketClient
                // finds no stale reference to a closed client.
                LimeChatClient.getInstance().webSocketClient = null;
            }
        }
        // Runs after the lock is released, so clearing the message handler does not hold the
        // client's monitor.
        ChatApi.closeSession();
    }

    /**
     * Counterparts of the add methods above, each calling the matching remove* on the client. The
     * boolean comes from the client; removeStateListener, like addStateListener, returns nothing.
     */
    public static boolean removeConnectionListener(PacketDispatcher listener) {
        return LimeChatClient.getInstance().removeRequestHandler(listener);
    }

    public static boolean removeSocketListener(ResponseDispatcher listener) {
        return LimeChatClient.getInstance().removeEventHandler(listener);
    }

    public static boolean removeErrorListener(ServerDispatcher listener) {
        return LimeChatClient.getInstance().removeNotiHandler(listener);
    }

    public static void removeStateListener(WebSocketStateListener listener) {
        LimeChatClient.getInstance().removeStateListener(listener);
    }

    public static Context getContext() {
        return context;
    }
    /**
     * Short overload that passes PASS_AUTHORIZATION, so the request goes through the socket
     * client.
     */
    public static String translateMessage(String sourceLang, String targetLang, String sourceText, PacketListener2<ResponseTranslateMessage> callback) {
        return translateMessage(PASS_AUTHORIZATION, sourceLang, targetLang, sourceText, callback);
    }

    /**
     * Call the translate message api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String translateMessage(@NonNull String authnToken, String sourceLang, String targetLang, String sourceText, PacketListener2<ResponseTranslateMessage> callback) {
        // Only authnToken goes to validateParams. sourceLang, targetLang and sourceText are copied
        // into the request unchecked, so null or empty text is sent as is.
        if (LimeChatClient.getInstance().validateParams("/chat/translation/translateMessage", callback, authnToken)) {
            TranslateMessageRequest request = new TranslateMessageRequest();
            request.sourceLang = sourceLang;
            request.targetLang = targetLang;
            request.sourceText = sourceText;
            return sendRequest(authnToken, request, ResponseTranslateMessage.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION. Like its full form, it returns null in every
     * case.
     */
    public static String getImageUploadUrl(String uploadChannel, PacketListener2<ResponseImageUploadUrl> callback) {
        return getImageUploadUrl(PASS_AUTHORIZATION, uploadChannel, callback);
    }

    public static String getImageUploadUrl(@NonNull String authnToken, String uploadChannel, PacketListener2<ResponseImageUploadUrl> callback) {
        if (LimeChatClient.getInstance().validateParams("/chat/getImageUploadUrl", callback, authnToken)) {
            GetImageUploadUrlRequest request = new GetImageUploadUrlRequest();
            request.uploadChannel = uploadChannel;
            // The message key returned by sendRequest is dropped here, so this method returns null
            // whether or not the request was sent. Callers cannot match a response to this call by
            // key.
            sendRequest(authnToken, request, ResponseImageUploadUrl.class, callback);
        }
        return null;
    }

    public static String getProfileList(String groupId, @NonNull String gameCode, PacketListener2<ResponseProfileList> callback) {
        return getProfileList(PASS_AUTHORIZATION, groupId, gameCode, callback);
    }

    /**
     * Call the get profile list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getProfileList(@NonNull String authnToken, String groupId, @NonNull String gameCode, PacketListener2<ResponseProfileList> callback) {
        if (LimeChatClient.getInstance().validateParams("/chat/getProfileList", callback, authnToken)) {
            GetProfileListRequest request = new GetProfileListRequest();
            request.groupId = groupId;
            request.gameCode = gameCode;
            return sendRequest(authnToken, request, ResponseProfileList.class, callback);
        }
        return null;
    }

    /**
     * Short overload with eight identifying strings, all forwarded in the same order after
     * PASS_AUTHORIZATION.
     */
    public static String getProfileInfo(@NonNull String type, @NonNull String gameCode, @NonNull String serverId, @NonNull String characterId, String gameUserId, String targetGameUserId, String groupUserId, String targetGroupUserId, PacketListener2<ResponseProfileInfo> callback) {
        return getProfileInfo(PASS_AUTHORIZATION, type, gameCode, serverId, characterId, gameUserId, targetGameUserId, groupUserId, targetGroupUserId, callback);
    }

    /**
     * Call the get profile info api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return null
     */
    public static String getProfileInfo(@NonNull String authnToken, @NonNull String type, @NonNull String gameCode, @NonNull String serverId, @NonNull String characterId, String gameUserId, String targetGameUserId, String groupUserId, String targetGroupUserId, PacketListener2<ResponseProfileInfo> callback) {
        // gameCode, serverId and characterId are validated along with the token. type is marked
        // @NonNull but is not in that list, and the four user-id strings are optional. The key
        // from sendRequest is discarded, so the method returns null even when the request goes
        // out.
        if (LimeChatClient.getInstance().validateParams("/chat/getProfileInfo", callback, authnToken, gameCode, serverId, characterId)) {
            GetProfileInfoRequest request = new GetProfileInfoRequest();
            request.type = type;
            request.gameCode = gameCode;
            request.serverId = serverId;
            request.characterId = characterId;
            request.gameUserId = gameUserId;
            request.targetGameUserId = targetGameUserId;
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            sendRequest(authnToken, request, ResponseProfileInfo.class, callback);
        }
        return null;
    }

    /**
     * Short overload that forwards all twelve values in order after PASS_AUTHORIZATION. Swapping
     * two same-typed String arguments here would compile silently and fill the wrong request
     * fields.
     */
    public static String createGroup(@NonNull String gameCode, @NonNull String gameUserId, @NonNull String name, @NonNull String groupImageUrl, @NonNull String groupType, @NonNull String profileType, String gameChannelType, String gameGuildId, Integer maxMemberCount, String intro, Boolean admin, List<CharacterInfo> inviteUserInfoList, PacketListener2<ResponseCreateGroup> callback) {
        return createGroup(PASS_AUTHORIZATION, gameCode, gameUserId, name, groupImageUrl, groupType, profileType, gameChannelType, gameGuildId, maxMemberCount, intro, admin, inviteUserInfoList, callback);
    }

    /**
     * Call the create group api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String createGroup(@NonNull String authnToken, @NonNull String gameCode, @NonNull String gameUserId, @NonNull String name, @NonNull String groupImageUrl, @NonNull String groupType, @NonNull String profileType, String gameChannelType, String gameGuildId, Integer maxMemberCount, String intro, Boolean admin, List<CharacterInfo> inviteUserInfoList, PacketListener2<ResponseCreateGroup> callback) {
        // validateParams checks the token, gameCode, gameUserId, name, groupImageUrl and
        // profileType. groupType is not in that list even though it is marked @NonNull.
        // gameChannelType, gameGuildId, maxMemberCount, intro, admin and inviteUserInfoList may be
        // null and are copied as given.
        if (LimeChatClient.getInstance().validateParams("/chat/createGroup", callback, authnToken, gameCode, gameUserId, name, groupImageUrl, profileType)) {
            CreateGroupRequest request = new CreateGroupRequest();
            request.gameCode = gameCode;
            request.gameUserId = gameUserId;
            request.name = name;
            request.groupImageUrl = groupImageUrl;
            request.groupType = groupType;
            request.profileType = profileType;
            request.gameChannelType = gameChannelType;
            request.gameGuildId = gameGuildId;
            request.maxMemberCount = maxMemberCount;
            request.intro = intro;
            request.admin = admin;
            request.inviteUserInfoList = inviteUserInfoList;
            return sendRequest(authnToken, request, ResponseCreateGroup.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION; deActivate is a boxed Boolean here as well.
     */
    public static String updateGroup(@NonNull String groupUserId, String name, @NonNull String groupImageUrl, @NonNull String groupType, @NonNull Boolean deActivate, Integer maxMemberCount, PacketListener2<ResponseUpdateGroup> callback) {
        return updateGroup(PASS_AUTHORIZATION, groupUserId, name, groupImageUrl, groupType, deActivate, maxMemberCount, callback);
    }

    /**
     * Call the update group api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String updateGroup(@NonNull String authnToken, @NonNull String groupUserId, String name, @NonNull String groupImageUrl, @NonNull String groupType, @NonNull Boolean deActivate, Integer maxMemberCount, PacketListener2<ResponseUpdateGroup> callback) {
        // groupType and deActivate go to validateParams along with the token, groupUserId and
        // groupImageUrl. name and maxMemberCount are not checked.
        if (LimeChatClient.getInstance().validateParams("/chat/updateGroup", callback, authnToken, groupUserId, groupType, groupImageUrl, deActivate)) {
            UpdateGroupRequest request = new UpdateGroupRequest();
            request.groupUserId = groupUserId;
            request.name = name;
            request.groupImageUrl = groupImageUrl;
            request.groupType = groupType;
            request.deActivate = deActivate;
            request.maxMemberCount = maxMemberCount;
            return sendRequest(authnToken, request, ResponseUpdateGroup.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String deleteGroup(@NonNull String groupUserId, PacketListener2<ResponseDeleteGroup> callback) {
        return deleteGroup(PASS_AUTHORIZATION, groupUserId, callback);
    }

    /**
     * Call the delete group api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String deleteGroup(@NonNull String authnToken, @NonNull String groupUserId, PacketListener2<ResponseDeleteGroup> callback) {
        // Validates the token and groupUserId, then sends a request whose only field is
        // groupUserId.
        if (LimeChatClient.getInstance().validateParams("/chat/deleteGroup", callback, authnToken, groupUserId)) {
            DeleteGroupRequest request = new DeleteGroupRequest();
            request.groupUserId = groupUserId;
            return sendRequest(authnToken, request, ResponseDeleteGroup.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION. Apart from groupId, its arguments may be
     * null.
     */
    public static String joinGroup(@NonNull String groupId, String gameUserId, String name, String imageUrl, Boolean invited, String inviterGroupUserId, PacketListener2<ResponseJoinGroup> callback) {
        return joinGroup(PASS_AUTHORIZATION, groupId, gameUserId, name, imageUrl, invited, inviterGroupUserId, callback);
    }

    /**
     * Call the join group api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String joinGroup(@NonNull String authnToken, @NonNull String groupId, String gameUserId, String name, String imageUrl, Boolean invited, String inviterGroupUserId, PacketListener2<ResponseJoinGroup> callback) {
        // Only authnToken goes to validateParams; groupId is marked @NonNull but is not checked.
        // The profile arguments are stored under different field names: name becomes characterName
        // and imageUrl becomes profileImageUrl.
        if (LimeChatClient.getInstance().validateParams("/chat/joinGroup", callback, authnToken)) {
            JoinGroupRequest request = new JoinGroupRequest();
            request.groupId = groupId;
            request.gameUserId = gameUserId;
            request.characterName = name;
            request.profileImageUrl = imageUrl;
            request.invited = invited;
            request.inviterGroupUserId = inviterGroupUserId;
            return sendRequest(authnToken, request, ResponseJoinGroup.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String leaveGroup(@NonNull String groupUserId, PacketListener2<ResponseLeaveGroup> callback) {
        return leaveGroup(PASS_AUTHORIZATION, groupUserId, callback);
    }

    /**
     * Call the leave group api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String leaveGroup(@NonNull String authnToken, @NonNull String groupUserId, PacketListener2<ResponseLeaveGroup> callback) {
        // Only the token is passed to validateParams; groupUserId is copied into the request
        // unchecked.
        if (LimeChatClient.getInstance().validateParams("/chat/leaveGroup", callback, authnToken)) {
            LeaveGroupRequest request = new LeaveGroupRequest();
            request.groupUserId = groupUserId;
            return sendRequest(authnToken, request, ResponseLeaveGroup.class, callback);
        }
        return null;
    }

    /**
     * Short overload for paged group listing; every argument besides the callback is optional.
     */
    public static String getOpenGroupList(String searchType, String sortType, String cursor, Integer maxListCount, PacketListener2<ResponseOpenGroupList> callback) {
        return getOpenGroupList(PASS_AUTHORIZATION, searchType, sortType, cursor, maxListCount, callback);
    }

    /**
     * Call the get open group list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getOpenGroupList(@NonNull String authnToken, String searchType, String sortType, String cursor, Integer maxListCount, PacketListener2<ResponseOpenGroupList> callback) {
        // Only the token is validated. cursor and maxListCount are copied as given, and a null
        // cursor is sent as null rather than replaced with a default.
        if (LimeChatClient.getInstance().validateParams("/chat/getOpenGroupList", callback, authnToken)) {
            GetOpenGroupListRequest request = new GetOpenGroupListRequest();
            request.searchType = searchType;
            request.sortType = sortType;
            request.cursor = cursor;
            request.maxListCount = maxListCount;
            return sendRequest(authnToken, request, ResponseOpenGroupList.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String changeGroupOwner(@NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseChangeGroupOwner> callback) {
        return changeGroupOwner(PASS_AUTHORIZATION, groupUserId, targetGroupUserId, callback);
    }

    /**
     * Call the change group owner api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String changeGroupOwner(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseChangeGroupOwner> callback) {
        // Only the token is validated; groupUserId and targetGroupUserId are sent unchecked.
        if (LimeChatClient.getInstance().validateParams("/chat/changeGroupOwner", callback, authnToken)) {
            ChangeGroupOwnerRequest request = new ChangeGroupOwnerRequest();
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            return sendRequest(authnToken, request, ResponseChangeGroupOwner.class, callback);
        }
        return null;
    }

    /**
     * Short overload; pushStatus is a nullable Boolean and is forwarded as is.
     */
    public static String updateGroupUserPushStatus(@NonNull String groupUserId, Boolean pushStatus, PacketListener2<ResponseUpdateGroupUserPushStatus> callback) {
        return updateGroupUserPushStatus(PASS_AUTHORIZATION, groupUserId, pushStatus, callback);
    }

    /**
     * Call the update group user push status api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String updateGroupUserPushStatus(@NonNull String authnToken, @NonNull String groupUserId, Boolean pushStatus, PacketListener2<ResponseUpdateGroupUserPushStatus> callback) {
        // Only the token is validated. A null pushStatus is stored in the request unchanged.
        if (LimeChatClient.getInstance().validateParams("/chat/updateGroupUserPushStatus", callback, authnToken)) {
            UpdateGroupUserPushStatusRequest request = new UpdateGroupUserPushStatusRequest();
            request.groupUserId = groupUserId;
            request.pushStatus = pushStatus;
            return sendRequest(authnToken, request, ResponseUpdateGroupUserPushStatus.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String updateGroupUserInvitable(@NonNull String groupUserId, @NonNull Boolean invitable, PacketListener2<ResponseUpdateGroupUserInvitable> callback) {
        return updateGroupUserInvitable(PASS_AUTHORIZATION, groupUserId, invitable, callback);
    }

    /**
     * Call the update group user invitable api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String updateGroupUserInvitable(@NonNull String authnToken, @NonNull String groupUserId, @NonNull Boolean invitable, PacketListener2<ResponseUpdateGroupUserInvitable> callback) {
        // Besides the token, groupUserId and the boxed invitable flag are passed to
        // validateParams, so a null invitable goes through the same check as the strings.
        if (LimeChatClient.getInstance().validateParams("/chat/updateGroupUserInvitable", callback, authnToken, groupUserId, invitable)) {
            UpdateGroupUserInvitableRequest request = new UpdateGroupUserInvitableRequest();
            request.groupUserId = groupUserId;
            request.invitable = invitable;
            return sendRequest(authnToken, request, ResponseUpdateGroupUserInvitable.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String getChannelList(@NonNull String groupUserId, PacketListener2<ResponseChannelList> callback) {
        return getChannelList(PASS_AUTHORIZATION, groupUserId, callback);
    }

    /**
     * Call the get channel list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getChannelList(@NonNull String authnToken, @NonNull String groupUserId, PacketListener2<ResponseChannelList> callback) {
        // Validates the token and groupUserId; the request carries only groupUserId.
        if (LimeChatClient.getInstance().validateParams("/chat/getChannelList", callback, authnToken, groupUserId)) {
            GetChannelListRequest request = new GetChannelListRequest();
            request.groupUserId = groupUserId;
            return sendRequest(authnToken, request, ResponseChannelList.class, callback);
        }
        return null;
    }

    /**
     * Short overload; channelId may be null.
     */
    public static String getChannelInfo(@NonNull String groupUserId, String channelId, PacketListener2<ResponseChannelInfo> callback) {
        return getChannelInfo(PASS_AUTHORIZATION, groupUserId, channelId, callback);
    }

    /**
     * Call the get channel info api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getChannelInfo(@NonNull String authnToken, @NonNull String groupUserId, String channelId, PacketListener2<ResponseChannelInfo> callback) {
        // channelId is optional and is not passed to validateParams, so the request can go out
        // with only groupUserId set.
        if (LimeChatClient.getInstance().validateParams("/chat/getChannelInfo", callback, authnToken, groupUserId)) {
            GetChannelInfoRequest request = new GetChannelInfoRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            return sendRequest(authnToken, request, ResponseChannelInfo.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String updateChannel(@NonNull String groupUserId, @NonNull String channelId, String name, PacketListener2<ResponseUpdateChannel> callback) {
        return updateChannel(PASS_AUTHORIZATION, groupUserId, channelId, name, callback);
    }

    /**
     * Call the update channel api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String updateChannel(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String channelId, String name, PacketListener2<ResponseUpdateChannel> callback) {
        // Validates the token, groupUserId and channelId. The new name goes into channelName, not
        // a field called name, and it is not checked, so a null name is sent as null.
        if (LimeChatClient.getInstance().validateParams("/chat/updateChannel", callback, authnToken, groupUserId, channelId)) {
            UpdateChannelRequest request = new UpdateChannelRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            request.channelName = name;
            return sendRequest(authnToken, request, ResponseUpdateChannel.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String createChannel(@NonNull String groupUserId, @NonNull String channelId, @NonNull String name, @NonNull Boolean unpairPushStatus, List<String> gameUserIds, PacketListener2<ResponseCreateChannel> callback) {
        return createChannel(PASS_AUTHORIZATION, groupUserId, channelId, name, unpairPushStatus, gameUserIds, callback);
    }

    /**
     * Call the create channel api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String createChannel(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String channelId, @NonNull String name, @NonNull Boolean unpairPushStatus, List<String> gameUserIds, PacketListener2<ResponseCreateChannel> callback) {
        // unpairPushStatus is marked @NonNull but is not validated; only the token, groupUserId,
        // channelId and name are. gameUserIds may be null and is stored without copying.
        if (LimeChatClient.getInstance().validateParams("/chat/createChannel", callback, authnToken, groupUserId, channelId, name)) {
            CreateChannelRequest request = new CreateChannelRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            request.name = name;
            request.unpairPushStatus = unpairPushStatus;
            request.gameUserIds = gameUserIds;
            return sendRequest(authnToken, request, ResponseCreateChannel.class, callback);
        }
        return null;
    }

    /**
     * Short overload; channelId is unchecked.
     */
    public static String deleteChannel(@NonNull String groupUserId, String channelId, PacketListener2<ResponseDeleteChannel> callback) {
        return deleteChannel(PASS_AUTHORIZATION, groupUserId, channelId, callback);
    }

    /**
     * Call the delete channel api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String deleteChannel(@NonNull String authnToken, @NonNull String groupUserId, String channelId, PacketListener2<ResponseDeleteChannel> callback) {
        // Only the token and groupUserId are validated; channelId is sent as given.
        if (LimeChatClient.getInstance().validateParams("/chat/deleteChannel", callback, authnToken, groupUserId)) {
            DeleteChannelRequest request = new DeleteChannelRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            return sendRequest(authnToken, request, ResponseDeleteChannel.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String updateChannelUserDisplayStatus(@NonNull String groupUserId, @NonNull String channelId, Boolean unionDisplayStatus, Boolean federationDisplayStatus, PacketListener2<ResponseUpdateChannelUserDisplayStatus> callback) {
        return updateChannelUserDisplayStatus(PASS_AUTHORIZATION, groupUserId, channelId, unionDisplayStatus, federationDisplayStatus, callback);
    }

    /**
     * Call the update channel user display status api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String updateChannelUserDisplayStatus(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String channelId, Boolean unionDisplayStatus, Boolean federationDisplayStatus, PacketListener2<ResponseUpdateChannelUserDisplayStatus> callback) {
        // validateParams receives groupUserId and channelId but not authnToken. The two
        // display-status Booleans are optional and copied as given.
        if (LimeChatClient.getInstance().validateParams("/chat/updateChannelUserDisplayStatus", callback, groupUserId, channelId)) {
            UpdateChannelUserDisplayStatusRequest request = new UpdateChannelUserDisplayStatusRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            request.unionDisplayStatus = unionDisplayStatus;
            request.federationDisplayStatus = federationDisplayStatus;
            return sendRequest(authnToken, request, ResponseUpdateChannelUserDisplayStatus.class, callback);
        }
        return null;
    }

    /**
     * Short overload forwarding four nullable push flags after PASS_AUTHORIZATION.
     */
    public static String updateChannelUserPushStatus(@NonNull String groupUserId, @NonNull String channelId, Boolean pushStatus, Boolean timerPushStatus, Boolean unionPushStatus, Boolean federationPushStatus, PacketListener2<ResponseUpdateChannelUserPushStatus> callback) {
        return updateChannelUserPushStatus(PASS_AUTHORIZATION, groupUserId, channelId, pushStatus, timerPushStatus, unionPushStatus, federationPushStatus, callback);
    }

    /**
     * Call the update channel user push status api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String updateChannelUserPushStatus(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String channelId, Boolean pushStatus, Boolean timerPushStatus, Boolean unionPushStatus, Boolean federationPushStatus, PacketListener2<ResponseUpdateChannelUserPushStatus> callback) {
        // As in updateChannelUserDisplayStatus, authnToken is not among the validated values; only
        // groupUserId and channelId are. A null flag is sent as null.
        if (LimeChatClient.getInstance().validateParams("/chat/updateChannelUserPushStatus", callback, groupUserId, channelId)) {
            UpdateChannelUserPushStatusRequest request = new UpdateChannelUserPushStatusRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            request.pushStatus = pushStatus;
            request.timerPushStatus = timerPushStatus;
            request.unionPushStatus = unionPushStatus;
            request.federationPushStatus = federationPushStatus;
            return sendRequest(authnToken, request, ResponseUpdateChannelUserPushStatus.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String updateChannelUserPermission(@NonNull String groupUserId, @NonNull String channelId, @NonNull String targetGroupUserId, @NonNull Boolean joined, PacketListener2<ResponseUpdateChannelUserPermission> callback) {
        return updateChannelUserPermission(PASS_AUTHORIZATION, groupUserId, channelId, targetGroupUserId, joined, callback);
    }

    /**
     * Call the channel user permission api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String updateChannelUserPermission(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String channelId, @NonNull String targetGroupUserId, @NonNull Boolean joined, PacketListener2<ResponseUpdateChannelUserPermission> callback) {
        // All five inputs, including the boxed joined flag, go to validateParams before the
        // request is built.
        if (LimeChatClient.getInstance().validateParams("/chat/updateChannelUserPermission", callback, authnToken, groupUserId, channelId, targetGroupUserId, joined)) {
            UpdateChannelUserPermissionRequest request = new UpdateChannelUserPermissionRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            request.targetGroupUserId = targetGroupUserId;
            request.joined = joined;
            return sendRequest(authnToken, request, ResponseUpdateChannelUserPermission.class, callback);
        }
        return null;
    }

    /**
     * Short overload for a paged channel member list.
     */
    public static String getChannelUserList(@NonNull String groupUserId, String channelId, String cursor, @NonNull Integer maxListCount, PacketListener2<ResponseChannelUserList> callback) {
        return getChannelUserList(PASS_AUTHORIZATION, groupUserId, channelId, cursor, maxListCount, callback);
    }

    /**
     * Call the channel user list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getChannelUserList(@NonNull String authnToken, @NonNull String groupUserId, String channelId, String cursor, @NonNull Integer maxListCount, PacketListener2<ResponseChannelUserList> callback) {
        // maxListCount is validated along with the token and groupUserId. channelId and cursor are
        // optional, and the count's range is not checked here.
        if (LimeChatClient.getInstance().validateParams("/chat/getChannelUserList", callback, authnToken, groupUserId, maxListCount)) {
            GetChannelUserListRequest request = new GetChannelUserListRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            request.cursor = cursor;
            request.maxListCount = maxListCount;
            return sendRequest(authnToken, request, ResponseChannelUserList.class, callback);
        }
        return null;
    }

    public static String getChannelUserStatusList(String groupUserId, String channelId, PacketListener2<ResponseChannelUserStatusList> callback) {
        return getChannelUserStatusList(PASS_AUTHORIZATION, groupUserId, channelId, callback);
    }

    /**
     * Call the get channel user status list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getChannelUserStatusList(@NonNull String authnToken, String groupUserId, String channelId, PacketListener2<ResponseChannelUserStatusList> callback) {
        // Only the token is validated; groupUserId and channelId may both be null when sent.
        if (LimeChatClient.getInstance().validateParams("/chat/getChannelUserStatusList", callback, authnToken)) {
            GetChannelUserStatusListRequest request = new GetChannelUserStatusListRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            return sendRequest(authnToken, request, ResponseChannelUserStatusList.class, callback);
        }
        return null;
    }

    /**
     * The short overload takes groupUserId before channelId, but the full overload takes channelId
     * first. The call therefore reorders them: it passes channelId, then groupUserId. Editing
     * either signature without updating this call would swap the two ids.
     */
    public static String getMessagesBackward(@NonNull String groupUserId, @NonNull String channelId, String cursor, Integer maxListCount, PacketListener2<ResponseMessagesBackward> callback) {
        return getMessagesBackward(PASS_AUTHORIZATION, channelId, groupUserId, cursor, maxListCount, callback);
    }

    /**
     * Call the get messages backward api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getMessagesBackward(@NonNull String authnToken, @NonNull String channelId, @NonNull String groupUserId, String cursor, Integer maxListCount, PacketListener2<ResponseMessagesBackward> callback) {
        // validateParams receives channelId and groupUserId but not authnToken, unlike
        // getMessagesForward. cursor and maxListCount are optional.
        if (LimeChatClient.getInstance().validateParams("/chat/getMessagesBackward", callback, channelId, groupUserId)) {
            GetMessagesBackwardRequest request = new GetMessagesBackwardRequest();
            request.channelId = channelId;
            request.groupUserId = groupUserId;
            request.groupUserId = groupUserId;
            request.cursor = cursor;
            request.maxListCount = maxListCount;
            return sendRequest(authnToken, request, ResponseMessagesBackward.class, callback);
        }
        return null;
    }

    /**
     * Same reordering as getMessagesBackward: the short form takes groupUserId first, and the full
     * form takes channelId first.
     */
    public static String getMessagesForward(@NonNull String groupUserId, @NonNull String channelId, String cursor, Integer maxListCount, PacketListener2<ResponseMessagesForward> callback) {
        return getMessagesForward(PASS_AUTHORIZATION, channelId, groupUserId, cursor, maxListCount, callback);
    }

    /**
     * Call the get messages forward api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getMessagesForward(@NonNull String authnToken, @NonNull String channelId, @NonNull String groupUserId, String cursor, Integer maxListCount, PacketListener2<ResponseMessagesForward> callback) {
        // Validates the token and both ids; cursor and maxListCount pass through as given.
        if (LimeChatClient.getInstance().validateParams("/chat/getMessagesForward", callback, authnToken, channelId, groupUserId)) {
            GetMessagesForwardRequest request = new GetMessagesForwardRequest();
            request.channelId = channelId;
            request.groupUserId = groupUserId;
            request.cursor = cursor;
            request.maxListCount = maxListCount;
            return sendRequest(authnToken, request, ResponseMessagesForward.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String getAnonymousProfileList(String gameCode, PacketListener2<AnonymousProfileListResponse> callback) {
        return getAnonymousProfileList(PASS_AUTHORIZATION, gameCode, callback);
    }

    /**
     * Call the get anonymous profile list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return null
     */
    public static String getAnonymousProfileList(@NonNull String authnToken, String gameCode, PacketListener2<AnonymousProfileListResponse> callback) {
        // Validates the token and gameCode. The message key from sendRequest is dropped, so the
        // return value is null.
        if (LimeChatClient.getInstance().validateParams("/chat/getAnonymousProfileList", callback, authnToken, gameCode)) {
            GetAnonymousProfileListRequest request = new GetAnonymousProfileListRequest();
            request.gameCode = gameCode;
            sendRequest(authnToken, request, AnonymousProfileListResponse.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String unbanMic(@NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseUnbanMic> callback) {
        return unbanMic(PASS_AUTHORIZATION, groupUserId, targetGroupUserId, callback);
    }

    /**
     * Call the unban mic api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String unbanMic(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseUnbanMic> callback) {
        // Validates the token and both group-user ids before sending.
        if (LimeChatClient.getInstance().validateParams("/chat/unbanMic", callback, authnToken, groupUserId, targetGroupUserId)) {
            UnbanMicRequest request = new UnbanMicRequest();
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            return sendRequest(authnToken, request, ResponseUnbanMic.class, callback);
        }
        return null;
    }

    public static String activateUser(String groupUserId, String channelId, PacketListener2<ActivateUserResponse> callback) {
        return activateUser(PASS_AUTHORIZATION, groupUserId, channelId, callback);
    }

    /**
     * Call the activate user api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String activateUser(@NonNull String authnToken, String groupUserId, String channelId, PacketListener2<ActivateUserResponse> callback) {
        // Only the token is validated; groupUserId and channelId may be null.
        if (LimeChatClient.getInstance().validateParams("/chat/activateUser", callback, authnToken)) {
            ActivateUserRequest request = new ActivateUserRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            return sendRequest(authnToken, request, ActivateUserResponse.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String deactivateUser(String groupUserId, String channelId, PacketListener2<ResponseDeactivateUser> callback) {
        return deactivateUser(PASS_AUTHORIZATION, groupUserId, channelId, callback);
    }

    /**
     * Call the deactivate user api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String deactivateUser(@NonNull String authnToken, String groupUserId, String channelId, PacketListener2<ResponseDeactivateUser> callback) {
        // Mirrors activateUser with DeactivateUserRequest; only the token is validated.
        if (LimeChatClient.getInstance().validateParams("/chat/deactivateUser", callback, authnToken)) {
            DeactivateUserRequest request = new DeactivateUserRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            return sendRequest(authnToken, request, ResponseDeactivateUser.class, callback);
        }
        return null;
    }

    /**
     * Java picks between the two createOneOnOneChannel short overloads by the type of the second
     * argument: a String target id selects this one, and a List of CharacterInfo selects the next.
     */
    public static String createOneOnOneChannel(@NonNull String gameUserId, @NonNull String targetGameUserId, PacketListener2<ResponseCreateOneOnOne> callback) {
        return createOneOnOneChannel(PASS_AUTHORIZATION, gameUserId, targetGameUserId, callback);
    }

    /**
     * Call the create one on one channel api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String createOneOnOneChannel(@NonNull String authnToken, @NonNull String gameUserId, @NonNull String targetGameUserId, PacketListener2<ResponseCreateOneOnOne> callback) {
        // Validates the token and both game-user ids, then sends a CreateOneOnOneRequest whose
        // response type is ResponseCreateOneOnOne.
        if (LimeChatClient.getInstance().validateParams("/chat/createOneOnOne", callback, authnToken, gameUserId, targetGameUserId)) {
            CreateOneOnOneRequest request = new CreateOneOnOneRequest();
            request.gameUserId = gameUserId;
            request.targetGameUserId = targetGameUserId;
            return sendRequest(authnToken, request, ResponseCreateOneOnOne.class, callback);
        }
        return null;
    }

    /**
     * Short overload for the list form. Its callback type is ResponseCreateChatting, not
     * ResponseCreateOneOnOne.
     */
    public static String createOneOnOneChannel(@NonNull String gameUserId, @NonNull List<CharacterInfo> inviteUserInfoList, PacketListener2<ResponseCreateChatting> callback) {
        return createOneOnOneChannel(PASS_AUTHORIZATION, gameUserId, inviteUserInfoList, callback);
    }

    /**
     * Call the create one on one channel api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String createOneOnOneChannel(@NonNull String authnToken, @NonNull String gameUserId, @NonNull List<CharacterInfo> inviteUserInfoList, PacketListener2<ResponseCreateChatting> callback) {
        // Uses the same validateParams path as the String form, but builds a
        // CreateChattingRequest. The endpoint actually used comes from that request's getMethod
        // via sendRequest, not from this path string. The list itself is validated, but its
        // entries are not.
        if (LimeChatClient.getInstance().validateParams("/chat/createOneOnOne", callback, authnToken, gameUserId, inviteUserInfoList)) {
            CreateChattingRequest request = new CreateChattingRequest();
            request.gameUserId = gameUserId;
            request.inviteUserInfoList = inviteUserInfoList;
            return sendRequest(authnToken, request, ResponseCreateChatting.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String readAllMessages(@NonNull String groupUserId, PacketListener2<ResponseReadAllMessages> callback) {
        return readAllMessages(PASS_AUTHORIZATION, groupUserId, callback);
    }

    /**
     * Call the read all messages api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String readAllMessages(@NonNull String authnToken, @NonNull String groupUserId, PacketListener2<ResponseReadAllMessages> callback) {
        // Validates the token and groupUserId; the request carries only groupUserId.
        if (LimeChatClient.getInstance().validateParams("/chat/readAllMessages", callback, authnToken, groupUserId)) {
            ReadAllMessagesRequest request = new ReadAllMessagesRequest();
            request.groupUserId = groupUserId;
            return sendRequest(authnToken, request, ResponseReadAllMessages.class, callback);
        }
        return null;
    }

    /**
     * Short overload; type is required, and the four id strings are optional.
     */
    public static String blockUser(@NonNull String type, String groupUserId, String targetGroupUserId, String gameUserId, String targetGameUserId, PacketListener2<ResponseBlockUser> callback) {
        return blockUser(PASS_AUTHORIZATION, type, groupUserId, targetGroupUserId, gameUserId, targetGameUserId, callback);
    }

    /**
     * Call the block user api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String blockUser(@NonNull String authnToken, @NonNull String type, String groupUserId, String targetGroupUserId, String gameUserId, String targetGameUserId, PacketListener2<ResponseBlockUser> callback) {
        // Only the token is validated, so a null type reaches the request, unlike unblockUser,
        // which also validates type. Which of the four ids matter is left to the server.
        if (LimeChatClient.getInstance().validateParams("/chat/blockUser", callback, authnToken)) {
            BlockUserRequest request = new BlockUserRequest();
            request.type = type;
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            request.gameUserId = gameUserId;
            request.targetGameUserId = targetGameUserId;
            return sendRequest(authnToken, request, ResponseBlockUser.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String unblockUser(@NonNull String type, String groupUserId, String targetGroupUserId, String gameUserId, String targetGameUserId, PacketListener2<ResponseUnblockUser> callback) {
        return unblockUser(PASS_AUTHORIZATION, type, groupUserId, targetGroupUserId, gameUserId, targetGameUserId, callback);
    }

    /**
     * Call the unblock user api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String unblockUser(@NonNull String authnToken, @NonNull String type, String groupUserId, String targetGroupUserId, String gameUserId, String targetGameUserId, PacketListener2<ResponseUnblockUser> callback) {
        // Validates the token and type; the four ids are copied unchecked.
        if (LimeChatClient.getInstance().validateParams("/chat/unblockUser", callback, authnToken, type)) {
            UnblockUserRequest request = new UnblockUserRequest();
            request.type = type;
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            request.gameUserId = gameUserId;
            request.targetGameUserId = targetGameUserId;
            return sendRequest(authnToken, request, ResponseUnblockUser.class, callback);
        }
        return null;
    }

    /**
     * Short overload forwarding ten message values after PASS_AUTHORIZATION. Several are adjacent
     * Strings, so their order must match the full overload exactly.
     */
    public static String sendMessage(@NonNull String msgId, @NonNull String groupUserId, @NonNull String channelId, String characterId, String userName, @NonNull String type, @NonNull String subType, @NonNull String content, @NonNull String attribute, String optional, PacketListener2<SendMessageResponse> callback) {
        return sendMessage(PASS_AUTHORIZATION, msgId, groupUserId, channelId, characterId, userName, type, subType, content, attribute, optional, callback);
    }

    /**
     * Call the send message api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String sendMessage(@NonNull String authnToken, @NonNull String msgId, @NonNull String groupUserId, @NonNull String channelId, String characterId, String userName, @NonNull String type, @NonNull String subType, @NonNull String content, @NonNull String attribute, String optional, PacketListener2<SendMessageResponse> callback) {
        // Eight values are validated: the token, msgId, groupUserId, channelId, type, subType,
        // content and attribute. characterId, userName and optional may be null.
        if (LimeChatClient.getInstance().validateParams("/chat/sendMessage", callback, authnToken, msgId, groupUserId, channelId, type, subType, content, attribute)) {
            SendMessageRequest request = new SendMessageRequest();
            // The caller's msgId becomes the request's guid, and characterId goes into
            // playNcCharId. Anyone looking for these values in the request must use those field
            // names.
            request.guid = msgId;
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            request.playNcCharId = characterId;
            request.userName = userName;
            request.type = type;
            request.subType = subType;
            request.content = content;
            request.attribute = attribute;
            request.optional = optional;
            return sendRequest(authnToken, request, SendMessageResponse.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String getMyBlockedUserList(@NonNull String type, String groupUserId, String gameUserId, PacketListener2<ResponseMyBlockedUserList> callback) {
        return getMyBlockedUserList(PASS_AUTHORIZATION, type, groupUserId, gameUserId, callback);
    }

    /**
     * Call the get my blocked user list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getMyBlockedUserList(@NonNull String authnToken, @NonNull String type, String groupUserId, String gameUserId, PacketListener2<ResponseMyBlockedUserList> callback) {
        // Validates the token and type; groupUserId and gameUserId are optional.
        if (LimeChatClient.getInstance().validateParams("/chat/getMyBlockedUserList", callback, authnToken, type)) {
            GetMyBlockedUserListRequest request = new GetMyBlockedUserListRequest();
            request.type = type;
            request.groupUserId = groupUserId;
            request.gameUserId = gameUserId;
            return sendRequest(authnToken, request, ResponseMyBlockedUserList.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String getMyCharacterInfo(@NonNull String gameCode, PacketListener2<ResponseMyCharacterInfo> callback) {
        return getMyCharacterInfo(PASS_AUTHORIZATION, gameCode, callback);
    }

    /**
     * Call the get my character info api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return null
     */
    public static String getMyCharacterInfo(@NonNull String authnToken, @NonNull String gameCode, PacketListener2<ResponseMyCharacterInfo> callback) {
        // Validates the token and gameCode. The key from sendRequest is discarded, so the return
        // value is null.
        if (LimeChatClient.getInstance().validateParams("/chat/getMyCharacterInfo", callback, authnToken, gameCode)) {
            GetMyCharacterInfoRequest request = new GetMyCharacterInfoRequest();
            request.gameCode = gameCode;
            sendRequest(authnToken, request, ResponseMyCharacterInfo.class, callback);
        }
        return null;
    }

    /**
     * Short overload; the request has no fields.
     */
    public static String getMyCharacterList(PacketListener2<ResponseMyCharacterList> callback) {
        return getMyCharacterList(PASS_AUTHORIZATION, callback);
    }

    /**
     * Call the get my character list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return null
     */
    public static String getMyCharacterList(@NonNull String authnToken, PacketListener2<ResponseMyCharacterList> callback) {
        // The key from sendRequest is not returned, so this method returns null even after
        // sending.
        if (LimeChatClient.getInstance().validateParams("/chat/getMyCharacterList", callback, authnToken)) {
            sendRequest(authnToken, new GetMyCharacterListRequest(), ResponseMyCharacterList.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String updateMyCharacter(@NonNull List<String> characterIds, PacketListener2<ResponseUpdateMyCharacter> callback) {
        return updateMyCharacter(PASS_AUTHORIZATION, characterIds, callback);
    }

    /**
     * Call the update my character api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String updateMyCharacter(@NonNull String authnToken, @NonNull List<String> characterIds, PacketListener2<ResponseUpdateMyCharacter> callback) {
        // Only the token is validated; the characterIds list is neither checked nor copied. It is
        // stored in the request field gameUserIds.
        if (LimeChatClient.getInstance().validateParams("/chat/updateMyCharacter", callback, authnToken)) {
            UpdateMyCharacterRequest request = new UpdateMyCharacterRequest();
            request.gameUserIds = characterIds;
            return sendRequest(authnToken, request, ResponseUpdateMyCharacter.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String updateMyCharacterIntro(@NonNull String characterId, @NonNull String intro, PacketListener2<ResponseUpdateMyCharacterIntro> callback) {
        return updateMyCharacterIntro(PASS_AUTHORIZATION, characterId, intro, callback);
    }

    /**
     * Call the update my character intro api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String updateMyCharacterIntro(@NonNull String authnToken, @NonNull String characterId, @NonNull String intro, PacketListener2<ResponseUpdateMyCharacterIntro> callback) {
        // Validates the token, characterId and intro. characterId is stored in the request's
        // gameUserId field.
        if (LimeChatClient.getInstance().validateParams("/chat/updateMyCharacterIntro", callback, authnToken, characterId, intro)) {
            UpdateMyCharacterIntroRequest request = new UpdateMyCharacterIntroRequest();
            request.gameUserId = characterId;
            request.intro = intro;
            return sendRequest(authnToken, request, ResponseUpdateMyCharacterIntro.class, callback);
        }
        return null;
    }

    /**
     * Short overload for a paged group member list.
     */
    public static String getGroupUserList(@NonNull String groupUserId, String channelId, String cursor, @NonNull Integer maxListCount, PacketListener2<ResponseGroupUserList> callback) {
        return getGroupUserList(PASS_AUTHORIZATION, groupUserId, channelId, cursor, maxListCount, callback);
    }

    /**
     * Call the get group user list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getGroupUserList(@NonNull String authnToken, @NonNull String groupUserId, String channelId, String cursor, @NonNull Integer maxListCount, PacketListener2<ResponseGroupUserList> callback) {
        // The token, groupUserId and maxListCount are validated; channelId and cursor are
        // optional.
        if (LimeChatClient.getInstance().validateParams("/chat/getGroupUserList", callback, authnToken, groupUserId, maxListCount)) {
            GetGroupUserListRequest request = new GetGroupUserListRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            request.cursor = cursor;
            request.maxListCount = maxListCount;
            return sendRequest(authnToken, request, ResponseGroupUserList.class, callback);
        }
        return null;
    }

    /**
     * Short overload. It returns ResponseGroupUserListPage rather than ResponseGroupUserList, and
     * it takes no channelId.
     */
    public static String getGroupUserListForManager(@NonNull String groupUserId, String cursor, @NonNull Integer maxListCount, PacketListener2<ResponseGroupUserListPage> callback) {
        return getGroupUserListForManager(PASS_AUTHORIZATION, groupUserId, cursor, maxListCount, callback);
    }

    /**
     * Call the get group user list for manager api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getGroupUserListForManager(@NonNull String authnToken, @NonNull String groupUserId, String cursor, @NonNull Integer maxListCount, PacketListener2<ResponseGroupUserListPage> callback) {
        // Validates the token, groupUserId and maxListCount; cursor may be null.
        if (LimeChatClient.getInstance().validateParams("/chat/getGroupUserListForManager", callback, authnToken, groupUserId, maxListCount)) {
            GetGroupUserListForManagerRequest request = new GetGroupUserListForManagerRequest();
            request.groupUserId = groupUserId;
            request.cursor = cursor;
            request.maxListCount = maxListCount;
            return sendRequest(authnToken, request, ResponseGroupUserListPage.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String getGroupUserInfo(@NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<GroupUserInfoResponse> callback) {
        return getGroupUserInfo(PASS_AUTHORIZATION, groupUserId, targetGroupUserId, callback);
    }

    /**
     * Call the get group user info api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getGroupUserInfo(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<GroupUserInfoResponse> callback) {
        // Only authnToken is validated; groupUserId and targetGroupUserId go out unchecked.
        if (LimeChatClient.getInstance().validateParams("/chat/getGroupUserInfo", callback, authnToken)) {
            GetGroupUserInfoRequest request = new GetGroupUserInfoRequest();
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            return sendRequest(authnToken, request, GroupUserInfoResponse.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String changeInvitationUrl(@NonNull String groupUserId, PacketListener2<ResponseChangeInvitationUrl> callback) {
        return changeInvitationUrl(PASS_AUTHORIZATION, groupUserId, callback);
    }

    /**
     * Call the change invitation url api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String changeInvitationUrl(@NonNull String authnToken, @NonNull String groupUserId, PacketListener2<ResponseChangeInvitationUrl> callback) {
        // Validates the token and groupUserId. getInvitationUrl below follows the same pattern
        // with its own request and response types.
        if (LimeChatClient.getInstance().validateParams("/chat/changeInvitationUrl", callback, authnToken, groupUserId)) {
            ChangeInvitationUrlRequest request = new ChangeInvitationUrlRequest();
            request.groupUserId = groupUserId;
            return sendRequest(authnToken, request, ResponseChangeInvitationUrl.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String getInvitationUrl(@NonNull String groupUserId, PacketListener2<ResponseInvitationUrl> callback) {
        return getInvitationUrl(PASS_AUTHORIZATION, groupUserId, callback);
    }

    /**
     * Call the get invitation url api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getInvitationUrl(@NonNull String authnToken, @NonNull String groupUserId, PacketListener2<ResponseInvitationUrl> callback) {
        if (LimeChatClient.getInstance().validateParams("/chat/getInvitationUrl", callback, authnToken, groupUserId)) {
            GetInvitationUrlRequest request = new GetInvitationUrlRequest();
            request.groupUserId = groupUserId;
            return sendRequest(authnToken, request, ResponseInvitationUrl.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String banInvitation(@NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<BanInvitationResponse> callback) {
        return banInvitation(PASS_AUTHORIZATION, groupUserId, targetGroupUserId, callback);
    }

    /**
     * Call the ban invitation api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String banInvitation(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<BanInvitationResponse> callback) {
        // Only the token is validated, unlike banMic, which also checks both ids. groupUserId and
        // targetGroupUserId are sent as given.
        if (LimeChatClient.getInstance().validateParams("/chat/banInvitation", callback, authnToken)) {
            BanInvitationRequest request = new BanInvitationRequest();
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            return sendRequest(authnToken, request, BanInvitationResponse.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String unbanInvitation(@NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseUnbanInvitation> callback) {
        return unbanInvitation(PASS_AUTHORIZATION, groupUserId, targetGroupUserId, callback);
    }

    /**
     * Call the unban invitation api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String unbanInvitation(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseUnbanInvitation> callback) {
        // Only the token is validated; both ids go out unchecked.
        if (LimeChatClient.getInstance().validateParams("/chat/unbanInvitation", callback, authnToken)) {
            UnbanInvitationRequest request = new UnbanInvitationRequest();
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            return sendRequest(authnToken, request, ResponseUnbanInvitation.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String banMic(@NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseBanMic> callback) {
        return banMic(PASS_AUTHORIZATION, groupUserId, targetGroupUserId, callback);
    }

    /**
     * Call the ban mic api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String banMic(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseBanMic> callback) {
        // Validates the token and both ids before sending.
        if (LimeChatClient.getInstance().validateParams("/chat/banMic", callback, authnToken, groupUserId, targetGroupUserId)) {
            BanMicRequest request = new BanMicRequest();
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            return sendRequest(authnToken, request, ResponseBanMic.class, callback);
        }
        return null;
    }

    /**
     * startVoiceChat and stopVoiceChat share the same shape. Each short overload passes
     * PASS_AUTHORIZATION, and each full form validates the token, groupUserId and channelId.
     */
    public static String startVoiceChat(@NonNull String groupUserId, @NonNull String channelId, PacketListener2<StartVoiceChatResponse> callback) {
        return startVoiceChat(PASS_AUTHORIZATION, groupUserId, channelId, callback);
    }

    /**
     * Call the start voice chat api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String startVoiceChat(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String channelId, PacketListener2<StartVoiceChatResponse> callback) {
        if (LimeChatClient.getInstance().validateParams("/chat/startVoiceChat", callback, authnToken, groupUserId, channelId)) {
            StartVoiceChatRequest request = new StartVoiceChatRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            return sendRequest(authnToken, request, StartVoiceChatResponse.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String stopVoiceChat(@NonNull String groupUserId, @NonNull String channelId, PacketListener2<StopVoiceChatResponse> callback) {
        return stopVoiceChat(PASS_AUTHORIZATION, groupUserId, channelId, callback);
    }

    /**
     * Call the stop voice chat api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String stopVoiceChat(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String channelId, PacketListener2<StopVoiceChatResponse> callback) {
        if (LimeChatClient.getInstance().validateParams("/chat/stopVoiceChat", callback, authnToken, groupUserId, channelId)) {
            StopVoiceChatRequest request = new StopVoiceChatRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            return sendRequest(authnToken, request, StopVoiceChatResponse.class, callback);
        }
        return null;
    }

    /**
     * Short overload; channelId is optional.
     */
    public static String getVoiceChatUserList(@NonNull String groupUserId, String channelId, PacketListener2<ResponseVoiceChatUserList> callback) {
        return getVoiceChatUserList(PASS_AUTHORIZATION, groupUserId, channelId, callback);
    }

    /**
     * Call the get voice chat user list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getVoiceChatUserList(@NonNull String authnToken, @NonNull String groupUserId, String channelId, PacketListener2<ResponseVoiceChatUserList> callback) {
        // Validates the token and groupUserId only, so channelId may be null.
        if (LimeChatClient.getInstance().validateParams("/chat/getVoiceChatUserList", callback, authnToken, groupUserId)) {
            GetVoiceChatUserListRequest request = new GetVoiceChatUserListRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            return sendRequest(authnToken, request, ResponseVoiceChatUserList.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String updateVoiceChatUserStatus(@NonNull String groupUserId, @NonNull String channelId, @NonNull Boolean micOffed, PacketListener2<ResponseUpdateVoiceChatUserStatus> callback) {
        return updateVoiceChatUserStatus(PASS_AUTHORIZATION, groupUserId, channelId, micOffed, callback);
    }

    /**
     * Call the update voice chat user status api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String updateVoiceChatUserStatus(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String channelId, @NonNull Boolean micOffed, PacketListener2<ResponseUpdateVoiceChatUserStatus> callback) {
        // The boxed micOffed flag is validated along with the token and both ids.
        if (LimeChatClient.getInstance().validateParams("/chat/updateVoiceChatUserStatus", callback, authnToken, groupUserId, channelId, micOffed)) {
            UpdateVoiceChatUserStatusRequest request = new UpdateVoiceChatUserStatusRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            request.micOffed = micOffed;
            return sendRequest(authnToken, request, ResponseUpdateVoiceChatUserStatus.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String changeReceivingVolume(@NonNull String groupUserId, @NonNull String channelId, @NonNull String targetGroupUserId, @NonNull Integer volume, PacketListener2<ResponseChangeReceivingVolume> callback) {
        return changeReceivingVolume(PASS_AUTHORIZATION, groupUserId, channelId, targetGroupUserId, volume, callback);
    }

    /**
     * Call the change receiving volume api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String changeReceivingVolume(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String channelId, @NonNull String targetGroupUserId, @NonNull Integer volume, PacketListener2<ResponseChangeReceivingVolume> callback) {
        // volume is validated along with the token and ids, but no range is enforced here. Any
        // Integer, negative or large, is sent as is.
        if (LimeChatClient.getInstance().validateParams("/chat/changeReceivingVolume", callback, authnToken, groupUserId, channelId, targetGroupUserId, volume)) {
            ChangeReceivingVolumeRequest request = new ChangeReceivingVolumeRequest();
            request.groupUserId = groupUserId;
            request.channelId = channelId;
            request.targetGroupUserId = targetGroupUserId;
            request.volume = volume;
            return sendRequest(authnToken, request, ResponseChangeReceivingVolume.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String inviteUsers(@NonNull String groupUserId, @NonNull List<CharacterInfo> inviteUserInfoList, PacketListener2<ResponseInviteUser> callback) {
        return inviteUsers(PASS_AUTHORIZATION, groupUserId, inviteUserInfoList, callback);
    }

    /**
     * Call the invite users api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String inviteUsers(@NonNull String authnToken, @NonNull String groupUserId, @NonNull List<CharacterInfo> inviteUserInfoList, PacketListener2<ResponseInviteUser> callback) {
        // The path given to validateParams is singular while the method is plural. Routing uses
        // InviteUserRequest.getMethod() through sendRequest, not this string. The list is
        // validated as a whole, and its entries are not inspected.
        if (LimeChatClient.getInstance().validateParams("/chat/inviteUser", callback, authnToken, groupUserId, inviteUserInfoList)) {
            InviteUserRequest request = new InviteUserRequest();
            request.groupUserId = groupUserId;
            request.inviteUserInfoList = inviteUserInfoList;
            return sendRequest(authnToken, request, ResponseInviteUser.class, callback);
        }
        return null;
    }

    /**
     * deportUser and undeportUser mirror each other. Each short overload passes
     * PASS_AUTHORIZATION, and each full form validates only the token.
     */
    public static String deportUser(@NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseDeportUser> callback) {
        return deportUser(PASS_AUTHORIZATION, groupUserId, targetGroupUserId, callback);
    }

    /**
     * Call the deport user api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String deportUser(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseDeportUser> callback) {
        // groupUserId and targetGroupUserId are sent without being validated.
        if (LimeChatClient.getInstance().validateParams("/chat/deportUser", callback, authnToken)) {
            DeportUserRequest request = new DeportUserRequest();
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            return sendRequest(authnToken, request, ResponseDeportUser.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String undeportUser(@NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseUndeportUser> callback) {
        return undeportUser(PASS_AUTHORIZATION, groupUserId, targetGroupUserId, callback);
    }

    /**
     * Call the undeport user api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String undeportUser(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String targetGroupUserId, PacketListener2<ResponseUndeportUser> callback) {
        if (LimeChatClient.getInstance().validateParams("/chat/undeportUser", callback, authnToken)) {
            UndeportUserRequest request = new UndeportUserRequest();
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            return sendRequest(authnToken, request, ResponseUndeportUser.class, callback);
        }
        return null;
    }

    /**
     * Short overload for a paged list of deported users.
     */
    public static String getDeportedUserList(@NonNull String groupUserId, String cursor, @NonNull Integer maxListCount, PacketListener2<ResponseDeportedUserList> callback) {
        return getDeportedUserList(PASS_AUTHORIZATION, groupUserId, cursor, maxListCount, callback);
    }

    /**
     * Call the get deported user list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getDeportedUserList(@NonNull String authnToken, @NonNull String groupUserId, String cursor, @NonNull Integer maxListCount, PacketListener2<ResponseDeportedUserList> callback) {
        // Only the token is validated; maxListCount is marked @NonNull but is not passed to
        // validateParams.
        if (LimeChatClient.getInstance().validateParams("/chat/getDeportedUserList", callback, authnToken)) {
            GetDeportedUserListRequest request = new GetDeportedUserListRequest();
            request.groupUserId = groupUserId;
            request.cursor = cursor;
            request.maxListCount = maxListCount;
            return sendRequest(authnToken, request, ResponseDeportedUserList.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String getInvitationUserList(@NonNull String gameUserId, String groupUserId, PacketListener2<ResponseInvitationUserList> callback) {
        return getInvitationUserList(PASS_AUTHORIZATION, gameUserId, groupUserId, callback);
    }

    /**
     * Call the get invitation user list api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String getInvitationUserList(@NonNull String authnToken, @NonNull String gameUserId, String groupUserId, PacketListener2<ResponseInvitationUserList> callback) {
        // Validates the token and gameUserId; groupUserId is optional.
        if (LimeChatClient.getInstance().validateParams("/chat/getInvitationUserList", callback, authnToken, gameUserId)) {
            GetInvitationUserListRequest request = new GetInvitationUserListRequest();
            request.gameUserId = gameUserId;
            request.groupUserId = groupUserId;
            return sendRequest(authnToken, request, ResponseInvitationUserList.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String changeGroupUserRole(@NonNull String groupUserId, @NonNull String targetGroupUserId, @NonNull String memberType, PacketListener2<ResponseChangeGroupUserRole> callback) {
        return changeGroupUserRole(PASS_AUTHORIZATION, groupUserId, targetGroupUserId, memberType, callback);
    }

    /**
     * Call the change group user role api
     *
     * @param authnToken access token for the authenticate
     * @param callback   api response callback
     * @return messageKey
     */
    public static String changeGroupUserRole(@NonNull String authnToken, @NonNull String groupUserId, @NonNull String targetGroupUserId, @NonNull String memberType, PacketListener2<ResponseChangeGroupUserRole> callback) {
        // Only the token is validated. memberType is stored in the request field groupUserRole.
        if (LimeChatClient.getInstance().validateParams("/chat/changeGroupUserRole", callback, authnToken)) {
            ChangeGroupUserRoleRequest request = new ChangeGroupUserRoleRequest();
            request.groupUserId = groupUserId;
            request.targetGroupUserId = targetGroupUserId;
            request.groupUserRole = memberType;
            return sendRequest(authnToken, request, ResponseChangeGroupUserRole.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION; deleteDeviceToken also goes through the full
     * form below.
     */
    public static String updateDeviceToken(@NonNull String token, PacketListener2<ResponseUpdateDeviceToken> callback) {
        return updateDeviceToken(PASS_AUTHORIZATION, token, callback);
    }
    /**
     * Only authnToken is validated; the device token is copied unchecked. The key from sendRequest
     * is dropped, so the method returns null.
     */
    public static String updateDeviceToken(@NonNull String authnToken, @NonNull String token, PacketListener2<ResponseUpdateDeviceToken> callback) {
        if (LimeChatClient.getInstance().validateParams("/chat/user/updateDeviceToken", callback, authnToken)) {
            UpdateDeviceTokenRequest request = new UpdateDeviceTokenRequest();
            request.token = token;
            sendRequest(authnToken, request, ResponseUpdateDeviceToken.class, callback);
        }
        return null;
    }

    /**
     * Clears this device's push token on the chat server by sending the given (empty) token.
     */
    public static String deleteDeviceToken(String token, PacketListener2<ResponseUpdateDeviceToken> callback) {
        // Delegates to updateDeviceToken's full overload, so validation and transport are the same
        // as there. Nothing here checks that the token is actually empty.
        return updateDeviceToken(PASS_AUTHORIZATION, token, callback);
    }

    /**
     * Writes into whatever map LimeConfig.getHeaders() returns. If that is null, the header is not
     * stored anywhere. A later initialize builds a new map, so headers written this way are not
     * carried into it.
     */
    public static void putHeader(String key, String value) {
        Map<String, String> headers = LimeConfig.getInstance().getHeaders();
        if (headers != null) {
            headers.put(key, value);
        }
    }

    // PASS_AUTHORIZATION goes through the socket client; any other token is sent through LimeApi with that token
    private static <T extends ChatRequest, K extends BaseResponse> String sendRequest(@NonNull String authnToken, T request, Class<K> responseClass, PacketListener2<K> callback) {
        // String.equals is used, so a separately built string with the same characters also
        // selects the socket path. For example, checkActiveUser(cb) reaches here with
        // PASS_AUTHORIZATION and goes to LimeChatClient, while checkActiveUser("abc", cb) goes to
        // LimeApi with "abc".
        if (PASS_AUTHORIZATION.equals(authnToken)) {
            // The caller's callback is handed to the socket client unwrapped, so a null callback
            // reaches the client as null.
            LimeChatClient.getInstance().request(request, callback);
        } else {
            // The HTTP path sends the token with the request and resolves the endpoint from
            // request.getMethod(). The anonymous listener forwards result and error unchanged,
            // guarding only against a null callback.
            LimeApi.getInstance().request(authnToken, request, responseClass, LimeChatClient.resolveApi(request.getMethod()), new PacketListener2<K>() {
                @Override
                public void onError(K result, LimeError error) {
                    if (callback != null) {
                        callback.onError(result, error);
                    }
                }
            });
        }
        // The key is read after dispatch and is taken from the same request object on both paths.
        // Callers therefore get a key whichever transport was used.
        return request.getMessageKey();
    }

    /**
     * Returns the deviceAppVersion stored by initialize, or null if initialize has not run.
     */
    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String getGroupInfo(String groupUserId, PacketListener2<GroupInfoResponse> callback) {
        return getGroupInfo(PASS_AUTHORIZATION, groupUserId, callback);
    }
    public static String getGroupInfo(@NonNull String authnToken, String groupUserId, PacketListener2<GroupInfoResponse> callback) {
        // Only the token is validated; groupUserId may be null.
        if (LimeChatClient.getInstance().validateParams("/chat/getGroupInfo", callback, authnToken)) {
            GetGroupInfoRequest request = new GetGroupInfoRequest();
            request.groupUserId = groupUserId;
            return sendRequest(authnToken, request, GroupInfoResponse.class, callback);
        }
        return null;
    }

    /**
     * Short overload; topBestFlag may be null.
     */
    public static String getGroupList(@NonNull String groupType, Boolean topBestFlag, PacketListener2<GroupListResponse> callback) {
        return getGroupList(PASS_AUTHORIZATION, groupType, topBestFlag, callback);
    }
    public static String getGroupList(@NonNull String authnToken, @NonNull String groupType, Boolean topBestFlag, PacketListener2<GroupListResponse> callback) {
        // Only the token is validated. topBestFlag is stored as withBestOpenGroup, and groupType
        // is not checked.
        if (LimeChatClient.getInstance().validateParams("/chat/getGroupList", callback, authnToken)) {
            GetGroupListRequest request = new GetGroupListRequest();
            request.groupType = groupType;
            request.withBestOpenGroup = topBestFlag;
            return sendRequest(authnToken, request, GroupListResponse.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String getGroupInfoByInvitationToken(String inviteToken, PacketListener2<GroupInfoByInvitationTokenResponse> callback) {
        return getGroupInfoByInvitationToken(PASS_AUTHORIZATION, inviteToken, callback);
    }
    public static String getGroupInfoByInvitationToken(@NonNull String authnToken, String inviteToken, PacketListener2<GroupInfoByInvitationTokenResponse> callback) {
        // Only authnToken is validated; inviteToken is copied into the request unchecked, so a
        // null invite token is sent as null.
        if (LimeChatClient.getInstance().validateParams("/chat/getGroupInfoByInvitationToken", callback, authnToken)) {
            GetGroupInfoByInvitationTokenRequest request = new GetGroupInfoByInvitationTokenRequest();
            request.inviteToken = inviteToken;
            return sendRequest(authnToken, request, GroupInfoByInvitationTokenResponse.class, callback);
        }
        return null;
    }

    /**
     * Short overload that passes PASS_AUTHORIZATION.
     */
    public static String changeChannelPosition(String groupUserId, List<ChannelPosition> positionList, PacketListener2<ResponseChangeChannelPosition> callback) {
        return changeChannelPosition(PASS_AUTHORIZATION, groupUserId, positionList, callback);
    }
    public static String changeChannelPosition(@NonNull String authnToken, String groupUserId, List<ChannelPosition> positionList, PacketListener2<ResponseChangeChannelPosition> callback) {
        // Only the token is validated. The position list is stored as channelPositionList without
        // copying or checking its entries.
        if (LimeChatClient.getInstance().validateParams("/chat/changeChannelPosition", callback, authnToken)) {
            ChangeChannelPositionRequest request = new ChangeChannelPositionRequest();
            request.groupUserId = groupUserId;
            request.channelPositionList = positionList;
            return sendRequest(authnToken, request, ResponseChangeChannelPosition.class, callback);
        }
        return null;
    }
}
