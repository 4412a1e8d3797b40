package com.sybenex.community.api;

import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Maybe;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The Lime API's game data requests: a game's servers, and the pages of a character's lobby
 * (equipment, exchange, ranking, social, inventory, PVP). Each takes its parameters as a JSON body
 * and answers a JSON object.
 */
public interface LimeApiService {
    @POST("chat/gameData/getGameServerInfo")
    Maybe<JsonObject> getGameServerInfo(@Body Map<String, Object> params);

    @POST("chat/gameData/getEquipmentData")
    Maybe<JsonObject> getEquipmentData(@Body Map<String, Object> params);

    @POST("chat/gameData/getBookmarkData")
    Maybe<JsonObject> getBookmarkData(@Body Map<String, Object> params);

    @POST("chat/gameData/getCalculateData")
    Maybe<JsonObject> getCalculateData(@Body Map<String, Object> params);

    @POST("chat/gameData/getRankingData")
    Maybe<JsonObject> getRankingData(@Body Map<String, Object> params);

    @POST("chat/gameData/getFriendData")
    Maybe<JsonObject> getFriendData(@Body Map<String, Object> params);

    @POST("chat/gameData/getEnemyData")
    Maybe<JsonObject> getEnemyData(@Body Map<String, Object> params);

    @POST("chat/gameData/getBagData")
    Maybe<JsonObject> getBagData(@Body Map<String, Object> params);

    @POST("chat/gameData/getStorageData")
    Maybe<JsonObject> getStorageData(@Body Map<String, Object> params);

    @POST("chat/gameData/getPvpData")
    Maybe<JsonObject> getPvpData(@Body Map<String, Object> params);
}
