package com.sybenex.sdk.community.ui.board.common.editor;

/**
 * Returned by EditorWebFunction.getCallback. It passes picker and close requests out of the
 * editor.
 */
public interface EditorViewCallback {
	/**
	 * 이미지, 비디오 등을 추가하기 위해 Picker를 띄울 때 호출된다.
	 *
	 * @param type Picker의 타입
	 * @param fileToken 인증 token
	 * @param etcData 부가 정보
	 */
	void onCallOpenPicker(int type, String fileToken, String etcData);

	/**
	 * 에디터 화면을 닫을 때 호출된다.
	 */
	void onCallClose();
}
