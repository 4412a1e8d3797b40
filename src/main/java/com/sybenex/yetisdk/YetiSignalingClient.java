/*
 * Serves as the single entry point for signaling and push calls over one shared connection. Each
 * public call wraps its arguments in a request object and hands it to connectAndPerform. That
 * request's onSuccess sends one packet and registers a handler on the packet's transaction id, and
 * the handler later posts the outcome to the caller's callback through postResult.
 * registerHandlers, run from setSessionInfo, pairs each server path with the parser for it.
 * closeRemoteLog answers without any connection step.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.service.model.Message2.MessageParser;
import com.sybenex.yetisdk.gate.service.model.UserInfo2.UserInfoParser;
import com.sybenex.yetisdk.gate.service.model.UserLogout2.UserLogoutParser;
import com.sybenex.yetisdk.push.ListPushsRequest.ListPushsParser;
import com.sybenex.yetisdk.push.ListUserCategoryOptionsRequest.ListUserCategoryOptionsParser;
import com.sybenex.yetisdk.push.ListUserGameOptionsRequest.ListUserGameOptionsParser;
import com.sybenex.yetisdk.push.PushBadgeCountRequest.PushBadgeCountParser;
import com.sybenex.yetisdk.push.RemovePushsRequest.RemovePushsParser;
import com.sybenex.yetisdk.push.UpdateUserCategoryOptionRequest.UpdateUserCategoryOptionParser;
import com.sybenex.yetisdk.push.UpdateUserGameOptionRequest.UpdateUserGameOptionParserFactory;
import com.sybenex.yetisdk.signaling.DeleteDeviceRequest.DeleteDeviceParserFactory;
import com.sybenex.yetisdk.signaling.GetAppDataRequest.GetAppDataParserFactory;
import com.sybenex.yetisdk.signaling.GetIceServersRequest.GetIceServersParserFactory;
import com.sybenex.yetisdk.signaling.GetMultiPlayAccountsRequest.GetMultiPlayAccountsParserFactory;
import com.sybenex.yetisdk.signaling.GetSecurityCodeRequest.GetSecurityCodeParserFactory;
import com.sybenex.yetisdk.signaling.JoinRequest.JoinParserFactory;
import com.sybenex.yetisdk.signaling.LeaveRoomRequest.LeaveRoomParserFactory;
import com.sybenex.yetisdk.signaling.ListAgentsRequest.ListAgentsParserFactory;
import com.sybenex.yetisdk.signaling.ListDevicesRequest.ListDevicesParserFactory;
import com.sybenex.yetisdk.signaling.ListGamesIq.ListGamesIqParser;
import com.sybenex.yetisdk.signaling.NotifySignalingNotification.NotifySignalingParser;
import com.sybenex.yetisdk.signaling.RegisterUserIq.RegisterUserIqParser;
import com.sybenex.yetisdk.signaling.SendMessageIq.SendMessageIqParser;
import com.sybenex.yetisdk.signaling.SetAppDataIq.SetAppDataIqParser;
import com.sybenex.yetisdk.signaling.UnregisterUserIq.UnregisterUserIqParser;
import com.sybenex.yetisdk.signaling.UpdateDeviceIq.UpdateDeviceIqParser;
import com.sybenex.yetisdk.signaling.UpdateMultiPlayAccountsIq.UpdateMultiPlayAccountsIqParser;
import com.sybenex.yetisdk.provider.ProviderManager2;

import java.util.List;
import java.util.Map;

class YetiSignalingClient extends YetiConnection {
    /**
     * Tag for the "... call" debug lines that most public methods write on entry.
     */
    private static final String LOG_TAG = "m0";
    private static final String DELAY_LOG_TAG = "API_DELAY";

    /**
     * volatile ensures that a thread reading a non-null instance also sees it fully built; the
     * unlocked first check in getInstance relies on this.
     */
    private static volatile YetiSignalingClient instance;

    /**
     * Private, so getInstance is the only way to obtain the client.
     */
    private YetiSignalingClient() {}

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check, under the class lock, stops two threads that both saw null from each creating a
     * client.
     */
    public static YetiSignalingClient getInstance() {
        if (instance == null) {
            synchronized (YetiSignalingClient.class) {
                if (instance == null) {
                    instance = new YetiSignalingClient();
                }
            }
        }

        return instance;
    }

    /**
     * Pairs each path string with a parser instance in the ProviderManager2 singleton: IQ
     * providers first, then notification providers. It runs on every setSessionInfo call, so the
     * same paths are registered again each time the session info is set.
     */
    private void registerHandlers() {
        ProviderManager2 pm = ProviderManager2.getInstance();
        pm.addIqProvider("/YetiSignaling/RegisterUser", new RegisterUserIqParser());
        pm.addIqProvider("/YetiSignaling/UnregisterUser", new UnregisterUserIqParser());
        pm.addIqProvider("/YetiSignaling/Join", new JoinParserFactory());
        pm.addIqProvider("/YetiSignaling/LeaveRoom", new LeaveRoomParserFactory());
        pm.addIqProvider("/YetiSignaling/SendMessage", new SendMessageIqParser());
        pm.addIqProvider("/YetiSignaling/GetIceServers", new GetIceServersParserFactory());
        pm.addIqProvider("/YetiSignaling/ListGames", new ListGamesIqParser());
        pm.addIqProvider("/YetiSignaling/SetAppData", new SetAppDataIqParser());
        pm.addIqProvider("/YetiSignaling/GetAppData", new GetAppDataParserFactory());
        pm.addIqProvider("/YetiSignaling/GetSecurityCode", new GetSecurityCodeParserFactory());
        pm.addIqProvider("/YetiSignaling/ListDevices", new ListDevicesParserFactory());
        pm.addIqProvider("/YetiSignaling/UpdateDevice", new UpdateDeviceIqParser());
        pm.addIqProvider("/YetiSignaling/DeleteDevice", new DeleteDeviceParserFactory());
        pm.addIqProvider("/YetiSignaling/GetMultiPlayAccounts", new GetMultiPlayAccountsParserFactory());
        pm.addIqProvider("/YetiSignaling/UpdateMultiPlayAccounts", new UpdateMultiPlayAccountsIqParser());
        pm.addIqProvider("/YetiSignaling/ListAgents", new ListAgentsParserFactory());

        // These versioned paths reuse the parser classes of their unversioned counterparts, so a
        // versioned ListGames or GetMultiPlayAccounts packet goes to the same kind of parser.
        pm.addIqProvider("/YetiSignaling/1/ListGames", new ListGamesIqParser());
        pm.addIqProvider("/YetiSignaling/1/GetMultiPlayAccounts", new GetMultiPlayAccountsParserFactory());

        // Push calls sit under /YetiPush rather than /YetiSignaling, and their parsers come from
        // the push package.
        pm.addIqProvider("/YetiPush/GetPushsBadgeCount", new PushBadgeCountParser());
        pm.addIqProvider("/YetiPush/ListPushs", new ListPushsParser());
        pm.addIqProvider("/YetiPush/RemovePushs", new RemovePushsParser());
        pm.addIqProvider("/YetiPush/ListUserGameOptions", new ListUserGameOptionsParser());
        pm.addIqProvider("/YetiPush/UpdateUserGameOption", new UpdateUserGameOptionParserFactory());
        pm.addIqProvider("/YetiPush/ListUserCategoryOptions", new ListUserCategoryOptionsParser());
        pm.addIqProvider("/YetiPush/UpdateUserCategoryOption", new UpdateUserCategoryOptionParser());


        // These four paths are registered through addNotificationProvider, not addIqProvider.
        pm.addNotificationProvider("/Presence/Message", new MessageParser());
        pm.addNotificationProvider("/Presence/UserInfo", new UserInfoParser());
        pm.addNotificationProvider("/Presence/UserLogout", new UserLogoutParser());

        pm.addNotificationProvider("/YetiSignaling/NotifySignaling", new NotifySignalingParser());
    }

    /**
     * Like most calls here, this only builds the request; the packet is sent from the request's
     * onSuccess, after connectAndPerform's connection step.
     */
    public void getAppData(String dataKey, ResultCallback3 callback) {
        connectAndPerform(new GetAppDataRequest(this, callback, dataKey));
    }

    /**
     * No timestamp is taken here. GetIceServersRequest starts its clock in onSuccess, so
     * connection time is not in its logged delay.
     */
    public void getIceServers(String fromId, int toType, ResultCallback3 callback) {
        connectAndPerform(new GetIceServersRequest(this, fromId, toType, callback));
    }

    /**
     * version is passed through unchanged; GetMultiPlayAccountsRequest turns a positive value into
     * the endpoint suffix, as in "/1".
     */
    public void getMultiPlayAccounts(int version, int type, List<String> playAppIds, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "getMultiPlayAccounts call");
        connectAndPerform(new GetMultiPlayAccountsRequest(this, version, type, playAppIds, callback));
    }

    /**
     * Like the other push calls, its response handler times from onSuccess rather than from this
     * call.
     */
    public void getPushsBadgeCount(List<String> appIds, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "getPushsBadgeCount call");
        connectAndPerform(new GetPushsBadgeCountRequest(this, appIds, callback));
    }

    public void getSecurityCode(int userType, String deviceKey, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "getSecurityCode call");

        // The start time is taken before connectAndPerform and stored in the request, so the delay
        // logged for this call includes any connection setup. The same holds for join,
        // listDevices, registerUser, unregisterUser, updateDevice and deleteDevice.
        final long startTime = System.currentTimeMillis();
        connectAndPerform(new GetSecurityCodeRequest(this, startTime, callback, userType, deviceKey));
    }

    public void join(int fromType, String fromId, String fromName, String toId, String userPassword, String fromPassword, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "join call");
        // Taken just before connectAndPerform; a join answered 1200 ms later logs delay=1200ms,
        // even if most of that time went on connecting.
        final long startTime = System.currentTimeMillis();
        connectAndPerform(new JoinRequest(this, startTime, callback, fromType, fromId, fromName, toId, userPassword, fromPassword));
    }

    public void leaveRoom(int fromType, String fromId, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "leaveRoom call.");
        // LeaveRoomRequest posts null to the callback both when connecting fails and when the
        // reply is an error.
        connectAndPerform(new LeaveRoomRequest(this, callback, fromType, fromId));
    }

    public void listDevices(int userType, String deviceKey, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "listDevices call");
        final long startTime = System.currentTimeMillis();
        // As in getSecurityCode, the timestamp precedes the connection step and is read back by
        // ListDevicesResponseHandler through the request.
        connectAndPerform(new ListDevicesRequest(this, startTime, callback, userType, deviceKey));
    }

    public void listGames(int version, int userType, String deviceKey, List<String> playAppIds, Map<String, List<String>> devices, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "listGames call");
        // devices becomes the request's multi-play account map, and version picks the endpoint as
        // in getMultiPlayAccounts.
        connectAndPerform(new ListGamesRequest(this, version, userType, deviceKey, playAppIds, devices, callback));
    }

    public void listPushs(String playAppId, String gameClientId, int type, int size, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "listPushs call");
        connectAndPerform(new ListPushsRequest(this, callback, playAppId, gameClientId, type, size));
    }

    public void listUserCategoryOptions(int groupType, String playAppId, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "listUserCategoryOptions call");
        connectAndPerform(new ListUserCategoryOptionsRequest(this, callback, groupType, playAppId));
    }

    public void listUserGameOptions(List<String> playAppIds, String clientId, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "listUserGameOptions call");
        connectAndPerform(new ListUserGameOptionsRequest(this, callback, playAppIds, clientId));
    }

    public void registerUser(int userType, String appDeviceId, String appDeviceAlias, String country, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "registerUser call");

        final long startTime = System.currentTimeMillis();
        connectAndPerform(new RegisterUserRequest(this, startTime, callback, userType, appDeviceId, appDeviceAlias, country));
    }

    public void removePushs(String playAppId, String gameClientId, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "removePushs call");
        connectAndPerform(new RemovePushsRequest(this, callback, playAppId, gameClientId));
    }

    /**
     * tag becomes the request's command and appears in the delay log line for the reply.
     */
    public void sendMessage(String tag, String roomId, int toType, String toId, Map<String, Object> dataMap, ResultCallback3 callback) {
        connectAndPerform(new SendMessageRequest(this, tag, callback, roomId, toType, toId, dataMap));
    }

    public void sendMessage(String tag, String roomId, int toType, Map<String, Object> dataMap, ResultCallback3 callback) {
        // Same as the full sendMessage with a null toId, which SendMessageRequest keeps as its
        // peerId.
        sendMessage(tag, roomId, toType, null, dataMap, callback);
    }

    public void setAppData(String dataKey, String appData, ResultCallback3 callback) {
        // No timestamp here; SetAppDataRequest times from its own onSuccess.
        connectAndPerform(new SetAppDataRequest(this, callback, dataKey, appData));
    }

    public void unregisterUser(int userType, String deviceId, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "unregisterUser call");

        final long startTime = System.currentTimeMillis();
        connectAndPerform(new UnregisterUserRequest(this, startTime, callback, userType, deviceId));
    }

    public void updateDevice(int userType, String newDeviceKey, String oldDeviceKey, String oldDevice, String agentDeviceId, String agentDeviceAlias, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "updateDevice call");

        final long startTime = System.currentTimeMillis();
        connectAndPerform(new UpdateDeviceRequest(this, startTime, callback, userType, newDeviceKey, oldDeviceKey, oldDevice, agentDeviceId, agentDeviceAlias));
    }

    public void updateMultiPlayAccounts(int toType, String deviceKey, List<String> accounts, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "updateMultiPlayAccounts call");
        connectAndPerform(new UpdateMultiPlayAccountsRequest(this, toType, deviceKey, accounts, callback));
    }

    public void updateUserCategoryOptions(int toType, int category, boolean enabled, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "updateUserCategoryOptions call");
        connectAndPerform(new UpdateUserCategoryOptionsRequest(this, callback, toType, category, enabled));
    }

    public void updateUserGameOptions(int category, boolean enabled, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "updateUserGameOptions call");
        connectAndPerform(new UpdateUserGameOptionsRequest(this, callback, category, enabled));
    }

    @Override
    public void setSessionInfo(String host, int port) {
        // The superclass call runs first, then registerHandlers. Each call re-registers every path
        // with the ProviderManager2 instance.
        super.setSessionInfo(host, port);

        registerHandlers();
    }

    public void deleteDevice(int userType, String deviceKey, String agentDeviceId, String deviceAlias, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "deleteDevice call");

        final long startTime = System.currentTimeMillis();
        // Taken before connecting and read back by DeleteDeviceResponseHandler through the
        // request's startTime field.
        connectAndPerform(new DeleteDeviceRequest(this, startTime, callback, userType, deviceKey, agentDeviceId, deviceAlias));
    }

    /**
     * Ends the remote log session; the log server has no other state kept here.
     */
    public void closeRemoteLog(int userType, String logSessionId, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "closeRemoteLog call");
        // Clearing the session id on LogSettings.current is the only state change here; no packet
        // is sent and no connection is opened.
        LogSettings.current.setLogSessionId(null);
        // ApiResults.empty() reaches the callback through postResult, the same path the response
        // handlers use.
        postResult(callback, ApiResults.empty());
    }

    public void getAgentList(int userType, String deviceKey, String country, ResultCallback3 callback) {
        YetiLog.debug(LOG_TAG, "getAgentList call");
        // GetAgentListRequest starts its own clock in onSuccess, so no timestamp is taken here.
        connectAndPerform(new GetAgentListRequest(this, userType, deviceKey, country, callback));
    }

}
