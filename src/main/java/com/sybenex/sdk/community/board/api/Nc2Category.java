/*
 * Describes board categories (말머리) and fetches them through the shared Nc2Api request path. Each
 * static getAll comes as a no-callback form that passes null and a callback form; every request
 * sends CommunityBoard's app id or service alias as service_alias plus the board alias or aliases,
 * and passes to execute whether a callback was given.
 */
package com.sybenex.sdk.community.board.api;

import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.ne.Api;

import java.util.Arrays;
import java.util.List;

public class Nc2Category extends Nc2Api {

    public int categoryId;
    public String categoryName;
    public String aliasName;
    public int weight;
    public boolean activated;
    public String urlPath;
    /**
     * Child entries of this category; toString() prints them through Arrays.toString, which calls
     * each child's toString in turn, so nested levels print recursively.
     */
    public Nc2Category[] categories;

    /** Depth */
    public int parentCategoryId;
    public String categoryPath;
    public String _boardName;
    /** Depth **/


    /** 말머리 리스트 all
     * @param boardName : 게시판 별칭
     */
    public static Nc2ApiResponse<Nc2Category[]> getAll(String boardName) {
        return getAll(boardName, null);
    }


    /** 말머리 리스트 all
     * @param boardName : 게시판 별칭
     */
    public static Nc2ApiResponse<Nc2Category[]> getAll(String boardName, Nc2ApiCallback<Nc2Category[]> callBack) {
        // Builds the work with makeWork from alternating parameter names and values, so the order
        // of the pairs matters.
        return execute(makeWork(Api.CategoryAll, callBack
                , "service_alias", CommunityBoard.getAppIdOrServiceAlias(),
                "board_alias", boardName
        ), callBack != null);
    }

    /**
     * Same request shape as the outer getAll but against Api.CategoryDepth, and the response type
     * is a single Nc2Category rather than an array.
     */
    public static class Depth {
        /** 말머리 말단 리스트
         *
         */
        public static Nc2ApiResponse<Nc2Category> getAll(String boardName) {
            return getAll(boardName, null);
        }

        /** 말머리 말단 리스트
         *
         */
        public static Nc2ApiResponse<Nc2Category> getAll(String boardName, Nc2ApiCallback<Nc2Category> callBack) {
            return execute(makeWork(Api.CategoryDepth, callBack
                    , "service_alias", CommunityBoard.getAppIdOrServiceAlias(),
                    "board_alias", boardName
            ), callBack != null);
        }
    }

    /**
     * 말머리 리스트 multi board
     */
    public static class MultipleBoardCategories {

        public String boardAlias;
        public Nc2Category[] categories;

        /** 말머리 리스트 multi board
         * @param boardNames : 게시판 별칭 리스트
         */
        public static Nc2ApiResponse<MultipleBoardCategories[]> getAll(List<String> boardNames) {
            return getAll(boardNames, null);
        }

        /** 말머리 리스트 multi board
         * @param boardNames : 게시판 별칭 리스트
         */
        public static Nc2ApiResponse<MultipleBoardCategories[]> getAll(List<String> boardNames, Nc2ApiCallback<MultipleBoardCategories[]> callBack) {
            // Joins the aliases with commas and no spaces, so ["free", "notice"] becomes
            // "free,notice"; an empty list sends an empty string, and a null list throws
            // NullPointerException.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < boardNames.size(); i++) {
                if (i > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(boardNames.get(i));
            }
            return execute(makeWork(Api.CategoryMultipleBoards, callBack
                    , "service_alias", CommunityBoard.getAppIdOrServiceAlias()
                    , "board_aliases", stringBuilder.toString()), callBack != null);
        }

        @Override
        public String toString() {
            return "MultipleBoardCategories{" +
                    "boardAlais='" + boardAlias + '\'' +
                    ", categories=" + Arrays.toString(categories) +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "Nc2Category{" +
                "categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", aliasName='" + aliasName + '\'' +
                ", weight=" + weight +
                ", activated=" + activated +
                ", urlPath='" + urlPath + '\'' +
                ", categories=" + Arrays.toString(categories) +
                ", parentCategoryId=" + parentCategoryId +
                ", categoryPath='" + categoryPath + '\'' +
                ", _boardName='" + _boardName + '\'' +
                '}';
    }
}
