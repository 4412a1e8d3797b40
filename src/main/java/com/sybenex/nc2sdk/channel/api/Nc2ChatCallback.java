package com.sybenex.nc2sdk.channel.api;

/**
 * 요청 결과를 callback 으로 전달합니다.
 *
 * @param <T> Response 인 {@link Nc2ChatResponse} 의 객체 결과 값
 */
public interface Nc2ChatCallback<T> {
    /**
     * Receives the outcome of one request. T is the result type carried inside the response.
     */
    void onResult(Nc2ChatResponse<T> response);
}
