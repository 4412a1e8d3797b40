/*
 * Adapts the object held by NeResponseWrapper, cast to an OkHttp Response, to the text and success
 * checks that the response classes read.
 */
package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.sdk.community.board.ne.api.NeResponseWrapper;
import com.sybenex.sdk.community.utils.CLog;

import okhttp3.Response;

public class Nc2NeResponseWrapper extends NeResponseWrapper {

    String responseText = null;

    public Nc2NeResponseWrapper(Object response) {
        super(response);
    }


    @Override
    public String responseText() {
        if(response != null) {
            try {
                // OkHttp lets a body be read once; a second call throws, is logged, and returns
                // the text kept from the first read.
                responseText = ((Response) response).body().string();
            } catch (Exception e) {
                CLog.e(e);
            }
        }
        return responseText;
    }

    @Override
    public boolean isSuccess() {
        if(response == null){
            return false;
        }
        return ((Response)response).isSuccessful();
    }

}
