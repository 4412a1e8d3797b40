package com.sybenex.android.mop;

import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.RangeValidator;
import com.sybenex.android.mop.internal.validate.Validate;

import java.util.Map;

/**
 * {@link NcLogger}를 이용하면 리포트에 사용되는 데이터를 수집하여 서버로 전송할 수 있습니다.
 * {@link #sendInstallLog(Map, Map)} : 설치 로그<br>
 * {@link #sendStartLog(Map, Map)} : 시작 로그<br>
 * {@link #sendEndLog(Map, Map)} : 종료 로그<br>
 * {@link #sendPurchaseLog(String, String, double, String, int, String, Map, Map)} : 구매 로그<br>
 * {@link #sendCampaignViewLog(String, long)} : 캠페인 노출 로그<br>
 * {@link #sendCampaignClickLog(String)} : 캠페인 클릭 로그<br>
 * {@link #sendPushLog(String, NcCallback)} : 푸시 클릭 로그<br>
 * {@link #sendAbLog(String, Double, Double, NcCallback)} : A/B 로그<br>
 * {@link #sendCustomLog(String, String, String, String, Map, Map, Map, boolean, NcCallback)} : 사용자 정의 로그
 */
public class NcLogger {
    /**
     * Passed as the class label in every setApiInfo call in this file.
     */
    private static final String TAG = "NcLogger";

    /**
     * The class exposes only static methods, and the private constructor keeps it from being
     * instantiated.
     */
    private NcLogger() {}

