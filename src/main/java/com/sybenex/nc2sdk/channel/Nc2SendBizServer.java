package com.sybenex.nc2sdk.channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.api.ImageUrl;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGetMessages;
import com.sybenex.nc2sdk.channel.api.Nc2ChatLeave;
import com.sybenex.nc2sdk.channel.api.Nc2ChatMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannels;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannelsArray;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatSubscribe;
import com.sybenex.nc2sdk.channel.api.Nc2ChatTalk;
import com.sybenex.nc2sdk.channel.api.PartyMember;
import com.sybenex.nc2sdk.channel.network.okhttp.Nc2ApiCallback;
import com.sybenex.nc2sdk.channel.network.okhttp.Nc2ApiHandler;
import com.sybenex.nc2sdk.channel.network.okhttp.Nc2ApiResponse;
import com.sybenex.nc2sdk.channel.network.okhttp.Nc2ApiWorker;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.nc2sdk.channel.network.okhttp.NcJwt;
import com.sybenex.nc2sdk.channel.network.api.packet.TalkIQ;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Nc2SendBizServer : 채팅 API 를 호출하고 결과를 리턴하는 class
 *
 */
class Nc2SendBizServer extends Nc2ChatBaseApi {
	private static String TAG				= Nc2SendBizServer.class.getSimpleName();
	/**
	 * API 버전 1
	 */
	private static int API_VERSION			= 1;
	private static String CLIENT_VERSION	= "appId=%s;appVersion=%s;sdkVersion%s;osVersion=%s;modelName=%s)";
	private static String USER_AGENT		= "ChatSdk;%s (%s; %s; %s; %s;)";
	/**
	 * These hold values computed on first use; an empty value means not yet computed.
	 */
	private static String saveClientVersion;
	private static String saveOsVersion;
	private static String saveUserAgent;
	private static String saveVersionName;

	/**
	 * API 버전 취득
	 *
	 * @return API 버전 (1 : v1.?)
	 */
	public static int getApiVersion() {
		return API_VERSION;
	}

	/**
	 * 파라미터 정보를 문자열로 변환
	 *
	 * @return Parameter 정보를 문자열로
	 */
	static String parameterAsString(String method, Parameters params) {
		String stringParam = null;
		// method must be non-null and match "GET" exactly. Any other method sends postParams as
		// JSON text. Null params gives null.
		if( params != null && method.equals("GET") ) {
			stringParam = params(method, params.getParams);
		} else if( params != null ) {
			stringParam = params.postParams.toString();
		}
		return stringParam;
	}

