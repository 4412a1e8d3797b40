/*
 * Callback with one no-argument method, called to signal that some work has completed.
 */
package com.sybenex.community.utils;

public interface OnCompleteListener {
	public void onComplete();
}
