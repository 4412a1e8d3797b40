/*
 * A plain mutable holder with no checks: each field keeps its Java default (null, 0 or false)
 * until its setter runs, and each getter returns the last value set.
 */
package com.sybenex.android.mop.internal;

/**
 * One saved account in the simple login list.
 */
public class SimpleLoginListViewItem {
    private String mUserId;
    private int mAccountType;
    private String mAuthProviderCode;
    private String mDisplayName;
    private String mMemo;
    /**
     * False until setOnline(true) is called.
     */
    private boolean mOnline;

    public String getUserId() { return mUserId; }
    public void setUserId(String userId) { mUserId = userId; }
    public int getAccountType() { return mAccountType; }
    public void setAccountType(int accountType) { mAccountType = accountType; }
    public String getAuthProviderCode() { return mAuthProviderCode; }
    public void setAuthProviderCode(String authProviderCode) { mAuthProviderCode = authProviderCode; }
    public String getDisplayName() { return mDisplayName; }
    public void setDisplayName(String displayName) { mDisplayName = displayName; }
    public String getMemo() { return mMemo; }
    public void setMemo(String memo) { mMemo = memo; }
    public boolean isOnline() { return mOnline; }
    public void setOnline(boolean online) { mOnline = online; }
}
