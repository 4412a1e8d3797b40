/*
 * Passes writes through to a socket output stream and fills in the request side of one
 * NCCRSocketStatistics entry. Only write(byte[], int, int) records anything. Its first call sets
 * the start time, HTTP method, url and an outgoing byte count from the request headers; later
 * calls add any Content-Length they carry. Single-byte and whole-array writes forward without
 * touching the entry.
 */
package com.sybenex.crashreport.Net;

import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.Utility.TimeStampUtil;

import java.io.IOException;
import java.io.OutputStream;

class StatisticsOutputStream extends OutputStream {

    OutputStream wrapped;
    NCCRSocketStatistics stats;
    int x = 0;

    StatisticsOutputStream( OutputStream _wrapped, NCCRSocketStatistics _stats ) {
        wrapped = _wrapped;
        stats = _stats;
    }

    /**
     * Returns null when no line starts with headerKey. The write method relies on that null to
     * fall back to the chunk length.
     */
    private String findHeaderValue(String str, String headerKey) {
        String ret = null;
        String[] req = str.split("\\r\\n");
        for(String s : req) {
            String[] splited = s.split(" ");
            if (splited[0].equalsIgnoreCase(headerKey)) {
                return splited[1];
            }
        }
        return ret;
    }

    private void logBlock(String title, String block) {
        NCCRLogManager.v(title + "\n");
        String[] splited = block.split("\\r\\n");
        for(String s : splited) {
            NCCRLogManager.v("\t" + s);
        }
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void flush() throws IOException {
        wrapped.flush();
    }

    @Override
    public void write(int arg0) throws IOException {
        System.out.print("NCCRInputStream::write(int b)\n");
        wrapped.write(arg0);
    }

    @Override
    public void write(byte[] b) throws IOException {
        System.out.print("NCCROutputStream::write(bytes[] b)\n");
        wrapped.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {

        System.out.print("NCCROutputStream::write(bytes[] b, int off, int len)\n");
        // The bytes are forwarded first, so a failed write throws before the entry changes.
        wrapped.write(b, off, len);

        String requestString = new String(b, off, len);
        // Takes everything before the first blank line, or the whole chunk when it has none.
        String header = requestString.split("\\r\\n\\r\\n")[0];		// header 부분만 추출

        if (stats.firstOutputTimestamp == null) {
            stats.firstOutputTimestamp = TimeStampUtil.getISO8601StringForCurrentDate();
            stats.requestStartTime = stats.firstOutputTimestamp;
            // For "GET /items?id=3 HTTP/1.1" the method is "GET" and url is the host plus
            // "/items?id=3".
            String httpStatusStr = header.split("\\r\\n")[0];	// Method Request-URI HTTP-Version 요청 줄 추출
            String[] splitStr = httpStatusStr.split(" ");
            stats.httpMethod = splitStr[0];
            stats.url = stats.host + splitStr[1];
            String contentLength = findHeaderValue(header, "Content-Length:");
            // Without Content-Length the count is this chunk's length. With "Content-Length: 42"
            // it is 42, the declared body size, which does not include the header bytes.
            if (contentLength == null) {
                stats.dataOutBytes = len;
            } else {
                stats.dataOutBytes = Integer.valueOf(contentLength);
            }
        } else {
            // Later chunks add to the count only when their text holds a Content-Length line.
            String contentLength = findHeaderValue(header, "Content-Length:");
            if (contentLength != null) {
                stats.dataOutBytes += Integer.valueOf(contentLength);
            }
        }

        stats.lastOutputTimestamp = TimeStampUtil.getISO8601StringForCurrentDate();
    }
};
