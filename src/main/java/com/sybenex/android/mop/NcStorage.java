package com.sybenex.android.mop;

import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.RangeValidator;
import com.sybenex.android.mop.internal.validate.Validate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 스토리지 서비스의 버킷과 오브젝트를 관리하는 API <br/>
 *
 */
public class NcStorage {

    private static final String TAG = NcStorage.class.getSimpleName();

    /**
     * updateBucketObject puts no check on expirationSeconds, so this value, like any other int
     * including other negatives, reaches StorageManager exactly as given.
     */
    public static final int EXPIRATION_INFINITY = -1;

    /**
     * 스토리지 서비스에 새로운 버킷을 등록
     *
     * @param bucketName     버킷 이름
     * @param bucketMetadata 버킷 메타데이터
     * @param callback       응답 처리 콜백
     */
    public static void addBucket(String bucketName, JSONObject bucketMetadata, NcCallback callback) {
        // Short form that delegates with null options. Every other two-step overload in this class
        // follows the same pattern.
        addBucket(bucketName, bucketMetadata, callback, null);
    }

    /**
     * 스토리지 서비스에 새로운 버킷을 등록
     *
     * @param bucketName     버킷 이름
     * @param bucketMetadata 버킷 메타데이터
     * @param callback       응답 처리 콜백
     * @param metaData       등록 옵션
     */
    public static void addBucket(String bucketName, JSONObject bucketMetadata, NcCallback callback,
                                 MetaData metaData) {
        // The API name and domain code are stamped onto the options first, so the wrapper and the
        // validator built next both carry this call's identity. The short overloads pass null
        // options here.
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "addBucket", NcDomain.NcStorage_AddBucket);
        // The parameter is reassigned to the wrapper, so Validate and StorageManager both receive
        // the wrapped callback and never the caller's own. The wrap must stay ahead of the
        // Validate construction for that to hold.
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        validate.addValidator(new NotEmptyValidator("bucketName", bucketName));
        // In this method bucket metadata is mandatory, so a missing JSONObject stops the request
        // before StorageManager is called.
        validate.addValidator(new NotEmptyValidator("bucketMetadata", bucketMetadata));
        validate.setLog("bucketName=%s, bucketMetadata=%s", bucketName, bucketMetadata);

        // On rejection the method returns at once. StorageManager is never called, and any report
        // to the caller goes only through the wrapped callback held by Validate.
        if (!validate.isValid()) {
            return;
        }

