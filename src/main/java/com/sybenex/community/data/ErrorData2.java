package com.sybenex.community.data;

/**
 * A failed community API call: the error code of the response (1 unreadable body, 2 no response,
 * 3 request failed, else the server's "error") and the server's "module" code, -1 when it gave none.
 */
public class ErrorData2 extends com.sybenex.yetisdk.ErrorData2 {
    private final int moduleCode;

    public ErrorData2(int code, int moduleCode) {
        super(code);
        this.moduleCode = moduleCode;
    }

    public int getCode() {
        return getErrorCode();
    }

    public int getModuleCode() {
        return moduleCode;
    }
}
