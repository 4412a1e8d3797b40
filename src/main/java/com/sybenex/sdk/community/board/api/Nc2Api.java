/*
 * Base for board API models and the shared helpers that build and run network work. makeWork turns
 * an Api constant, an optional callback and key-value args into an NeWork. execute runs that work
 * either synchronously, returning an Nc2ApiResponse, or asynchronously, returning null and
 * reporting through the callback.
 */
package com.sybenex.sdk.community.board.api;

import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApiWork;
import com.sybenex.sdk.community.board.api.ne.Nc2NeRequest;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.ne.api.NeWork;

public class Nc2Api extends BaseApi {

    /**
     * Default success flag that subclasses can override.
     */
    public boolean isSuccess() {
        return true;
    }

    public String toJsonString() {
        return Nc2Parser.gson().toJson(this);
    }

    protected static <T> NeNetworkResponse<T> post(Nc2NeRequest<T> request) {
        return Ne.Companion.postWork(new Nc2NeApiWork<T>(request));
    }


    /**
     * Runs asynchronously whenever a callback is given; in the synchronous case this overload
     * discards the response.
     */
    public static <T> void execute(Api api, Nc2ApiCallback<T> apiCallback, Object... args) {
        NeWork work = makeWork(api, apiCallback, args);
        execute(work, apiCallback != null);
    }

    public static <T> Nc2ApiResponse<T> execute(NeWork<T> work, boolean async) {
        if (async) {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        } else {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        }
    }

    /**
     * NeWork 생성
     *
     * @param api         API 정보
     * @param apiCallback 비동기 요청인 경우 콜백 전달. 동기 요청인 경우 null로 설정
     * @param args        param 값 Key-Value 값
     */
    public static <T> NeWork makeWork(Api api, Nc2ApiCallback<T> apiCallback, Object... args) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(api);
        if (apiCallback != null) {
            builder.setCallBack(new NeNetworkCallBack() {
                @Override
                public void onResult(NeNetworkResponse response) {
                    // Converts the raw network response before handing it to the caller's
                    // callback.
                    apiCallback.onResult(Nc2ApiResponse.createFrom(response));
                }
            });
        }

        // args are read as key, value pairs, so ("notice_id", "42") adds one param. An odd count
        // makes args[i + 1] throw ArrayIndexOutOfBoundsException, and a null key throws when
        // toString is called on it.
        for (int i = 0; i < args.length; i += 2) {
            builder.addParams(args[i].toString(), args[i + 1]);
        }
        return builder.toWork();
    }
}
