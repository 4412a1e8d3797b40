/*
 * Passes reads through to a socket input stream and fills in the response side of one
 * NCCRSocketStatistics entry. Only read(byte[], int, int) records anything. It adds the byte
 * count, parses the status code and content type from the first chunk that carries data, stamps
 * the response end time on every chunk, and hands the entry to NCCrashReporter.AddNetworkRequest.
 * The single-byte and whole-array reads forward without touching the entry.
 */
package com.sybenex.crashreport.Net;

import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.crashreport.Utility.TimeStampUtil;

import java.io.IOException;
import java.io.InputStream;

class StatisticsInputStream extends InputStream {

    InputStream wrapped;
    NCCRSocketStatistics stats;
    int x = 0;

    StatisticsInputStream( InputStream _wrapped, NCCRSocketStatistics _stats ) {
        wrapped = _wrapped;
        stats = _stats;
    }

    /**
     * headerKey must include the colon, and the value must follow after exactly one space. For
     * "Content-Type: application/json; charset=utf-8" the line splits on spaces into three tokens
     * and "application/json;" is returned. "" comes back when no line matches.
     */
    private String findHeaderValue(String str, String headerKey) {
        String ret = "";
        String[] req = str.split("\\r\\n");
        for(String s : req) {
            String[] splited = s.split(" ");
            if (splited.length > 1 && splited[0].equalsIgnoreCase(headerKey)) {
                return splited[1];
            }
        }
        return ret;
    }

    private void logBlock(String title, String block) {
        NCCRLogManager.v(title + "\n");
        String[] splited = block.split("\\r\\n");
        for (String s : splited) {
            NCCRLogManager.v("\t" + s);
        }
    }


    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readlimit) {
        wrapped.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        System.out.print("NCCRInputStream::read()\n");
        int ret = wrapped.read();

        return ret;
    }

    @Override
    public void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long arg0) throws IOException {
        return wrapped.skip(arg0);
    }

    @Override
    public int read(byte[] b) throws IOException {
        System.out.print("NCCRInputStream::read(b)\n");

        return wrapped.read(b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {

        final int read = wrapped.read(b, off, len);

        // End of stream (-1) returns before any statistic changes.
        if (read < 0) {
            NCCRLogManager.e("NCCRInputStream read failed");
            return read;
        }
        stats.dataInBytes += read;
        NCCRLogManager.v("NCCRInputStream read start = " + read);

        // Bytes are decoded with the platform default charset; the text is used only to look for
        // headers.
        String responseString = new String(b, off, read);
        // Response는 header Content-Type와 Content-Length부분, 여러 해더들이 함께 전송한다.
        if (stats.firstInputTimestamp == null) {
            // Only the first data chunk is parsed, so the status line and Content-Type must arrive
            // in it. Otherwise the content type stays "" and _collectRequest leaves the entry out
            // of the report.
            stats.firstInputTimestamp = TimeStampUtil.getISO8601StringForCurrentDate();
            String header = responseString;
            int headerEnd = header.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                header = header.substring(0, headerEnd);	// header 부분만 추출
            }
            int statusLineEnd = header.indexOf("\r\n");
            String statusLine = statusLineEnd >= 0 ? header.substring(0, statusLineEnd) : header;
            // For "HTTP/1.1 200 OK" the second token is "200", which is stored as the status code.
            String[] statusParts = statusLine.split(" ");	// HTTP-Version Status-Code Reason-Phrase CRLF에서 Status-Code 추출
            if (statusParts.length > 1) {
                try {
                    stats.httpStatusCode = Integer.valueOf(statusParts[1]);
                } catch (NumberFormatException e) {
                    // If the token is not numeric, the status code keeps its earlier value.
                    NCCRLogManager.e("NCCRInputStream status code parse failed");
                }
            }
            stats.responseContentType = findHeaderValue(header, "Content-Type:");
            if(stats.responseContentType != null) {
                // Drops every semicolon, so "application/json;" becomes "application/json".
                stats.responseContentType = stats.responseContentType.replaceAll(";", "");
            }
        }

        stats.lastInputTimestamp = TimeStampUtil.getISO8601StringForCurrentDate();
        // Rewritten on each chunk, so the time of the last read that returned data becomes the
        // response end time.
        stats.responseEndTime = stats.lastInputTimestamp;		// Response Time

        // add network request statistics
        NCCrashReporter.AddNetworkRequest(stats);

        return read;
    }
};