    /**
     * Latency 로그를 전송합니다.
     */
    public static void sendLatencyLog() {
        // The cast picks the MetaData overload. A bare null would match both
        // sendLatencyLog(MetaData) and sendLatencyLog(NcCallback), and the call would not compile.
        sendLatencyLog((MetaData)null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendLatencyLog(MetaData metaData) {
        sendLatencyLog(null, metaData);
    }

    /**
     * @param callback      Callback을 통해 Latency 로깅이 정상적으로 이루어졌는지를 여부를 확인할 수 있습니다.
     */
    public static void sendLatencyLog(NcCallback callback) {
        sendLatencyLog(callback, null);
    }

    /**
     * @param callback      Callback을 통해 Latency 로깅이 정상적으로 이루어졌는지를 여부를 확인할 수 있습니다.
     * @param metaData      {@link MetaData}
     */
    public static void sendLatencyLog(NcCallback callback, MetaData metaData) {
        // metaData is null whenever a shorter overload is used. TAG and the method name passed
        // here label this call in the API log.
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "sendLatencyLog", NcDomain.NcLogger_SendLatencyLog);
        // From here on, the wrapped callback replaces the caller's. Validate and MapManager both
        // receive the wrapped one together with apiMetaData.
        callback = ApiLogHelper.wrap(callback, apiMetaData);

        // If validation fails, the method returns before MapManager is called, so no latency log
        // is sent.
        Validate validate = new Validate(callback, apiMetaData);
        if (!validate.isValid()) return;

        MapManager.get().sendLatencyLog(callback, apiMetaData);
    }

    /**
     * 캠페인이 노출된 후에 클릭 했을 때 로깅합니다.
     * <p>클릭한 캠페인의 고유한 아이디를 파라미터로 넘기면 리포트 데이터로 기록됩니다.</p>
     */
    public static void sendCampaignClickLog(String campaignId) {
        // The cast selects the MetaData overload over the NcCallback overload that has the same
        // argument count.
        sendCampaignClickLog(campaignId, (MetaData)null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendCampaignClickLog(String campaignId, MetaData metaData) {
        sendCampaignClickLog(campaignId, null, metaData);
    }

    /**
     * @param callback      Callback을 통해 로깅이 정상적으로 이루어졌는지를 여부를 확인할 수 있습니다.
     */
    public static void sendCampaignClickLog(String campaignId, NcCallback callback) {
        sendCampaignClickLog(campaignId, callback, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendCampaignClickLog(String campaignId, NcCallback callback, MetaData metaData) {
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "sendCampaignClickLog", NcDomain.NcLogger_SendCampaignClickLog);
        callback = ApiLogHelper.wrap(callback, apiMetaData);

        Validate validate = new Validate(callback, apiMetaData);
        validate.setLog("campaignId=%s", campaignId);
        if (!validate.isValid()) return;

        MapManager.get().sendCampaignClickLog(campaignId, callback, apiMetaData);
    }

    /**
     * 캠페인이 유저에게 전달이 됐을 때 노출시간을 로깅합니다.
     * @param elapsedMillis 캠페인 노출 시간
     */
    public static void sendCampaignViewLog(String campaignId, long elapsedMillis) {
        // The cast selects the MetaData overload over the NcCallback overload that has the same
        // argument count.
        sendCampaignViewLog(campaignId, elapsedMillis, (MetaData)null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendCampaignViewLog(String campaignId, long elapsedMillis, MetaData metaData) {
        sendCampaignViewLog(campaignId, elapsedMillis, null, metaData);
    }

    /**
     * @param callback      Callback을 통해 로깅이 정상적으로 이루어졌는지를 여부를 확인할 수 있습니다.
     */
    public static void sendCampaignViewLog(String campaignId, long elapsedMillis, NcCallback callback) {
        sendCampaignViewLog(campaignId, elapsedMillis, callback, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendCampaignViewLog(String campaignId, long elapsedMillis, NcCallback callback, MetaData metaData) {
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "sendCampaignViewLog", NcDomain.NcLogger_SendCampaignViewLog);
        callback = ApiLogHelper.wrap(callback, apiMetaData);

        Validate validate = new Validate(callback, apiMetaData);
        // elapsedMillis appears as "duration" in the log text but is passed to MapManager
        // unchanged.
        validate.setLog("campaignId=%s, duration=%d", campaignId, elapsedMillis);
        if (!validate.isValid()) return;

        MapManager.get().sendCampaignViewLog(campaignId, elapsedMillis, callback, apiMetaData);
    }

    /**
     * 구매 발생 시 로깅합니다.
     * <p>구매 수량은 1로 전송됩니다.</p>
     */
    @Deprecated
    public static void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, MetaData metaData) {
        sendPurchaseLog(goodsName, goodsId, price, currency, null, null, null, null, metaData);
    }

    @Deprecated
    public static void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, String campaignId, MetaData metaData) {
        sendPurchaseLog(goodsName, goodsId, price, currency, campaignId, null, null, null, metaData);
    }

    @Deprecated
    public static void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, String campaignId, Map<String, String> userData1, Map<String, Long> userData2) {
        // The cast is needed because another eight-argument overload takes an NcCallback in the
        // last position.
        sendPurchaseLog(goodsName, goodsId, price, currency, campaignId, userData1, userData2, (MetaData)null);
    }

    @Deprecated
    public static void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, String campaignId, Map<String, String> userData1, Map<String, Long> userData2, MetaData metaData) {
        sendPurchaseLog(goodsName, goodsId, price, currency, campaignId, userData1, userData2, null, metaData);
    }

    /**
     * @param callback      Callback을 통해 로깅이 정상적으로 이루어졌는지를 여부를 확인할 수 있습니다.
     */
    @Deprecated
    public static void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, String campaignId, Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback) {
        sendPurchaseLog(goodsName, goodsId, price, currency, campaignId, userData1, userData2, callback, null);
    }

    @Deprecated
    public static void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, String campaignId, Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback, MetaData metaData) {
        // The deprecated overloads have no quantity parameter, so they always report a quantity of
        // 1.
        sendPurchaseLog(goodsName, goodsId, price, currency, 1, campaignId, userData1, userData2, callback, metaData);
    }

    public static void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, int qty, String campaignId, Map<String, String> userData1, Map<String, Long> userData2) {
        // The cast is needed because an NcCallback overload with the same nine-argument shape also
        // exists.
        sendPurchaseLog(goodsName, goodsId, price, currency, qty, campaignId, userData1, userData2, (MetaData)null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, int qty, String campaignId, Map<String, String> userData1, Map<String, Long> userData2, MetaData metaData) {
        sendPurchaseLog(goodsName, goodsId, price, currency, qty, campaignId, userData1, userData2, null, metaData);
    }

    public static void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, int qty, String campaignId, Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback) {
        sendPurchaseLog(goodsName, goodsId, price, currency, qty, campaignId, userData1, userData2, callback, null);
    }

