/*
 * Gson TypeToken subclass that captures ArrayList<ServerInfo> for parsing; the stored handler is
 * not read here.
 */
package com.sybenex.community;

import com.google.gson.reflect.TypeToken;
import com.sybenex.community.data.ServerInfo;

import java.util.ArrayList;

class ClanInfoListTypeToken extends TypeToken<ArrayList<ServerInfo>> {
    final StringListResponseHandler handler;

    ClanInfoListTypeToken(StringListResponseHandler handler) {
        super();
        this.handler = handler;
    }
}
