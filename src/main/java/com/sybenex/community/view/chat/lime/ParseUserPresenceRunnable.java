/*
 * Runs on the worker thread that UserPresenceCallback starts. It parses the raw presence response,
 * deserializes channelUserPresenceInfoList into LimeMsgReadedUser objects, and posts a
 * PostUserListRunnable to the callback's handler. That way the listener is called on the handler's
 * thread, not on the parsing thread.
 */
package com.sybenex.community.view.chat.lime;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.community.data.lime.LimeMsgReadedUser;
import com.sybenex.community.utils.DarkModeUtils;

import app.chat.response.ResponseChannelUserStatusList;

import java.util.ArrayList;

final class ParseUserPresenceRunnable implements Runnable {
    final UserPresenceCallback presenceCallback;
    final ResponseChannelUserStatusList response;

    ParseUserPresenceRunnable(ResponseChannelUserStatusList response, UserPresenceCallback presenceCallback) {
        this.response = response;
        this.presenceCallback = presenceCallback;
    }

    @Override
    public final void run() {
        JsonElement rawData = new JsonParser().parse(response.rawData);
        JsonObject root = rawData != null ? rawData.getAsJsonObject() : null;
        JsonElement jsonData = root != null ? root.get("jsonData") : null;
        // jsonData is converted with DarkModeUtils.asJsonObject. If no object results, nothing is
        // posted and the listener is not called.
        JsonObject dataObject = jsonData != null ? DarkModeUtils.asJsonObject(jsonData) : null;
        if (dataObject != null) {
            Object fromJson = new Gson().fromJson(dataObject.getAsJsonArray("channelUserPresenceInfoList"), new ReadChkUserListTypeToken().getType());
            ArrayList<LimeMsgReadedUser> readChkUserList = (ArrayList<LimeMsgReadedUser>) fromJson;
            MsgReadedListener listener = presenceCallback.listener;
            // With no listener, the parsing work is done but the result is dropped.
            if (listener != null) {
                presenceCallback.handler.post(new PostUserListRunnable(listener, readChkUserList, this));
            }
        }
    }
}
