/*
 * NpToken login reply with the shared login fields and nothing more.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.response;

public class ResponseLoginWithNpToken extends BaseResponseLogin {

}
