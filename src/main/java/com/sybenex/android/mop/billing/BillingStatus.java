package com.sybenex.android.mop.billing;

import android.util.SparseBooleanArray;

import com.sybenex.android.mop.NcDomain;
import com.sybenex.android.mop.utils.LogUtils;

/**
 * Process-wide singleton that tracks billing activity in two independent ways: a global isRunning
 * flag and a per-domain flag map. Neither setter updates the other.
 */
public class BillingStatus {
	private final static String TAG = "BillingStatus";
	private static BillingStatus mInstance;

	private boolean isRunning = false;

	private String latestRunningMethod = null;
	/**
	 * Keyed by domain int. A missing key reads as false, the same as a key stored as false.
	 */
	private SparseBooleanArray storedStatusArray;

	/**
	 * 마지막으로 기록된 진행 중인 method 이름을 반환한다.
	 * @return 진행 중인 method 이름 (없으면 null)
	 */
	public String getRunningMethod() {
		return latestRunningMethod;
	}

	/**
	 * 결제가 진행중인지 아닌지 여부 반환
	 * @return 결제 진행 상태 여부
	 */
	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * key에 해당하는 결제 진행 상태를 반환한다.
	 * 해당 메소드에 value는 기본적으로 putRunningStatus로 저장되므로
	 * isRunningStatusInDomains, isRunningStatusWithoutExceptDomains와 함께 쓰면 정상 작동한다.
	 * @param key 각 결제 액션에 해당하는 Domain
	 * @return 결제가 진행중인지 여부
	 */
	public boolean isRunningStatus(int key) {
		return storedStatusArray.get(key, false);
	}

	/**
	 * 입력한 domains 중 하나라도 결제중이면 true 반환
	 * @param domains 확인하고 싶은 Domain
	 * @return 결제가 진행중인지 여부
	 */
	public boolean isRunningStatusInDomains(int... domains) {
		// Returns false when no domains are passed or nothing is stored. The scan continues after
		// a match so that every key is logged.
		boolean runningAtLeast = false;
		for (int i=0; i<storedStatusArray.size(); i++) {
			int key = storedStatusArray.keyAt(i);
			LogUtils.d(TAG, "isRunningStatusInDomains-> key: " + key + ", runningAtLeast: " + runningAtLeast);
			if (storedStatusArray.get(key)) {
				for (int domain : domains) {
					if (key == domain) {
						runningAtLeast = true;
						break;
					}
				}
			}
		}
		return runningAtLeast;
	}

	/**
	 * 입력한 domains 전부 제외하고 다른 domain에서 결제 중인 것이 하나라도 있으면 true 반환
	 * @param domains 다른 도메인이 결제중인 것이 있을 때만 true를 반환하고 싶은 Domain
	 * @return 결제가 진행중인지 여부
	 */
	public boolean isRunningStatusWithoutExceptDomains(int... domains) {
		// With no domains passed, this gives the same answer as isRunningStatus().
		boolean runningAtLeast = false;
		for (int i=0; i<storedStatusArray.size(); i++) {
			int key = storedStatusArray.keyAt(i);
			LogUtils.d(TAG, "isRunningStatusWithoutExceptDomains-> key: " + key + ", runningAtLeast: " + runningAtLeast);
			if (storedStatusArray.get(key)) {
				boolean isExceptDomain = false;
				for (int domain : domains) {
					if (key == domain) {
						isExceptDomain = true;
						break;
					}
				}
				if (!isExceptDomain) {
					runningAtLeast = true;
				}
			}
		}
		return runningAtLeast;
	}

	/**
	 * @param key 결제 상태를 저장하고 싶은 Domain
	 * @param value 결제가 진행중인지 여부
	 */
	public void putRunningStatus(int key, boolean value) {
		storedStatusArray.put(key, value);
		// The name is taken from key even when value is false, so clearing a domain still leaves
		// it recorded as the latest method.
		latestRunningMethod = NcDomain.valueOf(key).name();
	}

	/**
	 * 결제 진행 상태를 바꿔줌. 바꾸는 순간의 기록된 method명 없이 기록
	 * 
	 * @param running 결제 진행 여부
	 */
	public void setRunning(boolean running) {
		setRunning(running, null);
	}


	/**
	 * 해당 메소드가 진행중인지 아닌지 boolean 값으로 구분
	 * 
	 * @param running 결제 진행 여부
	 * @param method 현재 진행중인 method 이름
	 */
	public void setRunning(boolean running, String method) {
		// Stopping always drops the method name, whatever method is passed.
		latestRunningMethod = running ? method : null;
		this.isRunning = running;
	}

	/**
	 * 하나라도 결제 중인게 있는지 반환
	 * @return true : 현재 결제 진행 중이다 / false : 현재 모든 결제를 진행중이지 않다
	 */
	public boolean isRunningStatus() {
		boolean runningAtLeast = false;
		for (int i=0; i<storedStatusArray.size(); i++) {
			int key = storedStatusArray.keyAt(i);
			LogUtils.d(TAG, "isRunningStatus-> key: " + key + ", runningAtLeast: " + runningAtLeast);
			if (storedStatusArray.get(key)) {
				runningAtLeast = true;
			}
		}
		return runningAtLeast;
	}

	private BillingStatus() {
		isRunning = false;
		latestRunningMethod = null;
		storedStatusArray = new SparseBooleanArray();
	}

	/**
	 * Created lazily on the first call. The second null check inside the lock keeps two threads
	 * that both saw null from each creating an instance.
	 */
	public static BillingStatus getInstance(){
		if(mInstance == null){
			synchronized (BillingStatus.class) {
				if(mInstance == null)
					mInstance = new BillingStatus();
			}
		}

		return mInstance;

	}

}
