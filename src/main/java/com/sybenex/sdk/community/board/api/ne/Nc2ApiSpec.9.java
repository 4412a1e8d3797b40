package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.annotation.ApiDoc;
import com.sybenex.annotation.ApiDocParam;
import com.sybenex.annotation.ApiDocSee;
import com.sybenex.annotation.ApiSpec;
import com.sybenex.annotation.ApiSpecDefaultValue;
import com.sybenex.annotation.Apis;

/**
 * Nested API specification declarations for the latest-article, article list, article search,
 * alarm, config, app group code, and session endpoints, each described by annotations.
 */
@Apis
class Nc2ApiSpec {

    /**
     * Returns one Nc2Article from the same "morearticle" path that ArticleAll and ArticleSearch
     * use. What sets it apart is its parser, its single-object output type and its declared
     * default values. Each "$" segment in paths names a parameter that is also listed in
     * requiredParameter: here service_alias and board_alias become the third and fourth segments,
     * so both are mandatory. Every one of the four spec params has a declared default. more_size
     * defaults to 1, previous_article_id and category_id to -1, and summary to "false". A call
     * that supplies only the two aliases therefore still has a value for each spec param. The
     * "community" and "v1.0" prefix is repeated literally in all three article specs, so a change
     * to it must be made in each.
     */
    @ApiDoc(
            brief = "@DESC_ARTICLE_GET_LATEST_ARTICLE",
            errors = {
                    "@ERROR_400",
                    "@ERROR_500"
            },
            params = {
                    @ApiDocParam(
                            name = "board_alias",
                            description = "@PARAM_BOARD_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "catagory_name",
                            description = "@PARAM_CATEGORY_NAME"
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
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article",
            returnDescription = "@RETURN_LATEST_ARTICLE",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C"
            )
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "morearticle"},
            params = {
                    "category_id",
                    "summary",
                    "previous_article_id",
                    "more_size"
            },
            defaultValues = {
                    @ApiSpecDefaultValue(key = "category_id", value = "-1"),
                    @ApiSpecDefaultValue(key = "more_size", value = "1"),
                    @ApiSpecDefaultValue(key = "previous_article_id", value = "-1"),
                    @ApiSpecDefaultValue(key = "summary", value = "false"),
            },
            requiredParameter = {
                    "board_alias",
                    "service_alias"
            },
            customParser = "com.sybenex.sdk.community.board.api.parser.LatestArticleParser",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Article"
    )
    private class ArticleLatestArticle {
    }

