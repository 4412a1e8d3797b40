/*
 * Base for socket message handlers: subclasses implement process and share jsonDataToObject, which
 * re-serializes the already parsed jsonData with one Gson instance and reads it back as the
 * requested packet type.
 */
package com.sybenex.sdk.community.live.api.socket;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sybenex.sdk.community.live.api.socket.broadcast.packet.ResponseBroadcastStompMessage;
import com.sybenex.sdk.community.utils.gson.GsonUtils;
import com.sybenex.socket.common.packet.IDeserializable;

abstract class ILimeSocketMessageHandler {

    private Gson mGson = GsonUtils.get().gson();

    abstract void process(ResponseBroadcastStompMessage stompMessage) throws Exception;

    <T extends IDeserializable> T jsonDataToObject(Object jsonData, Class<T> clazz) throws Exception {
        String json = null;
        T responsePacket;

        if(jsonData != null) {
            json = mGson.toJson(jsonData);
        }

        // Null jsonData leaves json null, so a blank instance from the no-arg constructor is
        // returned with rawData null.
        if(TextUtils.isEmpty(json)) {
            responsePacket = clazz.newInstance();
        } else {
            responsePacket = mGson.fromJson(json, clazz);
        }
        responsePacket.rawData = json;

        return responsePacket;
    }
}