        // Only reached after every validator above has accepted its argument.
        StorageManager.get().addBucket(bucketName, bucketMetadata, callback, endMetaData);
    }

    /**
     * 버킷에 새로운 오브젝트 객체를 등록
     *
     * @param bucketName     버킷 이름
     * @param objectName     오브젝트 이름
     * @param objectValue    오브젝트 값
     * @param bucketMetadata 오브젝트 메타데이터
     * @param callback       응답 처리 콜백
     */
    public static void addBucketObject(String bucketName, String objectName, String objectValue, JSONObject bucketMetadata,
                                       NcCallback callback) {
        addBucketObject(bucketName, objectName, objectValue, bucketMetadata, callback, null);
    }

    /**
     * 버킷에 새로운 오브젝트 객체를 등록
     *
     * @param bucketName     버킷 이름
     * @param objectName     오브젝트 이름
     * @param objectValue    오브젝트 값
     * @param bucketMetadata 오브젝트 메타데이터
     * @param callback       응답 처리 콜백
     * @param metaData       등록 옵션
     */
    public static void addBucketObject(String bucketName, String objectName, String objectValue, JSONObject bucketMetadata,
                                       NcCallback callback, MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "addBucketObject", NcDomain.NcStorage_AddBucketObject);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        validate.addValidator(new NotEmptyValidator("bucketName", bucketName));
        validate.addValidator(new NotEmptyValidator("objectName", objectName));
        // objectValue must be non-empty, but bucketMetadata has no validator here. A null or empty
        // JSONObject is accepted and forwarded, unlike in addBucket.
        validate.addValidator(new NotEmptyValidator("objectValue", objectValue));
        // The object value is written into the log text in full, along with the names and
        // metadata.
        validate.setLog("bucketName=%s, objectName=%s, objectValue=%s, bucketMetadata=%s", bucketName, objectName, objectValue, bucketMetadata);

        if (!validate.isValid()) {
            return;
        }

        StorageManager.get().addBucketObject(bucketName, objectName, objectValue, bucketMetadata, callback, endMetaData);
    }

    /**
     * 스토리지 서비스에 등록된 버킷 정보를 조회.
     *
     * @param bucketName 버킷 이름
     * @param callback   응답 처리 콜백
     */
    public static void getBucket(String bucketName, NcCallback callback) {
        getBucket(bucketName, callback, null);
    }

    /**
     * 스토리지 서비스에 등록된 버킷 정보를 조회.
     *
     * @param bucketName 버킷 이름
     * @param callback   응답 처리 콜백
     * @param metaData   등록 옵션
     */
    public static void getBucket(String bucketName, NcCallback callback, MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getBucket", NcDomain.NcStorage_GetBucket);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        validate.addValidator(new NotEmptyValidator("bucketName", bucketName));
        validate.setLog("bucketName=%s", bucketName);

        if (!validate.isValid()) {
            return;
        }

        StorageManager.get().getBucket(bucketName, callback, endMetaData);
    }

    /**
     * 버킷에 등록된 오브젝트 조회.
     *
     * @param bucketName 버킷 이름
     * @param objectName 오브젝트 이름
     * @param callback   응답 처리 콜백
     */
    public static void getBucketObject(String bucketName, String objectName, NcCallback callback) {
        getBucketObject(bucketName, objectName, callback, null);
    }

    /**
     * 버킷에 등록된 오브젝트 조회.
     *
     * @param bucketName 버킷 이름
     * @param objectName 오브젝트 이름
     * @param callback   응답 처리 콜백
     * @param metaData   등록 옵션
     */
    public static void getBucketObject(String bucketName, String objectName, NcCallback callback,
                                       MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getBucketObject", NcDomain.NcStorage_GetBucketObject);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        validate.addValidator(new NotEmptyValidator("bucketName", bucketName));
        validate.addValidator(new NotEmptyValidator("objectName", objectName));
        validate.setLog("bucketName=%s, objectName=%s", bucketName, objectName);

        if (!validate.isValid()) {
            return;
        }

        StorageManager.get().getBucketObject(bucketName, objectName, callback, endMetaData);
    }

    /**
     * 버킷에 등록된 오브젝트들 조회.
     *
     * @param bucketName 버킷 이름
     * @param offset     시작지점
     * @param count      제한수
     * @param callback   응답 처리 콜백
     */
    public static void getBucketObjects(String bucketName, int offset, int count, NcCallback callback) {
        getBucketObjects(bucketName, offset, count, callback, null);
    }

    /**
     * 버킷에 등록된 오브젝트들 조회.
     *
     * @param bucketName 버킷 이름
     * @param offset     시작지점
     * @param count      제한수
     * @param callback   응답 처리 콜백
     * @param metaData   등록 옵션
     */
    public static void getBucketObjects(String bucketName, int offset, int count, NcCallback callback,
                                        MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getBucketObjects", NcDomain.NcStorage_GetBucketObjects);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        validate.addValidator(new NotEmptyValidator("bucketName", bucketName));
        // Paging lower bounds: offset=0 with count=10 passes, while offset=-1 or count=0 is
        // rejected. Only minimums are set, so a very large count is not refused here.
        validate.addValidator(new RangeValidator("offset", offset)
                .setMin(0));
        validate.addValidator(new RangeValidator("count", count)
                .setMin(1));
        validate.setLog("bucketName=%s, offset=%d, count=%d", bucketName, offset, count);

        if (!validate.isValid()) {
            return;
        }

        StorageManager.get().getBucketObjects(bucketName, offset, count, callback, endMetaData);
    }

    /**
     * 등록된 버킷 정보들 조회.
     *
     * @param offset   시작지점
     * @param count    제한수
     * @param callback 응답 처리 콜백
     */
    public static void getBuckets(int offset, int count, NcCallback callback) {
        getBuckets(offset, count, callback, null);
    }

    /**
     * 등록된 버킷 정보들 조회.
     *
     * @param offset   시작지점
     * @param count    제한수
     * @param callback 응답 처리 콜백
     * @param metaData 등록 옵션
     */
    public static void getBuckets(int offset, int count, NcCallback callback, MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getBuckets", NcDomain.NcStorage_GetBuckets);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        // Same paging bounds as getBucketObjects: offset must be at least 0 and count at least 1,
        // with no maximum set here.
        validate.addValidator(new RangeValidator("offset", offset)
                .setMin(0));
        validate.addValidator(new RangeValidator("count", count)
                .setMin(1));
        validate.setLog("offset=%d, count=%d", offset, count);

        if (!validate.isValid()) {
            return;
        }

        StorageManager.get().getBuckets(offset, count, callback, endMetaData);
    }

    /**
     * 각 버킷별로 등록된 여러개의 오브젝트들을 조회.
     *
     * @param bucketObjectNames (JSON 배열) 버킷오브젝트명 배열
     * @param callback          응답 처리 콜백
     */
    public static void getMultipleBucketObjects(JSONArray bucketObjectNames, NcCallback callback) {
        getMultipleBucketObjects(bucketObjectNames, callback, null);
    }

    /**
     * 각 버킷별로 등록된 여러개의 오브젝트들을 조회.
     *
     * @param bucketObjectNames (JSON 배열) 버킷오브젝트명 배열
     * @param callback          응답 처리 콜백
     * @param metaData          등록 옵션
     */
    public static void getMultipleBucketObjects(JSONArray bucketObjectNames, NcCallback callback,
                                                MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getMultipleBucketObjects", NcDomain.NcStorage_GetMultipleBucketObjects);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        // Only the array as a whole is validated. Its entries are not inspected here, so each name
        // inside is passed on as the caller supplied it.
        validate.addValidator(new NotEmptyValidator("bucketObjectNames", bucketObjectNames));
        validate.setLog("bucketObjectNames=%s", bucketObjectNames);

        if (!validate.isValid()) {
            return;
        }

        StorageManager.get().getMultipleBucketObjects(bucketObjectNames, callback, endMetaData);
    }

    /**
     * 등록된 버킷정보를 삭제.
     *
     * @param bucketName 버킷 이름
     * @param callback   응답 처리 콜백
     */
    public static void removeBucket(String bucketName, NcCallback callback) {
        removeBucket(bucketName, callback, null);
    }

    /**
     * 등록된 버킷정보를 삭제.
     *
     * @param bucketName 버킷 이름
     * @param callback   응답 처리 콜백
     * @param metaData   등록 옵션
     */
    public static void removeBucket(String bucketName, NcCallback callback, MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "removeBucket", NcDomain.NcStorage_RemoveBucket);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        validate.addValidator(new NotEmptyValidator("bucketName", bucketName));
        validate.setLog("bucketName=%s", bucketName);

        if (!validate.isValid()) {
            return;
        }

        StorageManager.get().removeBucket(bucketName, callback, endMetaData);
    }

    /**
     * 버킷에 등록된 오브젝트를 삭제.
     *
     * @param bucketName 버킷 이름
     * @param objectName 오브젝트 이름
     * @param callback   응답 처리 콜백
     */
    public static void removeBucketObject(String bucketName, String objectName, NcCallback callback) {
        removeBucketObject(bucketName, objectName, callback, null);
    }

    /**
     * 버킷에 등록된 오브젝트를 삭제.
     *
     * @param bucketName 버킷 이름
     * @param objectName 오브젝트 이름
     * @param callback   응답 처리 콜백
     * @param metaData   등록 옵션
     */
    public static void removeBucketObject(String bucketName, String objectName, NcCallback callback,
                                          MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "removeBucketObject", NcDomain.NcStorage_RemoveBucketObject);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        validate.addValidator(new NotEmptyValidator("bucketName", bucketName));
        validate.addValidator(new NotEmptyValidator("objectName", objectName));
        validate.setLog("bucketName=%s, objectName=%s", bucketName, objectName);

        if (!validate.isValid()) {
            return;
        }

        StorageManager.get().removeBucketObject(bucketName, objectName, callback, endMetaData);
    }

    /**
     * 버킷에 등록된 오브젝트 값을 수정.
     *
     * @param bucketName        버킷 이름
     * @param objectName        오브젝트 이름
     * @param objectValue       수정 오브젝트 값
     * @param expirationSeconds 수정 만료시간 seconds 단위
     * @param callback          응답 처리 콜백
     */
    public static void updateBucketObject(String bucketName, String objectName, String objectValue, int expirationSeconds, NcCallback callback) {
        updateBucketObject(bucketName, objectName, objectValue, expirationSeconds, callback, null);
    }

    /**
     * 버킷에 등록된 오브젝트 값을 수정.
     *
     * @param bucketName        버킷 이름
     * @param objectName        오브젝트 이름
     * @param objectValue       수정 오브젝트 값
     * @param expirationSeconds 수정 만료시간 seconds 단위
     * @param callback          응답 처리 콜백
     * @param metaData          등록 옵션
     */
    public static void updateBucketObject(String bucketName, String objectName, String objectValue, int expirationSeconds, NcCallback callback,
                                          MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "updateBucketObject", NcDomain.NcStorage_UpdateBucketObject);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        // expirationSeconds gets no validator, unlike offset and count elsewhere. Zero,
        // EXPIRATION_INFINITY and any other value pass and are forwarded unchanged.
        Validate validate = new Validate(callback, endMetaData);
        validate.addValidator(new NotEmptyValidator("bucketName", bucketName));
        validate.addValidator(new NotEmptyValidator("objectName", objectName));
        validate.addValidator(new NotEmptyValidator("objectValue", objectValue));
        // The full new object value and the expiration number appear in the log text.
        validate.setLog("bucketName=%s, objectName=%s, objectValue=%s, expirationSeconds = %d", bucketName, objectName, objectValue, expirationSeconds);

        if (!validate.isValid()) {
            return;
        }

        StorageManager.get().updateBucketObject(bucketName, objectName, objectValue, expirationSeconds, callback, endMetaData);
    }

}
