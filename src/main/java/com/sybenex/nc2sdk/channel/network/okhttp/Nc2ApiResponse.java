/*
 * Wraps an OkHttp Response together with the parsed result, an optional error object, the result
 * class and the raw body text. It offers two levels of success. is200 checks only the HTTP status.
 * isSuccess also requires a non-null result and, for Nc2ChatApi results, that result's own
 * isSuccess.
 */
package com.sybenex.nc2sdk.channel.network.okhttp;

import com.sybenex.nc2sdk.channel.Nc2ChatBaseApi;
import com.sybenex.nc2sdk.channel.api.Nc2ChatApi;

import okhttp3.Response;

public class Nc2ApiResponse<T> implements IResponse {

    public T result;
    public Nc2ChatBaseApi apiError;

    /**
     * May be null; is200 and isSuccess then report failure.
     */
    Response response;
    public Class<T> genericClass;
    String responseText;

    /**
     * Leaves genericClass, apiError and responseText null.
     */
    public Nc2ApiResponse(Response response, T result) {
        this.response = response;
        this.result = result;
    }

    public Nc2ApiResponse(Response response, T result, Class<T> genericClass) {
        this.response = response;
        this.result = result;
        this.genericClass = genericClass;
    }

    public Nc2ApiResponse(Response response, T result, Nc2ChatBaseApi apiError, Class<T> genericClass) {
        this.response = response;
        this.result = result;
        this.apiError = apiError;
        this.genericClass = genericClass;
    }

    /**
     * apiError stays null with this constructor.
     */
    public Nc2ApiResponse(Response response, T result, Class<T> genericClass, String responseText) {
        this.result = result;
        this.genericClass = genericClass;
        this.response = response;
        this.responseText = responseText;
    }

    public Class<T> getGenericClass() {
        return genericClass;
    }

    public String getResponseText() {
        return this.responseText;
    }

    public boolean is200() {
        return (null != response) && (response.isSuccessful());
    }

    @Override
    public boolean isSuccess() {
        // A null result is not an instance of anything, so it falls to the else branch and fails
        // there. An HTTP 200 carrying an Nc2ChatApi whose isSuccess is false gives false. Any
        // other non-null result on a 200 gives true.
        if (result instanceof Nc2ChatApi) {
            if ((null != response) && (response.isSuccessful()) && (null != result) && (((Nc2ChatApi) result).isSuccess())) {
                return true;
            } else {
                return false;
            }
        } else {
            if ((null != response) && (response.isSuccessful()) && (null != result)) {
                return true;
            } else {
                return false;
            }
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
