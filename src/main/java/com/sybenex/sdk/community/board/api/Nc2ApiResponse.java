/*
 * Wraps one HTTP exchange: the raw OkHttp response, the parsed result, the result's class, the raw
 * body text and any API-level error. createFrom converts a NeNetworkResponse, leaving response
 * null when the network layer supplied none. is200 checks transport success only. isSuccess also
 * requires a non-null result and, for an Nc2Api result, that result's own success flag.
 */
package com.sybenex.sdk.community.board.api;

import com.sybenex.sdk.community.board.api.ne.Nc2NeResponse;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

import okhttp3.Response;

public class Nc2ApiResponse<T> implements IResponse {
    public Nc2ApiResponse(Response response, T result) {
        this.response = response;
        this.result = result;
    }

    public Nc2ApiResponse(Response response, T result, Class<T> clazz) {
        this.response = response;
        this.result = result;
        this.genericClass = clazz;
    }

    public Nc2ApiResponse(Response response, T result, BaseApi apiError, Class<T> clazz) {
        this.response = response;
        this.result = result;
        this.apiError = apiError;
        this.genericClass = clazz;
    }

    public Nc2ApiResponse(Response response, T result, Class<T> clazz, String responseText){
        this.response = response;
        this.result = result;
        this.genericClass = clazz;
        this.responseText=responseText;
    }

    public static Nc2ApiResponse createFrom(NeNetworkResponse res){
        Nc2ApiResponse nc2ApiResponse;
        if (res.getResponse() == null) {
            nc2ApiResponse = new Nc2ApiResponse(null, res.getResult(), res.getNeApiWork().getNeRequest().getOutputType(),res.getResponseText());
        } else {
            nc2ApiResponse = new Nc2ApiResponse((Response) res.getResponse().getResponse(), res.getResult(), res.getNeApiWork().getNeRequest().getOutputType(),res.getResponseText());
        }
        // Every NeNetworkResponse passed in must be an Nc2NeResponse; any other type throws
        // ClassCastException here.
        Nc2NeResponse nc2neResponse = (Nc2NeResponse)res;
        // A null error leaves apiError unset rather than overwriting it.
        if(nc2neResponse.getError() != null){
            nc2ApiResponse.apiError = nc2neResponse.getError();
        }
        return nc2ApiResponse;
    }

    Response response;
    public T result;
    public BaseApi apiError;
    /**
     * Null after the two-argument constructor, so such responses never match the BConfig or
     * Nc2Auth checks in Nc2ApiHandler.callback.
     */
    public Class<T> getGenericClass() {
        return genericClass;
    }
    public Class<T> genericClass;
    String responseText;

    public String getResponseText() {
        return responseText;
    }

    /** Return whether the response is 200. */
    public boolean is200() {
        return response != null && response.isSuccessful();
    }

    @Override
    public boolean isSuccess() {
        // Example: a 200 response whose Nc2Api result reports failure gives is200 true but
        // isSuccess false.
        if(result instanceof Nc2Api){
            return response != null && response.isSuccessful() && result != null && ((Nc2Api)result).isSuccess();
        } else{
            return response != null && response.isSuccessful() && result != null;
        }
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    @Override
    public String toString() {
        return "Nc2ApiResponse{" +
                "result=" + result +
                ", response=" + response +
                ", responseText='" + responseText + '\'' +
                ", apiError=" + apiError +
                '}';
    }
}
