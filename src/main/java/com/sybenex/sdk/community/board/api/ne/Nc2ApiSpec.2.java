package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.annotation.ApiDoc;
import com.sybenex.annotation.ApiDocParam;
import com.sybenex.annotation.ApiDocSee;
import com.sybenex.annotation.ApiSpec;
import com.sybenex.annotation.ApiSpecDefaultValue;
import com.sybenex.annotation.Apis;

/**
 * Each private nested class is an empty marker. Its annotations are the only content, and nothing
 * here instantiates it. In the doc examples the class name matches the Api constant (Scrap pairs
 * with Api.Scrap), so rename both together. A path segment that starts with '$' names a parameter,
 * and every such name here also appears in requiredParameter. Keep that pairing when adding a
 * placeholder segment. Names in params are the extra arguments the spec accepts. Path-only names
 * such as service_alias are kept out of params.
 */
@Apis
class Nc2ApiSpec {
        // -- Scrap -- //

        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "scrap"},
                method = "POST",
                outputType = "java.lang.Long",
                customParser = "com.sybenex.sdk.community.board.api.parser.SimpleScrapCountParser",
                requiredParameter = {"service_alias", "board_alias", "article_id", "target_url"},
                params = {"board_alias", "article_id", "target_url"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Scrap);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                        "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                        "builder.addParams(Nc2Params.TARGET_URL, \"http://url\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                        "        long scrapCount = neNetworkResponse.getResult();  \n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_SCRAP",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(name = "board_alias", required = true, description = "@PARAM_BOARD_ALIAS"),
                        @ApiDocParam(type = "long", name = "article_id", required = true, description = "@PARAM_ARTICLE_ID"),
                        @ApiDocParam(name = "target_url", required = true, description = "@PARAM_TARGET_URL")},
                returnDescription = "@RETURN_SCRAP_COUNT",
                returnType = "long",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/mtalk/%5BCrab%5D+Community+Provider+API+-+5.+User#id-[Crab]CommunityProviderAPI-5.User-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%8A%A4%ED%81%AC%EB%9E%A9")}
        )
        private class Scrap {
        }


        /**
         * This cancels one scrap by its scrap_id. The id appears only as the last path segment, so
         * this spec has no params list and every argument goes into the URL. Like Scrap and
         * ScrapCancelByArticleId, it parses the reply with SimpleScrapCountParser into a Long, and
         * the doc example treats that value as the scrap count.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "scrap", "$scrap_id"},
                method = "DELETE",
                outputType = "java.lang.Long",
                customParser = "com.sybenex.sdk.community.board.api.parser.SimpleScrapCountParser",
                requiredParameter = {"service_alias", "scrap_id"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ScrapCancel);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.SCRAP_ID, \"scrapId\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                        "        long scrapCount = neNetworkResponse.getResult();\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_DELETE_SCRAP",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(type = "long", name = "scrap_id", required = true, description = "@PARAM_SCRAP_ID")},
                returnDescription = "@RETURN_SCRAP_COUNT",
                returnType = "long",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%8A%A4%ED%81%AC%EB%9E%A9%EC%82%AD%EC%A0%9C")}
        )
        private class ScrapCancel {
        }

        /**
         * This cancels by article rather than by scrap id. The literal "article" segment comes
         * before $article_id, and that is what separates this path from ScrapCancel under the same
         * DELETE method. Both specs share the count parser and the Long output, so callers get the
         * same result type whichever id they hold.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "scrap", "article", "$article_id"},
                method = "DELETE",
                outputType = "java.lang.Long",
                customParser = "com.sybenex.sdk.community.board.api.parser.SimpleScrapCountParser",
                requiredParameter = {"service_alias", "article_id"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ScrapCancelByArticleId);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                        "        long scrapCount = neNetworkResponse.getResult();\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_DELETE_SCRAP",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(type = "long", name = "article_id", required = true, description = "@PARAM_ARTICLE_ID")},
                returnDescription = "@RETURN_SCRAP_COUNT",
                returnType = "long",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%8A%A4%ED%81%AC%EB%9E%A9%EC%82%AD%EC%A0%9C")}
        )
        private class ScrapCancelByArticleId {
        }

        /**
         * This is a read on the same article path with a trailing "able" segment.
         * SimpleScrapableParser turns the reply into a Boolean, and the doc example reads it as
         * whether scrapping is available. No method is given, so the ApiSpec default applies.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "scrap", "article", "$article_id", "able"},
                outputType = "java.lang.Boolean",
                customParser = "com.sybenex.sdk.community.board.api.parser.SimpleScrapableParser",
                requiredParameter = {"service_alias", "article_id"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ScrapIsAble);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                        "        boolean isAvailable = neNetworkResponse.getResult();\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_IS_SCRAPPED",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(type = "long", name = "article_id", required = true, description = "@PARAM_ARTICLE_ID")},
                returnDescription = "@RETURN_SCRAP_IS_AVAILABLE",
                returnType = "boolean",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%B2%88%ED%98%B8%EB%A1%9C%EB%82%98%EC%9D%98%EC%8A%A4%ED%81%AC%EB%9E%A9%EC%97%AC%EB%B6%80%ED%99%95%EC%9D%B8")}
        )
        private class ScrapIsAble {
        }

        // -- Ban -- //

        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "ban"},
                outputType = "java.lang.Boolean",
                customParser = "com.sybenex.sdk.community.board.api.parser.SimpleBannedParser",
                requiredParameter = {"service_alias"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserIsBan);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                        "        boolean isBanned = neNetworkResponse.getResult(); \n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_IS_BAN",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS")},
                returnDescription = "@RETURN_IS_BANED",
                returnType = "boolean",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%A0%9C%EC%9E%AC%EC%97%AC%EB%B6%80%EC%A1%B0%ED%9A%8C")}
        )
        private class UserIsBan {
        }

        /**
         * Unlike the Boolean and Long specs, this one has no customParser, so the result is read
         * straight into the ReportInfo type given by outputType. That string uses the binary '$'
         * form for the nested class, and returnType uses '.'. A method is not set, so the ApiSpec
         * default applies.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "today_reported_count"},
                outputType = "com.sybenex.sdk.community.board.api.Nc2User$ReportInfo",
                requiredParameter = {"service_alias"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserReportCount);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.setCallBack(new NeNetworkCallBack() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                        "        neNetworkResponse.getResult(); // ReportInfo\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_TODAY_REPORT_COUNT",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS")},
                returnDescription = "@RETURN_TODAY_REPORT_COUNT",
                returnType = "com.sybenex.sdk.community.board.api.Nc2User.ReportInfo",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%9D%BC%EC%9D%BC%EC%8B%A0%EA%B3%A0%ED%9A%9F%EC%88%98%EC%A1%B0%ED%9A%8C")}
        )
        private class UserReportCount {
        }

        /**
         * This is the only spec under the "user" root instead of "community". It has no
         * $service_alias segment and no required parameters, so the builder needs no arguments
         * beyond the callback. No customParser is set, and the result maps directly to Nc2User.
         */
        @ApiSpec(
                paths = {"user", "v1.0", "me"},
                outputType = "com.sybenex.sdk.community.board.api.Nc2User"
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMe);\n" +
                        "builder.setCallBack(new NeNetworkCallBack() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                        "        neNetworkResponse.getResult(); // is Nc2User\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_GET_ME",
                returnDescription = "@RETURN_USER",
                returnType = "com.sybenex.sdk.community.board.api.Nc2User",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PROD/ApiGate+APIs+-+USERS")}
        )
        private class UserMe {
        }

        /**
         * The outputType string is the JVM name of an array class: "[L" + element binary name +
         * ";" is what Class.getName() returns for Nc2User.Scrap[]. The '$' marks a nested class
         * there, while the doc returnType uses the source form with dots. Change both if the
         * element type moves. When the caller sets no more_size, the string "20" is sent.
         * previous_scrap_id is optional, so a first call can leave it out and later calls pass the
         * last id already received. service_alias is required but fills only the path, which is
         * why it is absent from params.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "morescrap"},
                params = {"previous_scrap_id", "more_size"},
                requiredParameter = {"service_alias"},
                outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2User$Scrap;",
                customParser = "com.sybenex.sdk.community.board.api.parser.ScrapParser",
                defaultValues = @ApiSpecDefaultValue(key = "more_size", value = "20")
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyScrapAll);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                        "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_SCRAPED_ARTICLE_GET_ALL",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(name = "user_id", required = true, description = "@PARAM_USER_ID"),
                        @ApiDocParam(type = "long", name = "previous_scrap_id", description = "@PARAM_PREV_SCRAP_ID"),
                        @ApiDocParam(type = "int", name = "more_size", description = "@PARAM_MORE_SIZE")},
                returnDescription = "@RETURN_USER_SCRAP",
                returnType = "com.sybenex.sdk.community.board.api.Nc2Article.Scrap[]",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%8A%A4%ED%81%AC%EB%9E%A9%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C")}
        )
        private class UserMyScrapAll {
        }

        /**
         * This lists articles the current user commented on, using "morearticle" paging.
         * previous_article_id is the cursor, and more_size is sent as "20" when not set.
         * board_alias, the category parameters and the game_* triple are optional filters. Only
         * service_alias is required, and it goes into the path. The output and parser are shared
         * with UserCommentedArticleAll, so a change to UserArticleParser affects both.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "morearticle", "commented"},
                params = {"previous_article_id", "more_size", "board_alias", "category_id", "catagory_name",
                        "game_user_uid", "game_server_id", "game_character_id"},
                requiredParameter = {"service_alias"},
                outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;",
                customParser = "com.sybenex.sdk.community.board.api.parser.UserArticleParser",
                defaultValues = @ApiSpecDefaultValue(key = "more_size", value = "20")
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyCommentedArticleAll);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                        "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                        "        neNetworkResponse.getResult(); // is UserArticleList[]\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_ARTICLE_GET_ALL",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(type = "long", name = "previous_article_id", description = "@PARAM_PREV_ARTICLE_ID"),
                        @ApiDocParam(type = "int", name = "more_size", description = "@PARAM_MORE_SIZE"),
                        @ApiDocParam(name = "game_user_uid", description = "@PARAM_GAME_ACCOUNT_ID"),
                        @ApiDocParam(name = "game_server_id", description = "@PARAM_GAME_SERVER_ID"),
                        @ApiDocParam(name = "game_character_id", description = "@PARAM_GAME_CHAR_ID")},
                returnDescription = "@RETURN_USER_ARTICLE",
                returnType = "com.sybenex.sdk.community.board.api.Nc2Article.UserArticleList[]",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EB%8C%93%EA%B8%80%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C")}
        )
        private class UserMyCommentedArticleAll {
        }

        /**
         * This is the same listing as UserMyCommentedArticleAll, but for the user named by user_id
         * in the path. It keeps the same parser, output array type and more_size default of "20".
         * Only paging and the three game_* parameters are accepted here, and no board or category
         * filters. Per the doc example, the three game_* values are added together or not at all.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "user", "$user_id", "morearticle", "commented"},
                params = {"previous_article_id", "more_size", "game_user_uid", "game_server_id", "game_character_id"},
                requiredParameter = {"service_alias", "user_id"},
                outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;",
                customParser = "com.sybenex.sdk.community.board.api.parser.UserArticleParser",
                defaultValues = @ApiSpecDefaultValue(key = "more_size", value = "20")
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserCommentedArticleAll);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.USER_ID, \"userId\");\n" +
                        "boolean if_has_game_info;\n" +
                        "if(if_has_game_info = true) {\n" +
                        "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                        "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                        "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                        "}\n" +
                        "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                        "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                        "        neNetworkResponse.getResult(); // is UserArticleList[]\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_COMMENTED_ARTICLE_GET_ALL",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(name = "user_id", required = true, description = "@PARAM_USER_ID"),
                        @ApiDocParam(name = "game_user_uid", description = "@PARAM_GAME_ACCOUNT_ID"),
                        @ApiDocParam(name = "game_server_id", description = "@PARAM_GAME_SERVER_ID"),
                        @ApiDocParam(name = "game_character_id", description = "@PARAM_GAME_CHAR_ID"),
                        @ApiDocParam(type = "long", name = "previous_article_id", description = "@PARAM_PREV_ARTICLE_ID"),
                        @ApiDocParam(type = "int", name = "more_size", description = "@PARAM_MORE_SIZE")},
                returnDescription = "@RETURN_USER_ARTICLE",
                returnType = "com.sybenex.sdk.community.board.api.Nc2Article.UserArticleList[]",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EC%82%AC%EC%9A%A9%EC%9E%90%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C")}
        )
        private class UserCommentedArticleAll {
        }
}
