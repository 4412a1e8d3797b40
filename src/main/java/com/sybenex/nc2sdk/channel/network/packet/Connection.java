/*
 * Builds the /Sts/Connect request text: setParams stores the client identity fields, then toPacket
 * nests them as tags inside a Connect element and prefixes an STS/1.0 request line and a length
 * header.
 */
package com.sybenex.nc2sdk.channel.network.packet;

import com.sybenex.nc2sdk.channel.network.util.StringUtils;

public class Connection extends Packet {
    public static final String NAME = "/Sts/Connect";

    private int mConnType;

    private String mAddress;

    private int mPId;

    private int mBuild;

    private int mProgramId;

    private int mProductType;

    private int mAppIndex;

    private long mEpoch;

    public Connection() {
        super(NAME);
    }

    /**
     * Must be called before toPacket; otherwise the address is null and every number is 0 in the
     * output.
     */
    public void setParams(String address
            , int pId
            , int connType
            , int build
            , int programId
            , int productType
            , int appIndex
            , long epoch) {

        mAddress = address;
        mPId = pId;
        mConnType = connType;
        mBuild = build;
        mProgramId = programId;
        mProductType = productType;
        mAppIndex = appIndex;
        mEpoch = epoch;
    }

    @Override
    public String toPacket() {
        StringBuilder sb = new StringBuilder();
        StringBuilder connect = new StringBuilder();

        StringUtils.hugToTag(connect, "Address", mAddress);
        StringUtils.hugToTag(connect, "Process", mPId);
        StringUtils.hugToTag(connect, "ConnType", mConnType);
        StringUtils.hugToTag(connect, "Build", mBuild);
        StringUtils.hugToTag(connect, "Program", mProgramId);
        StringUtils.hugToTag(connect, "ProductType", mProductType);
        StringUtils.hugToTag(connect, "AppIndex", mAppIndex);
        // The long epoch is passed as its decimal text.
        StringUtils.hugToTag(connect, "Epoch", String.valueOf(mEpoch));

        StringUtils.hugToTag(sb, "Connect", connect.toString());
        // The trailing CRLF is part of the body and is counted in the l: length below.
        sb.append("\r\n");

        StringBuilder header = new StringBuilder();
        // Layout is the request line, l: with the body's byte count in the platform default
        // charset, a blank line, then the body; a 100-byte body gives POST /Sts/Connect
        // STS/1.0\r\nl:100\r\n\r\n followed by that body.
        header.append(Method.POST)
                .append(" ")
                .append(getName())
                .append(" STS/1.0\r\n")
                .append("l:")
                .append(sb.toString().getBytes().length)
                .append("\r\n")
                .append("\r\n")
                .append(sb.toString());

        return header.toString();
    }
}
