package com.sybenex.nc2sdk.channel;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.api.Nc2ActivateVoice;
import com.sybenex.nc2sdk.channel.api.Nc2ChatActivateChannelMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatAddPartyMembers;
import com.sybenex.nc2sdk.channel.api.Nc2ChatApi;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatConnect;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatDeactivateChannelMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatDisablePush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatEnablePush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatFileUploadUrl;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGeneralWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGetMessages;
import com.sybenex.nc2sdk.channel.api.Nc2ChatInfo;
import com.sybenex.nc2sdk.channel.api.Nc2ChatInvite;
import com.sybenex.nc2sdk.channel.api.Nc2ChatJoin;
import com.sybenex.nc2sdk.channel.api.Nc2ChatJoinGroup;
import com.sybenex.nc2sdk.channel.api.Nc2ChatLeave;
import com.sybenex.nc2sdk.channel.api.Nc2ChatLogout;
import com.sybenex.nc2sdk.channel.api.Nc2ChatMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannels;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannelsArray;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.nc2sdk.channel.api.Nc2ChatSetChatData;
import com.sybenex.nc2sdk.channel.api.Nc2ChatSetPermission;
import com.sybenex.nc2sdk.channel.api.Nc2ChatSubscribe;
import com.sybenex.nc2sdk.channel.api.Nc2ChatTalk;
import com.sybenex.nc2sdk.channel.api.Nc2ChatUnsetPermission;
import com.sybenex.nc2sdk.channel.api.Nc2ChatWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2DeactivateVoice;
import com.sybenex.nc2sdk.channel.api.Nc2EndVoice;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationAddVoiceTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationAnnounce;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationChatInfo;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationDeleteVoiceTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationGeneralWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationInvited;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationPartyJoined;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationPresenceUserLogout;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationUserInfo;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2SetUserData;
import com.sybenex.nc2sdk.channel.api.Nc2StartVoice;
import com.sybenex.nc2sdk.channel.api.PartyMember;
import com.sybenex.nc2sdk.channel.network.util.Nc2PermissionUtils;
import com.sybenex.nc2sdk.channel.network.util.Nc2ResultBuilder;
import com.sybenex.nc2sdk.media.NcMediaError;
import com.sybenex.nc2sdk.media.NcMediaSdk;
import com.sybenex.nc2sdk.media.NcVoice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The <b>Nc2Chat</b> serves a SDK API facade which provides following features.
 * <ul><li>일대일/그룹 채팅</li><li>음성채팅</li></ul>
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class Nc2Chat {

  private static final String TAG = Nc2Chat.class.getSimpleName();

  // Listener for server notifications. Each method receives one notification type wrapped in
  // Nc2ChatResponse, and onSystemError carries the base Nc2ChatApi type.
  public interface OnChannelListener {
    void onSystemError(@NonNull Nc2ChatResponse<Nc2ChatApi> response);

    void onInvitationMessage(@NonNull Nc2ChatResponse<Nc2NotificationInvited> response);

    void onUserInfo(@NonNull Nc2ChatResponse<Nc2NotificationUserInfo> response);

    void onChannelInfo(@NonNull Nc2ChatResponse<Nc2NotificationChatInfo> response);

    void onPartyJoined(@NonNull Nc2ChatResponse<Nc2NotificationPartyJoined> response);

    void onWhisperMessage(@NonNull Nc2ChatResponse<Nc2NotificationWhisper> response);

    void onAnnounceMessage(@NonNull Nc2ChatResponse<Nc2NotificationAnnounce> response);

    void onTalkingMessage(@NonNull Nc2ChatResponse<Nc2NotificationTalk> response);

    void onPresenceUserLogout(@NonNull Nc2ChatResponse<Nc2NotificationPresenceUserLogout> response);

    void onAddVoiceTalk(@NonNull Nc2ChatResponse<Nc2NotificationAddVoiceTalk> response);

    void onDeleteVoiceTalk(@NonNull Nc2ChatResponse<Nc2NotificationDeleteVoiceTalk> response);

    void onGeneralWhisperMessage(@NonNull Nc2ChatResponse<Nc2NotificationGeneralWhisper> response);
  }

  // Voice events forwarded by the wrapper in setOnVoiceChannelListener. onError receives the
  // domain and error codes as ints, plus a message that repeats their enum names.
  public interface OnVoiceChannelListener {
    void onStarted();
    void onStopped();
    void onError(int domainCode, int errorCode, String message);
  }


  /**
   * 음성 라이브러리 호출 없이 음성채널 종료만 요청한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param channelKey 채널 키값
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void _endVoice(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2EndVoice> callback) {
    // This variant sends the end request only and never calls NcVoice.endVoiceTalk, so local voice
    // state is left to the caller.
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2EndVoice.class, Nc2ChatError.Domain.CH_END_VOICE,
        String.format("[channelId=%s, channelCenter=%d, channelKey=%s]", channelId, channelCenter, channelKey));
    } else {
      try {
        ChatManager.get().endVoice(channelId, channelCenter, channelKey, options, callback);
      } catch(Exception e) {
        // Any Exception is logged as a missing voice library, whatever its real cause. Nothing is
        // rethrown and the callback is not called from here. Errors such as NoClassDefFoundError
        // are not caught by this block.
        NcLog.logError(TAG, requiredLibrariesMessage("nc2sdk voice library"), e);
      }
    }
  }

  /**
   * 권한 확인 및 음성 라이브러리 시작 없이 음성채널 시작만 요청한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param channelKey 채널 키값
   * @param isMicOn 마이크 온/오프 유무
   * @param isSpeakerOn 스피커 온/오프 유무
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void _startVoice(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Boolean isMicOn, @Nullable Boolean isSpeakerOn, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2StartVoice> callback) {
    // This variant has no try block and no permission check. Exceptions from ChatManager reach the
    // caller, and the voice library is not started.
    if(TextUtils.isEmpty(channelId) || channelCenter == null || isMicOn == null || isSpeakerOn == null) {
      processInvalidParameterErrorCallback(callback, Nc2StartVoice.class, Nc2ChatError.Domain.CH_START_VOICE, String.format("[channelId=%s, channelCenter=%d, channelKey=%s, isMicOn=%b, isSpeakerOn=%b]",
        channelId, channelCenter, channelKey, isMicOn, isSpeakerOn));
    } else {
      ChatManager.get().startVoice(channelId, channelCenter, channelKey, isMicOn, isSpeakerOn, options, callback);
    }
  }

  /**
   * 채널을 생성한다(Zone Server Interface).
   * 응답으로 channelId가 반환된다. 이 값은 채널의 Primary Key로써 채널 상태별 각종 연산에 사용된다.
   * 채널을 참여하기 위해서는 join() 메소드를 이용한다.
   *
   * @param session 게임서버 로그인 인증 토큰
   * @param userAlias 게임서버 억세스 유저 닉네임
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelName 생성할 채널 이름
   * @param options 조건 파라미터
   * <ul>
   * <li><b>Password</b> String 채널 입장시 필요한 password</li>
   * <li><b>Capacity</b> Integer 채널 최대 입장 수 (NC2 서버의 표준 설정값을 덮어 씁니다.)</li>
   * </ul>
   * @param callback Nc2ChatCallback
   */
  public static void createChannel(@Nullable String session, @Nullable String userAlias, @Nullable Integer channelCenter, @Nullable String channelName, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatCreate> callback) {
    // Only userAlias is required here. channelName becomes the channel alias; session and
    // channelCenter are not sent by the channel server request.
    if(TextUtils.isEmpty(userAlias)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatCreate.class, Nc2ChatError.Domain.CH_CREATE_CHANNEL, String.format("[userAlias=%s]", userAlias));
    } else {
      ChatManager.get().createChannel(channelName, userAlias, null, null, options, callback);
    }
  }

  /**
   * 채널을 생성한다(Zone Server Interface).
   *
   * @param session 게임서버 로그인 인증 토큰
   * @param userAlias 게임서버 억세스 유저 닉네임
   * @param channelCenter 게임월드 번호
   * @param channelName 생성할 채널 이름
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void createChannel(@Nullable String session, @Nullable String userAlias, @Nullable Integer channelCenter, @Nullable String channelName, @Nullable Nc2ChatCallback<Nc2ChatCreate> callback) {
    // Delegates with null options, so only the userAlias check applies.
    Nc2Chat.createChannel(session, userAlias, channelCenter, channelName, null, callback);
  }

  /**
   * 채널을 활성화하다(Zone Server Interface).
   *
   * @param channelId 상태 변경할 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param callback Nc2ChatCallback
   */
  public static void activateChannelMember(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatActivateChannelMember> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatActivateChannelMember.class, Nc2ChatError.Domain.CH_ACTIVATE_CHANNEL_MEMBER, String.format("[channelId=%s, channelCenter=%d]",
        channelId, channelCenter));
    } else {
      ChatManager.get().activateChannelMember(channelId, channelCenter, options, callback);
    }
  }

  /**
   * 음성채널을 활성화 한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelKey 채널 키값
   * @param transportType 전송 타입
   * @param defaultVoiceStatus 기본 음성 상태값
   * @param maxTalkCount 최대 말하기 인원 값
   * @param options 예약
   * @param callback Nc2ChatCallback
   */
  public static void activateVoice(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable String transportType, @Nullable String defaultVoiceStatus, @Nullable Integer maxTalkCount, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ActivateVoice> callback) {
    // channelKey and defaultVoiceStatus are optional. transportType must be non-empty.
    if(TextUtils.isEmpty(channelId) || channelCenter == null || TextUtils.isEmpty(transportType)) {
      processInvalidParameterErrorCallback(callback, Nc2ActivateVoice.class, Nc2ChatError.Domain.CH_ACTIVATE_VOICE,
        String.format("[channelId=%s, channelCenter=%d, channelKey=%s, transportType=%s, defaultVoiceStatus=%s, maxTalkCount=%d]",
        channelId, channelCenter, channelKey, transportType, defaultVoiceStatus, maxTalkCount));
    } else if(maxTalkCount != null && maxTalkCount <= 0) {
      processInvalidParameterErrorCallback(callback, Nc2ActivateVoice.class, Nc2ChatError.Domain.CH_ACTIVATE_VOICE,
        String.format("maxTalkCount should be bigger than zero(maxTalkCount=%d", maxTalkCount));
    } else {
      ChatManager.get().activateVoice(channelId, channelCenter, channelKey, transportType, defaultVoiceStatus, maxTalkCount, options, callback);
    }
  }

  /**
   * 채널에 파티원을 추가한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param partyMembers 추가할 파티원
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void addPartyMembers(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable List<PartyMember> partyMembers, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatAddPartyMembers> callback) {
    // An empty list is rejected like a null one. The error text lists only channelId and
    // channelCenter.
    if(TextUtils.isEmpty(channelId) || channelCenter == null || partyMembers == null || partyMembers.size() == 0) {
      processInvalidParameterErrorCallback(callback, Nc2ChatAddPartyMembers.class, Nc2ChatError.Domain.CH_ADD_PARTY_MEMBERS, String.format("[channelId=%s, channelCenter=%d]",
        channelId, channelCenter));
    } else {
      ChatManager.get().addPartyMembers(channelId, channelCenter, partyMembers, options, callback);
    }
  }

  /**
   * 보이스 토크(말하기)를 추가한다.
   *
   * @param userAlias 게임서버 억세스 유저 닉네임
   */
  public static void addVoiceTalk(@Nullable String userAlias) {
    try {
      NcVoice.addVoiceTalk(userAlias);
    } catch(Exception e) {
      // Failures are only logged; the caller gets no signal.
      NcLog.logError(TAG, requiredLibrariesMessage("nc2sdk voice library"), e);
    }
  }

  /**
   * 보이스 토크(말하기)를 삭제한다.
   *
   * @param userAlias 게임서버 억세스 유저 닉네임
   */
  public static void deleteVoiceTalk(@Nullable String userAlias) {
    try {
      NcVoice.deleteVoiceTalk(userAlias);
    } catch(Exception e) {
      NcLog.logError(TAG, requiredLibrariesMessage("nc2sdk voice library"), e);
    }
  }

  /**
   * 멤버의 구분값을 변경한다.
   *
   * @param memberType 멤버 구분값
   * @param memberKey 멤버 식별 ID
   * @param memberValidateAppId memberType이 BizMember인 경우 reserve 됨
   * @param memberOwner reserve 됨
   */
  public static void changeMemberType(@Nullable String memberType, @Nullable String memberKey, @Nullable String memberValidateAppId, @Nullable String memberOwner) {
    // No checks here; all four values, null or empty, go to ChatManager.
    ChatManager.get().changeMemberType(memberType, memberKey, memberValidateAppId, memberOwner);
  }

  /**
   * 채널 리스트를 가져온다.
   *
   * @param pageIndex 요청할 채널 페이지 번호
   * @param pageSize 요청할 채널 페이지 리스트 수
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void channelList(@Nullable String pageIndex, @Nullable Integer pageSize, @Nullable Integer offset, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatPageMemberChannelsArray> callback) {
    // No parameters are checked here; every value goes straight to ChatManager.
    ChatManager.get().channelLists(pageIndex, pageSize, offset, options, callback);
  }

  /**
   * 채널 상태를 변경한다.
   *
   * @param session BizServer 로그인 인증 토큰
   * @param channelId 상태 변경할 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param pushSync channel push 여부
   * @param customData channel push 할 업무에 따라 필요한 key - value 정의
   */
  public static void channelPush(@Nullable String session, @Nullable String channelId, @Nullable Integer channelCenter, boolean pushSync, @Nullable Map<String, Object> customData, @Nullable Nc2ChatCallback<Nc2ChatPush> callback) {
    // channelCenter is not required here, unlike the other BizServer calls.
    if (TextUtils.isEmpty(session) || TextUtils.isEmpty(channelId)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatPush.class, Nc2ChatError.Domain.BIZ_CHANNEL_PUSH, String.format("[channelId=%s]", channelId));
    } else {
      // Builds the access token as center, "$", then id; center 3 and id "abc" give "3$abc".
      // channelCenter is not checked in this method, and a null center is appended as the text
      // "null".
      StringBuffer accessToken = new StringBuffer().append(channelCenter).append("$").append(channelId);
      ChatManager.get().channelPush(session, accessToken.toString(), pushSync, customData, callback);
    }
  }

  /**
   * Nc2Chat Socket 연결.
   *
   * @param appId 앱 ID
   * @param programId 게임ID(SYBENEX 채널링 게임코드)
   * @param authnToken 게임서버 로그인 인증 토큰
   * @param extra 예약
   * @param callback Nc2ChatCallback
   */
  public static void connect(@Nullable String appId, @Nullable Integer programId, @Nullable String authnToken, @Nullable String extra, @Nullable Nc2ChatCallback<Nc2ChatConnect> callback) {
    if(TextUtils.isEmpty(appId) || programId == null || TextUtils.isEmpty(authnToken)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatConnect.class, Nc2ChatError.Domain.CH_CONNECT, String.format("[appId=%s, programId=%d, authnToken=%s]",
        appId, programId, authnToken));
    } else {
      ChatManager.get().connect(appId, programId, authnToken, extra, callback);
    }
  }

  /**
   * 채널 개설후 생성된 채널에 유저를 Join 한다(BizServer Interface).
   *
   * @param session BizServer 로그인 인증 토큰
   * @param channelOwner 채널 생성자
   * @param channelName 채널 이름
   * @param channelCenter 게임월드 번호
   * @param userAlias 게임서버 억세스 유저 닉네임
   * @param options 조건 파라미터
   * @param extOption options에 덧붙일 추가 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void createAndJoinChannel(@Nullable String session, @Nullable String channelOwner, @Nullable String channelName, @Nullable Integer channelCenter, @Nullable String userAlias, @Nullable Map<String, Object> options, @Nullable Map<String, Object> extOption, @Nullable Nc2ChatCallback<Nc2ChatCreate> callback) {
    // channelOwner, channelName and channelCenter are not checked and may reach ChatManager as
    // null.
    if(TextUtils.isEmpty(session) || TextUtils.isEmpty(userAlias)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatCreate.class, Nc2ChatError.Domain.BIZ_CREATE_CHANNEL,
        String.format("[userAlias=%s]", userAlias));
    } else {
      // Either map may be null; a new options map is created when only extOption is given.
      // Entries from extOption overwrite keys of the same name in options, and the
      // caller's options map is changed in place.
      if (extOption != null) {
        if (options == null) {
          options = new HashMap<>();
        }
        for (String key : extOption.keySet()) {
          options.put(key, extOption.get(key));
        }
      }

      ChatManager.get().channelCreateForBizServer(session, channelOwner, channelName, channelCenter, userAlias, options, callback);
    }
  }

  /**
   * 채널을 비활성화하다(Zone Server Interface).
   *
   * @param channelId 상태 변경할 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void deactivateChannelMember(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatDeactivateChannelMember> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatDeactivateChannelMember.class, Nc2ChatError.Domain.CH_DEACTIVATE_CHANNEL_MEMBER, String.format("[channelId=%s, channelCenter=%d]",
        channelId, channelCenter));
    } else {
      ChatManager.get().deactivateChannelMember(channelId, channelCenter, options, callback);
    }
  }

  /**
   * 음성채널을 비활성화 한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelKey 채널 키값
   * @param options 예약
   * @param callback Nc2ChatCallback
   */
  public static void deactivateVoice(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2DeactivateVoice> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2DeactivateVoice.class, Nc2ChatError.Domain.CH_DEACTIVATE_VOICE,
        String.format("[channelId=%s, channelCenter=%d, channelKey=%s]", channelId, channelCenter, channelKey));
    } else {
      ChatManager.get().deactivateVoice(channelId, channelCenter, channelKey, options, callback);
    }
  }

  /**
   * 채널 푸쉬 메시지를 비활성화 한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param options 예약
   * @param callback Nc2ChatCallback
   */
  public static void disablePush(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatDisablePush> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatDisablePush.class, Nc2ChatError.Domain.CH_DISABLE_PUSH,
        String.format("[channelId=%s, channelCenter=%d]", channelId, channelCenter));
    } else {
      ChatManager.get().disablePush(channelId, channelCenter, options, callback);
    }
  }

  /**
   * Socket 연결 종료.
   */
  public static void disconnect() {
    ChatManager.get().disconnect();
  }

  /**
   * 채널 푸쉬 메시지를 활성화 한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param options 예약
   * @param callback Nc2ChatCallback
   */
  public static void enablePush(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatEnablePush> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatEnablePush.class, Nc2ChatError.Domain.CH_ENABLE_PUSH, String.format("[channelId=%s, channelCenter=%d]",
        channelId, channelCenter));
    } else {
      ChatManager.get().enablePush(channelId, channelCenter, options, callback);
    }
  }

  /**
   * 음성채널을 종료한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelKey 채널 키값
   * @param options 예약
   * @param callback Nc2ChatCallback
   */
  public static void endVoice(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2EndVoice> callback) {
    // endVoiceTalk runs as soon as the endVoice call returns, not when its callback fires. If
    // endVoice throws, endVoiceTalk is skipped and only a log line remains.
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2EndVoice.class, Nc2ChatError.Domain.CH_END_VOICE,
        String.format("[channelId=%s, channelCenter=%d, channelKey=%s]", channelId, channelCenter, channelKey));
    } else {
      try {
        ChatManager.get().endVoice(channelId, channelCenter, channelKey, options, callback);
        NcVoice.endVoiceTalk();
      } catch(Exception e) {
        NcLog.logError(TAG, requiredLibrariesMessage("nc2sdk voice library"), e);
      }
    }
  }

  /**
   * 메시지를 전송한다.
   *
   * @param sender 송신자
   * @param targetMemberType 수신자 Type
   * @param targetMemberKey 수신자 key
   * @param messageText 메시지 텍스트
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  private static void generalWhisper(@Nullable String sender, @Nullable String targetMemberType, @Nullable String targetMemberKey, @Nullable String messageText, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatGeneralWhisper> callback) {
    // An empty messageText is allowed; only null is rejected.
    if(TextUtils.isEmpty(sender) || TextUtils.isEmpty(targetMemberType) || TextUtils.isEmpty(targetMemberKey) || messageText == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatGeneralWhisper.class, Nc2ChatError.Domain.CH_GENERAL_WHISPER,
        String.format("[userAlias=%s, targetMemberType=%s, targetMemberKey=%s, text=%s]", sender, targetMemberType, targetMemberKey, messageText));
    } else {
      // The target type travels only inside options, while the key is also passed as its own
      // argument.
      options = getMemberType(options, targetMemberType, targetMemberKey, null, null);
      ChatManager.get().generalWhisper(sender, targetMemberKey, messageText, options, callback);
    }
  }

  /**
   * GameAccount 대상에게 메시지를 전송한다.
   *
   * @param sender 송신자
   * @param targetMemberKey 수신자 key
   * @param messageText 메시지 텍스트
   * @param callback Nc2ChatCallback
   */
  public static void generalWhisper(@Nullable String sender, @Nullable String targetMemberKey, @Nullable String messageText, @Nullable Nc2ChatCallback<Nc2ChatGeneralWhisper> callback) {
    // Options are null here, so getMemberType adds nothing and ChatManager receives null options.
    generalWhisper(sender, "GameAccount", targetMemberKey, messageText, null, callback);
  }

  /**
   * 채널 메시지를 요청한다(BizServer Interface).
   *
   * @param session BizServer 로그인 인증 토큰
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param messageSequence 조회를 시작할 메시지의 넘버
   * @param messageCount 요청할 메시지의 개수
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void getBizMessages(@Nullable String session, @Nullable String channelId, @Nullable Integer channelCenter, @Nullable Integer messageSequence, @Nullable Integer messageCount, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatGetMessages> callback) {
    if(TextUtils.isEmpty(session) || TextUtils.isEmpty(channelId) || channelCenter == null || messageSequence == null || messageCount == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatGetMessages.class, Nc2ChatError.Domain.BIZ_MESSAGES,
        String.format("[session=%s, channelId=%s, channelCenter=%d, msgSeq=%d, msgCount=%d]", session, channelId, channelCenter, messageSequence, messageCount));
    } else {
      // Same access token layout as the other BizServer calls: channelCenter 0 with id "abc" gives
      // "0$abc".
      StringBuffer accessToken = new StringBuffer().append(channelCenter).append("$").append(channelId);
      ChatManager.get().messages(session, accessToken.toString(), messageSequence, messageCount, options, callback);
    }
  }

  /**
   * 채널정보를 요청한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void getChannelInfo(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatInfo> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatInfo.class, Nc2ChatError.Domain.CH_GET_CHANNEL_INFO, String.format("[channelId=%s, channelCenter=%d]",
        channelId, channelCenter));
    } else {
      ChatManager.get().getChannelInfo(channelId, channelCenter, options, callback);
    }
  }

  /**
   * 채널정보를 요청한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void getChannelInfo(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Nc2ChatCallback<Nc2ChatInfo> callback) {
    Nc2Chat.getChannelInfo(channelId, channelCenter, null, callback);
  }

  /**
   * 채널 멤버 리스트를 가져온다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param pageIndex 요청할 채널 페이지 번호(1부터)
   * @param pageSize 요청할 채널 페이지 리스트 수
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void getChannelMembers(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Integer pageIndex, @Nullable Integer pageSize, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatMember> callback) {
    // pageIndex starts at 1, and 0 or a negative value is rejected. pageSize is required, but its
    // range is not checked.
    if(TextUtils.isEmpty(channelId) || channelCenter == null || pageIndex == null || pageIndex < 1 || pageSize == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatMember.class, Nc2ChatError.Domain.CH_GET_CHANNEL_MEMBERS, String.format("[channelId=%s, channelCenter=%d, pageIndex=%d, pageSize=%d]",
        channelId, channelCenter, pageIndex, pageSize));
    } else {
      ChatManager.get().getChannelMembers(channelId, channelCenter, pageIndex, pageSize, options, callback);
    }
  }

  /**
   * 채널 멤버 리스트를 가져온다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param pageIndex 요청할 채널 페이지 번호(1부터)
   * @param pageSize 요청할 채널 페이지 리스트 수
   * @param callback Nc2ChatCallback
   */
  public static void getChannelMembers(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Integer pageIndex, @Nullable Integer pageSize, @Nullable Nc2ChatCallback<Nc2ChatMember> callback) {
    Nc2Chat.getChannelMembers(channelId, channelCenter, pageIndex, pageSize, null, callback);
  }

  /**
   * 채널로그를 요청한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param startMessageSeq 조회를 시작할 메시지의 넘버
   * @param numMessages 요청할 메시지의 개수
   * @param direction forward = ASC(채팅이 시간순서) , reverse = DESC(채팅이 역 시간순서)
   * @param channelKey 채널 키값
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void getChannelMessages(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Integer startMessageSeq, @Nullable Integer numMessages, @Nullable String direction, @Nullable String channelKey, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatGetMessages> callback) {
    // The checks run in order: missing values first, then positive sequence and count, then the
    // direction spelling. The first failing check decides the error text.
    if(TextUtils.isEmpty(channelId) || channelCenter == null || startMessageSeq == null || numMessages == null || TextUtils.isEmpty(direction)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatGetMessages.class, Nc2ChatError.Domain.CH_GET_CHANNEL_MESSAGES, String.format("[channelId=%s, channelCenter=%d, channelKey=%s, messageSequence=%d, messageCount=%d, direction=%s]", channelId, channelCenter, channelKey, startMessageSeq, numMessages, direction));
    } else if(startMessageSeq <= 0 || numMessages <= 0) {
      processInvalidParameterErrorCallback(callback, Nc2ChatGetMessages.class, Nc2ChatError.Domain.CH_GET_CHANNEL_MESSAGES, String.format("messageSequence and messageCount should be bigger than zero(messageSequence=%d, messageCount=%d)", startMessageSeq, numMessages));
    } else if(!(TextUtils.equals(direction, "forward") || TextUtils.equals(direction, "reverse"))) {
      processInvalidParameterErrorCallback(callback, Nc2ChatGetMessages.class, Nc2ChatError.Domain.CH_GET_CHANNEL_MESSAGES, String.format("direction has to be 'forward' or 'reverse'(current direction=%s)", direction));
    } else {
      ChatManager.get().getChannelMessages(channelId, channelCenter, startMessageSeq, numMessages, direction, channelKey, options, callback);
    }
  }

  /**
   * 채널로그를 요청한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param startMessageSeq 조회를 시작할 메시지의 넘버
   * @param numMessages 요청할 메시지의 개수
   * @param direction forward 또는 reverse
   * @param channelKey 채널 키값
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void getChannelMessages(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Integer startMessageSeq, @Nullable Integer numMessages, @Nullable String direction, @Nullable String channelKey, @Nullable Nc2ChatCallback<Nc2ChatGetMessages> callback) {
    Nc2Chat.getChannelMessages(channelId, channelCenter, startMessageSeq, numMessages, direction, channelKey, null, callback);
  }

  /**
   * 채널 파일 업로드를 위한 Url주소를 요청한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void getFileUploadUrl(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatFileUploadUrl> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatFileUploadUrl.class, Nc2ChatError.Domain.CH_GET_FILE_UPLOAD_URL, String.format("[channelId=%s, channelCenter=%d]",
        channelId, channelCenter));
    } else {
      ChatManager.get().getFileUploadUrl(channelId, channelCenter, options, callback);
    }
  }

  /**
   * 채널 파일 업로드를 위한 Url주소를 요청한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void getFileUploadUrl(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Nc2ChatCallback<Nc2ChatFileUploadUrl> callback) {
    Nc2Chat.getFileUploadUrl(channelId, channelCenter, null, callback);
  }

  /**
   * 멤버의 구분값을 options에 넣어 반환한다.
   *
   * @param options 조건 파라미터
   * @param targetMemberType 멤버 구분값
   * @param targetMemberKey 멤버 식별 ID
   * @param targetMemberValidateAppId memberType이 BizMember인 경우 reserve 됨
   * @param targetMemberOwner reserve 됨
   */
  private static Map<String, Object> getMemberType(@Nullable Map<String, Object> options, @Nullable String targetMemberType,
                                           @Nullable String targetMemberKey, @Nullable String targetMemberValidateAppId, @Nullable String targetMemberOwner) {
    // The caller's map is changed in place and also returned. A null map stays null, so in that
    // case none of the target member fields reach ChatManager. Empty or null values are skipped,
    // and non-empty ones overwrite keys of the same name.
    if (options != null) {
      if (!TextUtils.isEmpty(targetMemberType)) {
        options.put("TargetMemberType", targetMemberType);
      }
      if (!TextUtils.isEmpty(targetMemberKey)) {
        options.put("TargetMemberKey", targetMemberKey);
      }
      if (!TextUtils.isEmpty(targetMemberValidateAppId)) {
        options.put("TargetMemberValidateAppId", targetMemberValidateAppId);
      }
      if (!TextUtils.isEmpty(targetMemberOwner)) {
        options.put("TargetMemberOwner", targetMemberOwner);
      }
    }

    return options;
  }

  /**
   * BizServer의 URL을 변경한다.
   *
   * @param url 변경할 URL
   */
  public static void initalizeBizServerURL(@NonNull String url) {
    // The url is passed on without any check.
    ChatManager.get().initalizeBizServerURL(url);
  }

  /**
   * Nc2Chat 초기화.
   *
   * @param context                    Context
   * @param bizServerUrl BizServerURL
   * @param programId                  게임ID(SYBENEX 채널링 게임코드)
   * @param bizApiKey BizApiKey
   * @param extra                      Extra
   */
  public static void initialize(Context context, @Nullable String bizServerUrl, @Nullable int programId, @NonNull String bizApiKey, @Nullable String extra) {
    // NcLog is initialised only when it has no log name yet, so repeated initialize calls keep the
    // existing NcLog setup. ChatManager is initialised on every call, even with a null context.
    if (context != null && !TextUtils.isEmpty(bizApiKey) && TextUtils.isEmpty(NcLog.getInstance().getLogName())) {
      NcLog.init(context, bizApiKey, true);
    }
    ChatManager.get().initialize(context, bizServerUrl, programId, bizApiKey, extra);
  }

  /**
   * 멤버의 구분값을 초기화한다.
   *
   * @param targetMemberType 멤버 구분값
   * @param targetMemberKey 멤버 식별 ID
   * @param targetMemberValidateAppId memberType이 BizMember인 경우 reserve 됨
   * @param targetMemberOwner reserve 됨
   */
  public static void initializeMemberType(@Nullable String targetMemberType, @Nullable String targetMemberKey, @Nullable String targetMemberValidateAppId, @Nullable String targetMemberOwner) {
    // No checks here; all four values go to ChatManager as given.
    ChatManager.get().initializeMemberType(targetMemberType, targetMemberKey, targetMemberValidateAppId, targetMemberOwner);
  }

  /**
   * 채널에 사용자를 초대한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param userCenter 초대 대상자의 게임월드 번호
   * @param userAlias 유저 닉네임
   * @param targetAppId 초대 대상자 앱아이디
   * @param invitationMessage 초대전송메시지
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void invite(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Integer userCenter, @Nullable String userAlias, @Nullable String targetAppId, @Nullable String invitationMessage, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatInvite> callback) {
    // The parameter order differs from the full overload: targetAppId comes before the member
    // type, and userAlias moves into the member key position. Keep this mapping when touching
    // either signature.
    Nc2Chat.invite(channelId, channelCenter, userCenter, targetAppId, "GameAccount", userAlias, null, null, invitationMessage, options, callback);
  }

  /**
   * 마이크 활성화 상태를 확인한다.
   *
   */
  public static boolean isEnabledMic() {
    // If the voice call throws, the failure is only logged and true is returned. Callers cannot
    // tell "enabled" apart from "voice library unavailable".
    try {
      return NcVoice.isEnabledMic();
    } catch(Exception e) {
      NcLog.logError(TAG, requiredLibrariesMessage("nc2sdk voice library"), e);
    }
    return true;
  }

  /**
   * 스피커 활성화 상태를 확인한다.
   *
   */
  public static boolean isEnabledSpeaker() {
    // Same fallback as isEnabledMic: any exception yields true.
    try {
      return NcVoice.isEnabledSpeaker();
    } catch(Exception e) {
      NcLog.logError(TAG, requiredLibrariesMessage("nc2sdk voice library"), e);
    }
    return true;
  }

  /**
   * 채널에 입장을 시도한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param userAlias 유저 닉네임
   * @param channelKey 채널 접속 키
   * @param channelPassword 채널 접속시 필요한 password
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void joinChannel(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String userAlias, @Nullable String channelKey, @Nullable String channelPassword, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatJoin> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null || TextUtils.isEmpty(userAlias)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatJoin.class, Nc2ChatError.Domain.CH_JOIN_CHANNEL, String.format("[channelId=%s, channelCenter=%d, userAlias=%s]",
        channelId, channelCenter, userAlias));
    } else {
      ChatManager.get().joinChannel(channelId, channelCenter, userAlias, channelKey, channelPassword, options, callback);
    }
  }

  /**
   * groupToken 을 이용하여 채널에 입장을 시도한다.
   *
   * @param groupToken 그룹 토큰
   * @param channelName 채널 이름
   * @param userAlias 유저 닉네임
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void joinGroupChannel(@Nullable String groupToken, @Nullable String channelName, @Nullable String userAlias, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatJoinGroup> callback) {
    if (TextUtils.isEmpty(groupToken) || TextUtils.isEmpty(userAlias)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatJoinGroup.class, Nc2ChatError.Domain.CH_JOIN_GROUP_CHANNEL,
        String.format("[groupToken=%s, userAlias=%s]", groupToken, userAlias));
    } else {
      ChatManager.get().joinGroupChannel(groupToken, channelName, userAlias, options, callback);
    }
  }

  /**
   * 채널에서 퇴장한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void leaveChannel(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatLeave> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatLeave.class, Nc2ChatError.Domain.CH_LEAVE_CHANNEL, String.format("[channelId=%s, channelCenter=%d]",
        channelId, channelCenter));
    } else {
      ChatManager.get().leaveChannel(channelId, channelCenter, options, callback);
    }
  }

  /**
   * 채널 로그아웃을 시도한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void logoutChannel(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatLogout> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatLogout.class, Nc2ChatError.Domain.CH_LOGOUT_CHANNEL, String.format("[channelId=%s, channelCenter=%d]",
        channelId, channelCenter));
    } else {
      ChatManager.get().logoutChannel(channelId, channelCenter, options, callback);
    }
  }

  /**
   * 채널 멤버 리스트를 가져온다(BizServer Interface).
   *
   * @param session BizServer 로그인 인증 토큰
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param pageIndex 요청할 채널 페이지 번호
   * @param pageSize 요청할 채널 페이지 리스트 수
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void members(@Nullable String session, @Nullable String channelId, @Nullable Integer channelCenter, @Nullable Integer pageIndex, @Nullable Integer pageSize, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatMember> callback) {
    // pageIndex and pageSize are not validated on this BizServer path.
    if (TextUtils.isEmpty(session) || TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatMember.class, Nc2ChatError.Domain.BIZ_MEMBERS, String.format("[session=%s, channelId=%s, channelCenter=%d]", session, channelId, channelCenter));
    } else {
      // Access token is "<channelCenter>$<channelId>". Unlike getChannelMembers, pageIndex and
      // pageSize are not checked here and may be null.
      StringBuffer accessToken = new StringBuffer().append(channelCenter).append("$").append(channelId);
      ChatManager.get().members(session, accessToken.toString(), pageIndex, pageSize, options, callback);
    }
  }

  /**
   * 요청자가 참여중인 채널 리스트를 가져온다(BizServer Interface).
   *
   * @param session BizServer 로그인 인증 토큰
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void myChannels(@Nullable String session, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatPageMemberChannelsArray> callback) {
    // The error text here has no closing bracket.
    if (TextUtils.isEmpty(session)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatPageMemberChannelsArray.class, Nc2ChatError.Domain.BIZ_MY_CHANNELS, String.format("[session=%s", session));
    } else {
      ChatManager.get().myChannels(session, options, callback);
    }
  }

  /**
   * 1:1 메시지를 전송한다(BizServer Interface).
   *
   * @param sender 송신자
   * @param targetAppId 수신자 앱아이디
   * @param targetMemberType 수신자 Type
   * @param targetMemberKey 수신자 key
   * @param targetMemberValidateAppId 수신자 검증 앱아이디
   * @param targetMemberOwner 수신자 Owner
   * @param messageText 메시지 텍스트
   * @param clientMessageId 클라이언트 메시지 ID
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void oneToOneTalk(@Nullable String sender, @Nullable String targetAppId, @Nullable String targetMemberType, @Nullable String targetMemberKey, @Nullable String targetMemberValidateAppId, @Nullable String targetMemberOwner, @Nullable String messageText, @Nullable String clientMessageId, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatTalk> callback) {
    // messageText, targetAppId and clientMessageId are not checked and may reach ChatManager as
    // null.
    if (TextUtils.isEmpty(sender) || TextUtils.isEmpty(targetMemberType)|| TextUtils.isEmpty(targetMemberKey)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatTalk.class, Nc2ChatError.Domain.BIZ_ONE_TO_ONE_TALK, String.format("[targetMemberType=%s, targetMemberKey=%s, text=%s]",
        targetMemberType, targetMemberKey, messageText));
    } else {
      ChatManager.get().oneToOneTalk(sender, targetAppId, targetMemberType, targetMemberKey, targetMemberValidateAppId, targetMemberOwner, messageText, clientMessageId, options, callback);
    }
  }

  /**
   * 접속한 계정이 관여된 모든 채널 리스트를 가져온다.
   *
   * @param pageIndex 요청할 채널 페이지 번호(1부터)
   * @param pageSize 요청할 채널 페이지 리스트 수
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void pageMemberChannels(@Nullable Integer pageIndex, @Nullable Integer pageSize, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatPageMemberChannels> callback) {
    // No parameters are checked here, and a null pageIndex reaches ChatManager.
    ChatManager.get().pageMemberChannels(pageIndex, pageSize, options, callback);
  }

  // A null callback silently drops the error. The response class needs an accessible no-argument
  // constructor. If it cannot be created, the callback receives null even though onResult declares
  // its argument @NonNull. Exceptions from buildError or onResult are not caught.
  private static <T extends Nc2ChatApi> void processErrorCallback(Nc2ChatCallback<T> callback, Class<T> apiClz, Nc2ChatError.Domain errorDomain, Nc2ChatError.Error errorType, String description) {
    if(callback == null) {
      return;
    }

    try {
      T data = apiClz.newInstance();
      Nc2ChatResponse<T> errorResponse = Nc2ResultBuilder.buildError(data, errorDomain, errorType, description);
      callback.onResult(errorResponse);
      return;
    } catch(IllegalAccessException e) {
      e.printStackTrace();
    } catch(InstantiationException e) {
      e.printStackTrace();
    }
    callback.onResult(null);
  }

  // Same contract as processErrorCallback, with INVALID_PARAMETER fixed as the error type. The
  // value passed as apiName becomes the error description, usually the formatted parameter list.
  private static <T extends Nc2ChatApi> void processInvalidParameterErrorCallback(Nc2ChatCallback<T> callback, Class<T> apiClz, Nc2ChatError.Domain errorDomain, String apiName) {
    if(callback == null) {
      return;
    }

    try {
      T data = apiClz.newInstance();
      Nc2ChatResponse<T> errorResponse = Nc2ResultBuilder.buildError(data, errorDomain, Nc2ChatError.Error.INVALID_PARAMETER, apiName);
      callback.onResult(errorResponse);
      return;
    } catch(IllegalAccessException e) {
      e.printStackTrace();
    } catch(InstantiationException e) {
      e.printStackTrace();
    }
    callback.onResult(null);
  }

  // This throws Error, not Exception, so none of the catch(Exception) blocks in this class would
  // stop it.
  public static void requiredLibraries(@Nullable String apiName) {
    throw new Error(requiredLibrariesMessage(apiName));
  }

  // For example, "nc2sdk voice library" gives "required nc2sdk voice library".
  public static String requiredLibrariesMessage(@Nullable String apiName) {
    return String.format("required %s", apiName);
  }

  /**
   * 채널 정보를 변경한다(Zone Server Interface).
   *
   * @param channelId 상태 변경할 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelKey 채널 접속 키
   * @param channelType 생성할 채널 타입(1:instant_channel, 2:group_channel)
   * @param channelCustomData 채널에 설정할 커스텀 정보(Title)
   * @param options 조건 파라미터
   * @param callback Nc2ChatSetChatData
   */
  public static void setChannelInfo(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Integer channelType, @Nullable String channelCustomData, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatSetChatData> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatSetChatData.class, Nc2ChatError.Domain.CH_SET_CHANNEL_INFO, String.format("[channelId=%s, channelCenter=%d]", channelId, channelCenter));
    } else {
      ChatManager.get().setChannelInfo(channelId, channelCenter, channelKey, channelType, channelCustomData, options, callback);
    }
  }

  /**
   * 로그를 활성화/비활성화 한다.
   */
  public static void setEnableLog(boolean isEnable) {
    // Log.d writes under the ChatManager tag through android.util.Log, whether or not NcLog output
    // is enabled.
    if(NcLog.getInstance() != null) {
      Log.d(ChatManager.class.getSimpleName(), "setEnableLog: " + isEnable);
      NcLog.setEnabled(isEnable);
    }
  }

  /**
   * 마이크 Input을 Mute한다.
   *
   * @param isEnable 마이크 mute 유무
   */
  public static void setEnableMic(boolean isEnable) {
    try {
      NcVoice.setEnableMic(isEnable);
    } catch(Exception e) {
      NcLog.logError(TAG, requiredLibrariesMessage("nc2sdk voice library"), e);
    }
  }

  /**
   * 스피커 Output을 Mute한다.
   *
   * @param isEnable 스피커 Mute 유무
   */
  public static void setEnableSpeaker(boolean isEnable) {
    try {
      NcVoice.setEnableSpeaker(isEnable);
    } catch(Exception e) {
      NcLog.logError(TAG, requiredLibrariesMessage("nc2sdk voice library"), e);
    }
  }

  /**
   * OnChannelListener 등록한다.이 후 채널내 발생하는 여러가지 이벤트(초대, 1:1 메시지)는 등록한 OnChannelListener 콜백 함수를 통해 전달된다.
   *
   * @param callback OnChannelListener
   */
  public static void setOnChannelListener(Nc2Chat.OnChannelListener callback) {
    // The listener is handed to ChatManager as given, and a null value is not rejected here.
    ChatManager.get().setOnChannelListener(callback);
  }

  /**
   * OnVoiceChannelListener을 등록한다.이 후 음성채팅의 시작, 종료, 오류 이벤트는 등록한 OnVoiceChannelListener 콜백 함수를 통해 전달된다.
   *
   * @param callback OnVoiceChannelListener
   */
  public static void setOnVoiceChannelListener(OnVoiceChannelListener callback) {
    try {
      // Each call replaces the listener held by NcVoice. A null callback still installs a wrapper,
      // which then drops every event.
      NcVoice.setOnVoiceChatListener(new NcVoice.OnVoiceChatListener() {
        @Override
        public void onError(NcMediaError.Domain domain, NcMediaError.Error error, String errorDescription) {
          if(callback != null) {
            // errorDescription is inserted as an argument, and the codes follow the
            // enum names. For example, domain code 3 and error code 7 end with "(Domain : <name>,
            // 3 / Error : <name>, 7)".
            String message = String.format("%s (Domain : %s, %d / Error : %s, %d)", errorDescription, domain.name(), domain.getDomainCode(), error.name(), error.getErrorCode());
            // The listener receives raw int codes, so the enum types of the media SDK do not leak
            // through OnVoiceChannelListener.
            callback.onError(domain.getDomainCode(), error.getErrorCode(), message);
          }
        }

        @Override
        public void onStarted() {
          if(callback != null) {
            callback.onStarted();
          }

        }

        @Override
        public void onStopped() {
          if(callback != null) {
            callback.onStopped();
          }
        }
      });
    } catch(Exception e) {
      NcLog.logError(TAG, requiredLibrariesMessage("nc2sdk voice library"), e);
    }
  }

  /**
   * 채널 권한 변경을 시도한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param targetMemberType MemberType
   * @param targetMemberKey 권한 변경 대상자의 유저 닉네임
   * @param targetMemberValidateAppId 권한 변경 대상자의 유저 앱 아이디
   * @param targetMemberOwner TargetMemberOwner
   * @param permission 변경 할 권한값(Channel Owner, Channel Admin)
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void setPermission(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String targetMemberType, @Nullable String targetMemberKey, @Nullable String targetMemberValidateAppId, @Nullable String targetMemberOwner, @Nullable String permission, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatSetPermission> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null || TextUtils.isEmpty(targetMemberType) || TextUtils.isEmpty(targetMemberKey) || TextUtils.isEmpty(permission)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatSetPermission.class, Nc2ChatError.Domain.CH_SET_PERMISSION, String.format("[channelId=%s, channelCenter=%d, targetMemberType=%s, targetMemberKey=%s, permission=%s]",
        channelId, channelCenter, targetMemberType, targetMemberKey, permission));
    } else {
      // TargetMemberType, TargetMemberKey, TargetMemberValidateAppId and TargetMemberOwner are
      // written into the caller's options map when it is non-null.
      options = getMemberType(options, targetMemberType, targetMemberKey, targetMemberValidateAppId, targetMemberOwner);
      ChatManager.get().setPermission(channelId, channelCenter, targetMemberKey, permission, options, callback);
    }
  }

  /**
   * GameAccount 대상의 채널 권한 변경을 시도한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param targetMemberKey 권한 변경 대상자의 유저 닉네임
   * @param permission 변경 할 권한값
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void setPermission(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String targetMemberKey, @Nullable String permission, @Nullable Nc2ChatCallback<Nc2ChatSetPermission> callback) {
    // The fixed "GameAccount" type and null options mean getMemberType returns null, and
    // ChatManager receives null options.
    Nc2Chat.setPermission(channelId, channelCenter, "GameAccount", targetMemberKey, null, null, permission, null, callback);
  }

  /**
   * UserData를 갱신한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelKey 채널 키값
   * @param isMicOn 마이크 On/Off 유무
   * @param isSpeakerOn 스피커 On/Off 유무
   * @param locationId locationId
   * @param locationAlias locationAlias
   * @param userAlias userAlias
   * @param callback Nc2ChatCallback
   */
  public static void setUserData(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Boolean isMicOn, @Nullable Boolean isSpeakerOn, @Nullable String locationId, @Nullable String locationAlias, @Nullable String userAlias, @Nullable Nc2ChatCallback<Nc2SetUserData> callback) {
    // Both the mic and speaker flags are required. locationId, locationAlias and userAlias may be
    // null.
    if(TextUtils.isEmpty(channelId) || channelCenter == null || isMicOn == null || isSpeakerOn == null) {
      processInvalidParameterErrorCallback(callback, Nc2SetUserData.class, Nc2ChatError.Domain.CH_SET_USER_DATA,
        String.format("[channelId=%s, channelCenter=%d, channelKey=%s, isMicOn=%b, isSpeakerOn=%b, locationId=%s, locationAlias=%s, userAlias=%s]", channelId, channelCenter, channelKey, isMicOn, isSpeakerOn, locationId, locationAlias, userAlias));
    } else {
      ChatManager.get().setUserData(channelId, channelCenter, channelKey, isMicOn, isSpeakerOn, locationId, locationAlias, userAlias, callback);
    }
  }

  /**
   * UserData를 갱신한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param channelKey 채널 키값
   * @param isMicOn 마이크 On/Off 유무
   * @param isSpeakerOn 스피커 On/Off 유무
   * @param callback Nc2ChatCallback
   */
  public static void setUserData(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Boolean isMicOn, @Nullable Boolean isSpeakerOn, @Nullable Nc2ChatCallback<Nc2SetUserData> callback) {
    // The location fields and userAlias are sent as null.
    Nc2Chat.setUserData(channelId, channelCenter, channelKey, isMicOn, isSpeakerOn, null, null, null, callback);
  }

  /**
   * 음성채널을 시작한다(Zone Server Interface).
   *
   * @param context Context
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelKey 채널 키값
   * @param isMicOn 마이크 온/오프 유무
   * @param isSpeakerOn 스피커 온/오프 유무
   * @param options 조건 파라미터(AudioFilters, AudioConstraints)
   * @param callback Nc2ChatCallback
   */
  public static void startVoice(@NonNull Context context, @Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Boolean isMicOn, @Nullable Boolean isSpeakerOn, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2StartVoice> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null || isMicOn == null || isSpeakerOn == null) {
      processInvalidParameterErrorCallback(callback, Nc2StartVoice.class, Nc2ChatError.Domain.CH_START_VOICE, String.format("[channelId=%s, channelCenter=%d, channelKey=%s, isMicOn=%b, isSpeakerOn=%b]",
        channelId, channelCenter, channelKey, isMicOn, isSpeakerOn));
    } else {
      try {
        // RECORD_AUDIO is the only permission checked before voice starts.
        final String[] permissions = new String[] {Manifest.permission.RECORD_AUDIO};
        // The permission result arrives through a listener. The parameters were already checked
        // above, so only valid requests reach the permission step. The voice request is sent only
        // after RECORD_AUDIO is granted.
        Nc2PermissionUtils.checkRuntimePermissions(context, permissions, new Nc2PermissionUtils.OnRequestPermissionListener() {
          @Override
          public void onRequestPermissionResult(boolean isGrantedPermission) {

            if (isGrantedPermission) {
              ChatManager.get().startVoice(channelId, channelCenter, channelKey, isMicOn, isSpeakerOn, options, new Nc2ChatCallback<Nc2StartVoice>() {
                @Override
                public void onResult(@NonNull Nc2ChatResponse<Nc2StartVoice> response) {
                  // When a callback is present, a failed server response is passed back unchanged
                  // and the media steps below are skipped. Success is reported only after the
                  // voice library has been started.
                  if(response.isSuccess() == false && callback != null) {
                    callback.onResult(response);
                    return;
                  }

                  try {
                    // This reads the context held by ChatManager, not the one given to startVoice,
                    // because the local name hides the outer parameter. The third argument to
                    // NcMediaSdk.initialize is this context's own package name, read back through
                    // PackageManager.
                    Context context = ChatManager.get().getContext();
                    NcMediaSdk.initialize(context, ChatManager.get().getAppId(), context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName);
                    // Media SDK logging copies the NcLog state at the moment voice starts.
                    // setEnableLog only touches NcLog, so a later toggle does not reach the media
                    // side.
                    NcMediaSdk.setEnableLog(NcLog.isEnabled());
                    // The default filters are replaced as a whole by an "AudioFilters" entry, not
                    // merged with it. Without an "AudioConstraints" entry, null constraints go to
                    // the library.
                    Map<String, Object> audioFilters = NcVoice.AudioFilter.getDefault();
                    Map<String, Object> streamConstraints = null;
                    if(options != null) {
                      if (options.containsKey("AudioFilters")) {
                        // The casts are unchecked. A value that is not a Map throws
                        // ClassCastException here, which is reported as INVALID_RESPONSE_DATA with
                        // the exception message.
                        audioFilters = (Map<String, Object>) options.get("AudioFilters");
                      }
                      if (options.containsKey("AudioConstraints")) {
                        streamConstraints = (Map<String, Object>) options.get("AudioConstraints");
                      }
                    }
                    // Only the first relay address is used. An empty addressList makes get(0)
                    // throw, and the catch below reports that as INVALID_RESPONSE_DATA.
                    Nc2StartVoice.Address address = response.result.relayServer.addressList.get(0);
                    NcVoice.startVoiceTalk(address.url, address.isp, response.result.authKey, audioFilters, streamConstraints);
                    if (callback != null) {
                      callback.onResult(response);
                    }
                  } catch(Exception e) {
                    // Every exception in media setup ends up here with the same error type. This
                    // includes a missing package, bad options and an empty address list, and the
                    // description is the exception message, which may be null.
                    processErrorCallback(callback, Nc2StartVoice.class, Nc2ChatError.Domain.CH_START_VOICE, Nc2ChatError.Error.INVALID_RESPONSE_DATA, e.getMessage());
                  }
                }
              });
            } else {
              // On denial the description lists the requested permissions, for example "Permission
              // denied : [android.permission.RECORD_AUDIO]". No server request is made.
              processErrorCallback(callback, Nc2StartVoice.class, Nc2ChatError.Domain.CH_START_VOICE, Nc2ChatError.Error.PERMISSION_DENIED,
                String.format("Permission denied : %s", Arrays.toString(permissions)));
            }
          }
        });

      } catch(Exception e) {
        // Exceptions thrown while requesting the permission are only logged, and the callback is
        // not called on this path.
        NcLog.logError(TAG, requiredLibrariesMessage("nc2sdk voice library"), e);
      }
    }
  }

  /**
   * 메시지를 전송한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param messageText 메시지 텍스트
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void talk(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String messageText, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatTalk> callback) {
    // An empty messageText is allowed; only null is rejected.
    if(TextUtils.isEmpty(channelId) || channelCenter == null || messageText == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatTalk.class, Nc2ChatError.Domain.CH_TALK, String.format("[channelId=%s, channelCenter=%d, text=%s]", channelId, channelCenter, messageText));
    } else {
      ChatManager.get().talk(channelId, channelCenter, messageText, options, callback);
    }
  }

  /**
   * 채널 권한 해제를 시도한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param targetMemberType MemberType
   * @param targetMemberKey 권한 변경 대상자의 유저 닉네임
   * @param targetMemberValidateAppId 권한 변경 대상자의 유저 앱 아이디
   * @param targetMemberOwner TargetMemberOwner
   * @param permission 해제 할 권한값(Channel Owner, Channel Admin)
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void unsetPermission(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String targetMemberType, @Nullable String targetMemberKey, @Nullable String targetMemberValidateAppId, @Nullable String targetMemberOwner, @Nullable String permission, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatUnsetPermission> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null || TextUtils.isEmpty(targetMemberType) || TextUtils.isEmpty(targetMemberKey) || TextUtils.isEmpty(permission)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatUnsetPermission.class, Nc2ChatError.Domain.CH_UNSET_PERMISSION, String.format("[channelId=%s, channelCenter=%d, targetMemberType=%s, targetMemberKey=%s, permission=%s]",
        channelId, channelCenter, targetMemberType, targetMemberKey, permission));
    } else {
      // Writes the same four target member keys into options as setPermission does.
      options = getMemberType(options, targetMemberType, targetMemberKey, targetMemberValidateAppId, targetMemberOwner);
      ChatManager.get().unsetPermission(channelId, channelCenter, targetMemberKey, permission, options, callback);
    }
  }

  /**
   * 귓속말 메시지를 전송한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param targetMemberType 수신자 Type
   * @param targetMemberKey 수신자
   * @param messageText 메시지 텍스트
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void whisper(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String targetMemberType, @Nullable String targetMemberKey, @Nullable String messageText, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatWhisper> callback) {
    if(TextUtils.isEmpty(channelId) || channelCenter == null || messageText == null || TextUtils.isEmpty(targetMemberType) || TextUtils.isEmpty(targetMemberKey)) {
      processInvalidParameterErrorCallback(callback, Nc2ChatWhisper.class, Nc2ChatError.Domain.CH_WHISPER, String.format("[channelId=%s, channelCenter=%d, targetMemberType=%s, targetMemberKey=%s, text=%s]",
        channelId, channelCenter, targetMemberType, targetMemberKey, messageText));
    } else {
      // Only type and key are added to options here. The validate app id and owner are never set
      // for whispers.
      options = getMemberType(options, targetMemberType, targetMemberKey, null, null);
      ChatManager.get().whisper(channelId, channelCenter, targetMemberKey, messageText, options, callback);
    }
  }

  /**
   * GameAccount 대상에게 귓속말 메시지를 전송한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param targetMemberKey 수신자
   * @param messageText 메시지 텍스트
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void whisper(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String targetMemberKey, @Nullable String messageText, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatWhisper> callback) {
    Nc2Chat.whisper(channelId, channelCenter, "GameAccount", targetMemberKey, messageText, options, callback);
  }

  /**
   * GameAccount 대상에게 귓속말 메시지를 전송한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param targetMemberKey 수신자
   * @param messageText 메시지 텍스트
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void whisper(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String targetMemberKey, @Nullable String messageText, @Nullable Nc2ChatCallback<Nc2ChatWhisper> callback) {
    Nc2Chat.whisper(channelId, channelCenter, "GameAccount", targetMemberKey, messageText, null, callback);
  }

  /**
   * 채널에 사용자를 초대한다.
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param userCenter 초대 대상자의 게임월드 번호
   * @param targetAppId 초대 대상자 앱아이디
   * @param targetMemberType 초대 대상자 Type
   * @param userAlias 초대 대상자 key
   * @param targetMemberValidateAppId 초대 대상자 검증 앱아이디
   * @param targetMemberOwner 초대 대상자 Owner
   * @param invitationMessage 초대전송메시지
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void invite(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Integer userCenter, @Nullable String targetAppId, @Nullable String targetMemberType, @Nullable String userAlias, @Nullable String targetMemberValidateAppId, @Nullable String targetMemberOwner, @Nullable String invitationMessage, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatInvite> callback) {
    // invitationMessage may be empty but not null. targetMemberType, targetMemberValidateAppId and
    // targetMemberOwner are optional.
    if(TextUtils.isEmpty(channelId) || channelCenter == null || userCenter == null || TextUtils.isEmpty(userAlias) || TextUtils.isEmpty(targetAppId) || invitationMessage == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatInvite.class, Nc2ChatError.Domain.CH_INVITE,
        String.format("[channelId=%s, channelCenter=%d, targetUserCenter=%d, targetMemberKey=%s, targetAppId=%s, text=%s]", channelId, channelCenter, userCenter, userAlias, targetAppId, invitationMessage));
    } else {
      // userAlias is stored as TargetMemberKey. targetMemberType is not validated above, so an
      // empty type is simply left out of options.
      options = getMemberType(options, targetMemberType, userAlias, targetMemberValidateAppId, targetMemberOwner);
      ChatManager.get().invite(channelId, channelCenter, userCenter, userAlias, targetAppId, invitationMessage, options, callback);
    }
  }

  /**
   * 채널에서 퇴장한다(BizServer Interface).
   *
   * @param session BizServer 로그인 인증 토큰
   * @param userAlias 유저 닉네임
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void leaveChannel(@Nullable String session, @Nullable String userAlias, @Nullable String channelId, @Nullable Integer channelCenter, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatLeave> callback) {
    // This BizServer leave also requires userAlias, which the Zone Server leaveChannel does not
    // take.
    if(TextUtils.isEmpty(session) || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(userAlias) || channelCenter == null) {
      processInvalidParameterErrorCallback(callback, Nc2ChatLeave.class, Nc2ChatError.Domain.BIZ_LEAVE_CHANNEL,
        String.format("[session=%s, channelId=%s, channelCenter=%d]", session, channelId, channelCenter));
    } else {
      // Access token is "<channelCenter>$<channelId>". The userAlias is passed separately, outside
      // the token.
      StringBuffer accessToken = new StringBuffer().append(channelCenter).append("$").append(channelId);
      ChatManager.get().channelLeave(session, userAlias, accessToken.toString(), options, callback);
    }
  }

  /**
   * 음성채널을 활성화 한다(Zone Server Interface).
   *
   * @param channelId 상태 변경할 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelKey 채널 접속 키
   * @param transportType 전송 타입
   * @param defaultMicStatus 기본 음성 상태값
   * @param maxTalkCount 최대 말하기 인원 값
   * @param callback Nc2ChatCallback
   */
  public static void activateVoice(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable String transportType, @Nullable String defaultMicStatus, @Nullable Integer maxTalkCount, @Nullable Nc2ChatCallback<Nc2ActivateVoice> callback) {
    // Delegates with null options, so the validation rules of the full overload apply.
    Nc2Chat.activateVoice(channelId, channelCenter, channelKey, transportType, defaultMicStatus, maxTalkCount, null, callback);
  }

  /**
   * 음성채널을 비활성화 한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelKey 채널 접속 키
   * @param callback Nc2ChatCallback
   */
  public static void deactivateVoice(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Nc2ChatCallback<Nc2DeactivateVoice> callback) {
    Nc2Chat.deactivateVoice(channelId, channelCenter, channelKey, null, callback);
  }

  /**
   * 음성채널을 종료한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelKey 채널 접속 키
   * @param callback Nc2ChatCallback
   */
  public static void endVoice(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Nc2ChatCallback<Nc2EndVoice> callback) {
    Nc2Chat.endVoice(channelId, channelCenter, channelKey, null, callback);
  }

  /**
   * 채널 푸쉬 메시지를 비활성화 한다.
   *
   * @param channelId 채널 아이디
   * @param channelCenter 채널 센터
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void disablePush(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Nc2ChatCallback<Nc2ChatDisablePush> callback) {
    Nc2Chat.disablePush(channelId, channelCenter, null, callback);
  }

  /**
   * Socket 연결을 종료한다.
   *
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void disconnect(Nc2ChatCallback<Nc2ChatApi> callback) {
    // This overload calls ChatManager.disconnect(callback), which is a different method from the
    // one used by disconnect().
    ChatManager.get().disconnect(callback);
  }

  /**
   * 채널 푸쉬 메시지를 활성화 한다.
   *
   * @param channelId 채널 아이디
   * @param channelCenter 채널 센터
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void enablePush(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Nc2ChatCallback<Nc2ChatEnablePush> callback) {
    Nc2Chat.enablePush(channelId, channelCenter, null, callback);
  }

  /**
   * 음성채널을 시작한다(Zone Server Interface).
   *
   * @param channelId 채널 ID
   * @param channelCenter 게임월드 번호(인게임 상태값을 의미. 0:Lobby, 1/2...N:InGame world, -1:상태값이 의미가 없는 경우=글로벌 채널)
   * @param channelKey 채널 접속 키
   * @param callback Nc2ChatCallback
   */
  public static void startVoice(@NonNull Context context, @Nullable String channelId, @Nullable Integer channelCenter, @Nullable String channelKey, @Nullable Boolean isMicOn, @Nullable Boolean isSpeakerOn, @Nullable Nc2ChatCallback<Nc2StartVoice> callback) {
    // With null options, startVoice uses the default audio filters and no stream constraints.
    Nc2Chat.startVoice(context, channelId, channelCenter, channelKey, isMicOn, isSpeakerOn, null, callback);
  }

  /**
   * 메시지를 전송한다.
   *
   * @param channelId 채널 아이디
   * @param channelCenter 채널 센터
   * @param messageText 채팅 메시지
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void talk(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String messageText, @Nullable Nc2ChatCallback<Nc2ChatTalk> callback) {
    Nc2Chat.talk(channelId, channelCenter, messageText, null, callback);
  }

  /**
   * GameAccount 대상의 채널 권한 해제를 시도한다.
   *
   * @param channelId 채널 아이디
   * @param channelCenter 채널 센터
   * @param targetMemberKey 타겟 멤버 아이디
   * @param permission 퍼미션
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void unsetPermission(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String targetMemberKey, @Nullable String permission, @Nullable Nc2ChatCallback<Nc2ChatUnsetPermission> callback) {
    // Same defaults as the deprecated setPermission: "GameAccount", no validate app id or owner,
    // and null options.
    Nc2Chat.unsetPermission(channelId, channelCenter, "GameAccount", targetMemberKey, null, null, permission, null, callback);
  }

  /**
   * 채널에 사용자를 초대한다.
   *
   * @param channelId 채널 아이디
   * @param channelCenter 채널 센터
   * @param targetUserCenter 타켓 유저 센터
   * @param userAlias 유저 아이디
   * @param targetAppId 타겟 앱아이디
   * @param invitationMessage 초대 메세지
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void invite(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Integer targetUserCenter, @Nullable String userAlias, @Nullable String targetAppId, @Nullable String invitationMessage, @Nullable Nc2ChatCallback<Nc2ChatInvite> callback) {
    // Same reordering as the other deprecated invite, with null options, so no member fields are
    // added.
    Nc2Chat.invite(channelId, channelCenter, targetUserCenter, targetAppId, "GameAccount", userAlias, null, null, invitationMessage, null, callback);
  }

  /**
   * 채널에 입장을 시도한다(Zone Server Interface).
   *
   * @param channelId 채널 아이디
   * @param channelCenter 채널 센터
   * @param userAlias 유저 아이디
   *  @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void joinChannel(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable String userAlias, @Nullable String channelKey, @Nullable String channelPassword, @Nullable Nc2ChatCallback<Nc2ChatJoin> callback) {
    Nc2Chat.joinChannel(channelId, channelCenter, userAlias, channelKey, channelPassword, null, callback);
  }

  /**
   * groupToken 을 이용하여 채널에 입장을 시도한다.
   *
   * @param groupToken 그룹 토큰
   * @param channelName 채널 이름
   * @param userAlias 유저 아이디
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void joinGroupChannel(@Nullable String groupToken, @Nullable String channelName, @Nullable String userAlias, @Nullable Nc2ChatCallback<Nc2ChatJoinGroup> callback) {
    Nc2Chat.joinGroupChannel(groupToken, channelName, userAlias, null, callback);
  }

  /**
   * 채널에서 퇴장한다.
   *
   * @param channelId 채널 아이디
   * @param channelCenter 채널 센터
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void leaveChannel(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Nc2ChatCallback<Nc2ChatLeave> callback) {
    Nc2Chat.leaveChannel(channelId, channelCenter, null, callback);
  }

  /**
   * 채널에서 로그아웃한다(Zone Server Interface).
   *
   * @param channelId 채널 아이디
   * @param channelCenter 채널 센터
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void logoutChannel(@Nullable String channelId, @Nullable Integer channelCenter, @Nullable Nc2ChatCallback<Nc2ChatLogout> callback) {
    Nc2Chat.logoutChannel(channelId, channelCenter, null, callback);
  }

  /**
   * 멤버가 참여중인 모든 채널 정보를 요청한다.
   *
   * @param pageIndex 페이지 인덱스(1부터)
   * @param callback Nc2ChatCallback
   */
  @Deprecated
  public static void pageMemberChannels(@Nullable Integer pageIndex, @Nullable Integer pageSize, @Nullable Nc2ChatCallback<Nc2ChatPageMemberChannels> callback) {
    Nc2Chat.pageMemberChannels(pageIndex, pageSize, null, callback);
  }

  /**
   * 채널 구독을 요청한다(BizServer Interface).
   *
   * @param session BizServer 로그인 인증 토큰
   * @param subscribe 구독 여부
   * @param options 조건 파라미터
   * @param callback Nc2ChatCallback
   */
  public static void subscribeChannels(@Nullable String session, boolean subscribe, @Nullable Map<String, Object> options, @Nullable Nc2ChatCallback<Nc2ChatSubscribe> callback) {
    if (TextUtils.isEmpty(session)) {
      // The description is a fixed text and not a parameter list.
      processInvalidParameterErrorCallback(callback, Nc2ChatSubscribe.class, Nc2ChatError.Domain.BIZ_SUBSCRIBE_CHANNELS, "session is nothing.");
    } else {
      ChatManager.get().subscribeChannels(session, subscribe, options, callback);
    }
  }

  public static String getSdkVersion() {
    return "2.2.1.1";
  }
}
