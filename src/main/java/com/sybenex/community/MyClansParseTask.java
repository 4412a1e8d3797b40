/*
 * Parses the clan response on a background thread: it reads the characters array under data, turns
 * it into UserProfile entries with GameChannelUtils.parseChannelList, and hands the list and the
 * callback to ClanSyncHelper.syncClanList.
 */
package com.sybenex.community;

import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.GameChannelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MyClansParseTask implements Runnable {
    final MyClansHandler handler;
    final JSONObject response;

    MyClansParseTask(MyClansHandler handler, JSONObject response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        // Cleared first so every exit ends the loading state. A null response, missing data or an
        // unparsable list reports -3000.
        handler.session.loading = false;
        if (response == null) {
            handler.callback.onIndex(-3000);
            return;
        }
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            handler.callback.onIndex(-3000);
            return;
        }
        // optJSONArray yields null, not an exception, when the key is missing or not an array.
        JSONArray list = data.optJSONArray("characters");
        ArrayList<UserProfile> parsed = GameChannelUtils.parseChannelList(list);
        if (parsed != null) {
            // No onValue call happens in this task; the callback is passed on to syncClanList
            // instead.
            ClanSyncHelper.syncClanList(handler.context, parsed, handler.callback);
        } else {
            handler.callback.onIndex(-3000);
        }
    }
}
