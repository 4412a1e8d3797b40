package com.sybenex.android.mop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.internal.DeviceResourceFragment;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.RangeValidator;
import com.sybenex.android.mop.internal.validate.Validate;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static utility entry points. Each MetaData overload tags the call with its API domain, validates
 * it, and ends the API log with the result. The overloads without MetaData pass null.
 */
public class NcUtil {
    private static final String TAG = NcUtil.class.getSimpleName();

    /**
     * 현재 단말이 에뮬레이터인지 아닌지 체크 한다.
     *
     * @return 현재 단말이 에뮬레이터일 경우 true(결과가 보장되지 않음), 에뮬레이터가 아닐 경우 false 를 리턴 한다.
     */
    public static boolean checkAndroidEmulator() {
        return checkAndroidEmulator(null);
    }

    /**
     * 현재 앱에서 광고 ID(Advertising ID)를 획득하여 콜백으로 전달한다. 콜백으로 +광고 ID(Advertising ID)의 문자열 값+이 전달 된다.
     *
     * @param context on Context
     * @param c       on NcCallback
     */
    public static void getAdvertisingId(Context context, NcCallback c) {
        getAdvertisingId(context, c, null);
    }

    /**
     * This runs on a background thread because AdvertisingIdClient.getAdvertisingIdInfo blocks and
     * must not be called on the main thread. Every failure, including a null Info or a null id,
     * yields "". The callback still receives a success result with "adid" set to that string. With
     * a null callback the lookup still runs, but its result is dropped.
     */
    static void getAdvertisingIdInternal(final Context context, final NcCallback c) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (idInfo == null) {
                        return "";
                    }
                    String advertId = idInfo.getId();
                    return advertId != null ? advertId : "";
                } catch (IOException e) {
                    LogUtils.w(TAG, "IOException : ", e);
                } catch (GooglePlayServicesNotAvailableException e) {
                    LogUtils.w(TAG, "GooglePlayServicesNotAvailableException : ", e);
                } catch (GooglePlayServicesRepairableException e) {
                    LogUtils.w(TAG, "GooglePlayServicesRepairableException : ", e);
                } catch (Exception e) {
                    LogUtils.w(TAG, "Exception : ", e);
                }
                return "";
            }

            @Override
            protected void onPostExecute(String adid) {
                if (c != null) {
                    NcJSONObject data = new NcJSONObject();
                    data.put("adid", adid);
                    c.onCompleted(NcResultBuilder.buildSuccess(data));
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this run in parallel instead of waiting behind other tasks on
        // the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static String getAndroidEmulatorName() {
        LogUtils.d(TAG, "getAndroidEmulatorName");
        return NcPreference.getAndroidEmulatorName();
    }

    /**
     * 유저 단말기의 모델 명을 리턴 한다.
     *
     * @return 유저 단말기의 모델명을 리턴 한다.
     */
    public static String getDeviceModelName() {
        return getDeviceModelName(null);
    }

    /**
     * 앱이 설치된 단말 정보에서 지정한 리소스 데이터를 문자열로 콜백을 통해 전달한다.
     *
     * @param activity 필요한 리소스를 가져오기 위해 액티비티 정보가 필요함
     * @param type     획득하기를 원하는 리소스 종류(0 또는 1)
     * @param options  수집하기를 원하는 이미지의 옵션(유형: {@link Map})
     *                 <br>
     *                 +image_size+ : 이미지 크기(유형:{@link Integer})
     *                 <br>
     *                 +image_format+ : 캡쳐된 이미지가 변환(압축)될 포맷(png, jpeg, jpg)
     * @param c        on NcCallback
     */
    public static void getDeviceResource(Activity activity, int type, Map<String, Object> options,
            NcCallback c) {
        getDeviceResource(activity, type, options, c, null);
    }

    /**
     * 유저 단말기의 진시스템 시간을 GMT 기준의 offset 시간의 문자열 값을 리턴 한다.
     * <p>
     * e.g) +00:00, -04:30
     *
     * @return 유저 단말기의 진시스템 시간을 GMT 기준의 offset 시간의 문자열 값을 리턴 한다.
     */
    public static String getTimeZoneOffset() {
        return getTimeZoneOffset(null);
    }

    static String getTimeZoneOffsetInternal() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        // The offset is taken at the current instant, so it includes daylight saving time when
        // that is in effect.
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        // The offset in milliseconds is split using integer division, which truncates toward zero.
        // Math.abs drops the sign and the next line puts it back. Example: UTC-04:30 is -16200000
        // ms. Dividing by 3600000 gives -4, and (-16200000 / 60000) % 60 = -270 % 60 = -30, so the
        // string is "04:30" and becomes "-04:30".
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000)
                % 60));
        // The sign comes from the millisecond value, not the hour part, so an offset under one
        // hour such as -00:30 keeps its minus sign. A zero offset gets "+".
        offset = (offsetInMillis >= 0 ? "+" : "-") + offset;

        LogUtils.d(TAG, "getTimeZoneOffset{timeZoneOffset=%s}", offset);

        return offset;
    }

    /**
     * 유저 디바이스를 식별하기 위한 식별자를 리턴 한다.
     * <p>
     * 저장된 식별자가 없으면 새로 생성하여 저장한 후 리턴 한다.
     *
     * @return 유저 디바이스를 식별하기 위한 UniqueID를 리턴 한다.
     */
    public static String getUniqueId() {
        return getUniqueId(null);
    }

    /**
     * 유저 디바이스를 식별하기 위한 UniqueID를 리턴 한다.
     *
     * @param metaData MetaData object
     * @return 유저 디바이스를 식별하기 위한 UniqueID를 리턴 한다.
     * @see MetaData
     */
    public static String getUniqueId(MetaData metaData) {
        MetaData meta = MetaData.get(metaData)
                .setApiInfo(TAG, "getUniqueId", NcDomain.NcUtil_GetUniqueId);

        // Returns null when validation fails; in that case no id is read, created or stored.
        if (!new Validate(meta, false).isValid()) {
            return null;
        }

        String uniqueId = getUniqueIdInternal();

        ApiLogManager.get().end(uniqueId, meta);
        return uniqueId;
    }

    /**
     * The id is created once and stored; later calls return the stored value. A null or empty
     * stored value counts as missing and is replaced by a new random UUID.
     */
    public static String getUniqueIdInternal() {
        String uniqueId = NcPreference.getMapDeviceId();
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
            NcPreference.putMapDeviceId(uniqueId);
        }

        return uniqueId;
    }

    /**
     * 현재 실행중인 액티비티의 앱 상세 정보 화면을 띄운다. 앱 권한 정보를 확인 할 수 있다.
     *
     * @param activity on Activity
     * @param c        on NcCallback
     */
    public static void openAppSettings(Activity activity, NcCallback c) {
        openAppSettings(activity, c, null);
    }

    /**
     * 현재 단말이 에뮬레이터인지 아닌지 체크 한다.
     *
     * @param metaData MetaData object
     * @return 현재 단말이 에뮬레이터일 경우 true(결과가 보장되지 않음), 에뮬레이터가 아닐 경우 false 를 리턴 한다.
     * @see MetaData
     */
    public static boolean checkAndroidEmulator(MetaData metaData) {
        MetaData meta = MetaData.get(metaData)
                .setApiInfo(TAG, "checkAndroidEmulator", NcDomain.NcUtil_CheckAndroidEmulator);
        if (!new Validate(meta).isValid()) {
            return false;
        }

        // Nothing is detected here. The result is true only when a stored emulator name exists. A
        // validation failure also returns false, the same as a real device.
        boolean isEmulator = NcPreference.getAndroidEmulatorName() != null;
        ApiLogManager.get().end(String.valueOf(isEmulator), meta);
        return isEmulator;
    }

    /**
     * 현재 앱에서 광고 ID(Advertising ID)를 획득하여 콜백으로 전달한다. 콜백으로 +광고 ID(Advertising ID)의 문자열 값+이 전달 된다.
     *
     * @param context  on Context
     * @param c        on NcCallback
     * @param metaData Meta Data
     * @see MetaData
     */
    public static void getAdvertisingId(Context context, NcCallback c, MetaData metaData) {
		MetaData meta = MetaData.get(metaData)
				.setApiInfo(TAG, "getAdvertisingId", NcDomain.NcUtil_GetAdvertisingId);
		c = ApiLogHelper.wrap(c, meta);

		Validate validate = new Validate(meta, false);
		validate.addValidator(new NotNullValidator("context", context));

		if (validate.isValid()) {
			getAdvertisingIdInternal(context, c);
		}
	}

    /**
     * 유저 단말기의 모델 명을 리턴 한다.
     *
     * @param metaData MetaData object
     * @return 유저 단말기의 모델명을 리턴 한다.
     * @see MetaData
     */
    public static String getDeviceModelName(MetaData metaData) {
        MetaData meta = MetaData.get(metaData)
                .setApiInfo(TAG, "getDeviceModelName", NcDomain.NcUtil_GetDeviceModelName);
        if (!new Validate(meta).isValid()) {
            return null;
        }

        try {
            String modelName = Build.MODEL;
            ApiLogManager.get().end(modelName, meta);
            return modelName;
        } catch (Exception e) {
            LogUtils.w(TAG, "Exception : ", e);
        }

        return null;
    }

    /**
     * 앱이 설치된 단말 정보에서 지정한 리소스 데이터를 문자열로 콜백을 통해 전달한다.
     *
     * @param activity on Activity
     * @param type     획득하기를 원하는 리소스 종류(0 또는 1)
     * @param options  수집하기를 원하는 이미지의 옵션(유형: {@link Map})
     *                 <br>
     *                 +image_size+ : 이미지 크기(유형:{@link Integer})
     *                 <br>
     *                 +image_format+ : 캡쳐된 이미지가 변환(압축)될 포맷(png, jpeg, jpg)
     * @param c        on NcCallback
     * @param metaData MetaData object
     * @see MetaData
     */
    public static void getDeviceResource(Activity activity, final int type, Map<String, Object> options,
            NcCallback c, MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
                .setApiInfo(TAG, "getDeviceResource", NcDomain.NcUtil_GetDevicelResource);
        final NcCallback checkedCallback = ApiLogHelper.wrap(c, meta);

        Validate validate = new Validate(checkedCallback, meta);
        validate.setLog("type=%s, options=%s", type, options);
        validate.addValidator(new NotNullValidator("activity", activity));
        validate.addValidator(new RangeValidator("type", type).setMin(0).setMax(1));
        if (!validate.isValid()) {
            return;
        }

        // The callback is registered before the fragment starts, so the result delivered under
        // GET_DEVICE_RESOURCE has a listener.
        InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.GET_DEVICE_RESOURCE, new InternalCallback() {
            @Override
            public Object callback(Object... params) {
                // The fragment sends [true, resource String] on success and [false, Integer code,
                // String message] on failure. The casts below depend on this layout.
                boolean success = (Boolean) params[0];
                NcResult r;

                if (success) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("type", type);
                        data.put("resource", (String) params[1]);
                    } catch (JSONException e) {
                    }
                    r = NcResultBuilder.buildSuccess(data);
                } else {
                    int code = (Integer) params[1];
                    String message = (String) params[2];
                    r = NcResultBuilder.buildError(meta.getApiDomain(), code, message);
                }

                if (checkedCallback != null) {
                	checkedCallback.onCompleted(r);
				}

                return null;
            }
        });

        Bundle extras = new Bundle();
        // Map the public resource type to the type code expected by DeviceResourceFragment
        int fragmentType;
        // Range validation above limits type to 0 or 1, so the default branch is not reached.
        switch (type) {
            case 0:
                fragmentType = DeviceResourceFragment.REQUEST_FROM_CAMERA;
                break;

            case 1:
                fragmentType = DeviceResourceFragment.REQUEST_FROM_GALLERY;
                break;

            default:
                fragmentType = 0;
                break;
        }
        extras.putInt(DeviceResourceFragment.TYPE, fragmentType);

        // With null or empty options, neither image key is put in the extras.
        if (options != null && options.size() > 0
                && (type == 0 || type == 1)) {
            Object temp = options.get("image_size");
            // A value under image_format that is not a String throws ClassCastException here.
            String imageFormat = (String) options.get("image_format");

            LogUtils.d(TAG, "temp ImageSize=%s, ImageFormat=%s", temp, imageFormat);

            int imageSize = 0;
            if (temp != null) {
                // Parsing through toString accepts either an Integer or a numeric String. Any
                // other text makes Integer.valueOf throw NumberFormatException. A missing key
                // sends 0.
                imageSize = Integer.valueOf(temp.toString());
            }

            // matches requires the whole lower-cased value to be png, jpeg or jpg. So "PNG"
            // passes, while "png2" or "gif" is sent as null.
            if (imageFormat == null || !imageFormat.toLowerCase().matches("png|jpeg|jpg")) {
                imageFormat = null;
            }

            extras.putInt(DeviceResourceFragment.IMAGE_SIZE, imageSize);
            extras.putString(DeviceResourceFragment.IMAGE_FORMAT, imageFormat);
        }

        Utils.startNcActivity(activity, DeviceResourceFragment.class, extras);
    }

    /**
     * 유저 단말기의 진시스템 시간을 GMT 기준의 offset 시간의 문자열 값을 리턴 한다.
     * <p>
     * e.g) +00:00, -04:30
     *
     * @param metaData MetaData object
     * @return 유저 단말기의 진시스템 시간을 GMT 기준의 offset 시간의 문자열 값을 리턴 한다.
     * @see MetaData
     */
    public static String getTimeZoneOffset(MetaData metaData) {
        MetaData meta = MetaData.get(metaData)
                .setApiInfo(TAG, "getTimeZoneOffset", NcDomain.NcUtil_GetTimeZoneOffset);
        if (!new Validate(meta).isValid()) {
            return null;
        }

        String timeZoneOffset = getTimeZoneOffsetInternal();
        ApiLogManager.get().end(timeZoneOffset, meta);
        return timeZoneOffset;
    }

    /**
     * 현재 실행중인 액티비티의 앱 상세 정보 화면을 띄운다. 앱 권한 정보를 확인 할 수 있다.
     *
     * @param activity on Activity
     * @param c        on NcCallback
     * @param metaData MetaData object
     * @see MetaData
     */
    public static void openAppSettings(Activity activity, NcCallback c, MetaData metaData) {
        MetaData meta = MetaData.get(metaData)
                .setApiInfo(TAG, "openAppSettings", NcDomain.NcUtil_OpenAppSettings);
        c = ApiLogHelper.wrap(c, meta);

        Validate validate = new Validate(c, meta);
        validate.addValidator(new NotNullValidator("activity", activity));

        if (!validate.isValid()) {
            return;
        }

        // The call is logged and reported as successful before the settings screen starts, so the
        // result reflects validation only.
        ApiLogManager.get().end(meta);
        if (c != null) {
            c.onCompleted(NcResultBuilder.buildSuccess());
        }

        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS selects the app through a "package:" URI.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
