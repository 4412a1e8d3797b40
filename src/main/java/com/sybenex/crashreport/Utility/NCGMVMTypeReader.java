/*
 * Looks up a VM name string on a background thread and stores it in shared preferences, retrying
 * with growing waits until one is found or the time budget runs out. run returns at once if a
 * stored type other than unknown already exists.
 */
package com.sybenex.crashreport.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybenex.crashreport.Config;
import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.NCCrashReporter;

public class NCGMVMTypeReader implements Runnable
{
	private long timeLimit = 5*1000; // 5초
	private long interval = 1*1000; // 1초
	private long incIntervalRate = 2; // 2

	public NCGMVMTypeReader(long timeLimit, long interval, long incIntervalRate)
	{
		this.timeLimit = timeLimit;
		this.interval = interval;
		this.incIntervalRate = incIntervalRate;
	}

	public static void ReadAndProcessReportFiles(long defaultLimitTime, long defaultInterval, long defaultIncIntervalRate)
	{
		NCGMVMTypeReader processFiles = new NCGMVMTypeReader(defaultLimitTime,defaultInterval,defaultIncIntervalRate);
		Thread sendThread = new Thread(processFiles);
		sendThread.start();
	}

	@Override
	public void run() {

		Context context = NCCrashReporter.GetApplicationContext();
		SharedPreferences pref = context.getSharedPreferences(Config.NCCFG_SHARED_PREFERENCES, Context.MODE_PRIVATE);

		String vmTypeStr = pref.getString(Config.NCCFG_DEVICE_VM_TYPE, null);
		if( vmTypeStr != null && !vmTypeStr.equals(Config.VM_TYPE.unknown.toString()) )
		{
			NCCRLogManager.v("[NcgmVMTypeReader] VM Type이 이미 저장 되어 있습니다. : " + vmTypeStr);
			return;
		}

		String addressStr = null;
		// Starting one above interval makes the first lookup happen on the first pass of the loop,
		// without any wait.
		long deltaTime = interval+1;
		long startTime = 0;

		long limTime = 0;
		long sleepInterval =1000/10;

		// limTime sums the planned intervals, not the elapsed time. With 5000, 1000 and 2, lookups
		// run at about 0, 2 and 6 seconds, then limTime reaches 7000 and the loop ends; interval
		// must be positive for limTime to grow.
		while( limTime < timeLimit) {
			if (deltaTime > interval) {
				limTime += interval; // 진행시간에 더해줍니다.
				// The field itself grows, so with a rate of 2 the wait doubles after each attempt.
				interval = interval * incIntervalRate;
				startTime = System.currentTimeMillis();

				addressStr = NCCrashReporter.FindVMNameString();

				if (addressStr != null && addressStr.length() != 0) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putString(Config.NCCFG_DEVICE_VM_TYPE, addressStr);
					// commit writes synchronously, so the value is stored before the thread ends.
					editor.commit();
					return;
				}
			}


			try {
				// Polls in 100 ms steps; an interrupt is only printed, and polling continues.
				Thread.sleep(sleepInterval);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}


			deltaTime = System.currentTimeMillis() - startTime;
		}
	}
}