	/**
	 * App Version 명 취득
	 *
	 * @return AppVersion 명
	 */
	public static String getAppVersionName(Context context) {
		if( TextUtils.isEmpty(Nc2SendBizServer.saveVersionName) ) {
			// A null context returns "-" without caching it, so a later call with a context still
			// looks up the real version. A failed package lookup, by contrast, caches "-" for the
			// life of the process.
			if( context == null ) {
				return "-";
			}

			String appVersionName = "-";
			// App Version
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				if( !TextUtils.isEmpty(pi.versionName) ) {
					appVersionName = pi.versionName;
				}
			} catch (Exception e) {
				NcLog.logError(TAG, "Exception : ", e);
			}
			Nc2SendBizServer.saveVersionName = appVersionName;
		}
		return Nc2SendBizServer.saveVersionName;
	}

	/**
	 * Authorization 취득
	 *
	 * @return Authorization
	 */
	static String getAuthorization() {
		return getAuthorization(null, null, null);
	}

	/**
	 * Client Version 취득
	 *
	 * @return Client Version 명
	 */
	public static String getClientVersion() {
		if( TextUtils.isEmpty(Nc2SendBizServer.saveClientVersion) ) {
			// Built once and cached. The app id and version name from the first call stay in the
			// header even if they change later. That includes a "-" returned while no context was
			// available yet.
			Nc2SendBizServer.saveClientVersion = String.format(Nc2SendBizServer.CLIENT_VERSION,
	                ChatManager.get().getAppId( ),
	                getAppVersionName(ChatManager.get( ).getContext()),
	                Nc2Chat.getSdkVersion( ),
	                getOSVersion( ),
	                Build.MODEL);
		}
		return Nc2SendBizServer.saveClientVersion;
	}

	/**
	 * OS Version 를 취득
	 *
	 * @return OS Version
	 */
	public static String getOSVersion() {
		if( TextUtils.isEmpty(Nc2SendBizServer.saveOsVersion) ) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.CUR_DEVELOPMENT) {
				Nc2SendBizServer.saveOsVersion = "DEV";
			} else {
				Nc2SendBizServer.saveOsVersion = "Android"+ Build.VERSION.RELEASE;
			}
		}
		return Nc2SendBizServer.saveOsVersion;
	}

	/**
	 * UserAgent (ChatSdk;%s (%s; %s; %s; %s;)) 취득
	 *
	 * @return UserAgent
	 */
	public static String getUserAgent() {
		if( TextUtils.isEmpty(Nc2SendBizServer.saveUserAgent) ) {
			// Cached on first use like the client version, so values read at that moment stay in
			// every later User-Agent.
			Nc2SendBizServer.saveUserAgent = String.format(Nc2SendBizServer.USER_AGENT,
					Nc2Chat.getSdkVersion( ),
					ChatManager.get( ).getAppId( ),
					getAppVersionName(ChatManager.get( ).getContext( )),
					getOSVersion( ),
					Build.MODEL);
		}
		return Nc2SendBizServer.saveUserAgent;
	}

	/**
	 * 채널 참여 요청
	 *
	 * @param session		Authorization 으로 사용될 SESSION 정보
	 * @param apiVer		요청할 URL
	 * @param memberType	'게임내 멤버'를 구분하는 고유값 (DEFAULT, HOST, LOCATION, GUILD 등)
	 * @param memberKey		'게임내 멤버'를 구분하는 고유값으로 계정, 로케이션, 길드Id, 파티Id 등이 될 수 있고, 문자와 숫자의 조합으로 구성
	 * @param memberValidateAppId	0:이 값이 입력되지 않으면 appId 로 입력된 값을 저장 (Optional)
	 * @param memberOwner			이 값이 입력되지 않으면 서비스 초기화시 입력했던 서비스 도메인 정보를 저장 (Optional)
	 * @param channelType	채널 분류를 위해 정의하는 값
	 * @param channelAlias	채널 이름
	 * @param maxMemberCount	채널의 최대 참가수
	 * @param userAlias			채널에 참가한 멤버들 중 유저에 대한 이름. 즉, 개별 유저의 이름이 아닌 '홍길동외 1명'과 같은 값
	 * @param options		채널 관련 기타 옵션
	 * @param klass		callback 에 리턴시키는 DTO class
	 * @param callback		callback 의 resultData 에 리턴 데이터 DTO 가 시킬때 사용된다.
	 */
	static <T> void channelCreate(String session, String apiVer,
			String memberType, String memberKey, String memberValidateAppId, String memberOwner,
			String channelType, String channelAlias, int maxMemberCount, String userAlias, Map<String, Object> options,
			final Class<T> klass, final Nc2ApiCallback<T> callback) {
		Parameters param;
		try {
			JSONObject jObj = new JSONObject();
			// org.json drops a key whose value is null, so a null memberType or memberKey is
			// simply absent from the body.
			jObj.put("memberType", memberType);
			jObj.put("memberKey", memberKey);
			if( !TextUtils.isEmpty(memberValidateAppId) ) {
				jObj.put("memberValidateAppId", memberValidateAppId);
			}
			if( !TextUtils.isEmpty(memberOwner) ) {
				jObj.put("memberOwner", memberOwner);
			}
			JSONObject scope = new JSONObject();
			// scope is always sent as {"all": ""}.
			scope.put("all", "");
			jObj.put("scope", scope);
			jObj.put("channelType", channelType);
			jObj.put("channelAlias", channelAlias);
			jObj.put("maxMemberCount", maxMemberCount);
			jObj.put("userAlias", userAlias);

			JSONObject channelProperty = new JSONObject();
			if( options != null ) {
				if( options.containsKey("Password") ) {
					jObj.put("password", options.get("Password"));
				}
				if( options.containsKey("Notice") ) {
					jObj.put("notice", options.get("Notice"));
				}
				if( options.containsKey("LocationAlias") ) {
					jObj.put("locationAlias", options.get("LocationAlias"));
				}
				if( options.containsKey("AllowOfflineUser") ) {
					jObj.put("allowEmpty", options.get("AllowOfflineUser"));
				}
				if( options.containsKey("AdminExist") ) {
					channelProperty.put("adminExist", options.get("AdminExist"));
				} else {
					// adminExist defaults to 1, but only when options is non-null. With null
					// options no channelProperty is sent at all.
					channelProperty.put("adminExist", 1);
				}
				if( options.containsKey("SaveChannelMessages") ) {
					channelProperty.put("saveMsg", options.get("SaveChannelMessages"));
				}
				JSONObject floodingRulejObj = new JSONObject();
				JSONObject masterjObj = new JSONObject();
				if( options.containsKey("MaxTalkCountPerSec") ) {
					JSONObject globaljObj = new JSONObject();
					globaljObj.put("maxTalkCountPerSec", options.get("MaxTalkCountPerSec"));
					floodingRulejObj.put("global", globaljObj);
				}
				if( options.containsKey("CheckPeriodSec") ) {
					masterjObj.put("checkPeriodSec", options.get("CheckPeriodSec"));
				}
				if( options.containsKey("MaxTalkCount") ) {
					masterjObj.put("maxTalkCount", options.get("MaxTalkCount"));
				}
				if( options.containsKey("BlockPeriodSec") ) {
					masterjObj.put("blockPeriodSec", options.get("BlockPeriodSec"));
				}
				if( options.containsKey("AdditionalPenalty") ) {
					masterjObj.put("additionalPenalty", options.get("AdditionalPenalty"));
				}
				// The user flooding rule is added only when at least one of its four options was
				// given. "global" and "user" go under floodingRule independently of each other.
				if( masterjObj.length() > 0 ) {
					floodingRulejObj.put("user", masterjObj);
				}
				if( options.containsKey("AllowVoice") ) {
					channelProperty.put("allowVoice", options.get("AllowVoice"));
				}
				if( options.containsKey("PushEnabled") ) {
					jObj.put("pushEnabled", options.get("PushEnabled"));
				}
				if( options.containsKey("PartyMemberText") ) {
					jObj.put("text", options.get("PartyMemberText"));
				}
				if( options.containsKey("PartyMembers") ) {
					// PartyMembers must hold an ArrayList<PartyMember>. An empty list sends no
					// partyMembers key.
					ArrayList<PartyMember> members = (ArrayList<PartyMember>) options.get("PartyMembers");
					if( members.size() > 0 ) {
						JSONArray recordsArray = new JSONArray();
						for( PartyMember member : members ) {
							JSONObject record = new JSONObject();
							record.put("memberType", member.memberType);
							record.put("memberKey", member.memberKey);
							record.put("memberValidateAppId", member.memberValidateAppId);
							record.put("memberOwner", member.memberOwner);
							record.put("userAlias", member.userAlias);
							recordsArray.put(record);
						}
						jObj.put("partyMembers", recordsArray);
					}
				}
				if( floodingRulejObj.length() > 0 ) {
					channelProperty.put("floodingRule", floodingRulejObj);
				}
			}
			// channelProperty is attached only when it has entries. When options is present it
			// always holds adminExist, so it is always sent then.
			if( options != null ) {
				if( channelProperty.length( ) > 0 ) {
					jObj.put("channelProperty", channelProperty);
				}
			}
			param = Parameters.post(jObj);
			
			apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "POST", apiVer, param, callback);

		} catch (Exception e) {
			// Any failure while building the body reports to the callback at once with
			// REQUEST_PARSING_FAILED, and no request is sent. This includes a ClassCastException
			// from an option of the wrong type. callback must be non-null here.
			e.printStackTrace();
			Nc2ChatBaseApi exceptionApi = new Nc2ChatCreate();
			exceptionApi.error = Nc2ChatError.Error.REQUEST_PARSING_FAILED.getErrorCode();
			exceptionApi.text = e.getMessage();
			callback.onResult(new Nc2ApiResponse<>(null, (T) exceptionApi));
		}
	}

	/**
	 * 지정 채널에서 퇴실 요청
	 *
	 * @param session		Authorization 으로 사용될 SESSION 정보
	 * @param apiVer		요청할 URL
	 * @param memberType	'게임내 멤버'를 구분하는 고유값 (DEFAULT, HOST, LOCATION, GUILD 등)
	 * @param memberKey		'게임내 멤버'를 구분하는 고유값으로 계정, 로케이션, 길드Id, 파티Id 등이 될 수 있고, 문자와 숫자의 조합으로 구성
	 * @param memberValidateAppId	0:이 값이 입력되지 않으면 appId 로 입력된 값을 저장 (Optional)
	 * @param memberOwner			이 값이 입력되지 않으면 서비스 초기화시 입력했던 서비스 도메인 정보를 저장 (Optional)
	 * @param channelType	채널 분류를 위해 정의하는 값
	 * @param channelKey	채널 키(taro.host.channel.5 와 같은 값으로 겂의 앞부분에 Domain 이 붙지 않은 값)
	 * @param options   	채널 관련 기타 옵션
	 * @param klass		callback 에 리턴시키는 DTO class
	 * @param callback		callback 의 resultData 에 리턴 데이터 DTO 가 시킬때 사용된다.
	 */
	static <T> void channelLeave(String session, String apiVer,
			String memberType, String memberKey, String memberValidateAppId, String memberOwner,
			String channelType, String channelKey, Map<String, Object> options,
			final Class<T> klass, final Nc2ApiCallback<T> callback) {
		Parameters param;
		try {
			JSONObject jObj = new JSONObject();
			if( !TextUtils.isEmpty(memberType) ) {
				jObj.put("memberType", memberType);
			}
			if( !TextUtils.isEmpty(memberKey) ) {
				jObj.put("memberKey", memberKey);
			}
			if( !TextUtils.isEmpty(memberValidateAppId) ) {
				jObj.put("memberValidateAppId", memberValidateAppId);
			}
			if( !TextUtils.isEmpty(memberOwner) ) {
				jObj.put("memberOwner", memberOwner);
			}
			if( !TextUtils.isEmpty(channelType) ) {
				jObj.put("channelType", channelType);
			}
			if( !TextUtils.isEmpty(channelKey) ) {
				jObj.put("channelKey", channelKey);
			}

			if( options != null ) {
				if( options.containsKey("LocationId") ) {
					jObj.put("locationId", options.get("LocationId"));
				}
			}

			param = Parameters.post(jObj);

			// Leave is sent as DELETE with a JSON body.
			apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "DELETE", apiVer, param, callback);

		} catch (Exception e) {
			e.printStackTrace();
			Nc2ChatBaseApi exceptionApi = new Nc2ChatLeave();
			exceptionApi.error = Nc2ChatError.Error.REQUEST_PARSING_FAILED.getErrorCode();
			exceptionApi.text  = e.getMessage();
			callback.onResult(new Nc2ApiResponse<>(null, (T) exceptionApi));
		}
	}

	/**
	 * 지정 멤버의 입실 채널 리스트 요청
	 *
	 * param session		Authorization 으로 사용될 SESSION 정보
	 * param apiVer		요청할 URL
	 * param memberType	'게임내 멤버'를 구분하는 고유값 (DEFAULT, HOST, LOCATION, GUILD 등)
	 * param memberKey		'게임내 멤버'를 구분하는 고유값으로 계정, 로케이션, 길드Id, 파티Id 등이 될 수 있고, 문자와 숫자의 조합으로 구성
	 * param memberValidateAppId	0:이 값이 입력되지 않으면 appId 로 입력된 값을 저장 (Optional)
	 * param memberOwner			이 값이 입력되지 않으면 서비스 초기화시 입력했던 서비스 도메인 정보를 저장 (Optional)
	 * param pageIndex 	취득할 페이지(1페이지 부터)
	 * param pageSize 	취득할 건수
	 * param sortOrder 	채널 리스트 정렬 기준
	 * param lastMsg 	채널 리스트에 lastMsg 포함
	 * param options   	채널 관련 기타 옵션
	 * param klass		callback 에 리턴시키는 DTO class
	 * param callback		callback 의 resultData 에 리턴 데이터 DTO 가 시킬때 사용된다.
	 */
	static <T> void channelList(String session, String apiVer,
			String memberType, String memberKey, String memberValidateAppId, String memberOwner,
			int pageIndex, int pageSize, String sortOrder, String lastMsg, Map<String, Object> options,
			final Class<T> klass, final Nc2ApiCallback<T> callback) {
		Parameters param;
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("memberType", memberType);
			jObj.put("memberKey", memberKey);
			if( !TextUtils.isEmpty(memberValidateAppId) ) {
				jObj.put("memberValidateAppId", memberValidateAppId);
			}
			if( !TextUtils.isEmpty(memberOwner) ) {
				jObj.put("memberOwner", memberOwner);
			}
			// Page fields are sent only when positive and are omitted otherwise.
			if( pageIndex > 0 ) {
				jObj.put("pageIndex", pageIndex);
			}
			if( pageSize > 0) {
				jObj.put("pageSize", pageSize);
			}
			if( !TextUtils.isEmpty(sortOrder)) {
				jObj.put("sortOrder", sortOrder);
			}
			if( !TextUtils.isEmpty(lastMsg) ) {
				jObj.put("lastMsg", lastMsg);
			}
			param = Parameters.post(jObj);
			
			apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "POST", apiVer, param, callback);

		} catch (Exception e) {
			e.printStackTrace();
			Nc2ChatBaseApi exceptionApi = new Nc2ChatPageMemberChannels();
			exceptionApi.error = Nc2ChatError.Error.REQUEST_PARSING_FAILED.getErrorCode();
			exceptionApi.text = e.getMessage();
			callback.onResult(new Nc2ApiResponse<>(null, (T) exceptionApi));
		}
	}

	/**
	 * 지정 멤버로 입실한 브로드캐스트 채널 리스트 요청
	 *
	 * @param session		Authorization 으로 사용될 SESSION 정보
	 * @param apiVer		요청할 URL
	 * @param members	'게임내 멤버'를 구분하는 고유값 배열 (DEFAULT, HOST, LOCATION, GUILD 등)
	 * @param members[i].memberType	'게임내 멤버'를 구분하는 고유값 (DEFAULT, HOST, LOCATION, GUILD 등)
	 * @param members[i].memberKey	'게임내 멤버'를 구분하는 고유값으로 계정, 로케이션, 길드Id, 파티Id 등이 될 수 있고, 문자와 숫자의 조합으로 구성
	 * @param members[i].memberValidateAppId	앱 아이디 존재 여부 체크를 위한 앱아이디
	 * @param members[i].memberOwner		memberOwner 가 입력되지 않으면 서버의 serviceDomain 이 member 의 memberOwner 가 된다.
	 * @param pageIndex 	취득할 페이지(1페이지 부터)
	 * @param pageSize 	취득할 건수
	 * @param sortOrder 	채널 리스트 정렬 기준
	 * @param lastMsg 	채널 리스트에 lastMsg 포함
	 * @param options   	채널 관련 기타 옵션
	 * @param klass		callback 에 리턴시키는 DTO class
	 * @param callback		callback 의 resultData 에 리턴 데이터 DTO 가 시킬때 사용된다.
	 */
	static <T> void channelLists(String session, String apiVer,
			List<ActivatedMember> members, int pageIndex, int pageSize, String sortOrder, String lastMsg, Map<String, Object> options,
			final Class<T> klass, final Nc2ApiCallback<T> callback) {
		Parameters param;
		try {
			JSONObject jObj = new JSONObject();
			if( members != null && !members.isEmpty() ) {
				JSONArray recordsArray = new JSONArray();
				for( ActivatedMember member : members ) {
					JSONObject record = new JSONObject();
					record.put("memberType", member.memberType);
					record.put("memberKey", member.memberKey);
					record.put("memberValidateAppId", member.memberValidateAppId);
					record.put("memberOwner", member.memberOwner);
					recordsArray.put(record);
				}
				jObj.put("members", recordsArray);
			}
			if( pageIndex > 0 ) {
				jObj.put("pageIndex", pageIndex);
			}
			// As in channelList, zero or negative page values are left out.
			if( pageSize > 0 ) {
				jObj.put("pageSize", pageSize);
			}
			if( !TextUtils.isEmpty(sortOrder) ) {
				jObj.put("sortOrder", sortOrder);
			}
			if( !TextUtils.isEmpty(lastMsg) ) {
				jObj.put("lastMsg", lastMsg);
			}
			param = Parameters.post(jObj);
			
			// The member list is sent with PUT. A null or empty list omits the members key.
			apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "PUT", apiVer, param, callback);

		} catch (Exception e) {
			e.printStackTrace();
			Nc2ChatBaseApi exceptionApi = new Nc2ChatPageMemberChannels();
			exceptionApi.error = Nc2ChatError.Error.REQUEST_PARSING_FAILED.getErrorCode();
			exceptionApi.text = e.getMessage();
			callback.onResult(new Nc2ApiResponse<>(null, (T) exceptionApi));
		}
	}

	/**
	 * 지정 채널의 푸시 설저 요청
	 *
	 * @param session		Authorization 으로 사용될 SESSION 정보
	 * @param apiVer		요청할 URL
	 * @param memberType	'게임내 멤버'를 구분하는 고유값 (DEFAULT, HOST, LOCATION, GUILD 등)
	 * @param memberKey		'게임내 멤버'를 구분하는 고유값으로 계정, 로케이션, 길드Id, 파티Id 등이 될 수 있고, 문자와 숫자의 조합으로 구성
	 * @param memberValidateAppId	0:이 값이 입력되지 않으면 appId 로 입력된 값을 저장 (Optional)
	 * @param memberOwner			이 값이 입력되지 않으면 서비스 초기화시 입력했던 서비스 도메인 정보를 저장 (Optional)
	 * @param channelKey	채널 키(taro.host.channel.5 와 같은 값으로 겂의 앞부분에 Domain 이 붙지 않은 값)
	 * @param options		채널 관련 기타 옵션
	 * @param enabled		푸시 지정 또는 삭제
	 * @param klass		callback 에 리턴시키는 DTO class
	 * @param callback		callback 의 resultData 에 리턴 데이터 DTO 가 시킬때 사용된다.
	 */
	static <T> void channelPush(String session, String apiVer,
			String memberType, String memberKey, String memberValidateAppId, String memberOwner,
			String channelKey, boolean enabled, Map<String, Object> options,
			final Class<T> klass, final Nc2ApiCallback<T> callback) {
		Parameters param;
		try {
			JSONObject jObj = new JSONObject();
			if( !TextUtils.isEmpty(memberType) ) {
				jObj.put("memberType", memberType);
			}
			if( !TextUtils.isEmpty(memberKey) ) {
				jObj.put("memberKey", memberKey);
			}
			if( !TextUtils.isEmpty(memberValidateAppId) ) {
				jObj.put("memberValidateAppId", memberValidateAppId);
			}
			if( !TextUtils.isEmpty(memberOwner) ) {
				jObj.put("memberOwner", memberOwner);
			}
			if( !TextUtils.isEmpty(channelKey) ) {
				jObj.put("channelKey", channelKey);
			}
			
			if( options != null ) {
				if (options.containsKey("LocationId")) {
					jObj.put("locationId", options.get("LocationId"));
				}
			}
			param = Parameters.post(jObj);

			// The same URL and body are used either way; enabled only chooses PUT to set the push
			// and DELETE to remove it.
			if( enabled == true ) {
				apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "PUT", apiVer, param, callback);
			} else {
				apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "DELETE", apiVer, param, callback);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Nc2ChatBaseApi exceptionApi = new Nc2ChatPush();
			exceptionApi.error = Nc2ChatError.Error.REQUEST_PARSING_FAILED.getErrorCode();
			exceptionApi.text  = e.getMessage();
			callback.onResult(new Nc2ApiResponse<>(null, (T) exceptionApi));
		}
	}

	/*
	 * ----------------------------------------------------------------------------
	 * 채널 브로드캐스트 메시지 구독 요청
	 * ----------------------------------------------------------------------------
	 */
	static <T> void subscribe(String session, String apiVer,
			List<ActivatedMember> members, boolean enabled, Map<String, Object> options,
			final Class<T> klass, final Nc2ApiCallback<T> callback) {
		Parameters param;
		try {
			JSONObject jObj = new JSONObject();
			if( members != null && !members.isEmpty() ) {
				JSONArray memberArray = new JSONArray();
				for( ActivatedMember member : members ) {
					JSONObject record = new JSONObject();
					record.put("memberType", member.memberType);
					record.put("memberKey", member.memberKey);
					record.put("memberValidateAppId", member.memberValidateAppId);
					record.put("memberOwner", member.memberOwner);
					memberArray.put(record);
				}
				jObj.put("members", memberArray);
			}
			if( options != null ) {
				if( options.containsKey("LocationId") ) {
					jObj.put("locationId", options.get("LocationId"));
				}
			}
			param = Parameters.post(jObj);

			// enabled only chooses PUT to subscribe or DELETE to unsubscribe, with the same URL
			// and body.
			if( enabled == true ) {
				apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "PUT", apiVer, param, callback);
			} else {
				apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "DELETE", apiVer, param, callback);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Nc2ChatBaseApi exceptionApi = new Nc2ChatSubscribe();
			exceptionApi.error = Nc2ChatError.Error.REQUEST_PARSING_FAILED.getErrorCode();
			exceptionApi.text = e.getMessage();
			callback.onResult(new Nc2ApiResponse<>(null, (T) exceptionApi));
		}
	}

	/*
	 * ----------------------------------------------------------------------------
	 * 지정 채널에 참가한 멤버 리스트 요청
	 * ----------------------------------------------------------------------------
	 */
	static <T> void members(String session, String apiVer,
			String channelKey, String memberType, String memberKey,
			String memberValidateAppId, String memberOwner, int pageIndex, int pageSize, Map<String, Object> options,
			final Class<T> klass, final Nc2ApiCallback<T> callback) {
		Parameters param;
		try {
			Map<String, Object> record = new HashMap<String, Object>();
			record.put("channelKey", channelKey);
			record.put("memberType", memberType);
			record.put("memberKey",  memberKey);
			if( !TextUtils.isEmpty(memberValidateAppId) ) {
				record.put("memberValidateAppId", memberValidateAppId);
			}
			if( !TextUtils.isEmpty(memberOwner) ) {
				record.put("memberOwner", memberOwner);
			}
			if( pageIndex > 0 ) {
				record.put("pageIndex", pageIndex);
			}
			if( pageSize > 0 ) {
				record.put("pageSize", pageSize);
			}
			if( options != null ) {
				if (options.containsKey("LocationId")) {
					record.put("locationId", options.get("LocationId"));
				}
				if (options.containsKey("Permissions")) {
					try {
						// Permissions may be any list of permissions or a single one; each entry
						// becomes {"permission": value}. The array sits in a GET map, so its JSON
						// text is appended to the query as is.
						Object permitions = options.get("Permissions");
						JSONArray jsonArray = new JSONArray();
						for(Object pers : permitions instanceof Iterable ? (Iterable<?>) permitions : Collections.singletonList(permitions)) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("permission", pers);
							jsonArray.put(jsonObject);
						}
						record.put("permissions", jsonArray);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			param = Parameters.get(record);
			
			apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "GET", apiVer, param, callback);

		} catch (Exception e) {
			e.printStackTrace();
			Nc2ChatBaseApi exceptionApi = new Nc2ChatMember();
			exceptionApi.error = Nc2ChatError.Error.REQUEST_PARSING_FAILED.getErrorCode();
			exceptionApi.text = e.getMessage();
			callback.onResult(new Nc2ApiResponse<>(null, (T) exceptionApi));
		}
	 }

	/*
	 * ----------------------------------------------------------------------------
	 * 채널 메시지 요청
	 * ----------------------------------------------------------------------------
	 */
	static <T> void messages(String session, String apiVer, String channelKey, String memberType,
            String memberKey, String memberValidateAppId, String memberOwner,
            int msgSeq, int msgCount, Boolean reverse, final Class<T> klass, final Nc2ApiCallback<T> callback) {
		Parameters param;
		try {
			Map<String, Object> record = new HashMap<String, Object>();
			record.put("memberType", memberType);
			record.put("memberKey",  memberKey);
			if( !TextUtils.isEmpty(memberValidateAppId) ) {
				record.put("memberValidateAppId", memberValidateAppId);
			}
			if( !TextUtils.isEmpty(memberOwner) ) {
				record.put("memberOwner", memberOwner);
			}
			record.put("channelKey", channelKey);
			// msgSeq and msgCount are always sent, even as 0. reverse is sent only when non-null.
			record.put("msgSeq", msgSeq);
			record.put("msgCount", msgCount);
			if( reverse != null ) {
				record.put("reverse", reverse.booleanValue());
			}
			param = Parameters.get(record);

			apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "GET", apiVer, param, callback);

		} catch (Exception e) {
			e.printStackTrace();
			Nc2ChatBaseApi exceptionApi = new Nc2ChatGetMessages();
			exceptionApi.error = Nc2ChatError.Error.REQUEST_PARSING_FAILED.getErrorCode();
			exceptionApi.text = e.getMessage();
			callback.onResult(new Nc2ApiResponse<>(null, (T) exceptionApi));
		}
	 }

	/*
	 * ----------------------------------------------------------------------------
	 * 지정 멤버의 입실 중 채널리스트를 요청
	 * ----------------------------------------------------------------------------
	 */
	static <T> void myChannels(String session, String apiVer, Map<String, Object> options,
            final Class<T> klass, final Nc2ApiCallback<T> callback) {
		Parameters param;
		try {
			Map<String, Object> record = new HashMap<String, Object>();
			if( options != null ) {
				if( options.containsKey("LocationId") ) {
					record.put("locationId", options.get("LocationId"));
				}
				if( options.containsKey("Location") ) {
					record.put("location", options.get("Location"));
				}
				if( options.containsKey("PageIndex") ) {
					record.put("pageIndex", options.get("PageIndex"));
				}
				if (options.containsKey("PageSize")) {
					record.put("pageSize", options.get("PageSize"));
				}
				if (options.containsKey("SortOrder")) {
					record.put("sortOrder", options.get("SortOrder"));
				}
				if( options.containsKey("LastMsg") ) {
					record.put("lastMsg", options.get("LastMsg"));
				}
				if( options.containsKey("GameCodes") ) {
					try {
						// A GameCodes value of the wrong type is caught here, and the request
						// still goes out without gameCodes.
						List<String> gameCodes = (List<String>) options.get("GameCodes");
						int codeCount = gameCodes.size();
						StringBuffer buffer = new StringBuffer();
						// 여러 gameCodes 를 GET 파라미터로 이어 붙인다
						for( int i = 0; i<codeCount; i++ ) {
							buffer.append(gameCodes.get(i));
							if( i != codeCount-1 ) {
								// Values go into the query without encoding, so joining with
								// "&gameCodes=" repeats the key. For example, ["A","B","C"]
								// becomes "A&gameCodes=B&gameCodes=C", which is sent as
								// "gameCodes=A&gameCodes=B&gameCodes=C". An empty list still sends
								// "gameCodes=".
								buffer.append("&gameCodes=");
							}
						}
						record.put("gameCodes", buffer.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			param = Parameters.get(record);

			// This call sends 2 in M-Api-Version. Every other request goes through the overload
			// that sends getApiVersion(), which is 1.
			apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "GET", apiVer, param, 2, callback);

		} catch (Exception e) {
			e.printStackTrace();
			Nc2ChatBaseApi exceptionApi = new Nc2ChatPageMemberChannels();
			exceptionApi.error = Nc2ChatError.Error.REQUEST_PARSING_FAILED.getErrorCode();
			exceptionApi.text = e.getMessage();
			callback.onResult(new Nc2ApiResponse<>(null, (T) exceptionApi));
		}
	 }

	/**
	 * 1:1 대화 메시지를 보낸다
	 * 
	 * @param session		Authorization 으로 사용될 SESSION 정보
	 * @param apiVer		요청할 URL
	 * @param senderMemberType			송신자(발신자) 멤버 타입
	 * @param senderMemberKey			송신자(발신자) 멤버 키
	 * @param senderMemberValidateAppId	자신의 앱 아이디 존재 여부 체크를 위한 앱아이디(Optional) 
	 * @param senderMemberOwner			자신의 서비스 Owner 정보(Optional)
	 * @param senderUserAlias			송신자(발신자) 사용자의 별명 (회신이 필요할의 경우 수신이 끝난 후 1:1 채널 생성시 사용할 룸 명으로 사용)
	 * @param receiverMemberType		수신자기 멤버 타입
	 * @param receiverMemberKey			수신자 멤버 키
	 * @param receiverMemberValidateAppId	상대방의 앱 아이디 존재 여부 체크를 위한 앱아이디(Optional) 
	 * @param receiverMemberOwner		상대방의 서비스 Owner 정보(Optional)
	 * @param receiverUserAlias			수신자 대화명(Optional)
	 * @param text						문자열 대화 메시지
	 * @param options					1:1 관련 기타 옵션
	 * @param klass						callback 에 리턴시키는 DTO class
	 * @param callback					callback 의 resultData 에 리턴 데이터 DTO 가 시킬때 사용된다.
	 */
	
	static <T> void oneToOneTalk(String session, String apiVer,
			String senderMemberType, String senderMemberKey, String senderMemberValidateAppId, String senderMemberOwner, String senderUserAlias,
			String receiverMemberType, String receiverMemberKey, String receiverMemberValidateAppId, String receiverMemberOwner, String receiverUserAlias, 
			String text, Map<String, Object> options, final Class<T> klass, final Nc2ApiCallback<T> callback) {
		Parameters param;
		try {
			JSONObject jObj = new JSONObject();
			JSONObject sender = new JSONObject();
			sender.put("memberType", senderMemberType);
			sender.put("memberKey", senderMemberKey);
			if( !TextUtils.isEmpty(senderMemberValidateAppId) ) {
				sender.put("memberValidateAppId", senderMemberValidateAppId);
			}
			if( !TextUtils.isEmpty(senderMemberOwner) ) {
				sender.put("memberOwner", senderMemberOwner);
			}
			sender.put("userAlias", senderUserAlias);
			jObj.put("sender", sender);
			
			JSONObject receiver = new JSONObject();
			receiver.put("memberType", receiverMemberType);
			receiver.put("memberKey", receiverMemberKey);
			if( !TextUtils.isEmpty(receiverMemberValidateAppId) ) {
				receiver.put("memberValidateAppId", receiverMemberValidateAppId);
			}
			if( !TextUtils.isEmpty(receiverMemberOwner) ) {
				receiver.put("memberOwner", receiverMemberOwner);
			}
			if( !TextUtils.isEmpty(receiverUserAlias) ) {
				receiver.put("userAlias", receiverUserAlias);
			}
			jObj.put("receiver", receiver);
			
			jObj.put("text", text);

			if( options != null ) {
				if( options.containsKey("Location") ) {
					jObj.put("location", options.get("Location"));
				}
				if( options.containsKey("LocationId") ) {
					jObj.put("locationId", options.get("LocationId"));
				}
				if( options.containsKey("ChannelAlias") ) {
					jObj.put("channelAlias", options.get("ChannelAlias"));
				}
				// push is added only when at least one of PushGcm (or Pushfcm) or PushApns is given.
				if( options.containsKey("PushGcm") || options.containsKey(TalkIQ.PUSH_FCM) || options.containsKey("PushApns") ) {
					JSONObject push = new JSONObject();
					if( options.containsKey("PushGcm") )  { push.put("gcm", options.get("PushGcm")); }
					else if( options.containsKey(TalkIQ.PUSH_FCM) ) { push.put("gcm", options.get(TalkIQ.PUSH_FCM)); }
					if( options.containsKey("PushApns") ) { push.put("apns", options.get("PushApns")); }
					jObj.put("push", push);
				}

				JSONArray mediaExtensions = null;
				// A single extension built from MediaExtensionType and MediaExtensionValue comes
				// first in the array. Entries from MediaExtensions are appended after it.
				if( options.containsKey("MediaExtensionType") || options.containsKey("MediaExtensionValue") ) {
					mediaExtensions = new JSONArray();
					JSONObject mediaExtension = new JSONObject();
					if( options.containsKey("MediaExtensionType") ) {
						mediaExtension.put("type", options.get("MediaExtensionType"));
					}
					if( options.containsKey("MediaExtensionValue") ) {
						mediaExtension.put("value", options.get("MediaExtensionValue"));
					}
					mediaExtensions.put(mediaExtension);
				}
				if( options.containsKey("MediaExtensions") ) {
					if( mediaExtensions == null ) {
						mediaExtensions = new JSONArray();
					}
					Map<String, Object> mediaExtensionOptions = (HashMap<String, Object>)options.get("MediaExtensions");
					// Image, Sticker and UrlSnippet exclude one another: only the first key
					// present, in that order, is sent.
					if( mediaExtensionOptions.containsKey("Image") ) {
						Map<Integer, ImageUrl> images = (Map<Integer, ImageUrl>) mediaExtensionOptions.get("Image");
						
						// Image order follows the map's key iteration, not the index. Each key is
						// sent as a string index, and null images are skipped.
						Iterator<Integer> iterator = images.keySet().iterator();
						while( iterator.hasNext() ) {
							Integer key = iterator.next();
							ImageUrl imagePathElement = images.get(key);
							if( imagePathElement != null ) {
								JSONObject imageExtension = new JSONObject();
								ImageUrl imageUrl = imagePathElement;
								imageExtension.put("index", String.valueOf(key));
								imageExtension.put("thumbnailUrl", imageUrl.thumbnailUrl);
								imageExtension.put("downloadUrl", imageUrl.downloadUrl);
								imageExtension.put("expireAt", imageUrl.expireAt);
								imageExtension.put("extension", imageUrl.extension);
								if( imageUrl.metadata != null ) {
									JSONObject metaData = new JSONObject();
									// Width and height go out as strings.
									metaData.put("width", 	String.valueOf(imageUrl.metadata.width));
									metaData.put("height", 	String.valueOf(imageUrl.metadata.height));
									imageExtension.put("metaData", metaData);
								}
								JSONObject imageValue = new JSONObject();
								imageValue.put("type", "Image");
								imageValue.put("value", imageExtension);
								mediaExtensions.put(imageValue);
							}
						}
					} else if( mediaExtensionOptions.containsKey("Sticker") ) {
						JSONObject stickerExtension = new JSONObject();
						stickerExtension.put("type", "Sticker");
						stickerExtension.put("value", mediaExtensionOptions.get("Sticker"));
						mediaExtensions.put(stickerExtension);
					} else if( mediaExtensionOptions.containsKey("UrlSnippet") ) {
						JSONObject urlSnippetExtension = new JSONObject();
						urlSnippetExtension.put("type", "UrlSnippet");
						urlSnippetExtension.put("value", mediaExtensionOptions.get("UrlSnippet"));
						mediaExtensions.put(urlSnippetExtension);
					}
				}
				if( mediaExtensions != null ) {
					jObj.put("mediaExtensions", mediaExtensions);
				}
			}

			param = Parameters.post(jObj);
			
			apiRequest(session, ChatManager.get( ).getAppId( ), ChatManager.get( ).getAppSignature( ), klass, "POST", apiVer, param, callback);

		} catch (Exception e) {
			e.printStackTrace();
			Nc2ChatBaseApi exceptionApi = new Nc2ChatTalk();
			exceptionApi.error = Nc2ChatError.Error.REQUEST_PARSING_FAILED.getErrorCode();
			exceptionApi.text = e.getMessage();
			callback.onResult(new Nc2ApiResponse<>(null, (T) exceptionApi));
		}
	}

	/**
	 * GET 요청의 파라미터를 쿼리 문자열로 생성
	 *
	 * @return '?' 로 시작하는 쿼리 문자열. GET 이 아니거나 파라미터가 없으면 null
	 */
	protected static String params(String method, Map<String, Object> params) {
		if( params == null ) {
			return null;
		}

		if( method.equals("GET") ) {
			StringBuilder builder = new StringBuilder();
			builder.append("?");
			for( String key : params.keySet() ) {
				Object value = params.get(key);
				if( value != null ) {
					builder.append(key);
					builder.append("=");
					builder.append(value);
					builder.append("&");
				}
			}
			String param = builder.toString();
			// Builds "?key=value&..." from the non-null entries and drops the trailing '&'. For
			// example, {pageIndex=1, pageSize=20} gives "?pageIndex=1&pageSize=20", though HashMap
			// order decides which pair comes first. If every value is null, only "?" remains; it
			// does not end with '&', so null is returned.
			if( param.endsWith("&") ) {
				return param.substring(0, param.length()-1);
			}
		}

		return null;
	}

	private static <T> Nc2ChatBaseApi exceptionError(Class<T> klass, int errorCode, Exception e) {
		Nc2ChatBaseApi classInstance = null;
		try {
			// klass needs an accessible no-argument constructor and must extend Nc2ChatBaseApi.
			// Otherwise null is returned and the caller gets a response without an error DTO.
			T oblect = klass.newInstance();
			if( oblect instanceof Nc2ChatBaseApi) {
				classInstance = (Nc2ChatBaseApi)oblect;
				classInstance.error = errorCode;
				if( e != null ) {
					classInstance.text = e.getMessage();
				}
			}
		} catch (InstantiationException e1) {
			NcLog.logError(e1);
		} catch (IllegalAccessException e1) {
			NcLog.logError(e1);
		}
		return classInstance;
	}

	/**
	 * Logs e, then wraps an error DTO of type klass carrying the given code, or null if one cannot
	 * be made.
	 */
	private static <T> Nc2ApiResponse<T> handleException     (Class<T> klass, Response response, int errorCode, Exception e) {
		NcLog.logError(e);
		Nc2ChatBaseApi error = exceptionError(klass, errorCode, e);
		return new Nc2ApiResponse<T> (response, (error == null ? null : (T)error), klass);
	}

	protected static <T> T parse(String body, Class<T> klass) {
		try {
			// Only these DTO classes are built from the body; any other klass yields null.
			if( klass == Nc2ChatCreate.class ) {
				return (T) new Nc2ChatCreate(true, body);
			} else if( klass == Nc2ChatLeave.class) {
				return (T) new Nc2ChatLeave(true, body);
			} else if( klass == Nc2ChatTalk.class) {
				return (T) new Nc2ChatTalk(true, body);
			} else if( klass == Nc2ChatPageMemberChannels.class) {
				return (T) new Nc2ChatPageMemberChannels(true, body);
			} else if( klass == Nc2ChatPageMemberChannelsArray.class) {
				return (T) new Nc2ChatPageMemberChannelsArray(true, body);
			} else if( klass == Nc2ChatPush.class) {
				return (T) new Nc2ChatPush(true, body);
			} else if( klass == Nc2ChatSubscribe.class) {
				return (T) new Nc2ChatSubscribe(true, body);
			} else if( klass == Nc2ChatMember.class) {
				return (T) new Nc2ChatMember(true, body);
			} else if( klass == Nc2ChatGetMessages.class) {
				return (T) new Nc2ChatGetMessages(true, body);
			}
		} catch (Exception e) {
			NcLog.logError(e);
		}
		return null;
	}

	protected static <T> void apiRequest(final Class<T> klass, String url, final Nc2ApiCallback<T> callback) {
		Nc2SendBizServer.apiRequest(klass, "GET", url, null, callback);
	}

	protected static <T> void apiRequest(final Class<T> klass, String method, String url, Parameters params, final Nc2ApiCallback<T> callback) {
		Nc2SendBizServer.apiRequest(null, null, null, klass, method, url, params, callback);
	}

	protected static <T> void apiRequest(String session, String appId, String appSignature, final Class<T> klass, String method, String url, Parameters params, final Nc2ApiCallback<T> callback) {
		Nc2SendBizServer.apiRequest(session, appId, appSignature, klass, method, url, params, Nc2SendBizServer.getApiVersion(), callback);
	}

	protected static <T> void apiRequest(String session, String appId, String appSignature, final Class<T> klass, final String method, final String url, final Parameters params, final int apiVer, final Nc2ApiCallback<T> callback) {
		// Building the query, sending the request and parsing the result all run inside the worker
		// passed to Nc2ApiHandler.postApi.
		Nc2ApiHandler.postApi(new Nc2ApiWorker<T>(callback) {
			T parsed = null;
			@Override
			public Nc2ApiResponse<T> doInBackground() {
				Response response = null;
				String  result = null;

				// 파라미터 처리
				String strParam = Nc2SendBizServer.parameterAsString(method, params);

				// 서버 호출
				NcLog.logDebug("REQUEST APIGATE_URL: " + url + " ("+strParam+")");
				try {
					// 요청
					response = Nc2SendBizServer.response(session, appId, appSignature, method, url, strParam, apiVer);
					// 리턴 데이터 문자열로 변환
					result   = Nc2SendBizServer.responseToString(response);
				} catch (IOException e) { return Nc2SendBizServer.handleException(klass, response, Nc2ChatError.Error.IO_EXCEPTION.getErrorCode(), e); 
				} catch (JsonSyntaxException e) { return Nc2SendBizServer.handleException(klass, response, Nc2ChatError.Error.JSON_SYNTAX_EXCEPTION.getErrorCode(), e);
				} catch (Exception e) { return Nc2SendBizServer.handleException(klass, response, Nc2ChatError.Error.UNKNOWN.getErrorCode(), e);
				}

				NcLog.logDebug("RESULT: " + result);
				// 리턴 데이터 문자열을 DTO 에 맞게 파싱
				parsed = Nc2SendBizServer.parse(result, klass);
				return new Nc2ApiResponse<T>(response, parsed, klass);
			}
		});
	}

	protected boolean isSuccess() {
		return true;
	}

	static String getAuthorization(String session, String appId, String appSignature) {
		// An empty or null session is sent as an empty SESSION token instead of failing the
		// request. The session value itself is never logged.
		if( TextUtils.isEmpty(session) ) {
			NcLog.logError("SESSION 1 is null or blank");
			session = "";
		} else {
			NcLog.logDebug("SESSION 2 : (set)");
		}
		return NcJwt.header(appId, appSignature,
                new NcAccessToken(NcAccessToken.Type.SESSION, session),
                null);
	}

	/**
	 * 실제 서버에 요청하는 부분
	 *
	 * @param session		Authorization 으로 사용될 SESSION 정보
	 * @param url			요청할 URL
	 * @param method		요청할 Type (POST, GET, DELETE, PUT 등의 RestAPI 타입)
	 * @param params		서버에 전달할 파라미타
	 * @param apiVer		요청할 API 버전 (1 : v1.?)
	 * @return 요청후 서버에서 리턴된 데이터
	 * @throws IOException 서버와의 데이터 전달의 문제
	 */
	static Response response(String session, String appId, String appSignature, String method, String url, String params, int apiVer) throws IOException {
		// execute() blocks until the response arrives and throws IOException on a transport
		// failure.
		return Nc2ApiHandler.getOkhttpClient(Nc2ApiHandler.ClientType.API)
				.newCall(request(session, appId, appSignature, url, method, params, apiVer))
				.execute();
	}

	/**
	 * 실제 URL 에 요청하는 부분
	 *
	 * @param url			요청할 URL
	 * @param method		요청할 Type (POST, GET, DELETE, PUT 등의 RestAPI 타입)
	 * @param params		서버에 전달할 파라미터
	 * @return 요청후 서버에서 리턴된 데이터
	 * @throws IOException 서버와의 데이터 전달의 문제
	 * @throws IllegalArgumentException 인자값의 문제
	 */
	static Response response(String method, String url, String params) throws IOException {
		return response(null, null, null, method, url, params, Nc2SendBizServer.getApiVersion());
	}

	/**
	 * 서버에 전달할 Request 를 생성
	 *
	 * @param session		Authorization 으로 사용될 SESSION 정보
	 * @param url			요청할 URL
	 * @param method		요청할 Type (POST, GET, DELETE, PUT 등의 RestAPI 타입)
	 * @param params		서버에 전달할 파라미터
	 * @param apiVer		요청할 API 버전 (1 : v1.?)
	 * @return 생성된 Request
	 * @throws IllegalArgumentException 인자값의 문제
	 */
	protected static Request request(String session, String appId, String appSignature, String url, String method, String params, int apiVer) throws IllegalArgumentException {
		// Authorization, User-Agent and client version are rebuilt into headers on every request.
		// The latter two come from caches after the first call.
		final String  authorization = Nc2SendBizServer.getAuthorization(session, appId, appSignature);
		final String  userAgent		= getUserAgent();
		final String  clientVersion = getClientVersion();

		Request.Builder builder = new Request.Builder( )
			.header("Authorization", 	authorization)
			.header("User-Agent", 		userAgent)
			.header("M-Api-Version",	String.valueOf(apiVer))
			.header("M-Client-Version", clientVersion);
		
		
		Map<String, String> headers = Nc2ChatBaseApi.extraHeaders;
		if( headers != null ) {
			Iterator<String> it = headers.keySet().iterator();
			while( it.hasNext() ) {
				String key = it.next();
				// addHeader appends rather than replaces, so an extra header with the same name as
				// one set above is sent twice.
				builder.addHeader(key, headers.get(key));
				NcLog.logDebug("Extra Header (" + key + ":" + headers.get(key) + ")");
			}
		}
		
		if( method.equals("GET") ) {
			builder.method(method, null);
			// A null query from parameterAsString leaves the URL unchanged.
			if( params == null ) { params = ""; }
			builder.url(url+params);
		} else {
			
			RequestBody body = null;
			if( params == null ) {
				// Non-GET requests always carry a body. With no parameters an empty body is sent,
				// so DELETE and PUT still go out with one.
				body = RequestBody.create(MediaType.parse("plain"), "");
			} else {
				body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
			}
			builder.method(method, body);
			builder.url(url);
		}

		NcLog.logDebug("Method: " + method);
		// The Authorization value is kept out of the log.
		NcLog.logDebug("Authorization: (hidden)");
		NcLog.logDebug("User-Agent: " + userAgent);
		NcLog.logDebug("M-Api-Version: " + String.valueOf(apiVer));
		NcLog.logDebug("M-Client-Version: " + clientVersion);
		
		return builder.build( );
	}


	// URL 요청후 결과를 문자열로 변환
	static String responseToString(Response response) throws IOException {
		// string() reads the whole body and closes it, so each response can be read only once.
		return response.body().string();
	}


	/**
	 * The factories set exactly one of the two fields: getParams for GET query strings, postParams
	 * for JSON bodies.
	 */
	static class Parameters {
		public Map<String, Object> getParams;
		public JSONObject          postParams;

		public static Parameters get(Map<String, Object> getParams) 	{ return new Parameters(getParams, null); }
		public static Parameters post(JSONObject postParams)	{ return new Parameters(null, postParams);}

		public Parameters(Map<String, Object> getParams, JSONObject postParams) {
			this.getParams = getParams;
			this.postParams = postParams;
		}
	}
}
