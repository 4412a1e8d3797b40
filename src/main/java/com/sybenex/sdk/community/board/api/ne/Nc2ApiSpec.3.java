package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.annotation.ApiDoc;
import com.sybenex.annotation.ApiDocParam;
import com.sybenex.annotation.ApiDocSee;
import com.sybenex.annotation.ApiSpec;
import com.sybenex.annotation.ApiSpecDefaultValue;
import com.sybenex.annotation.Apis;

@Apis
class Nc2ApiSpec {

    /**
     * <pre>
     * 나의 작성 게시글 목록 더보기 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_ARTICLE_GET_ALL",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyArticleAll);\n" +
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
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "previous_article_id",
                            description = "@PARAM_PREV_ARTICLE_ID",
                            type = "long"
                    ),
                    @ApiDocParam(
                            name = "more_size",
                            description = "@PARAM_MORE_SIZE",
                            type = "int"
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article.UserArticleList[]",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "my", "morearticle"},
            customParser = "com.sybenex.sdk.community.board.api.parser.UserArticleParser",
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;",
            params = {
                    "previous_article_id",
                    "more_size",
                    "board_alias",
                    "category_id",
                    "catagory_name",
                    "game_user_uid",
                    "game_server_id",
                    "game_character_id"
            },
            requiredParameter = {"service_alias"},
            defaultValues = {
                    @ApiSpecDefaultValue(key = "more_size", value = "20")
            }
    )
    private class UserMyArticleAll {}

    /**
     * <pre>
     * 유저 작성 게시글 목록 더보기 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_GAME_USER_ARTICLE_GET_ALL",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserArticleAll);\n" +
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
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "user_id",
                            description = "@PARAM_USER_ID",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    ),
                    @ApiDocParam(
                            name = "previous_article_id",
                            description = "@PARAM_PREV_ARTICLE_ID",
                            type = "long"
                    ),
                    @ApiDocParam(
                            name = "more_size",
                            description = "@PARAM_MORE_SIZE",
                            type = "int"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article.UserArticleList[]",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EC%82%AC%EC%9A%A9%EC%9E%90%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "user", "$user_id", "morearticle"},
            customParser = "com.sybenex.sdk.community.board.api.parser.UserArticleParser",
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;",
            params = {
                    "previous_article_id",
                    "more_size",
                    "game_user_uid",
                    "game_server_id",
                    "game_character_id"
            },
            requiredParameter = {"service_alias", "user_id"},
            defaultValues = {
                    @ApiSpecDefaultValue(key = "more_size", value = "20")
            }
    )
    private class UserArticleAll {}

    /**
     *<pre>
     * 나의 스크랩 게시글 개수 조회
     *</pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_SCRAP_COUNT",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserScrapCount);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is ArticleCount\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE_COUNT",
            returnType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%8A%A4%ED%81%AC%EB%9E%A9%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "my", "scrap", "count"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            requiredParameter = {"service_alias"}
    )
    private class UserMyScrapCount {}

    /**
     * <pre>
     * 유저 댓글작성 게시글 개수 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_COMMENT_COUNT_GAME",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserCommentedArticleCount);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "boolean if_has_game_info;\n" +
                    "if(if_has_game_info = true) {\n" +
                    "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                    "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                    "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                    "}\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is ArticleCount\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "user_id",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE_COUNT",
            returnType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EB%8C%93%EA%B8%80%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "user", "$user_id", "article", "commented", "count"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            params = {"user_id", "game_user_uid", "game_server_id", "game_character_id"},
            requiredParameter = {"service_alias"}
    )
    private class UserCommentedArticleCount {}

    /**
     * <pre>
     * 나의 댓글작성 게시글 개수 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_COMMENT_COUNT_GAME",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserCommentedArticleCount);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "boolean if_has_game_info;\n" +
                    "if(if_has_game_info = true) {\n" +
                    "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                    "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                    "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                    "}\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is ArticleCount\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE_COUNT",
            returnType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EB%8C%93%EA%B8%80%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "my", "article", "commented", "count"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            params = {"game_user_uid", "game_server_id", "game_character_id"},
            requiredParameter = {"service_alias"}
    )
    private class UserMyCommentedArticleCount {}

    /**
     * <pre>
     * 유저 작성 게시글 개수 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_ARTICLE_COUNT",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserArticleCount);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "boolean if_has_game_info;\n" +
                    "if(if_has_game_info = true) {\n" +
                    "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                    "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                    "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                    "}\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is ArticleCount\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "user_id",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE_COUNT",
            returnType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "user", "$user_id", "article", "count"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            params = {"game_user_uid", "game_server_id", "game_character_id"},
            requiredParameter = {"service_alias"}
    )
    private class UserArticleCount {}

    /**
     * <pre>
     * 나의 작성 게시글 개수 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_ARTICLE_COUNT",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserArticleCount);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "boolean if_has_game_info;\n" +
                    "if(if_has_game_info = true) {\n" +
                    "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                    "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                    "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                    "}\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is ArticleCount\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE_COUNT",
            returnType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "my", "article", "count"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            params = {"game_user_uid", "game_server_id", "game_character_id"},
            requiredParameter = {"service_alias"}
    )
    private class UserMyArticleCount {}

    /**
     * <pre>
     * 검색어 자동완성 조회 (결과는 문자열 배열)
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_SEARCH_SUGGEST_GET_ALL",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.SearchSuggest);\n" +
                    "builder.addParams(Nc2Params.URL, RuntimeEnvironment.getSuggestSearchUrl());\n" +
                    "builder.addParams(Nc2Params.QUERY, \"query\");\n" +
                    "builder.addParams(Nc2Params.SEARCH_SUGGEST_COLLECTION, String.format(\"%squery\",RuntimeEnvironment.SEARCH_SERVICE_ALIAS));\n" +
                    "builder.addParams(Nc2Params.SEARCH_SUGGEST_SITE, RuntimeEnvironment.SEARCH_SERVICE_ALIAS));\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2SearchSuggest\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "url",
                            description = "@PARAM_BASE_URL",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "service",
                            description = "@PARAM_SEARCH_SUGGEST_COLLECTION",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "page_size",
                            description = "@PARAM_PAGE_SIZE_DEFAULT",
                            type = "int"
                    )
            },
            returnDescription = "@RETURN_SEARCH_SUGGEST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2SearchSuggest",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/pages/viewpage.action?pageId=68192022"
            )
    )
    @ApiSpec(
            baseUrl = "$url",
            paths = {"suggest", "$service", "v1.0", "$service"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SearchSuggestParser2",
            outputType = "[Ljava.lang.String;",
            params = {"query", "page_size"},
            requiredParameter = {"url", "query", "service"}
    )
    private class ArticleSearchSuggest {}

    /**
     * <pre>
     * 검색어 자동완성 조회 (json 형식)
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_SEARCH_SUGGEST_GET_ALL",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.SearchSuggest);\n" +
                    "builder.addParams(Nc2Params.URL, RuntimeEnvironment.getSuggestSearchUrl());\n" +
                    "builder.addParams(Nc2Params.QUERY, \"query\");\n" +
                    "builder.addParams(Nc2Params.SEARCH_SUGGEST_COLLECTION, String.format(\"%squery\",RuntimeEnvironment.SEARCH_SERVICE_ALIAS));\n" +
                    "builder.addParams(Nc2Params.SEARCH_SUGGEST_SITE, RuntimeEnvironment.SEARCH_SERVICE_ALIAS));\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2SearchSuggest\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "url",
                            description = "@PARAM_BASE_URL",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "collection",
                            description = "@PARAM_SEARCH_SUGGEST_COLLECTION",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "site",
                            description = "@PARAM_SEARCH_SUGGEST_SITE",
                            required = true
                    )
            },
            returnDescription = "@RETURN_SEARCH_SUGGEST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2SearchSuggest",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/pages/viewpage.action?pageId=68192022"
            )
    )
    @ApiSpec(
            baseUrl = "$url",
            paths = "openapi/suggest.jsp",
            customParser = "com.sybenex.sdk.community.board.api.parser.SearchSuggestParser",
            outputType = "com.sybenex.sdk.community.board.api.Nc2SearchSuggest",
            params = {"query", "collection", "site", "format"},
            requiredParameter = {"url", "query", "collection", "site"},
            defaultValues = {
                    @ApiSpecDefaultValue(key = "format", value = "json")
            }
    )
    private class SearchSuggest {}
}
