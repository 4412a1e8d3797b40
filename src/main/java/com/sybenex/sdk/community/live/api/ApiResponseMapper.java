/*
 * Maps a server API path to the response class used to decode that API's reply, so a caller can
 * hand the result to a deserializer without knowing each type. The single static method compares
 * the path against a fixed chain of literal endpoints and returns the first exact match, or null
 * when none match. Login, sign-up, subscription and identity-check paths resolve to classes in the
 * http broadcast response package, and the rest resolve to the general response package. No state
 * is kept, so calls may come in any order and from any caller.
 */
package com.sybenex.sdk.community.live.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseGetSubscriptionInfo;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseLoginWithNpToken;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseLoginWithPassword;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponsePreConditionIdentify;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseSignUpWithPassword;
import com.sybenex.sdk.community.live.api.response.IBroadcastServerResponse;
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

/**
 * API 에 따른 response 객체를 리턴해주는 유틸리티 클래스
 */
public class ApiResponseMapper {
    private static final String TAG = ApiResponseMapper.class.getSimpleName();

    /**
     * The type parameter comes from the caller's context, not from apiName, and the casts are
     * unchecked. A caller expecting ResponseJoinRoom but passing "/stream/leaveRoom" gets
     * ResponseLeaveRoom.class, and the mismatch is not detected here; it can only surface later,
     * where the decoded object is used as the wrong type.
     */
    @Nullable
    public static <T extends IBroadcastServerResponse> Class<T> getResponseClass(String apiName) {
        // Declared final without an initializer, so the compiler requires every branch, including
        // the fallback, to assign it exactly once.
        final Class<T> aClass;
        // TextUtils.equals accepts null, so a null apiName matches no branch and falls through to
        // the null result instead of throwing. Matching is exact and case-sensitive:
        // "/stream/joinroom" or "/stream/joinRoom/" returns null.
        if (TextUtils.equals(apiName, "/login/loginWithNpToken")) {
            // Each endpoint string appears once, so branch order never changes the result. It only
            // sets how many comparisons run before a match: "/stream/reportUser" and any unknown
            // path both take all 39.
            aClass = (Class<T>) ResponseLoginWithNpToken.class;
        } else if (TextUtils.equals(apiName, "/login/loginWithPassword")) {
            aClass = (Class<T>) ResponseLoginWithPassword.class;
        } else if (TextUtils.equals(apiName, "/login/signUpWithPassword")) {
            aClass = (Class<T>) ResponseSignUpWithPassword.class;
        } else if (TextUtils.equals(apiName, "/user/getSubscriptionInfo")) {
            aClass = (Class<T>) ResponseGetSubscriptionInfo.class;
        } else if (TextUtils.equals(apiName, "/stream/preCondition/identify")) {
            aClass = (Class<T>) ResponsePreConditionIdentify.class;
        } else if (TextUtils.equals(apiName, "/stream/createRoom")) {
            aClass = (Class<T>) ResponseCreateRoom.class;
        } else if (TextUtils.equals(apiName, "/stream/joinRoom")) {
            aClass = (Class<T>) ResponseJoinRoom.class;
        } else if (TextUtils.equals(apiName, "/stream/closeRoom")) {
            aClass = (Class<T>) ResponseCloseRoom.class;
        } else if (TextUtils.equals(apiName, "/stream/leaveRoom")) {
            aClass = (Class<T>) ResponseLeaveRoom.class;
        } else if (TextUtils.equals(apiName, "/stream/getRoomInfo")) {
            aClass = (Class<T>) ResponseGetRoomInfo.class;
        } else if (TextUtils.equals(apiName, "/stream/getUnclosedRoomInfo")) {
            aClass = (Class<T>) ResponseGetUnclosedRoomInfo.class;
        } else if (TextUtils.equals(apiName, "/stream/updateRoom")) {
            aClass = (Class<T>) ResponseUpdateRoom.class;
        } else if (TextUtils.equals(apiName, "/stream/getRoomList")) {
            aClass = (Class<T>) ResponseGetRoomList.class;
        } else if (TextUtils.equals(apiName, "/stream/getJoinedRoomList")) {
            aClass = (Class<T>) ResponseGetJoinedRoomList.class;
        } else if (TextUtils.equals(apiName, "/stream/getGameUserInfo")) {
            aClass = (Class<T>) ResponseGetGameUserInfo.class;
        } else if (TextUtils.equals(apiName, "/stream/getRoomUserInfo")) {
            aClass = (Class<T>) ResponseGetRoomUserInfo.class;
        } else if (TextUtils.equals(apiName, "/stream/getRoomUserList")) {
            aClass = (Class<T>) ResponseGetRoomUserList.class;
        } else if (TextUtils.equals(apiName, "/stream/getWatchedUserList")) {
            aClass = (Class<T>) ResponseGetWatchedUserList.class;
        } else if (TextUtils.equals(apiName, "/stream/getBannedUserList")) {
            aClass = (Class<T>) ResponseGetBannedUserList.class;
        } else if (TextUtils.equals(apiName, "/stream/getDeportedUserList")) {
            aClass = (Class<T>) ResponseGetDeportedUserList.class;
        } else if (TextUtils.equals(apiName, "/stream/getHideUserList")) {
            aClass = (Class<T>) ResponseGetHideUserList.class;
        } else if (TextUtils.equals(apiName, "/stream/getWatchingUserList")) {
            aClass = (Class<T>) ResponseGetWatchingUserList.class;
        } else if (TextUtils.equals(apiName, "/friend/getFriendList")) {
            aClass = (Class<T>) ResponseGetFriendList.class;
        } else if (TextUtils.equals(apiName, "/game/getGuildInfo")) {
            aClass = (Class<T>) ResponseGetGuildInfo.class;
        } else if (TextUtils.equals(apiName, "/stream/sendMessage")) {
            aClass = (Class<T>) ResponseSendMessage.class;
        } else if (TextUtils.equals(apiName, "/stream/banChat")) {
            aClass = (Class<T>) ResponseBanChat.class;
        } else if (TextUtils.equals(apiName, "/stream/deportRoom")) {
            aClass = (Class<T>) ResponseDeportRoom.class;
        } else if (TextUtils.equals(apiName, "/stream/hideUser")) {
            aClass = (Class<T>) ResponseHideUser.class;
        } else if (TextUtils.equals(apiName, "/stream/getThemeColorList")) {
            aClass = (Class<T>) ResponseGetThemeColorList.class;
        } else if (TextUtils.equals(apiName, "/stream/updateThemeColor")) {
            aClass = (Class<T>) ResponseUpdateThemeColor.class;
        } else if (TextUtils.equals(apiName, "/stream/startStream")) {
            aClass = (Class<T>) ResponseStartStream.class;
        } else if (TextUtils.equals(apiName, "/stream/stopStream")) {
            aClass = (Class<T>) ResponseStopStream.class;
        } else if (TextUtils.equals(apiName, "/stream/pauseStream")) {
            aClass = (Class<T>) ResponsePauseStream.class;
        } else if (TextUtils.equals(apiName, "/stream/watchStream")) {
            aClass = (Class<T>) ResponseWatchStream.class;
        } else if (TextUtils.equals(apiName, "/stream/getStatusInfo")) {
            aClass = (Class<T>) ResponseGetStatusInfo.class;
        } else if (TextUtils.equals(apiName, "/stream/changeRole")) {
            aClass = (Class<T>) ResponseChangeRole.class;
        } else if (TextUtils.equals(apiName, "/stream/getReportInfo")) {
            aClass = (Class<T>) ResponseGetReportInfo.class;
        } else if (TextUtils.equals(apiName, "/stream/reportRoom")) {
            aClass = (Class<T>) ResponseReportRoom.class;
        } else if (TextUtils.equals(apiName, "/stream/reportUser")) {
            aClass = (Class<T>) ResponseReportUser.class;
        } else {
            aClass = null;
        }
        return aClass;
    }
}
