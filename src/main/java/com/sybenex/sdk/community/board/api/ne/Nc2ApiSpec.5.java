package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.annotation.ApiDoc;
import com.sybenex.annotation.ApiDocParam;
import com.sybenex.annotation.ApiDocSee;
import com.sybenex.annotation.ApiSpec;
import com.sybenex.annotation.Apis;

@Apis
class Nc2ApiSpec {
  /**
   * outputType uses the binary class name, with "$" before the nested Guild, while returnType uses
   * the dotted source name. Both must name the same type when either is changed. guild_id reaches
   * the request only through the "$guild_id" path segment, and server_id is documented with type
   * long. The sample builds with Api.GameDataGuildByGuildId, the same name as this class.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_GUILD_BY_GUILD_ID",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_GROUP_ID", name = "guild_id", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Guild",
          returnDescription = "@RETURN_GAME_GUILD",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EA%B8%B8%EB%93%9C%EC%95%84%EC%9D%B4%EB%94%94%EB%A1%9C%EA%B8%B8%EB%93%9C%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/guilds/id/:guild_id"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildByGuildId);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.addParams(Nc2Params.GUILD_ID, \"guildId\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Guild\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData$Guild",
          paths = {
                  "gamedata", "v1.0", "guilds", "id", "$guild_id"
          },
          params = {
                  "game_code", "server_id"
          },
          requiredParameter = {
                  "game_code", "guild_id", "server_id"
          }
  )
  private class GameDataGuildByGuildId {
  }

  /**
   * The lookup key is character_id, which goes into the path, and "guild" is the fixed last
   * segment. This returns the same Guild type as GameDataGuildByGuildId. game_code and server_id
   * stay in params, so both are still sent alongside the path value.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_GUILD_BY_CHARACTER_ID",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_CHAR_ID", name = "character_id", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Guild",
          returnDescription = "@RETURN_GAME_GUILD",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%BA%90%EB%A6%AD%ED%84%B0%EC%95%84%EC%9D%B4%EB%94%94%EB%A1%9C%EA%B8%B8%EB%93%9C%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/characters/id/:character_id/guild"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildByCharacterId);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.addParams(Nc2Params.CHARACTER_ID, \"characterId\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Guild\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData$Guild",
          paths = {
                  "gamedata", "v1.0", "characters", "id", "$character_id", "guild"
          },
          params = {
                  "game_code", "server_id"
          },
          requiredParameter = {
                  "game_code", "character_id", "server_id"
          }
  )
  private class GameDataGuildByCharacterId {
  }

  /**
   * This has the same path shape as GameDataCharacterByName, with "id" instead of "name" before
   * the variable segment. Keep the literal segment and the "$" parameter paired when editing
   * either entry, or a name would be sent to the id route.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_CHARACTER_BY_ID",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
                  @ApiDocParam(description = "@PARAM_GAME_CHAR_ID", name = "character_id", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Character",
          returnDescription = "@RETURN_GAME_CHAR",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%BA%90%EB%A6%AD%ED%84%B0%EC%95%84%EC%9D%B4%EB%94%94%EB%A1%9C%EC%BA%90%EB%A6%AD%ED%84%B0%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/characters/id/:character_id"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataCharacterById);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.addParams(Nc2Params.CHARACTER_ID, \"characterId\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Character\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"

  )
  @ApiSpec(
          outputType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData$Character",
          paths = {
                  "gamedata", "v1.0", "characters", "id", "$character_id"
          },
          params = {
                  "game_code", "server_id"
          },
          requiredParameter = {
                  "game_code", "server_id", "character_id"
          }
  )
  private class GameDataCharacterById {
  }

  /**
   * character_name goes into the path, so the request carries it as a path segment, not as a query
   * parameter. It is the only entry keyed by a name rather than an id.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_CHARACTER_BY_NAME",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
                  @ApiDocParam(description = "@PARAM_GAME_CHAR_NAME", name = "character_name", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Character",
          returnDescription = "@RETURN_GAME_CHAR",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%BA%90%EB%A6%AD%ED%84%B0%EC%9D%B4%EB%A6%84%EC%9C%BC%EB%A1%9C%EC%BA%90%EB%A6%AD%ED%84%B0%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/characters/name/:character_name"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataCharacterByName);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.addParams(Nc2Params.CHARACTER_NAME, \"characterName\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Character\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData$Character",
          paths = {
                  "gamedata", "v1.0", "characters", "name", "$character_name"
          },
          params = {
                  "game_code", "server_id"
          },
          requiredParameter = {
                  "game_code", "server_id", "character_name"
          }
  )
  private class GameDataCharacterByName {
  }

  /**
   * Two path variables are used here, "$guild_id" and then "$character_id" after the literal
   * "members". Both are required, and neither appears in params. The response is a single Member,
   * not the Member array returned by GameDataGuildMemberAll.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_MEMBER_GET",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
                  @ApiDocParam(description = "@PARAM_GAME_GROUP_ID", name = "guild_id", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_CHAR_ID", name = "character_id", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Member",
          returnDescription = "@RETURN_GAME_MEMBER",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%BA%90%EB%A6%AD%ED%84%B0%EC%95%84%EC%9D%B4%EB%94%94%EB%A1%9C%EA%B8%B8%EB%93%9C%EB%A7%B4%EB%B2%84%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/guilds/id/:guild_id/members/:character_id"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildMember);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.GUILD_ID, \"guildId\");\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.addParams(Nc2Params.CHARACTER_ID, \"characterId\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Member\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData$Member",
          paths = {
                  "gamedata", "v1.0", "guilds", "id", "$guild_id", "members", "$character_id"
          },
          params = {
                  "game_code", "server_id"
          },
          requiredParameter = {
                  "game_code", "guild_id", "server_id", "character_id"
          }
  )
  private class GameDataGuildMember {
  }

  /**
   * This is the only guild entry with optional paging, and page and size are added to params
   * without appearing in requiredParameter. The output is an array, so outputType uses the JVM
   * array descriptor: Member[] is written as
   * "[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Member;" while returnType keeps the
   * source form ending in "Member[]".
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_MEMBER_GET_ALL",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
                  @ApiDocParam(description = "@PARAM_GAME_GROUP_ID", name = "guild_id", required = true),
                  @ApiDocParam(description = "@PARAM_PAGE_INDEX_DEFAULT", name = "page", type = "int"),
                  @ApiDocParam(description = "@PARAM_PAGE_SIZE_DEFAULT", name = "page_size", type = "int"),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Member[]",
          returnDescription = "@RETURN_GAME_MEMBER_LIST",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%84%9C%EB%B2%84%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/servers"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildMemberAll);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.GUILD_ID, \"guildId\");\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Member[]\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Member;",
          paths = {
                  "gamedata", "v1.0", "guilds", "id", "$guild_id", "members"
          },
          params = {
                  "game_code", "server_id", "page", "size"
          },
          requiredParameter = {
                  "game_code", "guild_id", "server_id"
          }
  )
  private class GameDataGuildMemberAll {
  }

  /**
   * The whole path is the single segment "$url", so the caller's url value supplies the complete
   * endpoint, and no game_code is sent. The sample fills it from
   * RuntimeEnvironment.GAMEDATA_SERVER rather than GAMEDATA_GAME_KEY. Because no path is fixed
   * here, changing that value alone moves the request.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_NEW_SERVER_GET_ALL",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "url", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Server[]",
          returnDescription = "@RETURN_GAME_SERVER_LIST",
          see = @ApiDocSee(name = "Reference", link = "https://developers.sdkvendor.example/apis/nc-platform/gamedata.platform.example/v1.0/http#examples-3"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "final Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataNewServerAll);\n" +
                  "builder.addParams(Nc2Params.URL, RuntimeEnvironment.GAMEDATA_SERVER);\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Nc2CommonGameData.Server[]\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          paths = {
                  "$url"
          },
          outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Server;",
          requiredParameter = {
                  "url"
          }
  )
  private class GameDataNewServerAll {
  }

  /**
   * game_code is both required and the only entry in params, and the path is fixed. The output is
   * the same Server array as GameDataNewServerAll, so the two differ only in how the endpoint is
   * reached.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_SERVER_GET_ALL",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Server[]",
          returnDescription = "@RETURN_GAME_SERVER_LIST",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%84%9C%EB%B2%84%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/servers"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "final Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataServerAll);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Nc2CommonGameData.Server[]\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Server;",
          params = {
                  "game_code"
          },
          paths = {
                  "gamedata", "v1.0", "servers"
          },
          requiredParameter = {
                  "game_code"
          }
  )
  private class GameDataServerAll {
  }

  /**
   * game_account_id is placed in the path under "auth/gaccts", while game_code is sent as a
   * parameter. page and size are accepted but not required. The sample passes plain string values
   * for both required keys rather than RuntimeEnvironment constants.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_CHARACTER_ALL",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_ACCOUNT_ID", name = "game_account_id", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Character[]",
          returnDescription = "@RETURN_GAME_CHARACTER_LIST",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/pages/viewpage.action?pageId=134007011"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataCharacterAll);\n" +
                  "        builder.addParams(Nc2Params.GAME_ACCOUNT_ID, \"gameAccountId\");\n" +
                  "        builder.addParams(Nc2Params.GAME_CODE, \"gameCode\");\n" +
                  "        builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "            @Override\n" +
                  "            public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "                neNetworkResponse.getResult(); // is Nc2CommonGameData.Character[]\n" +
                  "            }\n" +
                  "        });\n" +
                  "        Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Character;",
          params = {
                  "game_code", "page", "size"
          },
          paths = {
                  "gamedata", "v1.0", "auth", "gaccts", "$game_account_id", "characters"
          },
          requiredParameter = {
                  "game_account_id", "game_code"
          }
  )
  private class GameDataCharacterAll {
  }

  @ApiDoc(
          brief = "@DESC_EVENT_GET_ALL",
          params = {
                  @ApiDocParam(description = "@PARAM_BASE_URL", name = "url", required = true),
                  @ApiDocParam(description = "@PARAM_PROMOTION_GAME_KEY", name = "game", required = true),
                  @ApiDocParam(description = "@PARAM_PROMOTION_GAME_KEY", name = "startDate", required = true),
                  @ApiDocParam(description = "@PARAM_PROMOTION_GAME_KEY", name = "endDate", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2Event[]",
          returnDescription = "@RETURN_EVENT_LIST",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/pages/viewpage.action?pageId=79745035"),
          errors = {"@ERROR_400", "@ERROR_500"},
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.PromotionAll);\n" +
                  "builder.addParams(Nc2Params.URL, \"http://rc.promotion.gameportal.example\");\n" +
                  "builder.addParams(Nc2Params.GAME, \"LINEAGEM\");\n" +
                  "builder.addParams(Nc2Params.STATUS, \"RUNNING\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Nc2Event[]\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          baseUrl = "$url",
          paths = {
                  "promo", "api", "promotion", "v", "2", "list"
          },
          outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Event;",
          params = {
                  "game", "startDate", "endDate"
          },
          requiredParameter = {
                  "url", "game", "startDate", "endDate"
          },
          customParser = "com.sybenex.sdk.community.board.api.parser.RangedEventListParser"
  )
  private class PromotionAllByRange {
  }
}
