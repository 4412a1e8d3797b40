package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.annotation.ApiDoc;
import com.sybenex.annotation.ApiDocParam;
import com.sybenex.annotation.ApiDocSee;
import com.sybenex.annotation.ApiSpec;
import com.sybenex.annotation.Apis;

@Apis
class Nc2ApiSpec {

    /**
     * Only this spec takes its host from a parameter: baseUrl is "$url", so url is required even
     * though it is not a path segment. Version "v" and "2" are separate path entries, giving
     * promo/api/promotion/v/2/page. outputType is written in Class.getName() form, where "[L...;"
     * means an array of Nc2Event, while returnType uses the source form Nc2Event[]; the two must
     * name the same type. pageSize and page are optional.
     */
    @ApiDoc(
            brief = "@DESC_EVENT_GET_ALL"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.PromotionAll);\n" +
            "builder.addParams(Nc2Params.URL, \"http://rc.promotion.example\");\n" +
            "builder.addParams(Nc2Params.GAME, \"LINEAGEM\");\n" +
            "builder.addParams(Nc2Params.STATUS, \"RUNNING\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Event[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/pages/viewpage.action?pageId=79745035")
            , errors = {
            "@ERROR_400", "@ERROR_500"}
            , params = {
            @ApiDocParam(description = "@PARAM_BASE_URL", name = "url", required = true),
            @ApiDocParam(description = "@PARAM_PROMOTION_GAME_KEY", name = "game", required = true),
            @ApiDocParam(description = "@PARAM_EVENT_STATUS", name = "status", required = true),
            @ApiDocParam(description = "@PARAM_PAGE_SIZE", name = "pageSize", type = "int"),
            @ApiDocParam(description = "@PARAM_PAGE_INDEX", name = "page", type = "int"),
    }
            , returnDescription = "@RETURN_EVENT_LIST"
            , returnType = "com.sybenex.sdk.community.board.api.Nc2Event[]"
    )
    @ApiSpec(
            baseUrl = "$url",
            paths = {"promo", "api", "promotion", "v", "2", "page"},
            params = {"game", "status", "pageSize", "page"},
            requiredParameter = {"url", "game", "status"},
            customParser = "com.sybenex.sdk.community.board.api.parser.EventListParser",
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Event;")
    private class PromotionAll {
    }

    /**
     * This shares its path with CommentLike and differs only in method, DELETE against POST.
     * Changing either path or method separately would make the two operations diverge. The sample
     * treats a result of -1 as already unliked. "point" is an optional parameter that the doc
     * block does not list.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_CANCEL_LIKE"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentUnLike);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
            "        final int likeCount = neNetworkResponse.getResult();\n" +
            "        switch (likeCount) {\n" +
            "            case -1:\n" +
            "                // already unliked\n" +
            "                break;\n" +
            "        }\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EB%8C%93%EA%B8%80%EC%A2%8B%EC%95%84%EC%9A%94%EC%B7%A8%EC%86%8C")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", type = "long", required = true)}
            , returnDescription = "@RETURN_LIKE_COUNT"
            , returnType = "long"
    )
    @ApiSpec(
            method = "DELETE",
            paths = {"community", "v1.0", "$service_alias", "comment", "$comment_id", "vote", "like"},
            params = {"point"},
            requiredParameter = {"service_alias", "comment_id"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser",
            outputType = "java.lang.Long")
    private class CommentUnLike {
    }


    /**
     * board_alias is required but is not a path segment, so it appears in both params and
     * requiredParameter. The $-prefixed path entries service_alias and comment_id also appear in
     * requiredParameter; keep the two lists in step when renaming. The sample treats a result of
     * -1 as already liked.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_LIKE"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentLike);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
            "        final int likeCount = neNetworkResponse.getResult();\n" +
            "        switch (likeCount) {\n" +
            "            case -1:\n" +
            "                // already liked\n" +
            "                break;\n" +
            "        }\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/mtalk/%5BCrab%5D+Community+Provider+API+-+3.+Comment#id-[Crab]CommunityProviderAPI-3.Comment-%EB%8C%93%EA%B8%80%EC%A2%8B%EC%95%84%EC%9A%94%ED%88%AC%ED%91%9C")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", type = "long", required = true)}
            , returnDescription = "@RETURN_LIKE_COUNT"
            , returnType = "long"
    )
    @ApiSpec(
            method = "POST",
            paths = {"community", "v1.0", "$service_alias", "comment", "$comment_id", "vote", "like"},
            params = {"board_alias", "point"},
            requiredParameter = {"service_alias", "board_alias", "comment_id"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser",
            outputType = "java.lang.Long")
    private class CommentLike {
    }

    /**
     * params is given as the bare string "reason"; Java accepts a single element without braces
     * for an array-valued annotation member. reason is required even though it is not a path
     * segment. The sample treats a count of -1 as already reported.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_REPORT"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentReport);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.REASON, \"reason\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
            "        long count = neNetworkResponse.getResult();\n" +
            "        if(count == -1) {\n" +
            "            // already reported\n" +
            "        }\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EB%8C%93%EA%B8%80%EC%8B%A0%EA%B3%A0")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_REASON", name = "reason", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", type = "long", required = true)}
            , returnDescription = "@RETURN_REPORT_COUNT"
            , returnType = "long"
    )
    @ApiSpec(
            method = "POST",
            paths = {"community", "v1.0", "$service_alias", "comment", "$comment_id", "report"},
            params = "reason",
            requiredParameter = {"service_alias", "comment_id", "reason"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleReportCountParser",
            outputType = "java.lang.Long")
    private class CommentReport {
    }

    /**
     * Every input is a path segment, so params is omitted. The result is a Boolean read by
     * SimpleResultParser.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_DELETE"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentDelete);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
            "        boolean isSuccess = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%8C%93%EA%B8%80%EC%82%AD%EC%A0%9C")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", required = true, type = "long")}
            , returnDescription = "@RETURN_IS_SUCCESS"
            , returnType = "boolean"
    )
    @ApiSpec(
            method = "DELETE",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "comment", "$comment_id"},
            requiredParameter = {"service_alias", "board_alias", "comment_id"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleResultParser",
            outputType = "java.lang.Boolean")
    private class CommentDelete {
    }

    /**
     * comment_id is sent as a parameter here, not as a path segment, and the path ends in plural
     * "comments". SimpleResultParser also backs CommentDelete, but there it produces Boolean and
     * here String, so the parser is shared across output types.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_MODIFY"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentModify);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.addParams(Nc2Params.CONTENTS, \"contents\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<String>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
            "        String modifiedContents = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%8C%93%EA%B8%80%EC%88%98%EC%A0%95")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_ARTICLE_ID", name = "article_id", type = "long", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", type = "json", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_CONTENT", name = "contents", required = true)}
            , returnDescription = "@RETURN_COMMENT_MODIFIED"
            , returnType = "java.lang.String"
    )
    @ApiSpec(
            method = "PUT",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "comments"},
            params = {"contents", "comment_id"},
            requiredParameter = {"service_alias", "board_alias", "comment_id", "contents"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleResultParser",
            outputType = "java.lang.String")
    private class CommentModify {
    }

    /**
     * parent_comment_id is the only optional parameter. The sample adds it only for a reply, so
     * leaving it out writes a top-level comment. "comment" is a JSON object; the sample builds it
     * with "contents" and "user_agent" keys. The result is the id of the new comment as a Long,
     * read by SimpleCommentIdParser.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_WRITE"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentWrite);\n" +
            "\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "\n" +
            "boolean if_it_reply;\n" +
            "if (if_it_reply = true)\n" +
            "    builder.addParams(Nc2Params.PARENT_COMMENT_ID, \"parentCommentId\");\n" +
            "\n" +
            "try {\n" +
            "    JSONObject commentJson = new JSONObject();\n" +
            "    commentJson.put(\"contents\", \"comment.contents\");\n" +
            "    commentJson.put(\"user_agent\", \"comment.userAgent\");\n" +
            "    builder.addParams(Nc2Params.COMMENT, commentJson);\n" +
            "} catch (JSONException e) {\n" +
            "    CLog.e(e);\n" +
            "}\n" +
            "\n" +
            "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
            "        long wroteCommentId = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%8C%93%EA%B8%80%EC%9E%91%EC%84%B1")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_ARTICLE_ID", name = "article_id", type = "long", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT", name = "comment", type = "json", required = true),
            @ApiDocParam(description = "@PARAM_PARENT_COMMENT_ID", name = "parent_comment_id", type = "long")}
            , returnDescription = "@PARAM_COMMENT_ID"
            , returnType = "long"
    )
    @ApiSpec(
            method = "POST",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id", "comment"},
            params = {"comment", "parent_comment_id"},
            requiredParameter = {"service_alias", "board_alias", "article_id", "comment"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleCommentIdParser",
            outputType = "java.lang.Long")
    private class CommentWrite {
    }

    /**
     * No method or customParser is set, so this spec relies on the annotation's defaults for both.
     * previous_comment_id and more_size page through the list and are optional. "fields" is also
     * accepted but is not listed in the doc block. The output uses the binary nested name
     * Nc2Comment$CommentList, the same form as Class.getName().
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_GET_ALL"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is CommentList\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/mtalk/%5BCrab%5D+Community+Provider+API+-+3.+Comment#id-[Crab]CommunityProviderAPI-3.Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%8C%93%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%ED%98%95%ED%83%9C%EC%A1%B0%ED%9A%8C")
            , errors = {
            "@ERROR_400", "@ERROR_500"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_ARTICLE_ID", name = "article_id", type = "long", required = true),
            @ApiDocParam(description = "@PARAM_PREV_COMMENT_ID", name = "previous_comment_id", type = "long"),
            @ApiDocParam(description = "@PARAM_MORE_SIZE", name = "more_size", type = "int")}
            , returnDescription = "@RETURN_COMMENT_LIST"
            , returnType = "com.sybenex.sdk.community.board.api.Nc2Comment$CommentList"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "$board_alias","article", "$article_id", "morecomment"},
            params = {"previous_comment_id", "more_size", "fields"},
            requiredParameter = {"service_alias", "board_alias", "article_id"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2Comment$CommentList")
    private class CommentAll {
    }

    /**
     * This uses the same segments as CommentDelete but sets no method, so the two specs differ
     * only in that default. There are no optional parameters and no customParser.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_GET"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Comment);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Comment\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%8C%93%EA%B8%80%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C")
            , errors = {
            "@ERROR_400", "@ERROR_500"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", type = "long", required = true)}
            , returnDescription = "@RETURN_COMMENT"
            , returnType = "com.sybenex.sdk.community.board.api.Nc2Comment"
    )
    @ApiSpec(
            outputType = "com.sybenex.sdk.community.board.api.Nc2Comment",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "comment", "$comment_id"},
            requiredParameter = {"service_alias", "board_alias", "comment_id"})
    private class Comment {
    }


    /**
     * This reuses the CommentAll path up to the article, ending in "bestcomment" instead of
     * "morecomment". min_good_point and fields are optional and are not listed in the doc block.
     * There is no customParser, as with CommentAll.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_GET_BEST"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentBestAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is CommentList\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%B2%A0%EC%8A%A4%ED%8A%B8%EB%8C%93%EA%B8%80%EC%A1%B0%ED%9A%8C")
            , errors = {
            "@ERROR_400", "@ERROR_500"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_ARTICLE_ID", name = "article_id", type = "long", required = true)}
            , returnDescription = "@RETURN_COMMENT_LIST"
            , returnType = "com.sybenex.sdk.community.board.api.Nc2Comment$CommentList"
    )
    @ApiSpec(
            outputType = "com.sybenex.sdk.community.board.api.Nc2Comment$CommentList",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id", "bestcomment"},
            params = {"min_good_point", "fields"},
            requiredParameter = {"service_alias", "board_alias", "article_id"})
    private class CommentBestAll {
    }

}
