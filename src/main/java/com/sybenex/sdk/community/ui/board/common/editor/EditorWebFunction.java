package com.sybenex.sdk.community.ui.board.common.editor;

/**
 * Link between the web editor page and the native view. The getters supply ids and aliases, and
 * the received* methods take back what the editor sends.
 */
public interface EditorWebFunction {

	/**
	 * @return 게시글 id
	 */
	long getArticleId();

	/**
	 * @return 댓글 id
	 */
	long getCommentId();

	/**
	 * @return 서비스 alias
	 */
	String getServiceAlias();

	/**
	 * 게시글 또는 댓글이 저장될 게시판 alias
	 *
	 * @return 게시판 alias
	 */
	String getBoardAlias();

	/**
	 * Editor에서 파일 업로드에 필요한 token 정보
	 * @param token 업로드 token 정보
	 */
	void setFileToken(String token);

	/**
	 * Editor에서 추가되는 이미지 및 동영상 개수 적용
	 * @param cnt 현재 추가된 개수
	 */
	void receivedImageCount(int cnt);

	/**
	 * Editor에서 추가된 썸네일 적용
	 * @param url 썸네일 url
	 */
	void receivedThumbnail(String url);

	/**
	 * Editor에서 전달된 게시글 제목 정보
	 * @param title Editor에서 전달한 게시글 제목
	 */
	void receivedTitle(String title);

	/**
	 * Editor에서 전달된 게시글 본문 정보
	 * @param contents Editor에서 추가된 본문 정보
	 */
	void receivedContents(String contents);

	/**
	 * Editor에서 에러 발생
	 */
	void onJSError();

	/**
	 * Editor에서 ImagePicker 실행 요청
	 * @param size 추가 가능한 이미지 갯수
	 * @param callback 값을 전달받을 callback
	 */
	void openImagePicker(int size, String callback);

	/**
	 * Editor에서 VideoPicker 실행 요청
	 */
	void openVideoPicker();

	/**
	 * Editor에서 Picker 실행 요청
	 * @param type Picker의 타입
	 * @param fileToken 파일 업로드용 token
	 * @param etcData 부가 정보
	 */
	void onCallOpenPicker(int type, String fileToken, String etcData);

	/**
	 * Theme 적용
	 */
	void applyTheme();

	/**
	 * 게시글 / 댓글 불러오기
	 */
	void loadArticle(String boardAlias, long articleId);
	/**
	 * Like loadArticle, this needs the board alias. It takes a comment id instead of an article
	 * id.
	 */
	void loadComment(String boardAlias, long commentId);

	/**
	 * 댓글 작성 요청
	 */
	void requestWriteComment(String articleId, String commentId);

	/**
	 * edit Mode check
	 */
	boolean isModify();

	/**
	 * edit board view callback
	 */
	EditorViewCallback getCallback();
}
