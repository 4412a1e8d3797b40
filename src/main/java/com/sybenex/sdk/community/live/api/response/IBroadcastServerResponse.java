package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.AbstractApiResponse;
import com.sybenex.sdk.community.live.api.response.model.error.FieldError;
import com.sybenex.sdk.community.live.api.response.model.error.ViewMessage;

import f.e.d.z.c_2;

import java.util.List;

/**
 * Base of every response class here except the two that extend SignalServerInfo. It adds
 * fieldErrors, viewMessage and internalLog.
 */
public class IBroadcastServerResponse extends AbstractApiResponse {

    /**
     * Always returns null, and none of the shown subclasses override it.
     */
    @Override
    public String getMessageKey() {
        return null;
    }

    @c_2("fieldErrors")
    public List<FieldError> fieldErrors;

    @c_2("viewMessage")
    public ViewMessage viewMessage;

    @c_2("internalLog")
    public String internalLog;

}
