/*
 * Holds the outcome of one call as a data object and an error object, where a null error alone
 * marks success whatever data holds. Each serializer rebuilds a fresh JSON envelope from the
 * current fields, so changes made through the setters appear in later output.
 */
package com.sybenex.yetisdk;

class ApiResult {
    private static final String TAG = ApiResult.class.getSimpleName();

    private SafeJsonObject data;
    private SafeJsonObject error;

    public ApiResult(SafeJsonObject data, SafeJsonObject error) {
        this.data = data;
        this.error = error;
    }

    /**
     * Builds {"data":…, "result":bool}, adding "error" on failure; data is left out when null, so
     * an empty success gives just {"result":true}.
     */
    private SafeJsonObject buildJson() {
        SafeJsonObject byteArray = new SafeJsonObject();

        if (data != null) {
            byteArray.put("data", data);
        }

        if (isSuccess()) {
            byteArray.put("result", true);
        } else {
            byteArray.put("error", error);
            byteArray.put("result", false);
        }

        return byteArray;
    }

    public SafeJsonObject getData() {
        return data;
    }

    public SafeJsonObject getError() {
        return error;
    }

    public boolean hasError() {
        return error != null;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public void setData(SafeJsonObject data) {
        this.data = data;
    }

    public void setError(SafeJsonObject error) {
        this.error = error;
    }

    public String toJson() {
        return buildJson().toString();
    }

    /**
     * The extra pair is put after the envelope is built, so a key of "data", "error" or "result"
     * replaces that entry.
     */
    public String toJsonWith(String key, Object value) {
        SafeJsonObject byteArray = buildJson();
        byteArray.put(key, value);

        return byteArray.toString();
    }
}
