/*
 * Sends a broadcast after a delay by posting it to CommunityBoard's main-thread handler, logging
 * the intent's action once it is sent.
 */
package com.sybenex.sdk.community.board.utils;

import android.content.Context;
import android.content.Intent;

import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.utils.CLog;

public class Nc2BroadCastSender {

	public static void sendDelayed(final Context ctx, final Intent intent) {
		// Default delay of 500 milliseconds.
		sendDelayed(ctx, intent, 500L);
	}

	public static void sendDelayed(final Context ctx, final Intent intent, long delay) {
		CommunityBoard.getMainThreadHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ctx.sendBroadcast(intent);
				CLog.i("InternalEvent", intent.getAction());
			}
		}, delay);
	}
}
