/*
 * Sends a report file's bytes as a POST body and reports success as a boolean. Any error is logged
 * and returned as false, never thrown.
 */
package com.sybenex.crashreport.Sender;

import com.sybenex.crashreport.Config;
import com.sybenex.crashreport.NCCRLogManager;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Posts one stored report file (JSON text) to the crash server over HTTPS; the file is deleted
 * once the server has taken it, when deleteAfterSend is set.
 */
public class ReportSender {

    public static boolean Send(String url, String fullPath, boolean deleteAfterSend) {
        return post(url, fullPath, deleteAfterSend);
    }

    static boolean post(String url, String fullPath, boolean deleteAfterSend) {
        File file = new File(fullPath);
        HttpURLConnection connection = null;
        try {
            // The whole file is read before any connection opens. A missing or unreadable file
            // therefore fails here, with no network traffic, and returns false.
            byte[] body = Files.readAllBytes(file.toPath());
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-App-Id", Config.appID);
            // A fixed length sends a Content-Length header and streams the body without chunking.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Integer division accepts 200 to 299. For example, 204 / 100 is 2 and passes, while
            // 302 / 100 is 3 and fails.
            if (code / 100 != 2) {
                NCCRLogManager.e("[ReportSender] " + url + " answered " + code + " for " + fullPath);
                return false;
            }
            // On any failure the file stays on disk, so it can be sent again later.
            if (deleteAfterSend) {
                file.delete();
            }
            return true;
        } catch (Exception e) {
            NCCRLogManager.e("[ReportSender] sending " + fullPath + " failed: " + e);
            return false;
        } finally {
            // The connection is released on every path: success, bad status or exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
