/*
 * Every public SDK call carries one of these. setApiInfo records which API it is, and the
 * remaining getters and setters carry that call's log state from step to step. Until a domain is
 * given, mApiDomain holds the NcPlatformSdk_Initialize code.
 */
package com.sybenex.android.mop;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Travels with one public SDK call: which API it is (class, method, domain code) and the state
 * of that call's API log (trace id, sequence ids, parameters, start times).
 */
public class MetaData implements Serializable {

    private String mApiClass;
    private String mApiMethod;
    private int mApiDomain = NcDomain.NcPlatformSdk_Initialize.getCode();

    private String mLogUuid;
    /**
     * Fixed at construction, so every log of one instance shares this trace id, and each new
     * instance gets a fresh one.
     */
    private final String mLogTid = UUID.randomUUID().toString();
    private boolean mEachLogActivated;
    /**
     * Atomic so that sequence ids stay distinct when several threads log for one call; the first
     * nextLogSequenceId returns 1 and the next returns 2.
     */
    private final AtomicInteger mLogSequence = new AtomicInteger(0);

    private int mNativeCallLogSid;
    private String mScvNativeParams;
    private String mScvNpParams;
    private long mNativeRequestStartTime;
    private long mNpRequestStartTime;

    public static MetaData get() {
        return new MetaData();
    }

    /**
     * The caller's own MetaData when it passed one, else a new one.
     */
    public static MetaData get(MetaData metaData) {
        // Reusing the caller's instance keeps its trace id and sequence counter running instead of
        // starting new ones.
        return metaData != null ? metaData : new MetaData();
    }

    public MetaData setApiInfo(String apiClass, String apiMethod) {
        mApiClass = apiClass;
        mApiMethod = apiMethod;
        return this;
    }

    public MetaData setApiInfo(String apiClass, String apiMethod, NcDomain domain) {
        setApiInfo(apiClass, apiMethod);
        // A null domain leaves the current code, which is the initialize code if none was set
        // before.
        if (domain != null) {
            mApiDomain = domain.getCode();
        }
        return this;
    }

    public String getApiClass() {
        return mApiClass;
    }

    public String getApiMethod() {
        return mApiMethod;
    }

    public int getApiDomain() {
        return mApiDomain;
    }

    public String getLogUuid() {
        return mLogUuid;
    }

    public void setLogUuid(String logUuid) {
        mLogUuid = logUuid;
    }

    public String getLogTid() {
        return mLogTid;
    }

    public boolean isEachLogActivated() {
        return mEachLogActivated;
    }

    public void setEachLogActivated(boolean activated) {
        mEachLogActivated = activated;
    }

    public int nextLogSequenceId() {
        return mLogSequence.incrementAndGet();
    }

    public int getNativeCallLogSid() {
        return mNativeCallLogSid;
    }

    public void setNativeCallLogSid(int sid) {
        mNativeCallLogSid = sid;
    }

    public String getScvNativeParams() {
        return mScvNativeParams;
    }

    public void setScvNativeParams(String params) {
        mScvNativeParams = params;
    }

    public String getScvNpParams() {
        return mScvNpParams;
    }

    public void setScvNpParams(String params) {
        mScvNpParams = params;
    }

    public long getNativeRequestStartTime() {
        return mNativeRequestStartTime;
    }

    public void setNativeRequestStartTime(long time) {
        mNativeRequestStartTime = time;
    }

    public long getNpRequestStartTime() {
        return mNpRequestStartTime;
    }

    public void setNpRequestStartTime(long time) {
        mNpRequestStartTime = time;
    }
}
