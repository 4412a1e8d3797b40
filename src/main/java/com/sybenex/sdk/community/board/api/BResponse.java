/*
 * Response holding a single result, where success simply means that result is not null.
 */
package com.sybenex.sdk.community.board.api;

public class BResponse<T> implements IResponse{

    public T result;

    public
    BResponse(T result){
        this.result = result;
    }

    @Override
    public boolean isSuccess(){
        return this.result != null;
    }

    @Override
    public String toString() {
        return "BResponse{" + "result=" + result +'}';
    }

}
