/*
 * Wraps one finished or failed call: on construction it parses the response text as a BaseApi
 * error body, and Nc2NeWorker sets the HTTP status afterwards. isSuccess narrows the base check to
 * responses that also have a result and an errorCode of 0.
 */
package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.sdk.community.board.api.BaseApi;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.ne.api.NeResponseWrapper;
import com.sybenex.sdk.community.board.ne.api.NeWork;

/**
 * a nc2 response.
 */
public class Nc2NeResponse<T> extends NeNetworkResponse<T> {

    /**
     * Stays 0 for responses built by handleException, since only doWork assigns it.
     */
    int code;

    public BaseApi getError() {
        return error;
    }

    /**
     * a error object
     */
    BaseApi error;

    public Nc2NeResponse(NeWork<T> work, NeResponseWrapper response) {
        super(work, response);
        checkError();
    }

    private void checkError() {
        // check error
        try {
            error = Nc2Parser.gson().fromJson(responseText, BaseApi.class);
        } catch (Exception e) {
            // fall back to an empty error when parsing fails.
            error = new BaseApi();
        }
    }


    public int getCode() {
        return code;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && result != null && errorCode == 0;
    }

    @Override
    public String toString() {
        return String.format("Nc2NeResponse(result='%s', error='%s', responseText='%s')", result, error, responseText);
    }
}
