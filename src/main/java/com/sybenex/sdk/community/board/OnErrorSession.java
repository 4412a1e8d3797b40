/*
 * Callback interface delivering an integer session error code to its implementer.
 */
package com.sybenex.sdk.community.board;

public interface OnErrorSession {
	void onErrorSession(int error);
}