    /**
     * @param qty           구매 수량, 1 이상
     * @param metaData      {@link MetaData}
     */
    public static void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, int qty, String campaignId, Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback, MetaData metaData) {
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "sendPurchaseLog", NcDomain.NcLogger_SendPurchaseLog);
        callback = ApiLogHelper.wrap(callback, apiMetaData);
        Validate validate = new Validate(callback, apiMetaData);
        // qty must be at least 1, and a count of 0 or below fails validation so nothing is sent.
        // Every purchase overload ends up in this method, so this check covers all of them.
        validate.addValidator(new RangeValidator("goodscnt", qty).setMin(1));
        // Price is formatted with %.0f, so only the logged text is rounded to a whole number. For
        // example, 0.99 shows as "1" and 1200.5 as "1201". The double passed to MapManager below
        // keeps its fraction.
        validate.setLog("goodsName=%s, goodsId=%s, price=%.0f, currencyCode=%s, campaignId=%s, goodscnt=%d, userData1=%s, userData2=%s", goodsName, goodsId, price, currency, campaignId, qty, userData1, userData2);
        if (!validate.isValid()) return;

        // MapManager takes campaignId before qty, the reverse of this method's parameter order.
        // Keep that order when adding arguments here.
        MapManager.get().sendPurchaseLog(goodsName, goodsId, price, currency, campaignId, qty, userData1, userData2, callback, apiMetaData);
    }

    /**
     * 설치 로그를 전송합니다.
     */
    @Deprecated
    public static void sendInstallLog() {
        // The casts select the three-argument MetaData overload over the one that ends in
        // NcCallback.
        sendInstallLog((Map)null, (Map)null, (MetaData)null);
    }

    @Deprecated
    public static void sendInstallLog(MetaData metaData) {
        sendInstallLog(null, null, metaData);
    }

    public static void sendInstallLog(Map<String, String> userData1, Map<String, Long> userData2) {
        // The cast separates this call from sendInstallLog(Map, Map, NcCallback).
        sendInstallLog(userData1, userData2, (MetaData)null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendInstallLog(Map<String, String> userData1, Map<String, Long> userData2, MetaData metaData) {
        sendInstallLog(userData1, userData2, null, metaData);
    }

    /**
     * @param callback      Callback을 통해 로깅이 정상적으로 이루어졌는지를 여부를 확인할 수 있습니다.
     */
    public static void sendInstallLog(Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback) {
        sendInstallLog(userData1, userData2, callback, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendInstallLog(Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback, MetaData metaData) {
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "sendInstallLog", NcDomain.NcLogger_SendInstallLog);
        callback = ApiLogHelper.wrap(callback, apiMetaData);
        Validate validate = new Validate(callback, apiMetaData);
        validate.setLog("userData1=%s, userData2=%s", userData1, userData2);
        if (!validate.isValid()) return;

        MapManager.get().sendInstallLog(userData1, userData2, callback, apiMetaData);
    }

    /**
     * 결제 관련 사용자 정의 로그를 전송합니다.
     */
    static void sendSdkCustomPaymentLog(String categoryName, String paymentType, String paymentId, boolean userFlag,
                                        String userId, String uniqKey) {
        sendSdkCustomPaymentLog(categoryName, paymentType, paymentId, userFlag, userId, uniqKey, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    static void sendSdkCustomPaymentLog(String categoryName, String paymentType, String paymentId, boolean userFlag, String userId, String uniqKey, MetaData metaData) {
        // Unlike the public methods, this path sets no API info, wraps no callback and runs no
        // validation. metaData goes to MapManager as given, and it is null when the call comes
        // through the six-argument overload.
        MapManager.get().sendSdkCustomPaymentLog(categoryName, paymentType, paymentId, userFlag, userId, uniqKey, metaData);
    }

    /**
     * 종료 로그를 전송합니다.
     */
    @Deprecated
    public static void sendEndLog() {
        // Passes null for both maps, the callback and the metadata, so the end log carries no user
        // data.
        sendEndLog(null, null, null, null);
    }

    @Deprecated
    public static void sendEndLog(MetaData metaData) {
        sendEndLog(null, null, null, metaData);
    }

    public static void sendEndLog(Map<String, String> userData1, Map<String, Long> userData2) {
        // The cast separates this call from sendEndLog(Map, Map, NcCallback).
        sendEndLog(userData1, userData2, (MetaData)null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendEndLog(Map<String, String> userData1, Map<String, Long> userData2, MetaData metaData) {
        sendEndLog(userData1, userData2, null, metaData);
    }

    /**
     * @param callback      Callback을 통해 로깅이 정상적으로 이루어졌는지를 여부를 확인할 수 있습니다.
     */
    public static void sendEndLog(Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback) {
        sendEndLog(userData1, userData2, callback, null);
    }

    /**
     * 시작 로그를 전송합니다.
     */
    @Deprecated
    public static void sendStartLog() {
        // Passes null for both maps, the callback and the metadata, so the start log carries no
        // user data.
        sendStartLog(null, null, null, null);
    }

    @Deprecated
    public static void sendStartLog(MetaData metaData) {
        sendStartLog(null, null, null, metaData);
    }

    public static void sendStartLog(Map<String, String> userData1, Map<String, Long> userData2) {
        // The cast separates this call from sendStartLog(Map, Map, NcCallback).
        sendStartLog(userData1, userData2, (MetaData)null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendStartLog(Map<String, String> userData1, Map<String, Long> userData2, MetaData metaData) {
        sendStartLog(userData1, userData2, null, metaData);
    }

    /**
     * @param callback      Callback을 통해 로깅이 정상적으로 이루어졌는지를 여부를 확인할 수 있습니다.
     */
    public static void sendStartLog(Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback) {
        sendStartLog(userData1, userData2, callback, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendEndLog(Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback, MetaData metaData) {
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "sendEndLog", NcDomain.NcLogger_SendEndLog);
        callback = ApiLogHelper.wrap(callback, apiMetaData);

        Validate validate = new Validate(callback, apiMetaData);
        validate.setLog("userData1=%s, userData2=%s", userData1, userData2);
        if (!validate.isValid()) return;

        MapManager.get().sendEndLog(userData1, userData2, callback, apiMetaData);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendStartLog(Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback, MetaData metaData) {
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "sendStartLog", NcDomain.NcLogger_SendStartLog);
        callback = ApiLogHelper.wrap(callback, apiMetaData);

        Validate validate = new Validate(callback, apiMetaData);
        validate.setLog("userData1=%s, userData2=%s", userData1, userData2);
        if (!validate.isValid()) return;

        MapManager.get().sendStartLog(userData1, userData2, callback, apiMetaData);
    }

    /**
     * AB 로깅을 할 때 사용합니다.
     */
    public static void sendAbLog(String name, Double value1, Double value2) {
        // The cast separates this call from sendAbLog(String, Double, Double, NcCallback).
        sendAbLog(name, value1, value2, (MetaData)null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendAbLog(String name, Double value1, Double value2, MetaData metaData) {
        sendAbLog(name, value1, value2, null, metaData);
    }

    public static void sendAbLog(String name, Double value1, Double value2, NcCallback callback) {
        sendAbLog(name, value1, value2, callback, null);
    }

    /**
     * 사용자에 의해 푸시가 클릭되었을 때 로깅을 진행합니다.
     * <p>파라미터로 클릭된 푸시의 아이디를 넘겨줘야합니다.</p>
     */
    public static void sendPushLog(String pushId) {
        sendPushLog(pushId, null);
    }

    /**
     * @param callback      Callback을 통해 로깅이 정상적으로 이루어졌는지를 여부를 확인할 수 있습니다.
     */
    public static void sendPushLog(String pushId, NcCallback callback) {
        sendPushLog(pushId, callback, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendPushLog(String pushId, NcCallback callback, MetaData metaData) {
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "sendPushLog", NcDomain.NcLogger_SendPushLog);
        callback = ApiLogHelper.wrap(callback, apiMetaData);

        Validate validate = new Validate(callback, apiMetaData);
        validate.setLog("pushId=%s", pushId);
        if (!validate.isValid()) return;

        MapManager.get().sendPushLog(pushId, callback, apiMetaData);
    }

    /**
     * AB 로깅을 할 때 사용합니다.
     * @param metaData      {@link MetaData}
     */
    public static void sendAbLog(String name, Double value1, Double value2, NcCallback callback, MetaData metaData) {
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "sendAbLog", NcDomain.NcLogger_SendAbLog);
        callback = ApiLogHelper.wrap(callback, apiMetaData);

        Validate validate = new Validate(callback, apiMetaData);
        // value1 and value2 are boxed Doubles formatted with %s, so a null value logs as "null"
        // instead of failing the format.
        validate.setLog("name=%s, value1=%s, value2=%s", name, value1, value2);
        if (!validate.isValid()) return;

        MapManager.get().sendAbLog(name, value1, value2, callback, apiMetaData);
    }

    /**
     * 사용자 정의 로그를 전송합니다. forceSend는 true로 전송됩니다.
     */
    @Deprecated
    public static void sendCustomLog(final String name, final String category, MetaData metaData) {
        sendCustomLog(name, category, null, null, null, null, null, metaData);
    }

    @Deprecated
    public static void sendCustomLog(final String name, final String category, final String param1, final String param2,
                                     MetaData metaData) {
        sendCustomLog(name, category, param1, param2, null, null, null, metaData);
    }

    @Deprecated
    public static void sendCustomLog(final String name, final String category, final String param1, final String param2,
                                     final Map<String, Long> sampleVal, MetaData metaData) {
        sendCustomLog(name, category, param1, param2, sampleVal, null, null, metaData);
    }

    @Deprecated
    public static void sendCustomLog(final String name, final String category, final String param1, final String param2,
                                     final Map<String, Long> sampleVal, final Map<String, String> userData1,
                                     final Map<String, Long> userData2, MetaData metaData) {
        // The deprecated custom-log overloads always send with forceSend set to true. The newer
        // overloads make the caller choose.
        sendCustomLog(name, category, param1, param2, sampleVal, userData1, userData2, true, metaData);
    }

    /**
     * 사용자 정의 로그를 전송합니다.
     * @param name 사용자 정의 로그명
     * @param category 카테고리명
     * @param param1 추가 파라미터1
     * @param param2 추가 파라미터2
     * @param sampleVal 사용자 정의 값
     * @param userData1 사용자 정의 문자열형 값
     * @param userData2 사용자 정의 정수형 값
     * @param forceSend 즉시 전송 여부
     */
    public static void sendCustomLog(final String name, final String category, final String param1, final String param2,
                                     final Map<String, Long> sampleVal, final Map<String, String> userData1,
                                     final Map<String, Long> userData2, boolean forceSend) {
        // The cast separates this call from the overload whose ninth parameter is an NcCallback.
        sendCustomLog(name, category, param1, param2, sampleVal, userData1, userData2, forceSend, (MetaData)null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendCustomLog(final String name, final String category, final String param1, final String param2,
                                     final Map<String, Long> sampleVal, final Map<String, String> userData1,
                                     final Map<String, Long> userData2, boolean forceSend, MetaData metaData) {
        sendCustomLog(name, category, param1, param2, sampleVal, userData1, userData2, forceSend, null, metaData);
    }

    /**
     * @param callback      Callback을 통해 로깅이 정상적으로 이루어졌는지를 여부를 확인할 수 있습니다.
     */
    public static void sendCustomLog(final String name, final String category, final String param1, final String param2,
                                     final Map<String, Long> sampleVal, final Map<String, String> userData1,
                                     final Map<String, Long> userData2, boolean forceSend, NcCallback callback) {
        sendCustomLog(name, category, param1, param2, sampleVal, userData1, userData2, forceSend, callback, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void sendCustomLog(final String name, final String category, final String param1, final String param2,
                                     final Map<String, Long> sampleVal, final Map<String, String> userData1,
                                     final Map<String, Long> userData2, boolean forceSend, NcCallback callback, MetaData metaData){
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "sendCustomLog", NcDomain.NcLogger_SendCustomLog);
        callback = ApiLogHelper.wrap(callback, apiMetaData);

        Validate validate = new Validate(callback, apiMetaData);
        // forceSend is formatted with %s and appears as "true" or "false" in the log.
        validate.setLog("name=%s, category=%s, param1=%s, param2=%s, values=%s, userData1=%s, userData2=%s, forceSend=%s",
                name, category, param1, param2, sampleVal, userData1, userData2, forceSend);
        if (!validate.isValid()) return;

        MapManager.get().sendCustomLog(name, category, param1, param2, sampleVal, userData1, userData2, forceSend, callback, apiMetaData);
    }

    /**
     * 어플리케이션에 유입시킨 사용자의 추적을 위해 Referrer 정보를 입력합니다.
     * @param referrer Referrer 정보
     */
    public static void setReferrer(String referrer) {
        setReferrer(referrer, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void setReferrer(String referrer, MetaData metaData) {
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "setReferrer", NcDomain.NcLogger_SetReferrer);

        // Setters take no callback, so Validate gets only the metadata and the caller learns
        // nothing of the outcome.
        Validate validate = new Validate(apiMetaData);
        validate.setLog("referrer=%s", referrer);
        if (!validate.isValid()) return;

        MapManager.get().setReferrer(referrer);
        // The API log is ended only after MapManager has taken the value. A failed validation
        // returns before this line, and an exception from MapManager skips it.
        ApiLogManager.get().end(apiMetaData);
    }

    /**
     * 스토어 정보를 입력합니다.
     * @param store 스토어 이름
     */
    public static void setStore(String store) {
        setStore(store, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void setStore(String store, MetaData metaData) {
        // Follows the same validate, apply and end sequence as setReferrer.
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "setStore", NcDomain.NcLogger_SetStore);

        Validate validate = new Validate(apiMetaData);
        validate.setLog("store=%s", store);
        if (!validate.isValid()) return;

        MapManager.get().setStore(store);
        ApiLogManager.get().end(apiMetaData);
    }

    /** 사용자를 분석할 수 있는 그룹 정보를 입력합니다.
     * @param userGroup1 사용자 그룹1을 입력합니다.
     * @param userGroup2 사용자 그룹2를 입력합니다.
     */
    public static void setUserGroup(String userGroup1, String userGroup2) {
        setUserGroup(userGroup1, userGroup2, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void setUserGroup(String userGroup1, String userGroup2, MetaData metaData) {
        // Follows the same validate, apply and end sequence as setReferrer. Both groups are passed
        // through as they are, including nulls.
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "setUserGroup", NcDomain.NcLogger_SetUserGroup);

        Validate validate = new Validate(apiMetaData);
        validate.setLog("userGroup1=%s, userGroup2=%s", userGroup1, userGroup2);
        if (!validate.isValid()) return;

        MapManager.get().setUserGroup(userGroup1, userGroup2);
        ApiLogManager.get().end(apiMetaData);
    }

    /**
     * 리포트 분석을 위해 유저 아이디 값을 설정합니다.
     * @param userId 유저 아이디
     */
    public static void setUserId(String userId) {
        setUserId(userId, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void setUserId(String userId, MetaData metaData) {
        // Follows the same validate, apply and end sequence as setReferrer.
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "setUserId", NcDomain.NcLogger_SetUserId);

        Validate validate = new Validate(apiMetaData);
        validate.setLog("userId=%s", userId);
        if (!validate.isValid()) return;

        MapManager.get().setUserId(userId);
        ApiLogManager.get().end(apiMetaData);
    }

    /**
     * 리포트 분석을 위해 유저 레벨 값을 설정합니다.
     * @param userLevel 유저의 레벨
     */
    public static void setUserLevel(int userLevel) {
        setUserLevel(userLevel, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void setUserLevel(int userLevel, MetaData metaData) {
        // Follows the same validate, apply and end sequence as setReferrer. The level goes through
        // unchecked, so zero or negative values are accepted here.
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "setUserLevel", NcDomain.NcLogger_SetUserLevel);

        Validate validate = new Validate(apiMetaData);
        validate.setLog("userLevel=%d", userLevel);
        if (!validate.isValid()) return;

        MapManager.get().setUserLevel(userLevel);
        ApiLogManager.get().end(apiMetaData);
    }

    /**
     * A/B 정보를 설정합니다.
     * @param userData A/B 정보
     */
    public static void setAbInfo(Map<String, String> userData) {
        setAbInfo(userData, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static void setAbInfo(Map<String, String> userData, MetaData metaData) {
        // Follows the same validate, apply and end sequence as setReferrer. The map is handed to
        // MapManager as the caller's reference.
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "setAbInfo", NcDomain.NcLogger_SetAbInfo);

        Validate validate = new Validate(apiMetaData);
        validate.setLog("abInfo=%s", userData);
        if (!validate.isValid()) return;

        MapManager.get().setAbInfo(userData);
        ApiLogManager.get().end(apiMetaData);
    }

    /**
     * configuration을 수동으로 설정합니다.
     * @param configurationMap 설정 값, null 불가
     */
    public static boolean setConfiguration(Map<String, Object> configurationMap) {
        // Returns false when configurationMap is null; otherwise returns whatever
        // MapManager.setConfiguration returns.
        return setConfiguration(configurationMap, null);
    }

    /**
     * @param metaData      {@link MetaData}
     */
    public static boolean setConfiguration(Map<String, Object> configurationMap, MetaData metaData){
        MetaData apiMetaData = MetaData.get(metaData).setApiInfo(TAG, "setConfiguration", NcDomain.NcLogger_SetConfiguration);

        Validate validate = new Validate(apiMetaData);
        // A null configurationMap fails this check under the name "params", and the method returns
        // false without reaching MapManager or ending the API log.
        validate.addValidator(new NotNullValidator("params", configurationMap));
        if (!validate.isValid()) return false;

        // The API log is closed as successful before the configuration is applied, so a false
        // result from MapManager still ends that log with true. The only false this method
        // produces on its own is when the map is null.
        ApiLogManager.get().end(true, apiMetaData);
        return MapManager.get().setConfiguration(configurationMap);
    }
}
