/*
 * User list response that inherits every field from BaseResponseUserList.
 */
package com.sybenex.sdk.community.live.api.response;

public class ResponseGetRoomUserList extends BaseResponseUserList {

}
