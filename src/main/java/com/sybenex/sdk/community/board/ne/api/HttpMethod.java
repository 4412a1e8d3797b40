/*
 * String constants for the HTTP verbs assigned to NeRequest.method, whose default is GET.
 */
package com.sybenex.sdk.community.board.ne.api;

public interface HttpMethod {

    String DELETE = "DELETE";

    String GET = "GET";
    String POST = "POST";
    String PUT = "PUT";
}
