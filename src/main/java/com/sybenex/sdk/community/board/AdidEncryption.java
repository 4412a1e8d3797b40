/*
 * Builds a URL query string that carries the current time and the advertising ID reported by
 * _NcMobileSdkBridge, and can also return that query RSA-encrypted and URL-encoded. getQuery asks
 * the bridge for the id asynchronously and formats the query inside the bridge callback.
 * getEncryptedQuery wraps getQuery, so both results arrive only through the given callback, never
 * as a return value. A null id from the bridge yields a response holding null, and
 * getEncryptedQuery forwards null whenever the inner response does not report success.
 */
package com.sybenex.sdk.community.board;

import android.content.Context;
import android.text.TextUtils;

import com.sybenex.sdk.community._NcMobileSdkBridge;
import com.sybenex.sdk.community.board.api.BCallback;
import com.sybenex.sdk.community.board.api.BResponse;
import com.sybenex.sdk.community.internal._InternalCallback;
import com.sybenex.sdk.community.utils.CLog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdidEncryption {
    public final static String privateKeyString = "";
    /**
     * Passed to Crypto.publicKey on every getEncryptedQuery call to build the key that encryptRSA
     * uses.
     */
    public final static String publicKeyString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDl10D5x2KYanX5UtWHIzc+GrYqv1HggMTnzQykH3d3bVOZQrzS6nKgPl2F5z0yinrQo11UziucwqTob/bvz+GX7e0PoLDXLKxsosNNR1zXf0b+FSfzEX0fvhHlDeAJHU1nINjNaxbygsHHwkhqx6562E3l/7JSVkir3zf+vDmr9wIDAQAB";

    /**
     * The trailing z prints a general time-zone name, and the device's default locale and time
     * zone apply because the formatter is built with neither.
     */
    public final static String CRYPTO_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssz";
    /**
     * Used when the id is an empty string: adidResult is then "false" and no adid parameter is
     * sent.
     */
    public final static String QUERY = "created=%s&adidResult=%s";
    /**
     * Used for a non-empty id, with adidResult "true".
     */
    public final static String QUERY_HAS_ADID = "created=%s&adidResult=%s&adid=%s";


    public static void getEncryptedQuery(Context context, final BCallback<String> callback) {

        getQuery(context, new BCallback<String>() {
            @Override
            public void onResult(BResponse<String> response) {

                if(response.isSuccess()) {
                    CLog.x("Adid: " + response.result);

                    if(callback != null) {
                        // The whole formatted query, for example
                        // "created=...&adidResult=true&adid=...", is the plaintext, and the cipher
                        // text is URL-encoded again so it can sit inside a URL.
                        callback.onResult(new BResponse<String>(URLEncoder.encode(Crypto.encryptRSA(response.result, Crypto.publicKey(publicKeyString)))));
                    }
                } else {
                    if(callback != null)
                        callback.onResult(new BResponse<String>(null));
                }
            }
        });
    }

    public static void getQuery(Context context, final BCallback<String> callback) {
        _NcMobileSdkBridge.getAdid(context, new _InternalCallback<String>() {
            @Override
            public void onResult(String adid) {

                // Null and empty take different paths: null gives no query at all, while "" still
                // produces a query whose adidResult is "false".
                if(adid != null) {
                    Date date = new Date();
                    // A new formatter is built on each callback because SimpleDateFormat is not
                    // thread-safe, so no instance is shared across threads.
                    SimpleDateFormat sdf = new SimpleDateFormat(CRYPTO_TIME_FORMAT);
                    String dateString = sdf.format(date);

                    boolean adidAvailable = !TextUtils.isEmpty(adid);
                    if(adidAvailable) {
                        if(callback != null)
                            callback.onResult(new BResponse<String>(String.format(QUERY_HAS_ADID,
                                    URLEncoder.encode(dateString), URLEncoder.encode(String.valueOf(adidAvailable)), URLEncoder.encode(adid))));
                    } else {
                        if(callback != null)
                            callback.onResult(new BResponse<String>(String.format(QUERY,
                                    URLEncoder.encode(dateString), URLEncoder.encode(String.valueOf(adidAvailable)))));
                    }
                } else {
                    if(callback != null)
                        callback.onResult(new BResponse<String>(null));
                }
            }
        });
    }
}
