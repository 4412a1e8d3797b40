/*
 * Holds an error record as public fields: the error code, the product, module, line and dataCenter
 * numbers, and the text and extra strings. toString joins them into one line for logging, and null
 * strings print as null.
 */
package com.sybenex.nc2sdk.channel.api;

/**
 * Error 정보입니다.
 */
public class Error {
    public int error;
    public int product;
    public int module;
    public int line;
    public int dataCenter;
    public String text;
    public String extra;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Error{");
        sb.append("Code=").append(String.valueOf(error));
        sb.append('\'');
        sb.append("Product=").append(String.valueOf(product));
        sb.append('\'');
        sb.append("Module=").append(String.valueOf(module));
        sb.append('\'');
        sb.append("Line=").append(String.valueOf(line));
        sb.append('\'');
        sb.append("DataCenter=").append(String.valueOf(dataCenter));
        sb.append('\'');
        sb.append("Text=").append(text);
        sb.append('\'');
        sb.append("Extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}
