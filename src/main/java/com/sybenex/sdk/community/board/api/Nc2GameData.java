/*
 * Fetches all characters of one game account from the API gateway through a deprecated path. The
 * request URL is assembled from runtime settings and the account id. The work is posted with
 * postWorkAsync, and the method returns nothing, so results reach the caller only through the
 * callback.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.api.ne.Nc2NeApiWork;
import com.sybenex.sdk.community.board.api.ne.Nc2NeRequest;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

@Deprecated
public class Nc2GameData extends Nc2Api {
    /**
     * Unlike the newer game-data Character, serverId and level are ints and the guild is a nested
     * object.
     */
    public static class Character {
        public String gameAccountId;
        public Guild guild;
        public String id;
        public int level;
        public String name, serverName;
        public int serverId;

        public static class Guild {
            public String guildId;
            public String guildName;
            public String rank;

            public String toString() {
                return "Guild{guildId=" + this.guildId + ", guildName='" + this.guildName + "', rank='" + this.rank + "'}";
            }
        }

        @Deprecated
        public static void getAll(String gameAccountId, final Nc2ApiCallback<Character[]> callback ){
            // The path segments are, in order: gamedata.<GAMEDATA_GAME_KEY>, VERSION, the region
            // (or "KR" when REGION is empty), accounts, the account id and characters. For
            // example, key "g1", version "v1", an empty region and account "42" give the segments
            // gamedata.g1, v1, KR, accounts, 42 and characters.
            Nc2NeRequest<Character[]> request = new Nc2NeRequest.JBuilder<Character[]>(Character[].class)
                    .baseUrl(RuntimeEnvironment.APIGATE_URL)
                    .addPath("gamedata." + RuntimeEnvironment.GAMEDATA_GAME_KEY,
                            RuntimeEnvironment.VERSION,
                            TextUtils.isEmpty(RuntimeEnvironment.REGION) ? "KR" : RuntimeEnvironment.REGION,
                            "accounts",
                            gameAccountId,
                            "characters")
                    .callBack(new NeNetworkCallBack<Character[]>() {
                                  @Override
                                  public void onResult(NeNetworkResponse<Character[]> response) {
                                      // With a null callback the response is dropped, since
                                      // nothing else receives it.
                                      if( callback != null ){
                                          callback.onResult(Nc2ApiResponse.createFrom(response));
                                      }
                                  }
                              }
                    ).build();

            Ne.Companion.get().postWorkAsync(new Nc2NeApiWork<Character[]>( request ) );
        }

        public String toString() {
            return "Character{gameAccountId='" + gameAccountId + "', name='" + name + "', serverId='" + serverId + "', serverName='" + serverName + "', level=" + level + ", guild=" + guild + '}';
        }
    }
}
