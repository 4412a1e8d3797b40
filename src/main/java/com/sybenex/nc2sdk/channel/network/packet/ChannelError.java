/*
 * Holds an error code plus optional server, module, line and text details for a failed channel
 * request.
 */
package com.sybenex.nc2sdk.channel.network.packet;

public class ChannelError {
    private int mCode;
    private int mServer;
    private int mModule;
    private int mLine;
    private String mText;

    /**
     * Only the code is set here; server, module and line stay 0 and text stays null until their
     * setters run.
     */
    public ChannelError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public int getLine() {
        return mLine;
    }

    public int getModule() {
        return mModule;
    }

    public int getServer() {
        return mServer;
    }

    public String getText() {
        return mText;
    }

    public void setLine(int line) {
        mLine = line;
    }

    public void setModule(int module) {
        mModule = module;
    }

    public void setServer(int server) {
        mServer = server;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Produces a one-line debug form, e.g. ChannelError{Code=500, Server=0, Module=0, Line=0,
     * Text='null'}.
     */
    @Override
    public String toString() {
        return "ChannelError{" +
                "Code=" + mCode +
                ", Server=" + mServer +
                ", Module=" + mModule +
                ", Line=" + mLine +
                ", Text='" + mText + '\'' +
                '}';
    }
}
