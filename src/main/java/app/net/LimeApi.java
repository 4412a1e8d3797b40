/*
 * Sends the app's chat API calls as JSON POSTs and turns the replies into typed responses. The
 * singleton takes its base URL from LimeConfig when it is created. requestInitInfo, requestLogin
 * and requestSubscriptionInfo each fill a request object and pass it to request, which forwards to
 * requestInternal. requestInternal merges headers, posts through HttpClient.postJson, parses the
 * body into the given response class and reports through the listener's onError. That call carries
 * the response and a LimeError that is null on success.
 */
package app.net;

import android.text.TextUtils;

import com.sybenex.android.log.LogUtil;

import lime.api.LimeConfig;
import lime.api.LimeError;
import lime.api.PacketListener2;
import app.chat.lime.LimeConstants2;
import app.chat.request.ChatRequest;
import app.chat.request.GetSubscriptionInfoRequest;
import app.chat.request.InitInfoRequest;
import app.chat.request.LoginNgpRequest;
import app.chat.response.BaseResponse;
import app.chat.response.ResponseInitInfo;
import app.chat.response.ResponseLoginNGP;
import app.chat.response.SubscriptionInfoResponse;
import com.sybenex.socket.utils.WebSocketUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LimeApi extends ApiBase {

    static private final String TAG = LimeApi.class.getSimpleName();

    public static final String GUID = "00000000-0000-0000-0000-000000000000";

    private static class InstanceHolder {
        private static final LimeApi INSTANCE = new LimeApi();
    }

    /**
     * The instance is created on the first call, so LimeConfig must already hold its client id by
     * then. That value is read once, at creation, as apiUrl.
     */
    public static LimeApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void requestInitInfo(final PacketListener2<ResponseInitInfo> callback) {
        // With no authorization, an Authorization header is sent only if LimeConfig's headers
        // supply one.
        final String authorization = null;
        InitInfoRequest initInfoRequest = new InitInfoRequest();
        request(authorization, initInfoRequest, ResponseInitInfo.class, LimeError.Operation.ML_INIT_INFO, callback);
    }

    public void requestLogin(String authorization, String clientType, String deviceId, String gameCode, String locale,
                             final PacketListener2<ResponseLoginNGP> callback) {
        LoginNgpRequest loginNgpRequest = new LoginNgpRequest();
        loginNgpRequest.clientType = clientType;
        loginNgpRequest.deviceId = deviceId;
        loginNgpRequest.gameCode = gameCode;
        loginNgpRequest.locale = locale;

        request(authorization, loginNgpRequest, ResponseLoginNGP.class, LimeError.Operation.ML_LOGIN_NGP, callback);
    }

    /**
     * Same as requestInternal, with no extra headers.
     */
    public <T extends ChatRequest, K extends BaseResponse> void request(
            final String authorization, final T request, final Class<K> cls, final LimeError.Operation operation,
            final PacketListener2<K> callback) {

        final Map<String, String> headerMap = null;
        requestInternal(authorization, headerMap, request, cls, operation, callback);
    }

    public <T extends ChatRequest, K extends BaseResponse> void requestInternal(
            final String authorization, final Map<String, String> headerMap, final T request, final Class<K> cls, final LimeError.Operation operation,
            final PacketListener2<K> callback) {

        // Header 설정 순서: default -> LimeConfig -> parameter
        // 즉(?), 나중에 설정되어 값이 덮어씌어지더라도 parameter 를 가장 신뢰한다.
        Map<String, String> header = new HashMap<>();
        // Worked order: authorization X with a LimeConfig Authorization Y sends Y, and a headerMap
        // entry Z beats both. Config headers can therefore override the authorization argument.
        if ( ! TextUtils.isEmpty( authorization )) {
            header.put( "Authorization", authorization );
        }
        if( LimeConfig.getInstance().getHeaders() != null ) {
            header.putAll( LimeConfig.getInstance().getHeaders() );
        }
        if( headerMap != null ) {
            header.putAll( headerMap );
        }
        // Put last, so these two always win over same-named headers from config or headerMap. Each
        // call gets a fresh trace id.
        header.put("Lime-API-Version", LimeConstants2.API_VERSION);
        header.put("Lime-Trace-Id", WebSocketUtils.generateTraceId());

        // Only null is checked here. On this path callback is used without a null check, and
        // nothing is serialized or sent.
        if( apiUrl == null ) {
            callback.onError( null, LimeError.ofWithReason( operation, LimeError.ErrorCode.NOT_INITIALIZED, "It is absolutely necessary to ApiSvrUrl." ));
            return;
        }

        String requestJson = gson.toJson( request );

        HttpClient httpClient = HttpClient.getInstance();
        // Plain concatenation, so apiUrl must end where the method path is meant to be appended.
        final String requestUrl = apiUrl + request.getMethod();
        // One-element holder that the anonymous callback writes the parsed response into. It is
        // set only after every check passes.
        final K[] result = (K[]) new BaseResponse[] { null };
        httpClient.postJson(requestUrl, requestJson, header, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(boolean successed, String responseBody, Map<String, List<String>> headers, String errorMessage) {
                if( callback != null ) {
                    LimeError error = null;
                    try {
                        // An empty body yields a fresh instance from the no-argument constructor,
                        // so a transport failure still hands the listener an object. A class
                        // without an accessible no-arg constructor, or a body that does not match
                        // cls, lands in the catch below.
                        K response = !TextUtils.isEmpty( responseBody )
                                ? gson.fromJson( responseBody, cls )
                                : cls.newInstance();
                        // rawData keeps the unparsed text and is null when nothing was received.
                        response.rawData = responseBody;
                        LogUtil.logDebug( "MTalkLime", "HTTP(s)\nRESPONSE\n" + response.rawData );
                        // errorMessage is set only for transport failures, so this ends the call
                        // with INVALID_RESPONSE and the empty response.
                        if( !TextUtils.isEmpty( errorMessage )) {
                            callback.onError( response, LimeError.ofWithReason( operation, LimeError.ErrorCode.INVALID_RESPONSE, errorMessage ));
                            return;
                        }

                        // Only login requests look at the response headers. The first value stored
                        // under that key becomes loginId.
                        if( request instanceof LoginNgpRequest && headers != null ) {
                            List<String> headerList = headers.get( "Authorization" );
                            if( headerList != null && headerList.size() > 0 ) {
                                ((ResponseLoginNGP) response).loginId = headerList.get(0);
                            }
                        }

                        // A server-side failure still delivers the parsed response, paired with an
                        // error built from its error code and display text.
                        if( ! response.isSucceed()) {
                            error = LimeError.ofCodeReason( operation, response.error, response.getDisplayText() );
                        }
                        result[0] = response;
                    } catch (Exception e) {
                        //noinspection ThrowableNotThrown
                        callback.onError( null, LimeError.ofWithReason( operation, LimeError.ErrorCode.INVALID_RESPONSE, "Exception : " + e.getMessage() ));
                        return;
                    }

                    // Runs on the main thread whenever HttpClient could post there, for both
                    // success and server-reported failure.
                    callback.onError( result[0], error );
                }
            }
        });
    }

    public void requestSubscriptionInfo(final String authorization, final PacketListener2<SubscriptionInfoResponse> callback) {
        GetSubscriptionInfoRequest getSubscriptionInfoRequest = new GetSubscriptionInfoRequest();
        request(authorization, getSubscriptionInfoRequest, SubscriptionInfoResponse.class, LimeError.Operation.ML_SUBSCRIPTION_INFO, callback);
    }

    private LimeApi() {
        super( LimeConfig.getInstance().getClientId() );
    }
}
