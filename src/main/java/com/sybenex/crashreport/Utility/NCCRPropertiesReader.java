/*
 * Fetches the app's settings from the server without blocking the caller. Each ReadAndSetting call
 * starts its own thread, which makes one GET request and hands the parsed JSON to NCCrashReporter.
 * Any failure is only logged and leaves the current settings as they were.
 */
package com.sybenex.crashreport.Utility;

import com.sybenex.crashreport.Config;
import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.NCCrashReporter;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reads the app's properties (sampling rate, live or development stage, network log) from the
 * crash server on a thread of its own and applies them through InitServerProperties.
 */
public class NCCRPropertiesReader implements Runnable {
    private final String serverUrl;
    private final String appID;

    private NCCRPropertiesReader(String serverUrl, String appID) {
        this.serverUrl = serverUrl;
        this.appID = appID;
    }

    /**
     * Returns at once. Two calls make two independent requests, and either one may finish last.
     */
    public static void ReadAndSetting(String serverUrl, String appID) {
        new Thread(new NCCRPropertiesReader(serverUrl, appID)).start();
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // The app id is URL-encoded, so characters such as spaces or ampersands can't break
            // the query string.
            URL url = new URL(serverUrl + Config.NCCFG_URL_SAMPLINGE_RATE + "?appId=" + URLEncoder.encode(appID, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            // A status outside 200 to 299 stops here, before InitServerProperties is ever called.
            if (code / 100 != 2) {
                NCCRLogManager.e("[NCCRPropertiesReader] server answered " + code);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads until end of stream and then decodes the collected bytes as UTF-8 in one
                // step, so multi-byte characters split across buffer reads stay intact.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // A body that isn't a JSON object throws here. The exception is caught below, so
            // nothing is applied.
            NCCrashReporter.InitServerProperties(new JSONObject(body.toString("UTF-8")));
        } catch (Exception e) {
            NCCRLogManager.e("[NCCRPropertiesReader] reading the server properties failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