    /**
     * Lists articles from the "morearticle" path shared with ArticleLatestArticle and
     * ArticleSearch. outputType is written in the Class.getName form for an array: "[L", then the
     * element class name, then ";". returnType keeps the source form with "[]". When the element
     * class changes, update each string in its own form. Unlike ArticleLatestArticle, this spec
     * declares no default values, and its params list also takes catagory_name, query and
     * search_type. Those keys must be spelled exactly as in the params list.
     */
    @ApiDoc(
            brief = "@DESC_GET_MORE_ARTICLE_LIST",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleAll);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.SUMMARY, false);\n" +
                    "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                    "builder.addParams(Nc2Params.MORE_SIZE, 20);\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Article[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_400",
                    "@ERROR_500"
            },
            params = {
                    @ApiDocParam(
                            name = "board_alias",
                            description = "@PARAM_BOARD_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "category_id",
                            type = "long",
                            description = "@PARAM_CATEGORY_ID"
                    ),
                    @ApiDocParam(
                            name = "catagory_name",
                            description = "@PARAM_CATEGORY_NAME"
                    ),
                    @ApiDocParam(
                            name = "summary",
                            type = "boolean",
                            description = "@PARAM_ARTICLE_SUMMARY"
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
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article[]",
            returnDescription = "@RETURN_ARTICLE_LIST",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C"
            )
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "morearticle"},
            params = {
                    "category_id",
                    "catagory_name",
                    "summary",
                    "previous_article_id",
                    "more_size",
                    "query",
                    "search_type"
            },
            requiredParameter = {
                    "board_alias",
                    "service_alias"
            },
            customParser = "com.sybenex.sdk.community.board.api.parser.ArticleListParser",
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article;"
    )
    private class ArticleAll {
    }

    /**
     * Has the same path, spec params and required aliases as ArticleAll. The spec differs from it
     * in two ways only: the output type is the single object Nc2ArticleSearchResult instead of an
     * array, and no customParser is named. The search itself rests on the optional query and
     * search_type keys, for example a query string with search_type "contents" as in the example
     * code. Because nothing else in the spec separates this from ArticleAll, keep the output types
     * distinct when editing either one.
     */
    @ApiDoc(
            brief = "@DESC_GET_MORE_ARTICLE_LIST_WITH_SEARCH",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleSearchAll);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.SUMMARY, false);\n" +
                    "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                    "builder.addParams(Nc2Params.MORE_SIZE, 20);\n" +
                    "builder.addParams(Nc2Params.QUERY, \"테스트\");\n" +
                    "builder.addParams(Nc2Params.SEARCH_TYPE, \"contents\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2ArticleSearchResult\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_400",
                    "@ERROR_500"
            },
            params = {
                    @ApiDocParam(
                            name = "board_alias",
                            description = "@PARAM_BOARD_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "category_id",
                            type = "long",
                            description = "@PARAM_CATEGORY_ID"
                    ),
                    @ApiDocParam(
                            name = "catagory_name",
                            description = "@PARAM_CATEGORY_NAME"
                    ),
                    @ApiDocParam(
                            name = "summary",
                            type = "boolean",
                            description = "@PARAM_ARTICLE_SUMMARY"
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
            returnType = "com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult",
            returnDescription = "@RETURN_SEARCH_ARTICLE_LIST",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C"
            )
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "morearticle"},
            params = {
                    "category_id",
                    "catagory_name",
                    "summary",
                    "previous_article_id",
                    "more_size",
                    "query",
                    "search_type"
            },
            requiredParameter = {
                    "board_alias",
                    "service_alias"
            },
            outputType = "com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult"
    )
    private class ArticleSearch {
    }

    /**
     * Shares its path, its required notice_id, AlarmMarkAsReadParser and its Boolean output with
     * AlarmMarkAsRead. The method value "DELETE" is the only spec field that tells the two apart.
     * Changing it therefore changes which operation is applied to the notice. The notice id
     * reaches the request only through the "$notice_id" path segment, because this spec declares
     * no params list.
     */
    @ApiDoc(
            brief = "@DESC_ALARM_DELETE",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmMarkAsRead);\n" +
                    "builder.addParams(Nc2Params.NOTICE_ID, 0);\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                    "        boolean isSuccess = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_10",
                    "@ERROR_48",
                    "@ERRORS_WITH_SESSION"
            },
            params = @ApiDocParam(
                    name = "notice_id",
                    type = "long",
                    description = "@PARAM_NOTICE_ID"
            ),
            returnType = "Boolean",
            returnDescription = "@RETURN_IS_SUCCESS",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+Notice"
            )
    )
    @ApiSpec(
            paths = {"notice", "v1.0", "my", "notices", "$notice_id"},
            method = "DELETE",
            requiredParameter = "notice_id",
            customParser = "com.sybenex.sdk.community.board.api.parser.AlarmMarkAsReadParser",
            outputType = "java.lang.Boolean"
    )
    private class AlarmDelete {
    }

    /**
     * Uses the same notice path as AlarmDelete but sends it as "PUT". Both specs produce their
     * Boolean success flag through AlarmMarkAsReadParser, so any change to that parser affects
     * marking as read and deleting alike. notice_id is required because it fills the last path
     * segment. A request without it would have no complete path.
     */
    @ApiDoc(
            brief = "@DESC_ALARM_MARK_AS_READ",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmMarkAsRead);\n" +
                    "builder.addParams(Nc2Params.NOTICE_ID, 0);\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                    "        boolean isSuccess = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_10",
                    "@ERROR_48",
                    "@ERRORS_WITH_SESSION"
            },
            params = @ApiDocParam(
                    name = "notice_id",
                    type = "long",
                    description = "@PARAM_NOTICE_ID"
            ),
            returnType = "Boolean",
            returnDescription = "@RETURN_IS_SUCCESS",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+Notice"
            )
    )
    @ApiSpec(
            paths = {"notice", "v1.0", "my", "notices", "$notice_id"},
            method = "PUT",
            requiredParameter = "notice_id",
            customParser = "com.sybenex.sdk.community.board.api.parser.AlarmMarkAsReadParser",
            outputType = "java.lang.Boolean"
    )
    private class AlarmMarkAsRead {
    }

    /**
     * The literal "count" segment sits where the single-notice specs place "$notice_id", so this
     * path has the same depth as theirs. Keep the literal in place so the path stays distinct from
     * a notice id. No method is set here, so whatever ApiSpec uses by default applies. filter is
     * both the only spec param and required. AlarmCountParser turns the response into the Integer
     * named in outputType.
     */
    @ApiDoc(
            brief = "@DESC_GET_ALARM_COUNT",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmCount);\n" +
                    "builder.addParams(Nc2Params.FILTER, \"filter_name\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
                    "        int alarmCount = neNetworkResponse.getResult(); \n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_10",
                    "@ERROR_48",
                    "@ERRORS_WITH_SESSION"
            },
            params = @ApiDocParam(
                    name = "filter",
                    description = "@PARAM_FILTER"
            ),
            returnType = "int",
            returnDescription = "@RETURN_ALARM_COUNT",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+Notice"
            )
    )
    @ApiSpec(
            paths = {"notice", "v1.0", "my", "notices", "count"},
            params = {
                    "filter"
            },
            requiredParameter = "filter",
            customParser = "com.sybenex.sdk.community.board.api.parser.AlarmCountParser",
            outputType = "java.lang.Integer"
    )
    private class AlarmCount {
    }

    /**
     * The spec marks mark_as_read, filter and language all as required, so each must be supplied.
     * AlarmListParser turns the response into an Nc2Alarm array. outputType names that array in
     * the Class.getName form ("[L...;"), and returnType uses "[]". Unlike AlarmCount and the
     * single-notice specs, the path ends at "notices" with no further segment. Like the other
     * notice specs, it lists the session error group among its errors.
     */
    @ApiDoc(
            brief = "@DESC_GET_ALARM_LIST",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmAll);\n" +
                    "builder.addParams(Nc2Params.MARK_AS_READ, String.valueOf(\"markAsRead\"));\n" +
                    "builder.addParams(Nc2Params.FILTER, \"filter_name\");\n" +
                    "builder.addParams(Nc2Params.LANGUAGE, \"lang\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Alarm[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_10",
                    "@ERROR_48",
                    "@ERRORS_WITH_SESSION"
            },
            params = {
                    @ApiDocParam(
                            name = "mark_as_read",
                            type = "Boolean",
                            description = "@PARAM_MARK_AS_READ"
                    ),
                    @ApiDocParam(
                            name = "filter",
                            description = "@PARAM_FILTER"
                    ),
                    @ApiDocParam(
                            name = "language",
                            description = "@PARAM_NOTICE_LANG"
                    )
            },
            returnType = "{@link com.sybenex.sdk.community.board.api.Nc2Alarm}[]",
            returnDescription = "@RETURN_ALARM_ARRAY",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+Notice"
            )
    )
    @ApiSpec(
            paths = {"notice", "v1.0", "my", "notices"},
            params = {
                    "mark_as_read",
                    "filter",
                    "language"
            },
            requiredParameter = {
                    "mark_as_read",
                    "filter",
                    "language"
            },
            customParser = "com.sybenex.sdk.community.board.api.parser.AlarmListParser",
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Alarm;"
    )
    private class AlarmAll {
    }

    /**
     * Get configuration information defined by user on storage.
     */
    @ApiDoc(
            brief = "@DESC_CONFIG_10",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Config10);\n" +
                    "builder.addParams(Nc2Params.URL, \"url\");\n" +
                    "builder.addParams(Nc2Params.APP_ID, \"appId\" + \".Android\");\n" +
                    "builder.addParams(Nc2Params.VERSION, \"objectName\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<BConfig>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<BConfig> neNetworkResponse) {\n" +
                    "        if (neNetworkResponse.isSuccess()) {\n" +
                    "            BConfig config = neNetworkResponse.getResult();\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "builder.toWork();\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "url",
                            description = "@PARAM_BASE_URL"
                    ),
                    @ApiDocParam(
                            name = "app_id",
                            description = "@PARAM_APP_ID_QUERY"
                    ),
                    @ApiDocParam(
                            name = "version",
                            description = "@PARAM_APP_VERSION_QUERY"
                    )
            },
            returnType = "{@link com.sybenex.sdk.community.board.api.BConfig}",
            returnDescription = "@DESC_NC2CONFIG_CLASS",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/HTTPGate+APIs+-+Storage#HTTPGateAPIs-Storage-GET/storage/v1.0/buckets/:bucket_name/objects/:object_name"
            )
    )
    @ApiSpec(
            baseUrl = "$url",
            paths = {"storage", "v1.0", "buckets", "$app_id", "objects", "$version"},
            requiredParameter = {
                    "url",
                    "app_id",
                    "version"
            },
            customParser = "com.sybenex.sdk.community.board.api.parser.Nc2ConfigParser",
            outputType = "com.sybenex.sdk.community.board.api.BConfig"
    )
    private class Config10 {
    }

    /**
     * app_id appears only as the "$app_id" path segment and not under params, so it is consumed by
     * the path. The path is "apps", "v1.0", the app id, then the literal "group_code".
     * ParserAppGroupCode reduces the response to the plain String named in outputType.
     */
    @ApiDoc(
            brief = "@DESC_APP_GROUP_CODE",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AppGroupCode);\n" +
                    "builder.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
                    "builder.setCallBack(new NeNetworkCallBack<String>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
                    "        if (neNetworkResponse.isSuccess()) {\n" +
                    "            String appGroupCode = neNetworkResponse.getResult();\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "app_id",
                            required = true,
                            description = "@PARAM_APP_ID"
                    )
            },
            returnType = "{@link String}",
            returnDescription = "@RETURN_APP_GROUP_CODE",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/docs/ApiGate+APIs+-+apps#ApiGateAPIs-apps-GET/apps/v1.0/:app_id/group_code"
            )
    )
    @ApiSpec(
            paths = {"apps", "v1.0", "$app_id", "group_code"},
            requiredParameter = {"app_id"},
            customParser = "com.sybenex.sdk.community.board.api.parser.ParserAppGroupCode",
            outputType = "java.lang.String"
    )
    private class AppGroupCode {
    }

    /**
     * Unlike AppGroupCode, app_id is listed under params and the path has no placeholder. The path
     * therefore stays fixed for every app id, and the method is "POST". No customParser is named.
     * The Nc2Auth output is the same type VerifySession returns, so a change to Nc2Auth affects
     * both session specs.
     */
    @ApiDoc(
            brief = "@DESC_AUTH_N_TOKEN",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AuthNToken);\n" +
                    "builder.addParams(Nc2Params.APP_ID, \"targetAppId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Nc2Auth>() {\n" +
                    "            @Override\n" +
                    "            public void onResult(NeNetworkResponse<Nc2Auth> response) {\n" +
                    "                if (response.isSuccess()) {\n" +
                    "                    Nc2Auth result = response.getResult();\n" +
                    "                }\n" +
                    "            }\n" +
                    "        });\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "app_id",
                            required = true,
                            description = "@PARAM_APP_ID"
                    )
            },
            returnType = "{@link com.sybenex.sdk.community.board.api.Nc2Auth}",
            returnDescription = "@RETURN_NC2AUTH",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+SESSION#ApiGateAPIs-SESSION-POST/sessions/v1.0/authn_token"
            )
    )
    @ApiSpec(
            paths = {"sessions", "v1.0", "authn_token"},
            method = "POST",
            params = "app_id",
            requiredParameter = "app_id",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Auth"
    )
    private class AuthNToken {
    }

    /**
     * The access token fills the third path segment, which is why it is required. The path differs
     * for every token, and no params list is declared. As with AuthNToken, no customParser is
     * named and the output type is Nc2Auth. Both session specs must stay aligned if that class
     * changes.
     */
    @ApiDoc(
            brief = "@DESC_VERIFY_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.VerifySession);\n" +
                    "builder.addParams(Nc2Params.ACCESS_TOKEN, \"accessToken\")\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Nc2Auth>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Nc2Auth> response) {\n" +
                    "        if (response.isSuccess()) {\n" +
                    "            Nc2Auth result = response.getResult();\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "access_token",
                            required = true,
                            description = "@PARAM_ACCESS_TOKEN"
                    )
            },
            returnType = "{@link com.sybenex.sdk.community.board.api.Nc2Auth}",
            returnDescription = "@RETURN_NC2AUTH",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+SESSION#ApiGateAPIs-SESSION-GET/sessions/v1.0/:session_id"
            )
    )
    @ApiSpec(
            paths = {"sessions", "v1.0", "$access_token"},
            requiredParameter = "access_token",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Auth"
    )
    private class VerifySession {
    }
}
