/*
 * Maps a mode string, ignoring case, to article or comment editing; unknown or null input falls
 * back to ARTICLE.
 */
package com.sybenex.sdk.community.ui.board.common.editor;

/**
 * WebEditor의 모드를 구분한다.
 */
public enum WebEditorType {
	ARTICLE, COMMENT;

	public static WebEditorType whatIs(String type) {
		if (ARTICLE.toString().equalsIgnoreCase(type)) {
			return ARTICLE;
		}
		else if (COMMENT.toString().equalsIgnoreCase(type)) {
			return COMMENT;
		}
		else {
			return ARTICLE;
		}
	}
}
