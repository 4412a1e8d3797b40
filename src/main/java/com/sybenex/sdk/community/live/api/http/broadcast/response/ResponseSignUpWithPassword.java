/*
 * Sign-up reply that has the same fields as a login response.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.response;

public class ResponseSignUpWithPassword extends BaseResponseLogin {

}
