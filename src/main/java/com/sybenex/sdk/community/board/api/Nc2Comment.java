/*
 * Represents one comment on a board article and offers static calls to list, read, write, edit,
 * delete, like, unlike and report comments. Most operations come in up to three overloads that
 * fill in a null callback and a null service, and a null or empty service falls back to
 * CommunityBoard.getAppIdOrServiceAlias(). Requests are built either through the inherited
 * makeWork helper with alternating name and value pairs or, for modify and write, by hand with
 * Nc2NeApi.Builder and a callback that converts the raw response with Nc2ApiResponse.createFrom.
 * Every call ends in execute with a flag that is true only when a callback was passed.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Nc2Comment extends Nc2Api implements Cloneable {

    public long commentId;
    public long articleId;
    public long parentCommentId;
    /**
     * categoryId, categoryName, aliasName
     */
    public Nc2Category category;
    public Nc2Article.Writer writer;
    public int replyCount;
    public int goodCount;
    public int badCount;
    public String postDate;
    public String updateDate;
    public String contents;
    public String statusCode;
    public boolean visible;
    public int depth;
    public String userPlatform;
    public String userAgent;

    /* 내부 사용 */
    public boolean _isLiked; // 이 성분이 있는 댓글은 사용자가 좋아요 한 경우임.
    /**
     * Client-side flags; write() copies only contents and userAgent into its request, so none of
     * these is sent by this class.
     */
    public boolean _isNew;
    public boolean _isDeleted;
    public boolean _isDisliked;
    public boolean _isBest;

    /**
     * One page of comments, plus the ids the user has liked or disliked and whether more remain.
     */
    public static class CommentList extends Nc2Api {
        public Nc2Comment[] commentList;

        public Long[] likeCommentIds;
        public Long[] dislikeCommentIds;
        public boolean hasMore;

        public CommentList() {
            super();
        }

        @Override
        public boolean isSuccess() {
            return commentList != null;
        }

        @Override
        public String toString() {
            return "CommentList{" +
                    "commentList=" + Arrays.toString(commentList) +
                    '}';
        }
    }

    /** 댓글 리스트
     *  previousCommentId 가 0보다 크면 해당 previousCommentId 이후의 댓글을 moreSize 만큼 요청함
     * @param boardName
     * @param articleId
     * @param previousCommentId : 이 commentId 기준으로부터 moreSize 만큼 이후 comment를 가져옴
     * @param moreSize : 가져올 comment 수
     */
    public static Nc2ApiResponse<CommentList> getAll(String boardName, long articleId, long previousCommentId, int moreSize) {
        return getAll(boardName, articleId, previousCommentId, moreSize, null);
    }

    /** 댓글 리스트
     *  previousCommentId 가 0보다 크면 해당 previousCommentId 이후의 댓글을 moreSize 만큼 요청함
     * @param boardName
     * @param articleId
     * @param previousCommentId : 이 commentId 기준으로부터 moreSize 만큼 이후 comment를 가져옴
     * @param moreSize : 가져올 comment 수
     */
    public static Nc2ApiResponse<CommentList> getAll(String boardName, long articleId, long previousCommentId, int moreSize, Nc2ApiCallback<CommentList> callBack) {
        return getAll(null, boardName, articleId, previousCommentId, moreSize, callBack);
    }

    /** 댓글 리스트
     *  previousCommentId 가 0보다 크면 해당 previousCommentId 이후의 댓글을 moreSize 만큼 요청함
     * @param service
     * @param boardName
     * @param articleId
     * @param previousCommentId : 이 commentId 기준으로부터 moreSize 만큼 이후 comment를 가져옴
     * @param moreSize : 가져올 comment 수
     */
    public static Nc2ApiResponse<CommentList> getAll(String service, String boardName, long articleId, long previousCommentId, int moreSize, Nc2ApiCallback<CommentList> callBack) {
        // A previousCommentId of 0 or less leaves previous_comment_id out entirely; apart from
        // that one parameter both branches send identical requests, each asking for "vote" fields.
        if (previousCommentId > 0) {
            return execute(makeWork(Api.CommentAll, callBack
                    , "service_alias", TextUtils.isEmpty(service) ? CommunityBoard.getAppIdOrServiceAlias() : service,
                    "board_alias", boardName
                    , "article_id", articleId
                    , "previous_comment_id", previousCommentId
                    , "more_size", moreSize
                    , "fields", "vote"
            ), callBack != null);
        } else {
            return execute(makeWork(Api.CommentAll, callBack
                    , "service_alias", TextUtils.isEmpty(service) ? CommunityBoard.getAppIdOrServiceAlias() : service,
                    "board_alias", boardName
                    , "article_id", articleId
                    , "more_size", moreSize
                    , "fields", "vote"
            ), callBack != null);
        }
    }

    /**
     * 좋은 댓글
     *
     * @param boardName
     * @param articleId
     */
    public static Nc2ApiResponse<CommentList> getBest(String boardName, long articleId) {
        return getBest(boardName, articleId, null);
    }

    /**
     * 좋은 댓글
     *
     * @param boardName
     * @param articleId
     */
    public static Nc2ApiResponse<CommentList> getBest(String boardName, long articleId, Nc2ApiCallback<CommentList> callBack) {
        // Sends a fixed min_good_point of 1 together with vote fields, and has no paging parameter
        // unlike getAll.
        return execute(makeWork(Api.CommentBestAll, callBack
                , "service_alias", CommunityBoard.getAppIdOrServiceAlias(),
                "board_alias", boardName
                , "article_id", articleId
                , "min_good_point", 1
                , "fields", "vote"
        ), callBack != null);
    }


    /**
     * 댓글 보기
     *
     * @param commentId
     */
    public static Nc2ApiResponse<Nc2Comment> get(String boardName, long commentId) {
        return get(boardName, commentId, null);
    }

    /**
     * 댓글 보기
     *
     * @param commentId
     */
    public static Nc2ApiResponse<Nc2Comment> get(String boardName, long commentId, Nc2ApiCallback<Nc2Comment> callBack) {
        return get(null, boardName, commentId, callBack);
    }

    /**
     * 댓글 보기
     *
     * @param commentId
     */
    public static Nc2ApiResponse<Nc2Comment> get(String service, String boardName, long commentId, Nc2ApiCallback<Nc2Comment> callBack) {
        // Both board_alias and comment_id are sent, with the service falling back as in the other
        // calls.
        return execute(makeWork(Api.Comment, callBack
                , "service_alias", TextUtils.isEmpty(service) ? CommunityBoard.getAppIdOrServiceAlias() : service,
                "board_alias", boardName
                , "comment_id", commentId
        ), callBack != null);
    }

    public static Nc2ApiResponse<Boolean> delete(String boardName, long commentId) {
        return delete(boardName, commentId, null);
    }

    /**
     * 댓글 삭제
     *
     * @param commentId
     */
    public static Nc2ApiResponse<Boolean> delete(String boardName, long commentId, Nc2ApiCallback<Boolean> callBack) {
        return delete(null, boardName, commentId, callBack);
    }

    /**
     * 댓글 삭제
     *
     * @param commentId
     */
    public static Nc2ApiResponse<Boolean> delete(String service, String boardName, long commentId, Nc2ApiCallback<Boolean> callBack) {
        // Delete sends the same three identifiers as get().
        return execute(makeWork(Api.CommentDelete, callBack
                , "service_alias", TextUtils.isEmpty(service) ? CommunityBoard.getAppIdOrServiceAlias() : service,
                "board_alias", boardName
                , "comment_id", commentId
        ), callBack != null);
    }

    public static Nc2ApiResponse<Long> like(String boardName, long commentId) {
        return like(boardName, commentId, null);
    }

    /**
     * 댓글 좋아요
     *
     * @param commentId
     */
    public static Nc2ApiResponse<Long> like(String boardName, long commentId, Nc2ApiCallback<Long> callBack) {
        return like(null, boardName, commentId, callBack);
    }

    /**
     * 댓글 좋아요
     *
     * @param commentId
     */
    public static Nc2ApiResponse<Long> like(String service, String boardName, long commentId, Nc2ApiCallback<Long> callBack) {
        // Sends a fixed point of 1; unlike() sends the same point but no board_alias.
        return execute(makeWork(Api.CommentLike, callBack
                , "service_alias", TextUtils.isEmpty(service) ? CommunityBoard.getAppIdOrServiceAlias() : service,
                "board_alias", boardName
                , "comment_id", commentId
                , "point", 1
        ), callBack != null);
    }

    public static Nc2ApiResponse<String> modify(String boardName, long commentId, String contents) {
        return modify(boardName, commentId, contents, null);
    }

    /**
     * 댓글 수정
     *
     * @param commentId
     * @param contents
     */
    public static Nc2ApiResponse<String> modify(String boardName, long commentId, String contents, Nc2ApiCallback<String> callBack) {
        return modify(null, boardName, commentId, contents, callBack);
    }

    /**
     * 댓글 수정
     *
     * @param commentId
     * @param contents
     */
    public static Nc2ApiResponse<String> modify(String service, String boardName, long commentId, String contents, Nc2ApiCallback<String> callBack) {
        // Built by hand instead of with makeWork; the wrapper callback is always attached and
        // forwards Nc2ApiResponse.createFrom of the raw response only when callBack is non-null.
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentModify);
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse neNetworkResponse) {
                if (callBack != null) {
                    callBack.onResult(
                            Nc2ApiResponse.createFrom(neNetworkResponse)
                    );
                }
            }
        });
        builder.addParams("service_alias", TextUtils.isEmpty(service) ? CommunityBoard.getAppIdOrServiceAlias() : service);
        builder.addParams("board_alias", boardName);
        builder.addParams("comment_id", commentId);
        builder.addParams("contents", contents);

        // The asynchronous flag still follows callBack, even though a wrapper callback is set in
        // every case.
        return execute(builder.toWork(), callBack != null);
    }

    public static Nc2ApiResponse<Long> unlike(long commentId) {
        return unlike(commentId, null);
    }

    /**
     * 댓글 좋아요 해제
     *
     * @param commentId
     */
    public static Nc2ApiResponse<Long> unlike(long commentId, Nc2ApiCallback<Long> callBack) {
        return unlike(null, commentId, callBack);
    }

    /**
     * 댓글 좋아요 해제
     *
     * @param commentId
     */
    public static Nc2ApiResponse<Long> unlike(String service, long commentId, Nc2ApiCallback<Long> callBack) {
        // Unlike sends no board_alias; only the service alias, comment id and point identify the
        // request.
        return execute(makeWork(Api.CommentUnLike, callBack
                , "service_alias", TextUtils.isEmpty(service) ? CommunityBoard.getAppIdOrServiceAlias() : service
                , "comment_id", commentId
                , "point", 1
        ), callBack != null);
    }

    public static Nc2ApiResponse<Long> report(long commentId, String reason) {
        return report(commentId, reason, null);
    }

    /**
     * 댓글 신고
     *
     * @param commentId
     * @param reason
     */
    public static Nc2ApiResponse<Long> report(long commentId, String reason, Nc2ApiCallback<Long> callBack) {
        return report(null, commentId, reason, callBack);
    }

    /**
     * 댓글 신고
     *
     * @param commentId
     * @param reason
     */
    public static Nc2ApiResponse<Long> report(String service, long commentId, String reason, Nc2ApiCallback<Long> callBack) {
        // reason is sent as given, with no check for null or empty text; like unlike(), no
        // board_alias is sent.
        return execute(makeWork(Api.CommentReport, callBack
                , "service_alias", TextUtils.isEmpty(service) ? CommunityBoard.getAppIdOrServiceAlias() : service
                , "comment_id", commentId
                , "reason", reason
        ), callBack != null);
    }

    public static Nc2ApiResponse<Long> write(String boardName, long articleId, long parentCommentId, Nc2Comment comment) throws JSONException {
        return write(boardName, articleId, parentCommentId, comment, null);
    }

    /**
     * 댓글 등록
     *
     * @param articleId
     * @param parentCommentId
     * @param comment
     */
    public static Nc2ApiResponse<Long> write(String boardName, long articleId, long parentCommentId, Nc2Comment comment, Nc2ApiCallback<Long> callBack) {
        return write(null, boardName, articleId, parentCommentId, comment, callBack);
    }

    /**
     * 댓글 등록
     *
     * @param articleId
     * @param parentCommentId
     * @param comment
     */
    public static Nc2ApiResponse<Long> write(String service, String boardName, long articleId, long parentCommentId, Nc2Comment comment, Nc2ApiCallback<Long> callBack) {
        // Built by hand so that the comment body can be added as a nested JSON object next to the
        // flat parameters.
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentWrite);
        builder.addParams("service_alias", TextUtils.isEmpty(service) ? CommunityBoard.getAppIdOrServiceAlias() : service);
        builder.addParams("board_alias", boardName);
        builder.addParams("article_id", articleId);
        // parent_comment_id is added only when positive, so 0 or a negative value sends no parent
        // at all.
        if (parentCommentId > 0) {
            builder.addParams("parent_comment_id", parentCommentId);
        }
        try {
            // Only contents and userAgent are taken from comment; JSONObject.put with a null value
            // removes the key, so a null field is left out. A null comment throws
            // NullPointerException, which this catch does not cover.
            JSONObject commentJson = new JSONObject();
            commentJson.put("contents", comment.contents);
            commentJson.put("user_agent", comment.userAgent);

            builder.addParams("comment", commentJson);
        } catch (JSONException e) { CLog.e(e);}
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse neNetworkResponse) {
                if (callBack != null) {
                    callBack.onResult(Nc2ApiResponse.createFrom(neNetworkResponse));
                }
            }
        });


        return execute(builder.toWork(), callBack != null);
    }

    /**
     * True for any statusCode that starts with "DELETE"; a null statusCode throws
     * NullPointerException.
     */
    public boolean isDeleted() {
        return statusCode.startsWith("DELETE");
    }

    @Override
    public String toString() {
        // Leaves out the underscore-prefixed client-side flags.
        return "Nc2Comment{" +
                "commentId=" + commentId +
                ", articleId=" + articleId +
                ", parentCommentId=" + parentCommentId +
                ", category=" + category +
                ", writer=" + writer +
                ", replyCount=" + replyCount +
                ", goodCount=" + goodCount +
                ", badCount=" + badCount +
                ", postDate='" + postDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", contents='" + contents + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", visible=" + visible +
                ", depth=" + depth +
                ", userPlatform='" + userPlatform + '\'' +
                ", userAgent='" + userAgent + '\'' +
                '}';
    }
}
