/*
 * Holds one invitee's game account ID, server ID, character name and character ID. It offers two
 * serializations: toJson runs the whole object through Nc2Parser's Gson. toJsonObject builds a
 * fixed nested layout with a top-level level and character_name and an inner invitee object.
 */
package com.sybenex.sdk.community.ui.board.calendar;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Invitees {
    public String accountId;
    public String serverId;
    public String characterName;
    public String characterId;

    /**
     * The name argument is stored as characterName.
     */
    public Invitees(String accountId, String serverId, String name, String characterId) {
        this.accountId = accountId;
        this.serverId = serverId;
        this.characterName = name;
        this.characterId = characterId;
    }

    /**
     * Returns the character's ID
     */
    public String getCharacterId() {
        return characterId;
    }

    /**
     * Returns the character name.
     */
    public String getCharacterName() {
        return characterName;
    }

    /**
     * Returns the game account ID.
     */
    public String getGameAccountId() {
        return accountId;
    }


    /**
     * Returns the server ID.
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * returns the json format of this object
     */
    public String toJson() {
        return  Nc2Parser.gson().toJson(this);
    }

    /**
     * returns the json object of this object
     */
    public JSONObject toJsonObject() {
        // Result shape:
        // {"level":"0","character_name":name,"invitee":{"character_id":id,"server_id":server,"target":accountId}}.
        JSONObject json = new JSONObject();
        JSONObject invitee = new JSONObject();
        try {
            json.put("level", "0");
            json.put("character_name", getCharacterName());
            invitee.put("character_id", getCharacterId());
            invitee.put("server_id", getServerId());
            // The game account ID is sent under the "target" key.
            invitee.put("target", getGameAccountId());
            json.put("invitee", invitee);

        } catch (JSONException e) {
            // On a JSONException the error is logged and the partly filled object is still
            // returned.
            CLog.e(e);
        }
        return json;
    }

    @Override
    public String toString() {
        // Labels accountId as gameAccountId, matching the getter name.
        return "gameAccountId= " + getGameAccountId()
                + ", serverId= " + getServerId()
                + ", characterName= " + getCharacterName()
                + ", characterId= " + getCharacterId();
    }
}
