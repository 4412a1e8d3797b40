package com.sybenex.android.mop;

import com.sybenex.android.mop.apigate.NcJSONObject;

/**
 * NcResult class is to be passed to callback.
 * 
 */
public class NcResult {
	/**
	 * Holds optional data and error objects. Whether an error is present alone decides success;
	 * data may be set either way.
	 */
	private static final String TAG = NcResult.class.getSimpleName();
	private NcJSONObject mData;
	private NcJSONObject mError;

	/**
	 * Instantiates a new nc result.
	 * 
	 * <pre>
	 * 새 nc result를 만든다
	 * </pre>
	 * 
	 * @param data
	 *            the data
	 * @param error
	 *            the error
	 */
	public NcResult(NcJSONObject data, NcJSONObject error) {
		this.mData = data;
		this.mError = error;
	}

	/**
	 * Gets the json.
	 * 
	 * <pre>
	 * json을 얻는다
	 * </pre>
	 * 
	 * @return the json
	 */
	private NcJSONObject getJson() {
		// Example: data set and no error gives {"data":…,"result":true}. With both set, both keys
		// appear and result is false. Null members are left out.
		NcJSONObject json = new NcJSONObject();

		if (mData != null) {
			json.put("data", mData);
		}

		if (mError != null) {
			json.put("error", mError);
			json.put("result", false);
		} else {
			json.put("result", true);
		}
		return json;
	}

	/**
	 * Gets the data.
	 * 
	 * <pre>
	 * 데이터를 얻는다
	 * </pre>
	 * 
	 * @return the data
	 */
	public NcJSONObject getData() {
		return mData;
	}

	/**
	 * Gets the error.
	 * 
	 * <pre>
	 * 에러를 얻는다
	 * </pre>
	 * 
	 * @return the error
	 */
	public NcJSONObject getError() {
		return mError;
	}

	/**
	 * Checks for error.
	 * 
	 * <pre>
	 * 에러가 있는지 확인한다
	 * </pre>
	 * 
	 * @return true, if successful
	 */
	public boolean hasError() {
		return mError != null;
	}

	/**
	 * Checks if is succeed.
	 * 
	 * <pre>
	 * 성공 유무를 확인한다
	 * </pre>
	 * 
	 * @return true, if is succeed
	 */
	public boolean isSucceed() {
		// Always the opposite of hasError.
		if (mError == null) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the data.
	 * 
	 * <pre>
	 * 데이터를 세팅 한다
	 * </pre>
	 * 
	 * @param data
	 *            the new data
	 */
	public void setData(NcJSONObject data) {
		this.mData = data;
	}

	/**
	 * Sets the error.
	 * 
	 * <pre>
	 * 에러를 세팅 한다
	 * </pre>
	 * 
	 * @param error
	 *            the new error
	 */
	public void setError(NcJSONObject error) {
		this.mError = error;
	}

	/**
	 * Gets the json string.
	 * 
	 * <pre>
	 * json string을 얻는다
	 * </pre>
	 * 
	 * @return the json string
	 */
	public String toJsonString() {
		return getJson().toString();
	}

	/**
	 * Gets the json string additional.
	 * 
	 * <pre>
	 * json string 추가된것을 얻는다
	 * </pre>
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 * @return the json string additional
	 */
	public String toJsonStringAdditional(String key, Object value) {
		// A fresh object is built on each call, so the extra key is never kept on this result.
		NcJSONObject json = getJson();
		json.put(key, value);
		return json.toString();
	}
}
