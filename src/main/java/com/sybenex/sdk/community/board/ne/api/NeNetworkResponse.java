/*
 * Bundles one work's wrapped raw response, its body text and the typed result that the work's
 * convert builds from them during construction.
 */
package com.sybenex.sdk.community.board.ne.api;

public class NeNetworkResponse<T> {

    public int errorCode;
    public NeWork<T> neApiWork;
    public NeResponseWrapper response;

    public T result;

    public String responseText;

    public NeNetworkResponse(NeWork<T> neApiWork, NeResponseWrapper response) {
        this.neApiWork = neApiWork;
        this.response = response;
        // A null wrapper leaves responseText null and makes isSuccess return false.
        if (response != null)
            this.responseText = response.responseText();
        // Runs last so convert can already read response and responseText through this object;
        // errorCode is still 0 at that point.
        this.result = neApiWork.convert(this);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public NeWork<T> getNeApiWork() {
        return neApiWork;
    }

    public NeResponseWrapper getResponse() {
        return response;
    }

    public String getResponseText() {
        return responseText;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return response != null && response.isSuccess();
    }

    @Override
    public String toString() {
        return String.format("NeNetworkResponse(responseText='%s')", responseText);
    }

}
