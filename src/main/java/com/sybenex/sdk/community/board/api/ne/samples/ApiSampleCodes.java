/*
 * Stores example client code for the board network calls as plain text, one public static final
 * String per call, with no methods and no mutable state. Every text follows the same sequence:
 * build a Nc2NeApi.Builder from an Api value, attach Nc2Params entries with addParams, register a
 * NeNetworkCallBack with setCallBack, then pass toWork() to Ne.Companion.get().postWorkAsync. In
 * configPolicy and configMaintenance, a second builder is created and posted only inside the first
 * call's success branch, so that pair depends on call order. The strings are never parsed or run
 * in this class, and a reader of a field gets back only the text.
 */
package com.sybenex.sdk.community.board.api.ne.samples;

/**
 * Has no constructor, methods or instance state, and every member is a public static final String.
 * Each value is built only from string literals, so it is a constant expression. Java copies such
 * text into any class that reads it, which means an edit here reaches that class only when that
 * class is rebuilt.
 */
public class ApiSampleCodes {
    /**
     * This is the sample for Api.AuthNToken: a single APP_ID param and a callback typed
     * NeNetworkCallBack<Nc2Auth>. getResult() is read only inside isSuccess(), so a failed
     * response is never unpacked. Lines are joined with \n and the last line has none, so the text
     * ends at the final semicolon. The leading "" + adds nothing to the value, and the callback
     * lines carry their 12- and 8-space indentation into the stored text.
     */
    public static final String authNToken ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AuthNToken);\n" +
            "builder.addParams(Nc2Params.APP_ID, \"targetAppId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Nc2Auth>() {\n" +
            "            @Override\n" +
            "            public void onResult(NeNetworkResponse<Nc2Auth> response) {\n" +
            "                if (response.isSuccess()) {\n" +
            "                    Nc2Auth result = response.getResult();\n" +
            "                }\n" +
            "            }\n" +
            "        });\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Has the same shape as authNToken, but sends ACCESS_TOKEN instead of APP_ID to
     * Api.VerifySession. The result is again typed Nc2Auth and read only on success. The callback
     * lines here step by four spaces, so the two texts show different indentation when displayed.
     */
    public static final String verifySession ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.VerifySession);\n" +
            "builder.addParams(Nc2Params.ACCESS_TOKEN, \"accessToken\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Nc2Auth>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Nc2Auth> response) {\n" +
            "        if (response.isSuccess()) {\n" +
            "            Nc2Auth result = response.getResult();\n" +
            "        }\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Requests a token for Api.FileServerTokenBoard, sending SERVICE_ALIAS from
     * CommunityBoard.getAppId() plus a BOARD_ALIAS. The callback is the raw NeNetworkCallBack, so
     * getResult() comes back as Object, and code copied from this text must cast it to the type
     * named in the trailing comment. No isSuccess() check comes before the read.
     */
    public static final String fileServerTokenBoard ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.FileServerTokenBoard);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Token\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Uses the same raw-callback pattern as fileServerTokenBoard for
     * Api.FileServerTokenProfileImage, but with no addParams calls at all. The builder goes
     * straight from construction to setCallBack.
     */
    public static final String fileServerTokenProfileImage ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.FileServerTokenProfileImage);\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Token\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends APP_ID from CommunityBoard.getAppId() to Api.AppGroupCode and reads a String result
     * only when isSuccess() is true. The profileImageRegister and profileImageDelete texts read a
     * variable with the same name, appGroupCode, but neither of those texts declares it.
     */
    public static final String appGroupCode ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AppGroupCode);\n" +
            "builder.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
            "builder.setCallBack(new NeNetworkCallBack<String>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
            "        if (neNetworkResponse.isSuccess()) {\n" +
            "            String appGroupCode = neNetworkResponse.getResult();\n" +
            "        }\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Fetches one introduction for the SERVICE_ALIAS taken from CommunityBoard.getAppId(). Because
     * the callback is raw, getResult() stays an Object until the reader casts it to the type in
     * the trailing comment.
     */
    public static final String introduction ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Introduction);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Introduction\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Adds SERVICE_ALIAS and SERVER_ID, then joins the character ids into one comma-separated
     * CHARACTER_IDS value. The loop writes a comma before every element except index 0, so {"a",
     * "b"} becomes "a", then ",b", giving "a,b" with no leading or trailing comma. A one-element
     * array gives just that id. A null or empty array leaves the StringBuilder untouched, so
     * CHARACTER_IDS is added with an empty string.
     */
    public static final String introductionAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.IntroductionAll);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Posts the CONTENTS text for the app's SERVICE_ALIAS to Api.IntroductionSave. The callback is
     * typed Void, so there is no payload to read, and the outcome is carried only by isSuccess().
     */
    public static final String introductionSave ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.IntroductionSave);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.CONTENTS, \"contents\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Void>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Void> neNetworkResponse) {\n" +
            "        neNetworkResponse.isSuccess(); // true is success to save introduction\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Builds the same request as introductionSave, with identical Api value, params and Void
     * callback. Only the trailing comment inside onResult differs between the two texts.
     */
    public static final String introductionModify ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.IntroductionSave);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.CONTENTS, \"contents\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Void>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Void> neNetworkResponse) {\n" +
            "        neNetworkResponse.isSuccess(); // true is success to modify introduction\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Lists boards for the literal "serviceAlias" rather than for CommunityBoard.getAppId(), so
     * code copied from it must supply its own alias there. The raw callback returns Object, which
     * the reader casts to the array type named in the trailing comment.
     */
    public static final String boardAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Board[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Narrows the request to one board by adding BOARD_ALIAS after SERVICE_ALIAS and sends it to
     * Api.CategoryAll. The reader casts the Object result to an array of categories.
     */
    public static final String categoryAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CategoryAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Category[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Takes only SERVICE_ALIAS, with no BOARD_ALIAS, so no single board is named in the request.
     * The result is read as a category array, as in categoryAll.
     */
    public static final String boardSearchCategories ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardSearchCategories);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Category[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Asks Api.BoardPermission about one board, identified by SERVICE_ALIAS plus BOARD_ALIAS. The
     * reader casts the Object result to the nested Permission type named in the comment.
     */
    public static final String boardPermission ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardPermission);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Board.Permission\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends only SERVICE_ALIAS, without the BOARD_ALIAS that boardPermission adds, and its
     * trailing comment names a board array as the result. The initializer starts directly with the
     * first literal instead of "" +, which produces the same kind of constant text.
     */
    public static final String boardPermissionAll =
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardPermission);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Board[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends the same two params as categoryAll, SERVICE_ALIAS and BOARD_ALIAS, but to
     * Api.CategoryDepth. The result named here is a single category object rather than an array,
     * so the cast a reader writes differs.
     */
    public static final String categoryDepth ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CategoryDepth);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Category\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends one SERVICE_ALIAS with several boards joined into BOARD_ALIAS_ARRAY. The join writes a
     * comma only before elements after the first: {"a","b"} builds "a", then ",b", giving "a,b".
     * This loop has no null guard around boardAliases, unlike the introductionAll loop, so the
     * text assumes a non-null array. An empty array leaves the value as an empty string.
     */
    public static final String categoryMultipleBoards ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CategoryMultipleBoards);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "String[] boardAliases = new String[]{\"a\",\"b\"};\n" +
            "StringBuilder params = new StringBuilder();\n" +
            "for (int i = 0; i < boardAliases.length; i++) {\n" +
            "    if (i > 0)\n" +
            "        params.append(\",\");\n" +
            "    params.append(boardAliases[i]);\n" +
            "}\n" +
            "\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS_ARRAY, params.toString());\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Category[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Fetches a single article using three identifiers: SERVICE_ALIAS from
     * CommunityBoard.getAppId(), BOARD_ALIAS and ARTICLE_ID.
     */
    public static final String article ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Article);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Article\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Lists articles of one board. The text calls addParams with a boolean (SUMMARY false) and an
     * int (MORE_SIZE 20) as well as with strings, and it sends PREVIOUS_ARTICLE_ID next to
     * MORE_SIZE. The raw result is cast to an article array.
     */
    public static final String articleAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleAll);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Repeats every articleAll param and adds QUERY, a literal search text, and SEARCH_TYPE set to
     * "contents". The result type named in the comment is a search-result object rather than a
     * plain article array.
     */
    public static final String articleSearchAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleSearchAll);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Posts to Api.ArticleAllBoard and carries no BOARD_ALIAS. It keeps the articleAll paging
     * pair, PREVIOUS_ARTICLE_ID and MORE_SIZE 20, and its result is read as an article array.
     */
    public static final String articleAllBoards ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleAllBoard);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
            "builder.addParams(Nc2Params.MORE_SIZE, 20);\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Article[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Likes an article identified by SERVICE_ALIAS, BOARD_ALIAS and ARTICLE_ID. The Long result is
     * unboxed straight into a primitive long, so the text expects getResult() to be non-null. -1
     * is the only value the switch singles out, and any other number passes with no case taken.
     */
    public static final String articleLike ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleLike);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Undoes a like with only SERVICE_ALIAS and ARTICLE_ID, and no BOARD_ALIAS. It reads the
     * result as Integer, not Long as articleLike does, so code copied from both texts must keep
     * each callback's generic type matched to its own call. As in articleLike, -1 is the handled
     * value, and unboxing needs a non-null result.
     */
    public static final String articleUnLike ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleUnLike);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Asks whether liking is allowed for one article, sending SERVICE_ALIAS and ARTICLE_ID. The
     * Boolean result is unboxed straight into a primitive boolean, with no isSuccess() check
     * first.
     */
    public static final String articleIsLikeEnable = "" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleIsLikeEnable);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
            "        boolean isEnableIsLike = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Reports an article with a REASON string and the ARTICLE_ID. The returned long is tested
     * against -1 with an if, and any other value passes through with no action.
     */
    public static final String articleReport ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleReport);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.REASON, \"reason\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
            "        long count = neNetworkResponse.getResult();\n" +
            "        if(count == -1) {\n" +
            "            // already reported\n" +
            "        }\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Edits an article by posting to Api.ArticleWrite, the same Api as articleWrite, with one
     * extra ARTICLE_ID param naming the article being replaced. The body is a JSONObject holding
     * title, contents, summary and user_agent. If a put throws JSONException, the catch logs it
     * and ARTICLE is still added with the keys stored before the failure. FILE is added only when
     * the file object holds at least one key, so with neither a token id nor a thumbnail no FILE
     * param is sent.
     */
    public static final String articleModify ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleWrite);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Creates an article with the same steps as articleModify, minus ARTICLE_ID. File info is
     * gathered in a separate JSONObject: TOKEN_ID is put only for a non-empty token id, and
     * THUMBNAIL only for a non-empty thumbnail URL. Each put has its own try, so a failure on one
     * does not stop the other. The Long result is read as the new article's id.
     */
    public static final String articleWrite ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleWrite);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Deletes an article by SERVICE_ALIAS, BOARD_ALIAS and ARTICLE_ID. Success comes back as a
     * Boolean result value, which the text unboxes without also checking isSuccess().
     */
    public static final String articleDelete ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleDelete);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
            "        boolean isSuccess = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Fetches a single comment keyed by COMMENT_ID together with SERVICE_ALIAS and BOARD_ALIAS. No
     * ARTICLE_ID is sent.
     */
    public static final String comment ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Comment);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Comment\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Lists comments for one article, identified by ARTICLE_ID under SERVICE_ALIAS and
     * BOARD_ALIAS. The Object result is cast to the list type named in the comment.
     */
    public static final String commentAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is CommentList\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends the same three params as commentAll and expects the same result type, but posts to
     * Api.CommentBestAll instead.
     */
    public static final String commentBestAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentBestAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is CommentList\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Mirrors articleLike for comments: SERVICE_ALIAS, BOARD_ALIAS and COMMENT_ID. It reads the
     * count as Integer rather than Long, and -1 is the only case the switch distinguishes.
     */
    public static final String commentLike = "" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentLike);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Like articleUnLike, it omits BOARD_ALIAS and sends only SERVICE_ALIAS and COMMENT_ID. The
     * Integer count is unboxed into an int, with -1 as the single handled case.
     */
    public static final String commentUnLike = "" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentUnLike);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Deletes one comment using the same three params as the comment text. The Boolean result is
     * unboxed and read as the success flag.
     */
    public static final String commentDelete ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentDelete);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
            "        boolean isSuccess = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Replaces a comment's CONTENTS. SERVICE_ALIAS here comes from CommunityBoard.getAppId(),
     * while commentDelete uses the literal "serviceAlias". The callback is typed String and reads
     * the contents returned for the edited comment.
     */
    public static final String commentModify ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentModify);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.addParams(Nc2Params.CONTENTS, \"contents\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<String>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
            "        String modifiedContents = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Follows the same flow as articleReport, with COMMENT_ID in place of ARTICLE_ID and the same
     * REASON param. A returned -1 is the one case the if tests for.
     */
    public static final String commentReport ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentReport);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Writes a comment under an article, adding PARENT_COMMENT_ID inside the if_it_reply block.
     * Unlike articleWrite, COMMENT is added inside the try, so if either put throws JSONException
     * the catch logs it and the request goes out with no COMMENT param at all. The Long result is
     * read as the new comment's id.
     */
    public static final String commentWrite ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentWrite);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Looks up a user by USER_ID only, with no SERVICE_ALIAS. The raw result is cast to the user
     * type named in the comment.
     */
    public static final String user ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.User);\n" +
            "builder.addParams(Nc2Params.USER_ID, \"userId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2User\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends only SERVICE_ALIAS, with no user id. The Boolean result is unboxed directly into a
     * primitive, so the text assumes getResult() is non-null.
     */
    public static final String userIsBan ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserIsBan);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
            "        boolean isBanned = neNetworkResponse.getResult(); \n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Calls Api.UserMe with no params at all. The raw callback's result is cast to the same user
     * type that the user text returns.
     */
    public static final String userMe ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMe);\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2User\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Lists a user's articles in this order: SERVICE_ALIAS and USER_ID, then the three game fields
     * GAME_USER_UID, GAME_SERVER_ID and GAME_CHARACTER_ID inside one block so they are sent
     * together, then PREVIOUS_ARTICLE_ID and MORE_SIZE. The result is cast to the list array type
     * in the comment.
     */
    public static final String userArticleAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserArticleAll);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Keeps only SERVICE_ALIAS, PREVIOUS_ARTICLE_ID and MORE_SIZE from userArticleAll, dropping
     * USER_ID and the game block. The result is the same list array type.
     */
    public static final String userMyArticleAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyArticleAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
            "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is UserArticleList[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends the same params as userMyArticleAll to Api.UserMyScrapAll. Its onResult body is empty,
     * so the text shows only the request side and reads nothing from the response.
     */
    public static final String userMyScrapAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyScrapAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
            "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends the same three params as userMyArticleAll to Api.UserMyCommentedArticleAll, and the
     * result is cast to the same list array type.
     */
    public static final String userMyCommentedArticleAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyCommentedArticleAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
            "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is UserArticleList[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Adds USER_ID and the three-field game block to userMyCommentedArticleAll, in the same param
     * order as userArticleAll, for Api.UserCommentedArticleAll.
     */
    public static final String userCommentedArticleAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserCommentedArticleAll);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends just SERVICE_ALIAS to Api.UserReportCount, and the Object result is cast to the
     * report-info type in the comment. Like a few other fields, the initializer has no leading ""
     * +.
     */
    public static final String userReportCount =
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserReportCount);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // ReportInfo\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends a URL param taken from RuntimeEnvironment.GAMEDATA_SERVER rather than a game code. The
     * builder is declared final, which only matters if an inner class captures it. The result is
     * cast to a server array.
     */
    public static final String gameDataNewServerAll ="" +
            "final Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataNewServerAll);\n" +
            "builder.addParams(Nc2Params.URL, RuntimeEnvironment.GAMEDATA_SERVER);\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2CommonGameData.Server[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Lists servers by a GAME_CODE from RuntimeEnvironment.GAMEDATA_GAME_KEY instead of a URL. It
     * expects the same server-array result as gameDataNewServerAll.
     */
    public static final String gameDataServerAll ="" +
            "final Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataServerAll);\n" +
            "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2CommonGameData.Server[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Lists guild members using GAME_CODE, GUILD_ID and SERVER_ID. The Object result is cast to a
     * member array.
     */
    public static final String gameDataGuildMemberAll =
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Adds CHARACTER_ID to the gameDataGuildMemberAll params to pick one member, so the result
     * becomes a single member instead of an array.
     */
    public static final String gameDataGuildMember =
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Looks up a guild by SERVER_ID and GUILD_ID under the same GAME_CODE. It adds them in that
     * order, the reverse of the order in the guild-member texts.
     */
    public static final String gameDataGuildByGuildId =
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Finds a character's guild using SERVER_ID and CHARACTER_ID in place of GUILD_ID. It returns
     * the same guild type as gameDataGuildByGuildId.
     */
    public static final String gameDataGuildByCharacterId =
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Resolves a character by CHARACTER_NAME within a SERVER_ID, under the runtime GAME_CODE.
     */
    public static final String gameDataCharacterByName =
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Works like gameDataCharacterByName but is keyed by CHARACTER_ID. Both texts return a single
     * character.
     */
    public static final String gameDataCharacterById =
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Lists characters by GAME_ACCOUNT_ID and the literal "gameCode", rather than the
     * RuntimeEnvironment key the other game-data texts use. Every line after the first has eight
     * leading spaces inside the literal, so the stored text keeps that indentation when shown.
     */
    public static final String gameDataCharacterAll =
            "" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataCharacterAll);\n" +
            "        builder.addParams(Nc2Params.GAME_ACCOUNT_ID, \"gameAccountId\");\n" +
            "        builder.addParams(Nc2Params.GAME_CODE, \"gameCode\");\n" +
            "        builder.setCallBack(new NeNetworkCallBack() {\n" +
            "            @Override\n" +
            "            public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "                neNetworkResponse.getResult(); // is Nc2CommonGameData.Character[]\n" +
            "            }\n" +
            "        });\n" +
            "        Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Uses the same params and indentation as gameDataCharacterAll. Only the Api value,
     * GameDataCharacterAllNoneAuth, differs.
     */
    public static final String gameDataCharacterAllNoneAuth ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataCharacterAllNoneAuth);\n" +
            "        builder.addParams(Nc2Params.GAME_ACCOUNT_ID, \"gameAccountId\");\n" +
            "        builder.addParams(Nc2Params.GAME_CODE, \"gameCode\");\n" +
            "        builder.setCallBack(new NeNetworkCallBack() {\n" +
            "            @Override\n" +
            "            public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "                neNetworkResponse.getResult(); // is Nc2CommonGameData.Character[]\n" +
            "            }\n" +
            "        });\n" +
            "        Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * The same USER_ID and three-field game block as userArticleAll, without paging params.
     */
    public static final String userArticleCount ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserArticleCount);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.USER_ID, \"userId\");\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Counts scraps with SERVICE_ALIAS only, posting to Api.UserScrapCount. The field name and the
     * Api name differ, so look for both when tracing this call.
     */
    public static final String userScrapArticleCount ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserScrapCount);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is ArticleCount\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Counts the articles a user commented on. It keeps the USER_ID and three-field game block of
     * userCommentedArticleAll, drops PREVIOUS_ARTICLE_ID and MORE_SIZE, and expects an
     * article-count result.
     */
    public static final String userCommentedArticleCount =
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserCommentedArticleCount);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.USER_ID, \"userId\");\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Lists alarms using MARK_AS_READ, FILTER and LANGUAGE. String.valueOf applied to a String
     * returns that same text, so MARK_AS_READ goes in as the given string. The call changes the
     * value only when its argument is not a String, such as a boolean.
     */
    public static final String alarmAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmAll);\n" +
            "builder.addParams(Nc2Params.MARK_AS_READ, String.valueOf(\"markAsRead\"));\n" +
            "builder.addParams(Nc2Params.FILTER, \"filter_name\");\n" +
            "builder.addParams(Nc2Params.LANGUAGE, \"lang\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Alarm[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Fetches one top notice by ARTICLE_ID, with SERVICE_ALIAS and BOARD_ALIAS. The raw result is
     * cast to the single-notice type.
     */
    public static final String topNotice ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.TopNotice);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2TopNotice\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Drops ARTICLE_ID from the topNotice request so that only SERVICE_ALIAS and BOARD_ALIAS
     * remain. The result is cast to an array of notices.
     */
    public static final String topNoticeAll ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.TopNoticeAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2TopNotice[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Marks an alarm as read by NOTICE_ID, passed as the int 0 rather than a string. The Boolean
     * result is unboxed and read as the success flag.
     */
    public static final String alarmMarkAsRead ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmMarkAsRead);\n" +
            "builder.addParams(Nc2Params.NOTICE_ID, 0);\n" +
            "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
            "        boolean isSuccess = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Counts alarms for one FILTER value, the same key that alarmAll sends. The Integer result is
     * unboxed into an int.
     */
    public static final String alarmCount ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmCount);\n" +
            "builder.addParams(Nc2Params.FILTER, \"filter_name\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
            "        int alarmCount = neNetworkResponse.getResult(); \n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Registers a profile image for the session's game account. GAME_SERVER_KEY is added only when
     * getGameInfo() is non-null and its serverId is above zero, converted with String.valueOf, so
     * a serverId of 0 sends no server key. CHAR_KEY is added only for a non-empty characterId. The
     * if/else always sends APP_GROUP_CODE: appGroupCode when it is non-empty, otherwise
     * RuntimeEnvironment.APP_GROUP_CODE.
     */
    public static final String profileImageRegister ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ProfileImageRegister);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Deletes the session's profile image with the same server and character guards as
     * profileImageRegister. Here APP_GROUP_CODE sits inside the game-info block and has no
     * fallback, so it is sent only when getGameInfo() is non-null and appGroupCode is non-empty.
     * serverId goes to addParams directly, not through String.valueOf. The outcome is read from
     * isSuccess() alone.
     */
    public static final String profileImageDelete ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ProfileImageDelete);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Reads a bucket entry from a content URL, naming it by BUCKET_KEY and a BUCKET_LOCALE string.
     * The raw callback's result is cast to the bucket type named in the comment.
     */
    public static final String bucketCommunity ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommunity);\n" +
            "builder.addParams(Nc2Params.URL, \"https://content.example\");\n" +
            "builder.addParams(Nc2Params.BUCKET_KEY, \"contents.lms.contents.sdk_menu_community.Activation\");\n" +
            "builder.addParams(Nc2Params.BUCKET_LOCALE, \"data.ko_KR\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Buckets\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Sends the same URL, BUCKET_KEY and BUCKET_LOCALE as bucketCommunity, but to
     * Api.BucketCommon. The callback is typed with the raw HashMap, so the result arrives as a map
     * with no cast.
     */
    public static final String bucketCommon ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);\n" +
            "builder.addParams(Nc2Params.URL, \"https://content.example\");\n" +
            "builder.addParams(Nc2Params.BUCKET_KEY, \"contents.lms.contents.sdk_menu_community.Activation\");\n" +
            "builder.addParams(Nc2Params.BUCKET_LOCALE, \"data.ko_KR\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<HashMap>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<HashMap> neNetworkResponse) {\n" +
            "        HashMap result = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Fetches the config crypto key for the app's APP_ID from a config URL, as a String that is
     * still encoded. configPolicy and configMaintenance show the decoding: Base64 decode, then RSA
     * decrypt with Crypto.key4c, which gives the AES key used on the later config responses.
     */
    public static final String configKey ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ConfigCryptoKey);\n" +
            "builder.addParams(Nc2Params.URL, \"https://config.example/MobileAppConfigSdk/\");\n" +
            "builder.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
            "builder.setCallBack(new NeNetworkCallBack<String>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
            "        String encodedKey = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Requests a config object from Api.Config10. APP_ID is the app id with ".Android" appended,
     * so "appId" becomes "appId.Android", and VERSION carries an object name. The BConfig result
     * is read only inside isSuccess().
     */
    public static final String config10 = "" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Config10);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Chains two requests: the config crypto key first, then the policy, which is posted only from
     * the key callback's success branch, so a failed key call never starts the policy call. The
     * key is Base64-decoded with NO_WRAP and RSA-decrypted with the Base64-decoded Crypto.key4c
     * into aesKey. aesKey is final so the inner anonymous callback can capture it. The policy
     * response is AES-decrypted, parsed as JSON, and its community_custom_data string is read by
     * Nc2Parser.gson() into a Map. A JSONException there is only printed.
     */
    public static final String configPolicy ="" +
            "final Nc2NeApi.Builder configKey = new Nc2NeApi.Builder(Api.ConfigCryptoKey);\n" +
            "configKey.addParams(Nc2Params.URL, RuntimeEnvironment.env.getNetwork().getConfigUrl());\n" +
            "configKey.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
            "configKey.setCallBack(new NeNetworkCallBack<String>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
            "        if(neNetworkResponse.isSuccess()) {\n" +
            "            final String aesKey = new String(Crypto.decryptRSA(Base64.decode(neNetworkResponse.getResult(), Base64.NO_WRAP), Base64.decode(Crypto.key4c, Base64.NO_WRAP)));\n" +
            "            Nc2NeApi.Builder policy = new Nc2NeApi.Builder(Api.ConfigPolicy);\n" +
            "            policy.addParams(Nc2Params.URL, RuntimeEnvironment.env.getNetwork().getConfigUrl());\n" +
            "            policy.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
            "            policy.addParams(Nc2Params.APP_VERSION, \"appVersion\");\n" +
            "            policy.setCallBack(new NeNetworkCallBack<String>() {\n" +
            "                @Override\n" +
            "                public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
            "                    if(neNetworkResponse.isSuccess()) {\n" +
            "                        String result = Crypto.decryptAES(neNetworkResponse.getResult(), aesKey);\n" +
            "                        try {\n" +
            "                            Map resultMap = Nc2Parser.gson().fromJson(new JSONObject(result).getString(\"community_custom_data\").toString(), Map.class);\n" +
            "                        } catch (JSONException e) {\n" +
            "                            e.printStackTrace();\n" +
            "                        }\n" +
            "                    } \n" +
            "                }\n" +
            "            });\n" +
            "            Ne.Companion.get().postWorkAsync(policy.toWork());\n" +
            "        }\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(configKey.toWork());";

    /**
     * Uses the same key-then-request chain as configPolicy, ending at Api.ConfigMaintenance.
     * LANGUAGE_CODE comes from Locale.getDefault(), and CHECK_VALUE is the MAC address, a pipe,
     * then the local IPv4 address. Gson parses JSON numbers in a Map as Double, so service_status
     * is read via toString and Float.valueOf: a stored 1 prints as "1.0", parses to 1.0f and
     * equals 1, which takes the okay branch. Any other value, such as 0, takes the first branch.
     * If the key is absent, toString throws NullPointerException.
     */
    public static final String configMaintenance ="" +
            "final Nc2NeApi.Builder configKey = new Nc2NeApi.Builder(Api.ConfigCryptoKey);\n" +
            "configKey.addParams(Nc2Params.URL, RuntimeEnvironment.env.getNetwork().getConfigUrl());\n" +
            "configKey.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
            "configKey.setCallBack(new NeNetworkCallBack<String>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
            "        if(neNetworkResponse.isSuccess()) {\n" +
            "            final String aesKey = new String(Crypto.decryptRSA(Base64.decode(neNetworkResponse.getResult(), Base64.NO_WRAP), Base64.decode(Crypto.key4c, Base64.NO_WRAP)));\n" +
            "            Nc2NeApi.Builder maintenance = new Nc2NeApi.Builder(Api.ConfigMaintenance);\n" +
            "            maintenance.addParams(Nc2Params.URL, RuntimeEnvironment.env.getNetwork().getConfigUrl());\n" +
            "            maintenance.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
            "            maintenance.addParams(Nc2Params.LANGUAGE_CODE, Locale.getDefault());\n" +
            "            maintenance.addParams(Nc2Params.CHECK_VALUE, Nc2DeviceUtils.getMacAddress() + \"|\" + Nc2DeviceUtils.getLocalIpAddress(Nc2DeviceUtils.INET4ADDRESS));\n" +
            "            maintenance.setCallBack(new NeNetworkCallBack<String>() {\n" +
            "                @Override\n" +
            "                public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
            "                    if(neNetworkResponse.isSuccess()) {\n" +
            "                        Map<String, Object> result = Nc2Parser.gson().fromJson(Crypto.decryptAES(neNetworkResponse.getResult(), aesKey), Map.class);\n" +
            "                        if(Float.valueOf(result.get(\"service_status\").toString()) != 1) {\n" +
            "                            // It can't open Community-UI\n" +
            "                        } else {\n" +
            "                            // Everything is okay.\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            });\n" +
            "            Ne.Companion.get().postWorkAsync(maintenance.toWork());\n" +
            "        } \n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(configKey.toWork());";

    /**
     * Scraps an article, sending SERVICE_ALIAS, BOARD_ALIAS, ARTICLE_ID and a TARGET_URL. The Long
     * result is unboxed and read as the scrap count.
     */
    public static final String scrap ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Scrap);\n" +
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
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Cancels a scrap named by SCRAP_ID under the app's SERVICE_ALIAS. The Long result is read
     * into scrapCount, as in the scrap text.
     */
    public static final String scrapCancel =
            "" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ScrapCancel);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.SCRAP_ID, \"scrapId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
            "        long scrapCount = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Names the scrap by ARTICLE_ID instead of SCRAP_ID, which is the difference from scrapCancel.
     * It returns the same Long count.
     */
    public static final String scrapCancelByArticleId ="" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ScrapCancelByArticleId);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
            "        long scrapCount = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Asks whether an article may be scrapped, keyed by ARTICLE_ID. The Boolean result is unboxed
     * with no isSuccess() check.
     */
    public static final String scrapIsAble =
            "" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ScrapIsAble);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
            "        boolean isAvailable = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Builds a search against RuntimeEnvironment.getSearchUrl(). SEARCH_REFERRER_INFO is formatted
     * as app, the search service alias, then the local IPv4 address, separated by commas.
     * SEARCH_PAGE_SIZE and SEARCH_PREVIOUS_ARTICLE_ID are added only when above zero, so with the
     * values shown, 0 and 0, neither is sent. Categories are joined by appending each one and then
     * a comma, so {"0000100", "0000110"} yields "0000100,0000110," with a comma after the last
     * entry as well.
     */
    public static final String search =
            "" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Search);\n" +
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
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Requests search suggestions for a QUERY. SEARCH_SUGGEST_COLLECTION is the service alias with
     * query appended through the %squery format, so an alias abc gives abcquery.
     * SEARCH_SUGGEST_SITE is the bare alias.
     */
    public static final String searchSuggest =
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.SearchSuggest);\n" +
            "builder.addParams(Nc2Params.URL, RuntimeEnvironment.getSuggestSearchUrl());\n" +
            "builder.addParams(Nc2Params.QUERY, \"query\");\n" +
            "builder.addParams(Nc2Params.SEARCH_SUGGEST_COLLECTION, String.format(\"%squery\",RuntimeEnvironment.SEARCH_SERVICE_ALIAS));\n" +
            "builder.addParams(Nc2Params.SEARCH_SUGGEST_SITE, RuntimeEnvironment.SEARCH_SERVICE_ALIAS);\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2SearchSuggest\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";

    /**
     * Lists promotions from an events URL, passing a GAME code and a STATUS of RUNNING as plain
     * strings. The reader casts the result to the event array type named in the comment.
     */
    public static final String promotionAll =
            "" +
            "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.PromotionAll);\n" +
            "builder.addParams(Nc2Params.URL, \"http://events.example\");\n" +
            "builder.addParams(Nc2Params.GAME, \"LINEAGEM\");\n" +
            "builder.addParams(Nc2Params.STATUS, \"RUNNING\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Event[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());";
}
