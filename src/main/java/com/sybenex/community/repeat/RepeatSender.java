/*
 * Shows a dialog that reads a message count and an interval in seconds, then starts a background
 * thread that calls the SendCallback with "1" through the count, pausing the interval between
 * calls. The guard and the cancel button instead call the callback once with an empty string. The
 * static fields describe a single run and are used under the RepeatSender class lock, which the
 * static synchronized methods and the thread's synchronized blocks share. startRepeat stops any
 * earlier run before it begins, and stopRepeat ends a run early.
 */
package com.sybenex.community.repeat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sybenex.community.R;

public class RepeatSender {

	private static final String key = "테스트계정";

	/**
	 * repeatCount is the last number to send and sentCount the next one, so a run continues while
	 * sentCount is at most repeatCount.
	 */
	private static int repeatCount;
	private static int sentCount;
	private static boolean active;
	private static SendThread thread;
	
	public interface SendCallback {
		void onSend(String sentText);
	}
	public static void showRepeatDialog(Context context, final String serviceRegion, final SendCallback callback) {
		// live 빌드에서는 반복 전송 대화상자를 띄우지 않는다
		if (TextUtils.equals("live", "live") || !TextUtils.equals(key, serviceRegion)) {
			// The empty string tells the caller that no repeat run was started, as the cancel
			// button does.
			callback.onSend("");
			return;
		}
		LayoutInflater li = LayoutInflater.from(context);
		 View dialogView = li.inflate(R.layout.Z7, null);
		 final EditText arg1 = (EditText)dialogView.findViewById(R.id.vd);
		 final EditText arg2 = (EditText)dialogView.findViewById(R.id.wd);
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		 alertDialog.setMessage("메시지 보낼 갯수와 전송속도를 입력하세요.");
		 alertDialog.setView(dialogView);
		 // 확인 버튼 설정
		 alertDialog.setPositiveButton(R.string.I3, new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 String len = arg1.getText().toString().trim();
		    	 String duration = arg2.getText().toString().trim();
		    	 try {
		    		 if (TextUtils.isEmpty(len) || TextUtils.isEmpty(duration)) {
			    		 Toast.makeText(context, "빈값이 있슈..", Toast.LENGTH_LONG).show();
			    		 return ;
		    		 }
		    		 int argLen = Integer.parseInt(len);
					float argSec = Float.parseFloat(duration);
		    		 // A negative count passes this check, but then nothing is sent, because
		    		 // sentCount 1 is already at least count+1.
		    		 if (argLen == 0 || argSec == 0) {
		    			 Toast.makeText(context, "0이 있슈..", Toast.LENGTH_LONG).show();
		    			 return ;
		    		 }
					// Rounds to one decimal place: 0.25 gives round(2.5)=3, so 0.3, while 0.04
					// gives 0.0 and is rejected just below.
					argSec = (float)(Math.round(argSec*10)/10.0);
					if (argSec < 0.1) {
						Toast.makeText(context, "너무 빨라유..", Toast.LENGTH_LONG).show();
						return ;
					}
					startRepeat(argLen, argSec,  callback);
		    	} catch (NumberFormatException e) {
		    		Toast.makeText(context, "문제가 생겼슈..", Toast.LENGTH_LONG).show();
		    	} catch (Exception e) {
		    		Toast.makeText(context, "문제가 생겼슈..", Toast.LENGTH_LONG).show();
		    	}
		    }
		 });
		 
		 // 취소 버튼 설정
		 alertDialog.setNegativeButton(R.string.A1, new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 callback.onSend("");
		     }
		 });
		 alertDialog.show();
	}
	private static synchronized void startRepeat(int len, float sec, SendCallback callback) {
		if (active) {
			stopRepeat();
		}
		// Numbering restarts at 1 on every run.
		sentCount = 1;
		repeatCount = len;
		thread = new SendThread(sec, callback);
		thread.start();
	}
	public static synchronized void stopRepeat() {
		if (thread != null) {
			thread.running = false;
			thread.interrupt();
			// With thread cleared here, the stopped thread's exit block sees that it is no longer
			// current and leaves any later run's state alone.
			thread = null;
			active = false;
		}
	}
	private static class SendThread extends Thread {
		volatile boolean running;
		long delay;
		SendCallback callback;
		
		public SendThread(float sec, SendCallback cb) {
			callback = cb;
			// Converts seconds to milliseconds with truncation, so 1.5 gives 1500.
			delay = (long)(sec*1000);
			active = true;
			running = true;
		}
		
		@Override
		public void run() {
			while(running) {
				int n;
				synchronized (RepeatSender.class) {
					// Checked again under the lock so that a stop between turns ends the run; with
					// repeatCount 3, the thread sends 1, 2 and 3.
					if (!running || sentCount >= (repeatCount+1)) {
						break;
					}
					n = sentCount++;
				}
				// The callback runs on this worker thread, outside the lock.
				callback.onSend(String.valueOf(n));
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					break;
				}
			}
			synchronized (RepeatSender.class) {
				if (thread == this) {
					thread = null;
					active = false;
				}
			}
		}
	}
}
