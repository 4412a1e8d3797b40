package com.sybenex.sdk.community.ui.board.common.editor;

import android.net.Uri;
import android.text.TextUtils;

import com.sybenex.sdk.community.ui.iu.uri.IUri;

public class EditorUriBuilder {

	/**
	 * Zero or negative means no category, and the category is only written when a board alias is
	 * set.
	 */
	int categoryId;
	String boardAlias;
	long articleId;
	long commentId;
	String serviceAlias;
	String imagePaths;
	boolean isModify;

	public EditorUriBuilder setCategoryId(int categoryId) {
		this.categoryId = categoryId;
		return this;
	}

	public EditorUriBuilder setBoardAlias(String boardAlias) {
		this.boardAlias = boardAlias;
		return this;
	}

	public EditorUriBuilder setArticleId(long articleId) {
		this.articleId = articleId;
		return this;
	}

	public EditorUriBuilder setCommentId(long commentId) {
		this.commentId = commentId;
		return this;
	}

	public EditorUriBuilder setServiceAlias(String serviceAlias) {
		this.serviceAlias = serviceAlias;
		return this;
	}

	public EditorUriBuilder setImagePaths(String imagePaths) {
		this.imagePaths = imagePaths;
		return this;
	}

	public EditorUriBuilder setModify(boolean modify) {
		isModify = modify;
		return this;
	}

	public Uri build() {
		StringBuilder builder = new StringBuilder();
		builder.append("nc2://").append(IUri.Host.WriteForm.toString().toLowerCase());
		// Records whether '?' has been written so that each later parameter is joined with '&'.
		// For example, board 'free', category 3 and isModify give
		// '/free?<categoryId>=3&<isModify>=true'.
		boolean containQuestion = false;
		if (!TextUtils.isEmpty(boardAlias)) {
			builder.append("/").append(boardAlias);
			if (articleId > 0l) {
				builder.append("/").append(articleId);
				// A comment id is only appended under a positive article id, so a comment id with
				// article id 0 is dropped.
				if (commentId > 0l) {
					builder.append("/").append(commentId);
				}
			}
			if (categoryId > 0) {
				containQuestion = true;
				builder.append("?").append(IUri.Param.categoryId).append("=").append(categoryId);
			}
		}
		if (!TextUtils.isEmpty(serviceAlias)) {
			if (containQuestion) {
				builder.append("&");
			}
			else {
				containQuestion = true;
				builder.append("?");
			}
			builder.append(IUri.Param.serviceAlias).append("=").append(serviceAlias);
		}
		if (isModify) {
			if (containQuestion) {
				builder.append("&");
			}
			else {
				containQuestion = true;
				builder.append("?");
			}
			builder.append(IUri.Param.isModify).append("=true");
		}
		if (!TextUtils.isEmpty(imagePaths)) {
			if (containQuestion) {
				builder.append("&");
			}
			else {
				// The flag is not updated here because no parameter follows.
				builder.append("?");
			}
			builder.append(IUri.Param.imagePaths).append("=").append(imagePaths);
		}
		return Uri.parse(builder.toString());
	}
}
