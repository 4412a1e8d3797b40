/*
 * Runs on the thread started by MyCharactersHandler: it clears the loading flag, reads
 * data.characters, parses it with GameChannelUtils.parseChannelList and, if that yields a list,
 * syncs it with CharacterSync and reports a CharacterList holding the list and the sync result
 * through onValue. A null response, no data object or a null parse result reports onIndex(-3000).
 */
package com.sybenex.community;

import com.sybenex.community.data.CharacterList;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.GameChannelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MyCharactersParseTask implements Runnable {
    final MyCharactersHandler handler;
    final JSONObject response;

    MyCharactersParseTask(MyCharactersHandler handler, JSONObject response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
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
        JSONArray list = data.optJSONArray("characters");
        ArrayList<UserProfile> parsed = GameChannelUtils.parseChannelList(list);
        if (parsed != null) {
            boolean synced = CharacterSync.syncCharacters(handler.context, parsed);
            handler.callback.onValue(new CharacterList(parsed, synced));
        } else {
            handler.callback.onIndex(-3000);
        }
    }
}
