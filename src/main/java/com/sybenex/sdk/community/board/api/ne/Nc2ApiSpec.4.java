package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.annotation.ApiDoc;
import com.sybenex.annotation.ApiDocParam;
import com.sybenex.annotation.ApiDocSee;
import com.sybenex.annotation.ApiSpec;
import com.sybenex.annotation.ApiSpecDefaultValue;
import com.sybenex.annotation.Apis;

// Declares annotated private nested classes that describe the API specifications for search,
// file server tokens, profile images and introductions.
@Apis
class Nc2ApiSpec{

    /**
     * This private, empty class exists only to carry the two annotations, and its name matches the
     * Api constant used in the sample. The path has no "$" segments, so no parameter is required
     * and requiredParameter stays empty. It returns the same Nc2FileServer Token type as
     * FileServerTokenBoard.
     */
    @ApiDoc(
            brief = "@DESC_PROFILE_TOKEN",
            returnType = "com.sybenex.sdk.community.board.api.Nc2FileServer.Token",
            returnDescription = "@DESC_CLASS_TOKEN",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.FileServerTokenProfileImage);\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Token\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
        errors = {
            "@ERROR_10",
            "@ERROR_42",
            "@ERROR_48",
            "@ERROR_49",
            "@ERROR_52"},
        see = @ApiDocSee(
                name = "Reference",
                link = "https://wiki.example/pages/viewpage.action?pageId=79732768#id-%ED%94%84%EB%A1%9C%ED%95%84%EC%9D%B4%EB%AF%B8%EC%A7%80%EC%84%9C%EB%B9%84%EC%8A%A4-APIs-DELETE/profileimage/v1.0/my/game_profile_images/:game_account_id")
    )
    @ApiSpec(
            method = "POST",
            paths = {"profileimage", "v1.0", "token"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2FileServer$Token",
            requiredParameter = {

            })
    private class FileServerTokenProfileImage {


    }

    /**
     * Each "$" segment is filled from the parameter of the same name. For example, service_alias
     * "app" and board_alias "notice" give community/v1.0/app/notice/upload/token, so both are
     * required. outputType names the nested Token in binary form with "$", and returnType uses the
     * dotted source form. Keep each in its own form when editing.
     */
    @ApiDoc(
            brief = "@DESC_BOARD_TOKEN",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_alias", description = "@PARAM_BOARD_ALIAS", required = true) },
            returnType = "com.sybenex.sdk.community.board.api.Nc2FileServer.Token",
            returnDescription = "@DESC_CLASS_TOKEN",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.FileServerTokenBoard);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Token\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
        errors = {
            "@ERROR_10",
            "@ERROR_42",
            "@ERROR_48",
            "@ERROR_49",
            "@ERROR_52"},
        see = @ApiDocSee(
                name = "Reference",
                link = "https://wiki.example/pages/viewpage.action?pageId=79732768#id-%ED%94%84%EB%A1%9C%ED%95%84%EC%9D%B4%EB%AF%B8%EC%A7%80%EC%84%9C%EB%B9%84%EC%8A%A4-APIs-DELETE/profileimage/v1.0/my/game_profile_images/:game_account_id")
    )
    @ApiSpec(
            method = "POST",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "upload", "token"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2FileServer$Token",
            requiredParameter = {
                "service_alias",
                "board_alias"})
    private class FileServerTokenBoard {


    }

    /**
     * Uses DELETE on the same path as ProfileImageRegister, with game_account_id as the last path
     * segment. The three optional keys are sent only when they have a value, and in the sample
     * only when game info exists. game_server_key is sent when serverId is above zero, char_key
     * when non-empty and app_group_code when non-empty. The doc return type is Void, so the sample
     * reads the outcome from isSuccess.
     */
    @ApiDoc(
            brief = "@DESC_PROFILE_IMAGE_DELETE",
            params = {
                    @ApiDocParam(name = "game_account_id", description = "@PARAM_GAME_ACCOUNT_ID", required = true),
                    @ApiDocParam(name = "game_server_key", description = "@PARAM_GAME_SERVER_ID"),
                    @ApiDocParam(name = "char_key", description = "@PARAM_GAME_CHAR_ID"),
                    @ApiDocParam(name = "app_group_code", description = "@PARAM_APP_GROUP_CODE") },
            returnType = "java.lang.Void",
            errors = "@ERRORS_WITH_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ProfileImageDelete);\n" +
                    "builder.addParams(Nc2Params.GAME_ACCOUNT_ID, BSession.get().getGameAccountId());\n" +
                    "\n" +
                    "if (BSession.get().getGameInfo() != null) {\n" +
                    "    if (BSession.get().getGameInfo().serverId > 0)\n" +
                    "        builder.addParams(Nc2Params.GAME_SERVER_KEY, BSession.get().getGameInfo().serverId);\n" +
                    "\n" +
                    "       String charKey = BSession.get().getGameInfo().characterId;\n" +
                    "       if (!TextUtils.isEmpty(charKey)) {\n" +
                    "           builder.addParams(Nc2Params.CHAR_KEY, charKey);\n" +
                    "       }\n" +
                    "\n" +
                    "    if(!TextUtils.isEmpty(appGroupCode))\n" +
                    "        builder.addParams(Nc2Params.APP_GROUP_CODE, appGroupCode);\n" +
                    "}\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.isSuccess(); // true is success to delete profile image\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/pages/viewpage.action?pageId=79732768#id-%ED%94%84%EB%A1%9C%ED%95%84%EC%9D%B4%EB%AF%B8%EC%A7%80%EC%84%9C%EB%B9%84%EC%8A%A4-APIs-DELETE/profileimage/v1.0/my/game_profile_images/:game_account_id")
    )
    @ApiSpec(
            method = "DELETE",
            params = {"game_server_key", "char_key", "app_group_code"},
            paths = {"profileimage", "v1.0", "my", "game_profile_images", "$game_account_id"},
            outputType = "com.sybenex.sdk.community.board.api.BaseApi",
            requiredParameter = {
                "game_account_id"})
    private class ProfileImageDelete {


    }

    /**
     * game_account_id fills the last path segment, so it is required but not listed in params.
     * image_key is the other required value. image_type is declared with the default "fileserver",
     * so callers may omit it. In the sample, game_server_key is added only when serverId is above
     * zero and char_key only when it is non-empty, both only when game info exists. app_group_code
     * is always added and falls back to RuntimeEnvironment.APP_GROUP_CODE when the caller's code
     * is empty. The result is the registered Nc2ProfileImage.
     */
    @ApiDoc(
        brief = "@DESC_PROFILE_IMAGE_REGISTER",
        params = {
                @ApiDocParam(name = "game_account_id", description = "@PARAM_GAME_ACCOUNT_ID", required = true),
                @ApiDocParam(name = "image_key", description = "@PARAM_IMAGE_KEY", required = true),
                @ApiDocParam(name = "game_server_key", description = "@PARAM_GAME_SERVER_ID"),
                @ApiDocParam(name = "char_key", description = "@PARAM_GAME_CHAR_ID"),
                @ApiDocParam(name = "app_group_code", description = "@PARAM_APP_GROUP_CODE"),
                @ApiDocParam(name = "image_type", description = "@PARAM_IMAGE_TYPE")},
        returnType = "com.sybenex.sdk.community.board.api.Nc2ProfileImage",
        errors = "@ERRORS_WITH_SESSION",
        code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ProfileImageRegister);\n" +
                "builder.addParams(Nc2Params.GAME_ACCOUNT_ID, BSession.get().getGameAccountId());\n" +
                "builder.addParams(Nc2Params.IMAGE_KEY, \"image_key\");\n" +
                "\n" +
                "if (BSession.get().getGameInfo() != null) {\n" +
                "    if (BSession.get().getGameInfo().serverId > 0)\n" +
                "        builder.addParams(Nc2Params.GAME_SERVER_KEY, String.valueOf(BSession.get().getGameInfo().serverId));\n" +
                "\n" +
                "    String charKey = BSession.get().getGameInfo().characterId;\n" +
                "    if (!TextUtils.isEmpty(charKey)) {\n" +
                "        builder.addParams(Nc2Params.CHAR_KEY, charKey);\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "if(TextUtils.isEmpty(appGroupCode))\n" +
                "    builder.addParams(Nc2Params.APP_GROUP_CODE, RuntimeEnvironment.APP_GROUP_CODE);\n" +
                "else\n" +
                "    builder.addParams(Nc2Params.APP_GROUP_CODE, appGroupCode);\n" +
                "\n" +
                "builder.setCallBack(new NeNetworkCallBack() {\n" +
                "    @Override\n" +
                "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                "        neNetworkResponse.getResult(); // is Nc2ProfileImage\n" +
                "    }\n" +
                "});\n" +
                "\n" +
                "Ne.Companion.get().postWorkAsync(builder.toWork());",
                see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/pages/viewpage.action?pageId=79732768#id-%ED%94%84%EB%A1%9C%ED%95%84%EC%9D%B4%EB%AF%B8%EC%A7%80%EC%84%9C%EB%B9%84%EC%8A%A4-APIs-POST/profileimage/v1.0/my/game_profile_images/:game_account_id")
    )
    @ApiSpec(
            requiredParameter = {"game_account_id", "image_key"},
            defaultValues = {
                @ApiSpecDefaultValue(key = "image_type", value = "fileserver")
            },
            method = "POST",
            params = {"image_key", "image_type", "game_server_key", "char_key", "app_group_code"},
            paths = {"profileimage", "v1.0", "my", "game_profile_images","$game_account_id"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2ProfileImage"
    )
    private class ProfileImageRegister {


    }

    /**
     * Same path, parameters and required keys as IntroductionSave. Only the HTTP method tells them
     * apart: PUT here and POST there. service_alias fills the "$service_alias" path segment and
     * contents is sent as a parameter. No result body is expected, so the sample only checks
     * isSuccess.
     */
    @ApiDoc(
            brief = "@DESC_INTRODUCTION_MODIFY",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "contents", description = "@PARAM_INTRODUCTION_SAVE", required = true) },
            returnType = "java.lang.Void",
            errors = "@ERRORS_WITH_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.IntroductionSave);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.CONTENTS, \"contents\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Void>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Void> neNetworkResponse) {\n" +
                    "        neNetworkResponse.isSuccess(); // true is success to modify introduction\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/display/PTG/Community+Service+-+Introduction#CommunityService-Introduction-%EC%9E%90%EA%B8%B0%EC%86%8C%EA%B0%9C%EC%88%98%EC%A0%95")
    )
    @ApiSpec(
            method = "PUT",
            params = {"contents"},
            paths = {"community", "v1.0","introduction", "$service_alias", "gameusers"},
            requiredParameter = { "service_alias", "contents" },
            outputType = "java.lang.Void"
    )
    private class IntroductionModify {

    }

    /**
     * POST counterpart of IntroductionModify on the same "gameusers" path. service_alias goes into
     * the path and contents into the parameters, and both are required.
     */
    @ApiDoc(
            brief = "@DESC_INTRODUCTION_SAVE",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "contents", description = "@PARAM_INTRODUCTION_SAVE", required = true) },
            returnType = "java.lang.Void",
            errors = "@ERRORS_WITH_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.IntroductionSave);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.CONTENTS, \"contents\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Void>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Void> neNetworkResponse) {\n" +
                    "        neNetworkResponse.isSuccess(); // true is success to save introduction\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/display/PTG/Community+Service+-+Introduction#CommunityService-Introduction-%EC%9E%90%EA%B8%B0%EC%86%8C%EA%B0%9C%EC%A0%80%EC%9E%A5")
    )
    @ApiSpec(
            method = "POST",
            params = {"contents"},
            paths = {"community", "v1.0", "introduction", "$service_alias", "gameusers"},
            requiredParameter = { "service_alias", "contents" },
            outputType = "java.lang.Void"
    )
    private class IntroductionSave {


    }

    /**
     * character_ids is one string of ids joined by commas, as the sample builds it. For example,
     * {"a", "b"} becomes "a,b", with a comma only between entries. All three parameters are
     * required, and server_id is documented as a long. outputType uses the "[L...;" form that
     * Class.getName gives for an array of Nc2Introduction. The doc returnType writes the same type
     * in source form with "[]".
     */
    @ApiDoc(
            brief = "@DESC_INTRODUCTION_GET_ALL",
            params = {
                @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                @ApiDocParam(name = "server_id", description = "@PARAM_SERVICE_ALIAS", required = true, type = "long"),
                @ApiDocParam(name = "character_ids", description = "@PARAM_GAME_CHAR_ID_ARRAY", required = true)},
            returnDescription = "@RETURN_INTRODUCTION",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Introduction[]",
            errors = "@ERRORS_WITH_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.IntroductionAll);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                    "\n" +
                    "String[] charIds = new String[] {\"a\", \"b\"};\n" +
                    "StringBuilder params = new StringBuilder();\n" +
                    "if (charIds != null) {\n" +
                    "    for (int i = 0; i < charIds.length; i++) {\n" +
                    "        if(i > 0)\n" +
                    "            params.append(\",\");\n" +
                    "        params.append(charIds[i]);\n" +
                    "    }\n" +
                    "}\n" +
                    "\n" +
                    "builder.addParams(Nc2Params.CHARACTER_IDS, params.toString());\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Introduction[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/display/PTG/Community+Service+-+Introduction#CommunityService-Introduction-%EC%9E%90%EA%B8%B0%EC%86%8C%EA%B0%9C%EC%A1%B0%ED%9A%8C")
    )
    @ApiSpec(
            params = {"character_ids", "server_id"},
            paths = {"community", "v1.0", "introduction", "$service_alias", "gameusers"},
            requiredParameter = { "service_alias", "character_ids", "server_id" },
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Introduction;"
    )
    private class IntroductionAll {


    }

    /**
     * Shares its path with IntroductionAll, IntroductionSave and IntroductionModify, and like
     * IntroductionAll it declares no method. It differs from IntroductionAll in taking only
     * service_alias and in declaring a single Nc2Introduction as output.
     * IntroductionArrayToOneParser is set as its parser to produce that one object, so changing
     * outputType means changing the parser with it.
     */
    @ApiDoc(
            brief = "@DESC_INTRODUCTION_GET",
            params = {@ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true)},
            returnDescription = "@RETURN_INTRODUCTION",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Introduction",
            errors = "@ERRORS_WITH_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Introduction);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Introduction\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/display/PTG/Community+Service+-+Introduction#CommunityService-Introduction-%EC%9E%90%EA%B8%B0%EC%86%8C%EA%B0%9C%EC%A1%B0%ED%9A%8C")
    )
    @ApiSpec(
            paths = {"community", "v1.0", "introduction", "$service_alias", "gameusers"},
            requiredParameter = { "service_alias" },
            customParser = "com.sybenex.sdk.community.board.api.parser.IntroductionArrayToOneParser",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Introduction"
    )
    private class Introduction {
    }

    /**
     * The host comes from the "url" parameter through baseUrl "$url", so every call has to supply
     * it along with service, query and refererInfo. The path is the single string
     * "openapi/bbssearch.jsp" rather than a list of segments. pageSize is declared with the
     * default "20" for when the caller leaves it out. The response goes through SearchParser to
     * build the Nc2Search. In the sample, pageSize and previousArticleId are added only when above
     * zero, so a value of 0 means the key is not sent.
     */
    @ApiDoc(
            brief = "@DESC_SEARCH_GET_ALL",
            params = {
                @ApiDocParam(name = "url", description = "@PARAM_BASE_URL", required = true),
                @ApiDocParam(name = "query", description = "@PARAM_SEARCH_QUERY", required = true),
                @ApiDocParam(name = "service", description = "@PARAM_SEARCH_SERVICE", required = true),
                @ApiDocParam(name = "refererInfo", description = "@PARAM_SEARCH_REFERRER_INFO", required = true),
                @ApiDocParam(name = "zone", description = "@PARAM_SEARCH_TYPE"),
                @ApiDocParam(name = "pageSize", description = "@PARAM_PAGE_SIZE_DEFAULT", type = "int"),
                @ApiDocParam(name = "previous_article_id", description = "@PARAM_PREV_ARTICLE_ID", type = "long"),
                @ApiDocParam(name = "category", description = "@PARAM_SEARCH_CATEGORY")
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2Search",
            returnDescription = "@RETURN_SEARCH",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Search);\n" +
                    "builder.addParams(Nc2Params.URL, RuntimeEnvironment.getSearchUrl());\n" +
                    "builder.addParams(Nc2Params.SEARCH_SERVICE, RuntimeEnvironment.SEARCH_SERVICE_ALIAS);\n" +
                    "builder.addParams(Nc2Params.QUERY, \"keyword\");\n" +
                    "builder.addParams(Nc2Params.SEARCH_REFERRER_INFO, String.format(\"app,%s,%s\", RuntimeEnvironment.SEARCH_SERVICE_ALIAS, Nc2DeviceUtils.getLocalIpAddress(Nc2DeviceUtils.INET4ADDRESS)));\n" +
                    "int pageSize = 0;\n" +
                    "if(pageSize > 0)\n" +
                    "    builder.addParams(Nc2Params.SEARCH_PAGE_SIZE, pageSize);\n" +
                    "long previousArticleId = 0;\n" +
                    "if (previousArticleId > 0)\n" +
                    "    builder.addParams(Nc2Params.SEARCH_PREVIOUS_ARTICLE_ID, previousArticleId);\n" +
                    "String[] categories = new String[] {\"0000100\", \"0000110\"};\n" +
                    "if (categories != null) {\n" +
                    "    StringBuilder category = new StringBuilder();\n" +
                    "    for (String c : categories) {\n" +
                    "        category.append(c);\n" +
                    "        category.append(\",\");\n" +
                    "    }\n" +
                    "    builder.addParams(Nc2Params.SEARCH_CATEGORY, category.toString());\n" +
                    "}\n" +
                    "builder.addParams(Nc2Params.SEARCH_ZONE, \"zone\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Search\n" +
                    "    }\n" +
                    "});",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/pages/viewpage.action?pageId=78634114")
    )
    @ApiSpec(
            baseUrl = "$url",
            paths = "openapi/bbssearch.jsp",
            requiredParameter = {"url", "service", "query", "refererInfo"},
            params = {"service", "query", "refererInfo", "pageSize", "previousArticleId", "category", "zone"},
            defaultValues = {
                @ApiSpecDefaultValue(key = "pageSize", value = "20")
            },
            customParser = "com.sybenex.sdk.community.board.api.parser.SearchParser",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Search"
    )
    private class Search{

    }


}
