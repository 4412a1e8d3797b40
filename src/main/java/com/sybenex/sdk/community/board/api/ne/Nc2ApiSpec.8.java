package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.annotation.ApiDoc;
import com.sybenex.annotation.ApiDocParam;
import com.sybenex.annotation.ApiDocSee;
import com.sybenex.annotation.ApiSpec;
import com.sybenex.annotation.Apis;

/**
 * Annotated placeholder classes that describe the article-related community
 * API endpoints (like, report, delete, write, modify, and article lookup).
 */
@Apis
class Nc2ApiSpec {

    /**
     * Every $-prefixed segment in paths is also named in requiredParameter, and each spec in this
     * class keeps that rule. Changing a path variable means updating both lists. This endpoint
     * needs no board_alias; the path runs service_alias, article, article_id, then the literals
     * vote, like and able. No method is set, so the ApiSpec default applies. SimpleLikeableParser
     * reduces the response to a Boolean.
     */
    @ApiDoc(
            brief = "@DESC_LIKE_ARTICLE_ENABLE",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A2%8B%EC%95%84%EC%9A%94%EA%B0%80%EB%8A%A5%EC%97%AC%EB%B6%80",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "article_id",
                            required = true,
                            description = "@PARAM_ARTICLE_ID_MODIFY",
                            type = "long"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleIsLikeEnable);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                    "        boolean isEnableIsLike = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "boolean",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            returnDescription = "@RETURN_IS_ENABLE_LIKE"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "article", "$article_id", "vote", "like", "able"},
            requiredParameter = {"service_alias", "article_id"},
            outputType = "java.lang.Boolean",
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleLikeableParser"
    )
    private class ArticleIsLikeEnable {}

    /**
     * POST to .../$service_alias/article/$article_id/report, with no board_alias segment, unlike
     * delete and modify. reason is listed in both requiredParameter and params: it is mandatory
     * and also sent as a parameter. Path variables appear only in requiredParameter.
     * SimpleReportCountParser turns the response into a count. The sample treats a result of -1 as
     * meaning the article was already reported, so callers must not read -1 as a count.
     */
    @ApiDoc(
            brief = "@DESC_REPORT_ARTICLE",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%8B%A0%EA%B3%A0",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "reason",
                            required = true,
                            description = "@PARAM_REASON"
                    ),
                    @ApiDocParam(
                            name = "article_id",
                            required = true,
                            description = "@PARAM_ARTICLE_ID",
                            type = "long"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleReport);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.REASON, \"reason\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                    "        long count = neNetworkResponse.getResult();\n" +
                    "        if(count == -1) {\n" +
                    "            // already reported\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "long",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            returnDescription = "@RETURN_REPORT_COUNT"
    )
    @ApiSpec(
            method = "POST",
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleReportCountParser",
            paths = {"community", "v1.0", "$service_alias", "article", "$article_id", "report"},
            outputType = "java.lang.Integer",
            requiredParameter = {"service_alias", "article_id", "reason"},
            params = {"reason"}
    )
    private class ArticleReport {}

    /**
     * DELETE on .../$service_alias/$board_alias/article/$article_id. This is the same path that
     * ArticleModify (PUT) and Article (no method) use, so the method field alone tells these three
     * specs apart. Only the three path variables are required and no extra params are listed.
     * SimpleResultParser turns the response into a success flag.
     */
    @ApiDoc(
            brief = "@DESC_DELETE_ARTICLE",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%82%AD%EC%A0%9C",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "board_alias",
                            required = true,
                            description = "@PARAM_BOARD_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "article_id",
                            required = true,
                            type = "long",
                            description = "@PARAM_ARTICLE_ID_MODIFY"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleDelete);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                    "        boolean isSuccess = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "boolean",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            returnDescription = "@RETURN_IS_SUCCESS"
    )
    @ApiSpec(
            method = "DELETE",
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleResultParser",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id"},
            outputType = "java.lang.Boolean",
            requiredParameter = {"service_alias", "board_alias", "article_id"}
    )
    private class ArticleDelete {}

    /**
     * Keep this spec in step with ArticleWrite. Both use NewArticleParser, both have the same
     * params list, and both return a Long. This one differs only in three ways: it uses PUT
     * instead of POST, it adds a trailing $article_id path segment, and article_id is required.
     * Adding an article field means changing both classes. The params list also names token_id,
     * thumbnail and file, none of which has an ApiDocParam entry. The sample code puts the token
     * id and the thumbnail into a single file object and adds it only when that object holds at
     * least one key, so an article with neither sends no file parameter.
     */
    @ApiDoc(
            brief = "@DESC_MODIFY_ARTICLE",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98%EC%A0%95",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "board_alias",
                            required = true,
                            description = "@PARAM_BOARD_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "article",
                            required = true,
                            type = "json",
                            description = "@PARAM_ARTICLE"
                    ),
                    @ApiDocParam(
                            name = "article_id",
                            required = true,
                            type = "long",
                            description = "@PARAM_ARTICLE_ID_MODIFY"
                    ),
                    @ApiDocParam(
                            name = "parent_article_id",
                            type = "long",
                            description = "@PARAM_PARENT_ARTICLE"
                    ),
                    @ApiDocParam(
                            name = "category_id",
                            type = "long",
                            description = "@PARAM_CATEGORY_ID"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleWrite);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "\n" +
                    "JSONObject articleJson = new JSONObject();\n" +
                    "try {\n" +
                    "    articleJson.put(\"title\", \"article.title\");\n" +
                    "    articleJson.put(\"contents\", \"article.contents\");\n" +
                    "    articleJson.put(\"summary\", \"article.summary\");\n" +
                    "    articleJson.put(\"user_agent\", \"article.userAgent\");\n" +
                    "} catch (JSONException e) {\n" +
                    "    CLog.e(e);\n" +
                    "}\n" +
                    "builder.addParams(Nc2Params.ARTICLE, articleJson);\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"originalArticleId\");\n" +
                    "\n" +
                    "boolean if_has_category;\n" +
                    "if (if_has_category = true)\n" +
                    "    builder.addParams(Nc2Params.CATEGORY_ID, \"categoryId\");\n" +
                    "\n" +
                    "boolean if_is_reply;\n" +
                    "if (if_is_reply = true)\n" +
                    "    builder.addParams(Nc2Params.PARENT_ARTICLE_ID, \"parentArticleId\");\n" +
                    "\n" +
                    "JSONObject file = new JSONObject();\n" +
                    "if (!TextUtils.isEmpty(\"article._fileTokenId\")) {\n" +
                    "    try {\n" +
                    "        file.put(Nc2Params.TOKEN_ID, \"article._fileTokenId\");\n" +
                    "    } catch (JSONException e) {\n" +
                    "        e.printStackTrace();\n" +
                    "    }\n" +
                    "}\n" +
                    "\n" +
                    "if (!TextUtils.isEmpty(\"article.thumbnailUrl\"))\n" +
                    "    try {\n" +
                    "        file.put(Nc2Params.THUMBNAIL, \"article.thumbnailUrl\");\n" +
                    "    } catch (JSONException e) {\n" +
                    "        e.printStackTrace();\n" +
                    "    }\n" +
                    "\n" +
                    "if (file.length() > 0)\n" +
                    "    builder.addParams(Nc2Params.FILE, file);\n" +
                    "\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                    "        long articleId = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "long",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            returnDescription = "@PARAM_ARTICLE_ID"
    )
    @ApiSpec(
            method = "PUT",
            customParser = "com.sybenex.sdk.community.board.api.parser.NewArticleParser",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id"},
            params = {"article", "token_id", "thumbnail", "file", "category_id", "parent_article_id"},
            outputType = "java.lang.Long",
            requiredParameter = {"service_alias", "board_alias", "article", "article_id"}
    )
    private class ArticleModify {}

    /**
     * Creates an article with a POST to .../$service_alias/$board_alias/article. There is no id
     * segment because the new id is the result, which NewArticleParser reads as a Long. The
     * article parameter is typed json; the sample fills it with title, contents, summary and
     * user_agent. category_id and parent_article_id are left out of requiredParameter, so the
     * smallest valid call needs only service_alias, board_alias and article. Because this shares
     * its parser and params with ArticleModify, changing one without the other makes the two calls
     * diverge.
     */
    @ApiDoc(
            brief = "@DESC_WRITE_ARTICLE",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%9E%91%EC%84%B1",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "board_alias",
                            required = true,
                            description = "@PARAM_BOARD_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "article",
                            required = true,
                            type = "json",
                            description = "@PARAM_ARTICLE"
                    ),
                    @ApiDocParam(
                            name = "parent_article_id",
                            type = "long",
                            description = "@PARAM_PARENT_ARTICLE"
                    ),
                    @ApiDocParam(
                            name = "category_id",
                            type = "long",
                            description = "@PARAM_CATEGORY_ID"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleWrite);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "\n" +
                    "JSONObject articleJson = new JSONObject();\n" +
                    "try {\n" +
                    "    articleJson.put(\"title\", \"article.title\");\n" +
                    "    articleJson.put(\"contents\", \"article.contents\");\n" +
                    "    articleJson.put(\"summary\", \"article.summary\");\n" +
                    "    articleJson.put(\"user_agent\", \"article.userAgent\");\n" +
                    "} catch (JSONException e) {\n" +
                    "    CLog.e(e);\n" +
                    "}\n" +
                    "builder.addParams(Nc2Params.ARTICLE, articleJson);\n" +
                    "\n" +
                    "boolean if_has_category;\n" +
                    "if (if_has_category = true)\n" +
                    "    builder.addParams(Nc2Params.CATEGORY_ID, \"categoryId\");\n" +
                    "\n" +
                    "boolean if_is_reply;\n" +
                    "if (if_is_reply = true)\n" +
                    "    builder.addParams(Nc2Params.PARENT_ARTICLE_ID, \"parentArticleId\");\n" +
                    "\n" +
                    "JSONObject file = new JSONObject();\n" +
                    "if (!TextUtils.isEmpty(\"article._fileTokenId\")) {\n" +
                    "    try {\n" +
                    "        file.put(Nc2Params.TOKEN_ID, \"article._fileTokenId\");\n" +
                    "    } catch (JSONException e) {\n" +
                    "        e.printStackTrace();\n" +
                    "    }\n" +
                    "}\n" +
                    "\n" +
                    "if (!TextUtils.isEmpty(\"article.thumbnailUrl\"))\n" +
                    "    try {\n" +
                    "        file.put(Nc2Params.THUMBNAIL, \"article.thumbnailUrl\");\n" +
                    "    } catch (JSONException e) {\n" +
                    "        e.printStackTrace();\n" +
                    "    }\n" +
                    "\n" +
                    "if (file.length() > 0)\n" +
                    "    builder.addParams(Nc2Params.FILE, file);\n" +
                    "\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                    "        long articleId = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "long",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            returnDescription = "@PARAM_ARTICLE_ID"
    )
    @ApiSpec(
            method = "POST",
            customParser = "com.sybenex.sdk.community.board.api.parser.NewArticleParser",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article"},
            params = {"article", "token_id", "thumbnail", "file", "category_id", "parent_article_id"},
            outputType = "java.lang.Long",
            requiredParameter = {"service_alias", "board_alias", "article"}
    )
    private class ArticleWrite {}

    @ApiDoc(
            brief = "@DESC_GET_ARTICLE_INFO",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A1%B0%ED%9A%8C",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "board_alias",
                            required = true,
                            description = "@PARAM_BOARD_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "article_id",
                            required = true,
                            type = "long",
                            description = "@PARAM_ARTICLE_ID"
                    ),
                    @ApiDocParam(
                            name = "increase_count",
                            type = "boolean",
                            description = "@PARAM_INCREASE_COUNT"
                    ),
                    @ApiDocParam(
                            name = "is_vote",
                            type = "int",
                            description = "@PARAM_MORE_SIZE"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Article);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Article\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article",
            errors = {"@ERROR_400", "@ERROR_500"},
            returnDescription = "@RETURN_ARTICLE"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id"},
            requiredParameter = {"service_alias", "board_alias", "article_id"},
            params = {"increase_count", "is_vote"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2Article"
    )
    private class Article {}

    /**
     * Same path and paging parameters as ArticleAllBoard, plus query and search_type. No
     * customParser is set, and the output is a single Nc2ArticleSearchResult rather than a bare
     * array. Only service_alias is required, so a call with no query or search_type still matches
     * this spec. summary is accepted in params but has no ApiDocParam entry.
     */
    @ApiDoc(
            brief = "@DESC_GET_MORE_ARTICLE_LIST_ALL_BOARD_WITH_SEARCH",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A0%84%EC%B2%B4%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "previous_article_id",
                            type = "long",
                            description = "@PARAM_PREV_ARTICLE_ID"
                    ),
                    @ApiDocParam(
                            name = "more_size",
                            type = "int",
                            description = "@PARAM_MORE_SIZE"
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY"
                    ),
                    @ApiDocParam(
                            name = "search_type",
                            description = "@PARAM_SEARCH_TYPE"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleAllBoard);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                    "builder.addParams(Nc2Params.MORE_SIZE, 20);\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Article[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult",
            errors = {"@ERROR_400", "@ERROR_500"},
            returnDescription = "@RETURN_SEARCH_ARTICLE_LIST"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "morearticles"},
            requiredParameter = {"service_alias"},
            params = {"summary", "previous_article_id", "more_size", "query", "search_type"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult"
    )
    private class ArticleSearchAllBoard {}

    /**
     * outputType here is the JVM binary name of an array, "[L" + class name + ";", which is the
     * form Class.getName returns for Nc2Article[]. Keep it in that form rather than the
     * "Nc2Article[]" form used by returnType. This class shares the morearticles path with
     * ArticleSearchAllBoard. It differs by parsing with ArticleListParser, and its spec params
     * accept only summary, previous_article_id and more_size. The sample pages by passing a
     * previous_article_id together with a more_size of 20.
     */
    @ApiDoc(
            brief = "@DESC_GET_MORE_ARTICLE_LIST_ALL_BOARD",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A0%84%EC%B2%B4%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "previous_article_id",
                            type = "long",
                            description = "@PARAM_PREV_ARTICLE_ID"
                    ),
                    @ApiDocParam(
                            name = "more_size",
                            type = "int",
                            description = "@PARAM_MORE_SIZE"
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY"
                    ),
                    @ApiDocParam(
                            name = "search_type",
                            description = "@PARAM_SEARCH_TYPE"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleAllBoard);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                    "builder.addParams(Nc2Params.MORE_SIZE, 20);\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Article[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article[]",
            errors = {"@ERROR_400", "@ERROR_500"},
            returnDescription = "@RETURN_ARTICLE_LIST"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "morearticles"},
            requiredParameter = {"service_alias"},
            params = {"summary", "previous_article_id", "more_size"},
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article;",
            customParser = "com.sybenex.sdk.community.board.api.parser.ArticleListParser"
    )
    private class ArticleAllBoard {}
}
