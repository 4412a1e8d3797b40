/*
 * Builds the JSON crash and run reports for the app and writes them to files as UTF-8 text.
 * Callers first hand in the crash state through the setters (stack or dump data, times,
 * breadcrumbs, network requests, extra and debugging data). CollectCrashInfo then merges the app,
 * session, os, device, system and crash sections into one object. Each section builder catches its
 * own errors and returns null, and org.json drops a key whose value is null, so a failed section
 * is left out rather than ending the report. MaxLogMessageCount, logcatFileName and extraData are
 * static, so every instance sees and changes the same values.
 */
package com.sybenex.crashreport.Collector;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.sybenex.crashreport.Config;
import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.crashreport.Utility.TimeStampUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NCCRCollector {
    /**
     * Kind of crash being reported; it decides where the crash section takes its time, data and
     * log from.
     */
    public enum CRASHDATA_TYPE
    {
        DUMP(0),
        STACKTRACE(1),
        SAMPLED(2),
        OUTOFMEMORY(3);

        private final int value;
        private CRASHDATA_TYPE(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants by their int value; an unmatched value such as 7
         * returns null rather than throwing.
         */
        public static CRASHDATA_TYPE Convert(int value)
        {
            for (CRASHDATA_TYPE e : CRASHDATA_TYPE.values()) {
                if (e.getValue() == value) return e;
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Number of log lines added to a crash report; zero or less adds no "log" key and skips the
     * logcat file cleanup for sampled reports.
     */
    static public int MaxLogMessageCount = 5;
    /**
     * File name, relative to the dump directory, of the saved logcat output read for DUMP and
     * OUTOFMEMORY reports.
     */
    static public String logcatFileName = "";

    /**
     * Must hold JSON object text when set, because _collectAppInfo parses it into the "extra" key.
     */
    static public String extraData;

    /**
     * Uses a throwaway DeviceCollector, so no collector instance is needed.
     */
    public static String GetDeviceInfoString(DefinedField.SYSTEM_INFO_TYPE type)
    {
        DeviceCollector device = new DeviceCollector();
        return device.GetDeviceInfoString(type);
    }

    public void SetHandledException(boolean bHandled)
    {
        this.isHandeld = bHandled;
    }
    boolean isHandeld = false;
    public void SetAppStartTime(String time){this.appStartTime = time;}
    String appStartTime = "";
    public void SetAppCrashTime(String time){this.appCrashTime = time;}
    String appCrashTime = "";
    /**
     * Replaces any earlier data, so the list always holds exactly the last string given; it
     * becomes the one-element "data" array of a DUMP report.
     */
    public void SetCrashData(String strData)
    {
        this.crashData.clear();
        this.crashData.add(strData);
    }
    List<String> crashData = new ArrayList<>();
    /**
     * Same single-entry replacement as SetCrashData; used by the STACKTRACE and OUTOFMEMORY
     * reports.
     */
    public void SetStackData(String strData)
    {
        this.stackData.clear();
        this.stackData.add(strData);
    }
    List<String> stackData = new ArrayList<>();
    /**
     * The queue is logged through toString before it is stored, so it must not be null.
     */
    public void SetBreadCrumbs(Queue<Object> data){
        NCCRLogManager.v("SetBreadCrumbs : " + data.toString());
        this.breadCrumbs = data;
    }
    Queue<Object>breadCrumbs;

    /**
     * A null queue is ignored and keeps any queue stored earlier.
     */
    public void SetNetworkRequests(Queue<Object> data){
        if(data == null){
            NCCRLogManager.v("SetNetworkRequests : data is null ");
            return;
        }
        NCCRLogManager.v("SetNetworkRequests : " + data.toString());
        this.networkRequests = data;
    }
    Queue<Object> networkRequests;

    /**
     * Writes the static field, so the value also applies to reports from other instances.
     */
    public void SetExtraData(String extraData){
        this.extraData = extraData;
    }

    String debuggingData;
    public void SetDebuggingData(String debuggingData){
        this.debuggingData = debuggingData;
    }

    /**
     * Also writes a static field shared by all instances.
     */
    public void SetLogcatFileName(String filename)
    {
        this.logcatFileName = filename;
    }

    /**
     * The version name and build number come from the package manager, and the app id comes from
     * Config. If any step fails, an error is logged and null is returned, so the report has no
     * "app" key.
     */
    private JSONObject _collectAppInfo() throws Exception {

        try{
            Context context = NCCrashReporter.GetApplicationContext();
            String packageName = context.getPackageName();
            String versionCode = "";
            String versionName = "";

            if(packageName != null)
            {
                PackageManager pm = context.getPackageManager();
                if(pm != null)
                {
                    PackageInfo packageInfo =  pm.getPackageInfo(packageName, 0);
                    versionName = packageInfo.versionName;
                    // API 28 (P) added the long version code, and older releases only have the int
                    // field, so the build number is read according to the running SDK.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
                        versionCode = Integer.toString(packageInfo.versionCode);
                    }else{
                        versionCode = Long.toString(packageInfo.getLongVersionCode());
                    }
                }
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", Config.appID);
            jsonObject.put("version", versionName);
            jsonObject.put("build", versionCode);
            jsonObject.put("nccrVersion", "1.0.0p9");
            NCCRLogManager.v("nccrVersion : " + "1.0.0p9");

            // Text that is not a JSON object throws here, and then the whole app section is
            // dropped, not just "extra".
            if(extraData != null)
            {
                jsonObject.put("extra", new JSONObject(extraData));
            }
            return jsonObject;
        }catch (PackageManager.NameNotFoundException ex){
            NCCRLogManager.e("App 정보 수집에 실패하였습니다.");
            ex.printStackTrace();
        }catch (JSONException e)
        {
            NCCRLogManager.e("JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
        }catch (Exception e) {
            NCCRLogManager.e("_collectAppInfo : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the "crash" section. Its time, data and log source depend on the type, and it returns
     * null on any error, including a null type reaching the switch.
     */
    private JSONObject _collectCrashInfo(CRASHDATA_TYPE type) throws Exception {
        try{
            JSONObject jsonObject = new JSONObject();

            String lastChildActivity = "";
            jsonObject.put("lastActivity", lastChildActivity);

            switch (type){
                // No crash time is recorded for out-of-memory reports, so "-" fills the field. The
                // stack data set earlier is sent as a stack trace.
                case OUTOFMEMORY:
                    jsonObject.put("isHandled", false);
                    jsonObject.put("crashTime", "-");
                    jsonObject.put("dataType", "stacktrace");
                    jsonObject.put("data", new JSONArray(this.stackData));
                    break;
                case STACKTRACE:
                    // Only stack trace reports take the handled flag from SetHandledException, and
                    // they are stamped with the current time.
                    jsonObject.put("isHandled", this.isHandeld);
                    jsonObject.put("crashTime", TimeStampUtil.getISO8601StringForCurrentDate());
                    jsonObject.put("dataType", "stacktrace");
                    jsonObject.put("data", new JSONArray(this.stackData));
                    break;
                case DUMP:
                    jsonObject.put("isHandled", false);
                    // Dump reports use the crash time given through SetAppCrashTime, not the
                    // current time.
                    jsonObject.put("crashTime", this.appCrashTime);
                    jsonObject.put("dataType", "miniDump");
                    jsonObject.put("data", new JSONArray(this.crashData));
                    break;
                case SAMPLED:
                    jsonObject.put("isHandled", false);
                    jsonObject.put("crashTime", TimeStampUtil.getISO8601StringForCurrentDate());
                    jsonObject.put("dataType", "(sampled)");
                    // Sampled reports carry no stack, so "data" is a one-element array holding an
                    // empty string, giving [""].
                    List stackdata = new ArrayList<>();
                    stackdata.add("");
                    jsonObject.put("data", new JSONArray(stackdata));
                    break;
                default:
                    jsonObject.put("dataType", "");
                    break;
            }

            // Breadcrumbs are left out of out-of-memory reports.
            if(type != CRASHDATA_TYPE.OUTOFMEMORY) {
                jsonObject.put("breadcrumbs", new JSONArray(this.breadCrumbs));
            }

            // The key is added only when requests exist, so an empty or unset queue adds no
            // "network_requests" key.
            if(this.networkRequests != null && this.networkRequests.size() != 0){
                jsonObject.put("network_requests", new JSONArray(this.networkRequests));
            }

            if(type == CRASHDATA_TYPE.DUMP) {
                NCCRLogManager.v("_collectCrashInfo 서버 전송용 보고서 [ Dump ]: " + jsonObject.toString());
            }else if(type == CRASHDATA_TYPE.STACKTRACE) {
                NCCRLogManager.v("_collectCrashInfo 서버 전송용 보고서 [ StackTrace ]: " + jsonObject.toString());
            }else if(type == CRASHDATA_TYPE.OUTOFMEMORY) {
                NCCRLogManager.v("_collectCrashInfo 서버 전송용 보고서 [ OutOfMemory ]: " + jsonObject.toString());
            }
            else {
                NCCRLogManager.v("_collectCrashInfo 서버 전송용 보고서 [ Sampled ]: " + jsonObject.toString());
            }

            // Each type returns as soon as its log is attached; only the sampled path falls
            // through to the final return.
            if(MaxLogMessageCount > 0)
            {
                LogReader logReader = new LogReader();
                if(type == CRASHDATA_TYPE.DUMP)
                {
                    // Reads at most MaxLogMessageCount lines from the logcat file saved in the
                    // dump directory.
                    jsonObject.put("log", logReader.readFileLines(NCCrashReporter.GetDumpPath() + "/" + this.logcatFileName, MaxLogMessageCount));
                    return jsonObject;
                }
                else if(type == CRASHDATA_TYPE.STACKTRACE)
                {
                    // Runs logcat with -t for the last N lines, -v time for timestamps and *:v for
                    // all tags at verbose level; with the default of 5 the arguments are -t 5 -v
                    // time *:v.
                    String[] procCmd = new String[]{"-t", Integer.toString(MaxLogMessageCount), "-v", "time", "*:v"};

                    jsonObject.put("log", logReader.readLogcat(procCmd,  null));
                    return jsonObject;
                }
                else if(type == CRASHDATA_TYPE.OUTOFMEMORY)
                {
                    jsonObject.put("log", logReader.readFileLines(NCCrashReporter.GetDumpPath() + "/" + this.logcatFileName, MaxLogMessageCount));
                    return jsonObject;
                }
                else
                {
                    // sampled reports carry no log, so the saved logcat file is discarded
                    File dumplogcatFile = new File(NCCrashReporter.GetDumpPath() + "/" + this.logcatFileName);
                    if(dumplogcatFile.isFile())
                    {
                        dumplogcatFile.delete();
                    }
                }
            }
            return jsonObject;
        }catch (JSONException e)
        {
            NCCRLogManager.e("_collectCrashInfo JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
        }catch (Exception e) {
            NCCRLogManager.e("_collectCrashInfo : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }
        return null;
    }

    private JSONObject _collectDeviceInfo(CRASHDATA_TYPE type)
    {
        DeviceCollector deviceCollector =  new DeviceCollector();
        return deviceCollector.GetDeviceInfo(type);
    }

    /**
     * Returns a device id that is kept across runs. The first call stores a random UUID with its
     * hyphens removed, 36 characters down to 32 hex digits. Later calls find a non-empty stored
     * value and return it unchanged.
     */
    public String GetDevicesUUID() {
        Context context = NCCrashReporter.GetApplicationContext();
        SharedPreferences shared = context.getSharedPreferences(Config.NCCFG_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        NCCRLogManager.v("GetDevicesUUID");

        String deviceId = shared.getString(Config.NCCFG_DEVICE_ID_KEY, "");
        if (deviceId != null && deviceId.length() != 0) {
            NCCRLogManager.v("nccr deviceId 가 이미 저장되어 있습니다."+ deviceId);
        } else {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            editor.putString(Config.NCCFG_DEVICE_ID_KEY, deviceId);
            // commit writes synchronously, so the id is saved before the report using it is built.
            editor.commit();
            NCCRLogManager.v("nccr deviceId 를 새로 생성하여 저장하였습니다.."+ deviceId);
        }
        return deviceId;
    }

    /**
     * The locale is written in Locale.toString form, such as en_US.
     */
    JSONObject _collectDeviceInfo_OS()  throws Exception {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vmType", NCCrashReporter.GetVMName());
            jsonObject.put("name","Android");
            jsonObject.put("version", Build.VERSION.RELEASE);

            Locale aLocale = Locale.getDefault();
            jsonObject.put("locale", aLocale.toString());

            return jsonObject;
        }catch (JSONException e)
        {
            NCCRLogManager.e("_collectDeviceInfo_OS JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
        }catch (Exception e) {
            NCCRLogManager.e("_collectDeviceInfo_OS : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always writes empty user and login fields. Reading the device id may create and save one on
     * first use.
     */
    private JSONObject _collectSessionInfo() throws Exception {
        NCCRLogManager.v("_collectSessionInfo");
        String deviceId = GetDevicesUUID();
        NCCRLogManager.v("_collectSessionInfo deviceID : " + deviceId);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", "");
            jsonObject.put("loginType", "");
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("appStartTime", this.appStartTime);
            return jsonObject;
        }catch (JSONException e)
        {
            NCCRLogManager.e("_collectSessionInfo JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
        }catch (Exception e) {
            NCCRLogManager.e("_collectSessionInfo : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }
        NCCRLogManager.e("_collectSessionInfo null");
        return null;
    }

    /**
     * Returns the whole crash report as JSON text, or an empty string if building it throws.
     * Sections that came back null are absent from the output.
     */
    public String CollectCrashInfo(CRASHDATA_TYPE crashDataType)
    {
        try{
            JSONObject mobileCrashReporter = new JSONObject();
            mobileCrashReporter.put("app", _collectAppInfo());
            mobileCrashReporter.put("session", _collectSessionInfo());
            mobileCrashReporter.put("os", _collectDeviceInfo_OS());
            mobileCrashReporter.put("device", android.os.Build.MODEL);
            mobileCrashReporter.put("system", _collectDeviceInfo(crashDataType));
            mobileCrashReporter.put("crash", _collectCrashInfo(crashDataType));
            // Added only when SetDebuggingData was called with a non-null value.
            if(debuggingData != null) {
                mobileCrashReporter.put("debuggingData", debuggingData);
            }
            return mobileCrashReporter.toString();

        }catch (JSONException e)
        {
            NCCRLogManager.e("JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
        }catch (Exception e) {
            NCCRLogManager.e("CollectCrashInfo : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Overwrites the file at path. If building the report fails, an empty file is written. The
     * finally block closes the stream even when the write throws.
     */
    public void CollectCrashInfoToFile(CRASHDATA_TYPE crashDataType, String path)
    {
        try{
            String info = CollectCrashInfo(crashDataType);

            Writer writer = null;

            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(path), "utf-8"));
            try {
                writer.write(info.toString());
                writer.flush();
            } finally {
                writer.close();
            }

        } catch (IOException ex) {
            NCCRLogManager.e("앱 Crash 정보 파일 생성에 실패하였습니다.");
            ex.printStackTrace();
        }catch (Exception e) {
            NCCRLogManager.e("CollectCrashInfoToFile : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as CollectCrashInfoToFile; only the type passed in decides the crash
     * section.
     */
    public void CollectOutOfMemoryCrashInfoToFile(CRASHDATA_TYPE crashDataType, String path)
    {
        try{
            String info = CollectCrashInfo(crashDataType);

            Writer writer = null;

            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(path), "utf-8"));
            try {
                writer.write(info.toString());
                writer.flush();
            } finally {
                writer.close();
            }

        } catch (IOException ex) {
            NCCRLogManager.e("앱 Crash 정보 파일 생성에 실패하였습니다.");
            ex.printStackTrace();
        }catch (Exception e) {
            NCCRLogManager.e("CollectCrashInfoToFile : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when there is an active network and it reports being connected. A missing
     * connectivity service or no active network gives false.
     */
    public boolean IsNetworkAvalable()
    {
        Context context = NCCrashReporter.GetApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if(cm != null)
        {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        }
        return isConnected;
    }


    /**
     * Builds a lighter run report with the same first four sections as a crash report, but without
     * system, crash or debugging data.
     */
    public String CollectRunInfo()
    {
        try{
            JSONObject mobileCrashReporter = new JSONObject();
            mobileCrashReporter.put("app", _collectAppInfo());
            mobileCrashReporter.put("session", _collectSessionInfo());
            mobileCrashReporter.put("os", _collectDeviceInfo_OS());
            mobileCrashReporter.put("device", android.os.Build.MODEL);
            return mobileCrashReporter.toString();

        }catch (JSONException e)
        {
            NCCRLogManager.e("JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
        }catch (Exception e) {
            NCCRLogManager.e("CollectRunInfo : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Overwrites the file at path with the run report, or with an empty string if building it
     * failed.
     */
    public void CollectRunInfoToFile(String path)
    {
        try{

            String info = CollectRunInfo();

            Writer writer = null;

            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(path), "utf-8"));
            try {
                writer.write(info);
                writer.flush();
            } finally {
                writer.close();
            }

        } catch (IOException ex) {
            NCCRLogManager.e("앱 실행정보 파일 생성에 실패하였습니다.");
            ex.printStackTrace();
        }catch (Exception e) {
            NCCRLogManager.e("CollectRunInfoToFile : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
        }
    }
}
