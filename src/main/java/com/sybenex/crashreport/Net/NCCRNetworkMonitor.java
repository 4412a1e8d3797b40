/*
 * Collects HTTPS request statistics and turns them into a JSON report file that is then sent.
 * Initialize swaps the default HttpsURLConnection socket factory for one that appends an
 * NCCRSocketStatistics entry to the shared stats vector for each new socket, caches device and app
 * details, and starts a background loop. Each round of that loop calls ProcessNetMonitorData, and
 * so does the factory when stats reaches its limit. ProcessNetMonitorData writes the complete
 * entries and the cached details to one file under workPath and, on success, asks NCCrashReporter
 * to send stored report files. Initialize must run before any save, since the path and the system
 * block come from it.
 */
package com.sybenex.crashreport.Net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.sybenex.crashreport.Collector.DeviceCollector;
import com.sybenex.crashreport.Collector.NCCRCollector;
import com.sybenex.crashreport.Config;
import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.NCCrashReporter;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NCCRNetworkMonitor {
    /**
     * Null until Initialize gets past the factory swap; the report file is written into this
     * directory.
     */
    private static String workPath;
    /**
     * Shared with NCCRSSLSocketFactory, which adds entries from network threads while the sender
     * reads and removes them here. Vector makes each single call synchronized.
     */
    static Vector<NCCRSocketStatistics> stats = new Vector<NCCRSocketStatistics>();

    /**
     * Runs forever. Each round saves and sends first, then sleeps, so the first report attempt
     * happens as soon as the thread starts.
     */
    public static class AutoSendNetMonitorData implements Runnable {
        /**
         * Pause between rounds, in milliseconds, as passed to Thread.sleep.
         */
        long interval;

        public AutoSendNetMonitorData( long mSecond ) {
            interval = mSecond;
        }

        public void run() {
            while(true) {
                // ##API 네트워크 리포트 결과 전송
                ProcessNetMonitorData();

                try {
                    Thread.sleep(interval);
                }
                catch (InterruptedException e) {
                    // An interrupt only prints its stack trace; the loop keeps going.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        NCCRLogManager.e("NCCRNetworkMonitor finalize() !!!");
    }

    /**
     * Empty until Initialize replaces it with the result of _conllectSystem. The same object is
     * reused in every report.
     */
    static JSONObject objSystem = new JSONObject();

    /**
     * Returns false and changes nothing else when the factory swap throws. On success, each call
     * starts another sender thread.
     */
    public static boolean Initialize(String strWorkPath) {
        try {
            // 통신 중 Input/Output stream의 통계를 수집하기 위해 기본 SSLSocketFactory를 교체한다.
            HttpsURLConnection.setDefaultSSLSocketFactory(new NCCRSSLSocketFactory((SSLSocketFactory)SSLSocketFactory.getDefault(), stats));
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        workPath = strWorkPath;
        objSystem = _conllectSystem();

        AutoSendNetMonitorData runner =  new AutoSendNetMonitorData(Config.NCCFG_SEND_NETWORKMONITOR_INTERVAL); //240 sec -> 4 minute
        new Thread(runner).start();
        return true;
    }

    /**
     * Sending is attempted only when a new report file was written.
     */
    public static void ProcessNetMonitorData() {
        if( SaveNetMonitorData() == false ) {
            return;
        }

        NCCrashReporter.SendStoredReportFiles();
    }

    /**
     * Returns false when nothing is collected, monitoring is disabled, or no entry is complete.
     * Each call overwrites the same file. The entries looked at leave stats only after a successful
     * write, so a failed write keeps them, and entries added meanwhile stay for the next round.
     */
    public static synchronized boolean SaveNetMonitorData() {
        if( stats.size() == 0 ) {
            return false;
        }

        if( NCCrashReporter.IsEnableNetMonitor() == false ) {
            return false;
        }

        // Receives every entry _collectRequest scans, complete or not, so a successful write also
        // drops the incomplete ones from stats.
        Vector<NCCRSocketStatistics> collected = new Vector<NCCRSocketStatistics>();
        JSONArray objNetworkRequests = _collectRequest(collected);
        if (objNetworkRequests == null) {
            return false;
        }

        String strFilename = workPath + "/" + Config.NCCFG_NET_MONITOR_FILE;

        NCCRLogManager.v("SaveRunInfo : " + strFilename);

        JSONObject objRunInfo = new JSONObject();

        // A JSONException here is only logged, and the file is still written with whatever keys
        // were set.
        try {
            objRunInfo.put("system", objSystem);
            objRunInfo.put("network_requests", objNetworkRequests);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NCCRLogManager.v("Network monitoring report file : \n" + objRunInfo.toString());

        // The file is written as UTF-8, and opening the FileOutputStream truncates any earlier
        // report at the same path.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strFilename), "utf-8"))) {
            writer.write(objRunInfo.toString());
            writer.flush();
            writer.close();
            stats.removeAll(collected);
            return true;
        } catch (IOException e) {
            NCCRLogManager.e("Network monitoring 보고서 파일 생성에 실패하였습니다.");
            e.printStackTrace();
        } catch (Exception e) {
            NCCRLogManager.e("SaveNetMonitorData : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reports only entries whose url, method, start and end times and content type are all
     * non-empty; incomplete entries are skipped. Each entry looked at is added to collected. Returns
     * null when nothing qualifies or on JSONException, and the caller then writes no file.
     */
    protected static JSONArray _collectRequest(Vector<NCCRSocketStatistics> collected) {
        JSONArray objNetworkRequests = null;

        try {
            objNetworkRequests = new JSONArray();

            // The size is read on each pass, so entries that other threads add while this loop
            // runs are scanned too.
            for (int i = 0; i < stats.size(); ++i) {
                NCCRSocketStatistics currentStatistics = stats.elementAt(i);
                collected.add(currentStatistics);
                if (currentStatistics.url == null || currentStatistics.url.length() == 0) {
                    continue;
                }
                if (currentStatistics.httpMethod == null || currentStatistics.httpMethod.length() == 0) {
                    continue;
                }

                if (currentStatistics.requestStartTime == null || currentStatistics.requestStartTime.length() == 0) {
                    continue;
                }
                if (currentStatistics.responseEndTime == null || currentStatistics.responseEndTime.length() == 0) {
                    continue;
                }
                if (currentStatistics.responseContentType == null || currentStatistics.responseContentType.length() == 0) {
                    continue;
                }

                JSONObject request = new JSONObject();
                request.put("url", currentStatistics.url);
                NCCRLogManager.v("Network monitoring report file stat.url : \n" + currentStatistics.url);
                request.put("httpMethod", currentStatistics.httpMethod);
                // The status code is not among the completeness checks, so it is written with
                // whatever value the entry holds.
                request.put("httpStatusCode", currentStatistics.httpStatusCode);

                request.put("requestStartTime", currentStatistics.requestStartTime);
                request.put("responseEndTime", currentStatistics.responseEndTime);
                request.put("responseContentType", currentStatistics.responseContentType);
                request.put("dataOutBytes", currentStatistics.dataOutBytes);
                request.put("dataInBytes", currentStatistics.dataInBytes);
                objNetworkRequests.put(request);
                Log.v(NCCRLogManager.tag, "Network monitor stats : " + currentStatistics.toString());
            }

            if (objNetworkRequests.length() == 0) {
                objNetworkRequests = null;
            }
        } catch(JSONException e) {
            objNetworkRequests = null;
            e.printStackTrace();
        }

        return objNetworkRequests;
    }

    /**
     * Builds the "system" block of the report. If the package lookup fails, appVersion and
     * appBuild stay empty strings and the device fields are still filled.
     */
    protected static JSONObject _conllectSystem() {

        String appVersion = "";
        String appBuild = "";

        try {
            Context context = NCCrashReporter.GetApplicationContext();
            String appPackage = context.getPackageName();

            if (appPackage != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    PackageInfo pi = pm.getPackageInfo(appPackage, 0);
                    appVersion = pi.versionName;
                    // Before API 28 the int versionCode is used; from API 28 on,
                    // getLongVersionCode is used, which the platform provides in place of the
                    // deprecated field.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        appBuild = Integer.toString(pi.versionCode);
                    } else {
                        appBuild = Long.toString(pi.getLongVersionCode());
                    }
                }
            }
        } catch(PackageManager.NameNotFoundException e) {
            NCCRLogManager.e("NCCRNetworkMonitor App Build 정보 수집에 실패하였습니다.");
            e.printStackTrace();
        } catch (Exception e) {
            NCCRLogManager.e("NCCRNetworkMonitor _conllectSystem : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }

        NCCRCollector info = new NCCRCollector();

        DeviceCollector deviceInfo = new DeviceCollector();

        JSONObject collect = new JSONObject();
        try {
            collect.put("appId", Config.appID);
            collect.put("appVersion", appVersion);
            collect.put("appBuild", appBuild);
            collect.put("deviceId", info.GetDevicesUUID());
            collect.put("osName", "android");
            collect.put("osVersion", Build.VERSION.RELEASE);
            collect.put("osLocale", Locale.getDefault().toString());
            collect.put("device", Build.MODEL);
            collect.put("vmType", NCCrashReporter.GetVMName());
            JSONArray objNetworkCarriers = new JSONArray(deviceInfo.GetCarriers());
            collect.put("networkCarriers", objNetworkCarriers);
        }
        catch(JSONException e) { e.printStackTrace(); }

        return collect;
    }
}
