package app.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sybenex.android.log.LogUtil;

import lime.api.LimeError;
import lime.api.PacketListener2;
import com.sybenex.sdk.community.utils.gson.GsonUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Base for the API classes: holds the server URL and one shared Gson instance from GsonUtils.
 */
abstract class ApiBase {

    private static final String TAG = ApiBase.class.getSimpleName();

    protected String apiUrl;

    protected Gson gson = GsonUtils.get().gson();

    private <T> List<T> toList( T[] array ) {
        return null == array ? null : Arrays.asList( array );
    }


    ApiBase( String apiUrl ) {
        this.apiUrl = apiUrl;
    }

    /**
     * apiUrl, params 의 값이 이상할 경우 callback 으로 에러를 보내고 false 를, 그렇지 않은 경우에는 true 를 리턴한다.
     * callback 이 null 이면 NullPointerException 이 발생한다.
     * @param operation 에러가 발생했을 경우 에러코드를 확인하기 위한 operation
     * @param callback onError 콜백을 날리게 된다.
     * @param params null 인 값이 있는지 검사하고, 에러 메시지에 표시하기 위해 전달.
     * @return 해당 에러가 없는 경우에는 true, 있는 경우에는 false 를 리턴한다.
     */
    boolean validate( LimeError.Operation operation, PacketListener2 callback, Object... params ) {
        // Every failure below is reported through the callback, so a null callback throws here
        // before any other check.
        Objects.requireNonNull( callback, "Parameter validate error. (callback is null.)" );

        // apiUrl is checked before params, so an uninitialized client reports NOT_INITIALIZED even
        // when params are also bad.
        if( TextUtils.isEmpty( apiUrl ) ) {
            LogUtil.logError( TAG, "apiUrl is Empty!" );
            callback.onError( null, LimeError.ofWithReason( operation, LimeError.ErrorCode.NOT_INITIALIZED, "MTalkLime is initialized but ApiUrl is Empty!" ));
            return false;
        }

        boolean isNull = false;
        // A null varargs array counts as "no params" and passes; only a null element fails the
        // check.
        if( params != null ) {
            for (Object param : params) {
                if (param == null) {
                    isNull = true;
                    break;
                }
            }
        }

        if( isNull ) {
            callback.onError( null, LimeError.ofWithReason( operation, LimeError.ErrorCode.INVALID_PARAMETER, "Invalid parameters (params=" + Arrays.toString( params ) + ")" ));
            return false;
        }

        return true;
    }

}
