package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.annotation.ApiDoc;
import com.sybenex.annotation.ApiDocParam;
import com.sybenex.annotation.ApiDocSee;
import com.sybenex.annotation.ApiSpec;
import com.sybenex.annotation.Apis;

@Apis
class Nc2ApiSpec {


    /**
     * 게시판 카테고리 깊이 조회
     */
    @ApiDoc(
            brief = "@DESC_CATEGORY_DEPTH_GET_ALL",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_alias", description = "@PARAM_BOARD_ALIAS", required = true)
            },
            returnDescription = "@RETURN_CATEGORY",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Category",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CategoryDepth);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Category\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC%EA%B9%8A%EC%9D%B4%EA%B5%AC%EC%A1%B0%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(paths = {"community", "v1.0", "$service_alias", "$board_alias", "depth_categories"}, requiredParameter = {"service_alias", "board_alias"}, outputType = "com.sybenex.sdk.community.board.api.Nc2Category")
    private class CategoryDepth {
    }


    /**
     * 게시판 복수 카테고리 조회
     */
    @ApiDoc(
            brief = "@DESC_CATEGORY_GET_ALL_BY_BOARDS",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_aliases", description = "@PARAM_BOARD_ALIAS_ARRAY", required = true)
            },
            returnDescription = "@RETURN_CATEGORY_BY_BOARDS",
            returnType = "com.sybenex.sdk.community.board.api.MultipleBoardCategories[]",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CategoryMultipleBoards);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "String[] boardAliases = new String[]{\"a\",\"b\"};\n" +
                            "StringBuilder params = new StringBuilder();\n" +
                            "for (int i = 0; i < boardAliases.length; i++) {\n" +
                            "    if (i > 0)\n" +
                            "        params.append(\",\");\n" +
                            "    params.append(boardAliases[i]);\n" +
                            "}\n\n" +
                            "builder.addParams(Nc2Params.BOARD_ALIAS_ARRAY, params.toString());\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Category[]\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EB%AA%A8%EB%93%A0%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Category$MultipleBoardCategories;", params = {"board_aliases"}, paths = {"community", "v1.0", "$service_alias", "categories"}, requiredParameter = {"service_alias", "board_aliases"})
    private class CategoryMultipleBoards {
    }


    /**
     * 카테고리 목록 조회
     */
    @ApiDoc(
            brief = "@DESC_CATEGORY_GET_ALL",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_alias", description = "@PARAM_BOARD_ALIAS", required = true)
            },
            returnDescription = "@RETURN_CATEGORY_LIST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Category[]",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CategoryAll);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Category[]\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Category;", paths = {"community", "v1.0", "$service_alias", "$board_alias", "categories"}, requiredParameter = {"service_alias", "board_alias"})
    private class CategoryAll {
    }

    /**
     * 게시판 권한 조회 (복수)
     */
    @ApiDoc(
            brief = "@DESC_BOARD_PERMISSIONS",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true)
            },
            returnDescription = "@RETURN_BOARD_LIST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Board[]",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardPermission);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Board[]\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EB%AA%A8%EB%93%A0%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%82%AC%EC%9A%A9%EA%B6%8C%ED%95%9C%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Board;", paths = {"community", "v1.0", "$service_alias", "boards", "permissions"}, requiredParameter = {"service_alias"})
    private class BoardPermissionAll {
    }

    /**
     * 게시판 권한 조회
     */
    @ApiDoc(
            brief = "@DESC_BOARD_PERMISSION",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_alias", description = "@PARAM_BOARD_ALIAS", required = true)
            },
            returnDescription = "@RETURN_BOARD_PERMISSION",
            returnType = "com.sybenex.sdk.community.board.api.Permission",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardPermission);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Board.Permission\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%82%AC%EC%9A%A9%EA%B6%8C%ED%95%9C%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "com.sybenex.sdk.community.board.api.Nc2Board$Permission", paths = {"community", "v1.0", "$service_alias", "$board_alias", "permission"}, requiredParameter = {"service_alias", "board_alias"})
    private class BoardPermission {
    }

    /**
     * 검색 카테고리 리스트 조회
     */
    @ApiDoc(
            brief = "@DESC_BOARD_SEARCH_CATEGORY",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true)
            },
            returnDescription = "@RETURN_CATEGORY_LIST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Category[]",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardSearchCategories);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Category[]\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%80%EC%83%89%EC%9A%A9%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Category;", paths = {"community", "v1.0", "$service_alias", "board", "search", "categories"}, requiredParameter = {"service_alias"})
    private class BoardSearchCategories {
    }

    /**
     * 게시판 목록 조회
     */
    @ApiDoc(
            brief = "@DESC_BOARD_GET_ALL",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true)
            },
            returnDescription = "@RETURN_BOARD_LIST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Board[]",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardAll);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Board[]\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Board;", paths = {"community", "v1.0", "$service_alias", "board"}, requiredParameter = {"service_alias"})
    private class BoardAll {
    }


    /**
     * 게시판 공지 조회
     */
    @ApiDoc(
            brief = "@DESC_GET_TOP_NOTICE_INFO",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.TopNotice);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2TopNotice\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            params = {
                    @ApiDocParam(name = "board_alias", required = true, description = "@PARAM_BOARD_ALIAS"),
                    @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                    @ApiDocParam(name = "article_id", type = "long", required = true, description = "@PARAM_ARTICLE_ID"),
                    @ApiDocParam(name = "increase_count", type = "boolean", description = "@PARAM_INCREASE_COUNT"),
                    @ApiDocParam(name = "catagory_name", description = "@PARAM_CATEGORY_NAME"),
                    @ApiDocParam(name = "category_id", type = "long", description = "@PARAM_CATEGORY_ID")
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2TopNotice",
            returnDescription = "@RETURN_TOP_NOTICE",
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EA%B3%B5%EC%A7%80%EC%A1%B0%ED%9A%8C(%EC%83%81%EB%8B%A8%EA%B3%B5%EC%A7%80)", name = "Reference")}
    )
    @ApiSpec(outputType = "com.sybenex.sdk.community.board.api.Nc2TopNotice", params = {"category_id", "catagory_name", "increase_count"}, paths = {"community", "v1.0", "$service_alias", "$board_alias", "notice", "$article_id"}, requiredParameter = {"service_alias", "board_alias", "article_id"})
    private class TopNotice {
    }

    /**
     * 게시판 공지 목록 조회
     */
    @ApiDoc(
            brief = "@DECS_GET_TOP_NOTICE_LIST",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.TopNoticeAll);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2TopNotice[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            params = {
                    @ApiDocParam(name = "board_alias", required = true, description = "@PARAM_BOARD_ALIAS"),
                    @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                    @ApiDocParam(name = "category_id", type = "long", description = "@PARAM_CATEGORY_ID"),
                    @ApiDocParam(name = "catagory_name", description = "@PARAM_CATEGORY_NAME")
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2TopNotice[]",
            returnDescription = "@RETURN_TOP_NOTICE_LIST",
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EA%B3%B5%EC%A7%80%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C(%EC%83%81%EB%8B%A8%EA%B3%B5%EC%A7%80)", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2TopNotice;", params = {"category_id", "catagory_name"}, paths = {"community", "v1.0", "$service_alias", "$board_alias", "notice"}, requiredParameter = {"service_alias", "board_alias"})
    private class TopNoticeAll {
    }

    /**
     * 게시글 좋아요 취소
     */
    @ApiDoc(
            brief = "@DESC_CANCEL_LIKE_ARTICLE",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A2%8B%EC%95%84%EC%9A%94%EC%B7%A8%EC%86%8C", name = "Reference")},
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleUnLike);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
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
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "article_id", description = "@PARAM_ARTICLE_ID", type = "long", required = true)
            },
            returnType = "long",
            returnDescription = "@RETURN_LIKE_COUNT"
    )
    @ApiSpec(method = "DELETE", paths = {"community", "v1.0", "$service_alias", "article", "$article_id", "vote", "like"}, requiredParameter = {"service_alias", "article_id"}, outputType = "java.lang.Long", customParser = "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser")
    private class ArticleUnLike {
    }

    /**
     * 게시글 좋아요 추가
     */
    @ApiDoc(
            brief = "@DESC_LIKE_ARTICLE",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/mtalk/%5BCrab%5D+Community+Provider+API+-+1.+Article#id-[Crab]CommunityProviderAPI-1.Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A2%8B%EC%95%84%EC%9A%94%ED%88%AC%ED%91%9C", name = "Reference")},
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleLike);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                    "        final long likeCount = neNetworkResponse.getResult();\n" +
                    "        switch (likeCount) {\n" +
                    "            case -1:\n" +
                    "                // already liked\n" +
                    "                break;\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_alias", description = "@PARAM_BOARD_ALIAS", required = true),
                    @ApiDocParam(type = "long", required = true, name = "article_id", description = "@PARAM_ARTICLE_ID")
            },
            returnType = "long",
            returnDescription = "@RETURN_LIKE_COUNT"
    )

    @ApiSpec(method = "POST", paths = {"community", "v1.0", "$service_alias", "article", "$article_id", "vote", "like"}, params = {"board_alias"}, requiredParameter = {"service_alias", "board_alias", "article_id"}, outputType = "java.lang.Long", customParser = "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser")
    private class ArticleLike {
    }
}
