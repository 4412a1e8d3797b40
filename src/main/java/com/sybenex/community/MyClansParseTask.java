package com.sybenex.community;

import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.GameChannelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the clan list off the network thread and hands it to ClanSyncHelper.
 */
class MyClansParseTask implements Runnable {
    final MyClansHandler handler;
    final JSONObject response;

    MyClansParseTask(MyClansHandler handler, JSONObject response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        // Cleared first so every exit ends the loading state. A null response or missing data
        // returns without any callback.
        handler.session.loading = false;
        if (response == null) {
            return;
        }
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray list = data.optJSONArray("characters");
        ArrayList<UserProfile> parsed = GameChannelUtils.parseChannelList(list);
        if (parsed != null) {
            ClanSyncHelper.syncClanList(handler.context, parsed, handler.callback);
        }
    }
}
