/*
 * Acts as the process-wide entry point of a crash reporter. A single static instance and static
 * fields hold the app context, the dump folder, server settings, and the breadcrumb and
 * network-request stores. InitCrashReporter must run first: it validates its arguments, builds the
 * server endpoints, sets up the native and Java crash handlers, turns leftover dumps into reports,
 * and only then sets isInitialized, which the exception and send paths check. Exception text flows
 * through SaveExceptionInfo, which writes a report file into the dump folder.
 * SendStoredReportFiles then uploads that folder when a network is available, and server
 * properties that arrive later adjust sampling, app mode and network monitoring.
 */
package com.sybenex.crashreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sybenex.crashreport.Collector.NCCRBreadCrumbs;
import com.sybenex.crashreport.Collector.NCCRCollector;
import com.sybenex.crashreport.Collector.NCCRNetworkRequest;
import com.sybenex.crashreport.ExceptionHandler.NCExceptionHandler;
import com.sybenex.crashreport.Net.NCCRNetworkMonitor;
import com.sybenex.crashreport.Net.NCCRSocketStatistics;
import com.sybenex.crashreport.Sender.StoredReportSender;
import com.sybenex.crashreport.Utility.NCCRPropertiesReader;
import com.sybenex.crashreport.Utility.NCGMVMTypeReader;
import com.sybenex.crashreport.Utility.TimeStampUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Queue;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

// NC-DOC
// NCCrashReporter is singleton object
public final class NCCrashReporter {
	// NC-DOC
    // Singleton instance
	static final NCCrashReporter instance = new NCCrashReporter();
	
	// accessible only within inside of class 
	private static Context applicationContext;

	// OpenGL VM Type
	private static String vmTypeName = null;
	// app is live or develop mode
	private static boolean isLiveApp = true;
	// sampling rate
	private static int samplingRate = 100;
	// app extra data
	private static String extraData;
	
	/**
	 * Internal files directory picked by getCrashDumpPath; the work folder is created inside it.
	 */
	private static File dirSaveFileDir;
	/**
	 * Absolute path of the work folder. It stays null until InitCrashReporter runs, and every
	 * report file, run-info file and the native dump handler use it.
	 */
	private static String dumpPath;
	
	// result of the breakpad initialization
    public static int resultBreakpadInitialize;
	
    // NC-DOC
    // Methods used for tracking breadcrumbs 
	private static NCCRBreadCrumbs breadCrumbs;
	// Methods used for tracking network requests 
	private static NCCRNetworkRequest networkRequest = null;
	// NC-DOC
	public static void LeaveBreadCrumb(String msg)
	{
	    // Each breadcrumb wrapper here logs and returns until InitCrashReporter has created the
	    // store, so breadcrumbs left before initialization are dropped, not queued.
	    if(breadCrumbs == null) {
	    	NCCRLogManager.e("breadCrumbs is null !!!");
	    	return;
	    }
	    breadCrumbs.LeaveBreadCrumb(msg);
	}
	// NC-DOC -- private ...
	public static void LeaveBreadCrumb(String msg, NCCRBreadCrumbs.BREADCRUMB_TYPE type)
	{
	    // check breadcrumbs variable
	    if(breadCrumbs == null) {
	    	NCCRLogManager.e("breadCrumbs is null !!!");
	    	return;
	    }
	    breadCrumbs.LeaveBreadCrumb(msg, type);
	}
	// NC-DOC -- private ...
	public static void LeaveBreadCrumb(String msg, NCCRBreadCrumbs.BREADCRUMB_TYPE type, String data)
	{
	    // check breadcrumbs variable
	    if(breadCrumbs == null) {
	    	NCCRLogManager.e("breadCrumbs is null !!!");
	    	return;
	    }
	    breadCrumbs.LeaveBreadCrumb(msg, type, data);
	}	
	// NC-DOC
	public void LeaveBreadCrumbs(String msg)
	{
	    // Instance-method form of the static LeaveBreadCrumb, so callers holding getInstance() can
	    // use it.
	    LeaveBreadCrumb(msg);
	}
	// NC-DOC
	public static void ClearBreadCrumbs()
	{
	    if(breadCrumbs == null) {
	    	NCCRLogManager.e("breadCrumbs is null !!!");
	    	return;
	    }
		breadCrumbs.ClearBreadCrumbs();  
    }
	// NC-DOC
	public static void LoadBreadCrumbs()
	{
	    if(breadCrumbs == null) {
	    	NCCRLogManager.e("breadCrumbs is null !!!");
	    	return;
	    }
	    breadCrumbs.LoadBreadCrumbs();  
    }
	// NC-DOC
	public static void SaveBreadCrumbs()
	{
	    if(breadCrumbs == null) {
	    	NCCRLogManager.e("breadCrumbs is null !!!");
	    	return;
	    }
	    breadCrumbs.SaveBreadCrumbs();  
    }
	// NC-DOC
    public static Queue<Object> GetBreadCrumbs(Boolean isHandled)
    {   
	    if(breadCrumbs == null) {
	    	NCCRLogManager.e("breadCrumbs is null !!!");
	    	return null;
	    }
        return breadCrumbs.GetBreadCrumbs(isHandled);
    }
    public static void AddNetworkRequest(NCCRSocketStatistics info)
    {
    	// Network-request wrappers follow the same rule: they do nothing until InitCrashReporter
    	// creates the store.
    	if(networkRequest == null) {
    		NCCRLogManager.e("networkRequest is null !!!");
    		return;
    	}
    	networkRequest.AddNetworkRequest(info);
    }
    public static void ClearNetworkRequests()
    {
    	if(networkRequest == null) {
    		NCCRLogManager.e("networkRequest is null !!!");
    		return;
    	}
    	networkRequest.ClearNetworkRequests();;
    }
	public static void LoadNetworkRequests()
	{
	    if(networkRequest == null) {
	    	NCCRLogManager.e("networkRequest is null !!!");
	    	return;
	    }
	    networkRequest.LoadNetworkRequests();
	}

	// NC-DOC
	public static Queue<Object> GetNetworkRequest()
	{
	    if(networkRequest == null) {
	    	NCCRLogManager.e("networkRequest is null !!!");
	    	return null;
	    }
	    
        // Reads the time of the oldest unhandled breadcrumb and passes it to the overload taking a
        // time. If the front entry is not JSON or lacks "time", firstTime stays the empty string
        // and is still passed. An empty queue or a null queue falls back to the unfiltered
        // overload.
        Queue<Object> breadCrumbQuene = breadCrumbs.GetBreadCrumbs(false);
        if (breadCrumbQuene != null)	{
        	String firstTime = "";
            Object o = breadCrumbQuene.peek();
            if (o == null) return networkRequest.GetNetworkRequest();
	        try {
	        	JSONObject object = new JSONObject(o.toString());
	        	NCCRLogManager.v("Front breadCrumb : " + object);
	        	firstTime =  object.getString("time");
				NCCRLogManager.v("Front breadCrumb firstTime: " + firstTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}

        	return networkRequest.GetNetworkRequest(firstTime);
        } else {
        	return networkRequest.GetNetworkRequest();
        }
	}
    
    // time of the last saved exception file
    private long lastSaveExceptionFileTime = 0;
    
	// NC-DOC -- private ...
    public static boolean IsEnableNetMonitor()
    {
        return isEnableNetMonitor;
    }
    
    /**
     * Keyed by the upper-case SHA-1 hex of a module name; read by GetModuleNameHash.
     */
    private static Dictionary<String, String> moduleDic = new Hashtable<String, String>();
	
    // network monitor is enabled
    private static boolean isEnableNetMonitor = false;
    
    /**
     * Set only as the last step of a successful InitCrashReporter. A failed attempt leaves it
     * false, so init can be called again, and the exception and send entry points return early
     * while it is false.
     */
    private static boolean isInitialized = false;

    public static NCCrashReporter getInstance()
    {
    	return instance;
    }

    // NC-DOC
    public static void StopCrashReport()
    {
    	// Only logs; no handler or store is torn down here.
    	NCCRLogManager.v("StopCrashReport");
    }
    
	// NC-DOC -- private ...
	public void HandledExceptionLog(String msg)
	{
	    if(isInitialized == false) return;
		HandledExceptionString(msg);
	}
	// NC-DOC
	public static void HandledException(Exception e)
	{
	    if(isInitialized == false) return;
		// The full stack trace, causes included, is rendered to text, so handled and unhandled
		// paths both store plain strings.
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		HandledExceptionString(result.toString());
	}
	// NC-DOC -- private ...
	public static void HandledExceptionString(String msg)  // save handled exception
	{
	    if(isInitialized == false) return;
		// Saving comes before sending, so the new file is already in the dump folder when the
		// upload scans it. If the save is throttled, older stored reports are still sent.
		instance.SaveExceptionInfo(msg, true);
		SendStoredReportFiles();  
	}

	// NC-DOC -- private ...
	// NC-DOC
	public void UnHandledExceptionLog(Exception e)
	{
	    if(isInitialized == false) return;
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		UnHandledExceptionString(result.toString());			
	}
	// NC-DOC -- private ...
	public static void UnHandledExceptionString(String msg)  // save unhandled exception
	{
	    if(isInitialized == false) return;
		instance.SaveExceptionInfo(msg, false);
		SendStoredReportFiles();
	}
	
	// NC-DOC -- private ...
	protected static void SaveRunInfo()  // save run info
	{
		// A random UUID name keeps each run-info file distinct, e.g. "<uuid>.<ext>" with the
		// run-info extension from Config.
		String path = dumpPath + "/" + GetFileNameFromRandomUUDID(Config.NCCFG_RUNINFO_EXT);
		NCCRLogManager.v("SaveRunInfo : " + path);
		NCCRCollector collection = new NCCRCollector();
		collection.CollectRunInfoToFile(path);
	    File file = new File(path);
	    if (file.exists()) {
	    	NCCRLogManager.v("SaveRunInfo Success : " + path);
	    }

	}

	// NC-DOC -- private ...
	public void SaveExceptionInfo(String msg, boolean isHandledException)  // save handled or unhandled exception
	{
		NCCRLogManager.v("SaveExceptionInfo is handled exception = " + isHandledException);
		
		// check save interval
		long now = System.currentTimeMillis();
		if(lastSaveExceptionFileTime != 0)
		{
			// skip if the last dump was saved within 30 seconds
			if(now - lastSaveExceptionFileTime < Config.NCCFG_EXCEPTION_INTERVAL)
			{
				NCCRLogManager.v("Skip saveExceptionInfo file : too many exception occurred");
				return;
			}
		}
		lastSaveExceptionFileTime = now;
			
		// The exception is added as a breadcrumb before the breadcrumbs are read below, so the
		// report's own trail ends with it.
		if(isHandledException)
	    	LeaveBreadCrumb(msg, NCCRBreadCrumbs.BREADCRUMB_TYPE.HANDLED_EXCEPTION, null);
	    else
	    	LeaveBreadCrumb(msg, NCCRBreadCrumbs.BREADCRUMB_TYPE.UN_HANDLED_EXCEPTION, null);
		NCCRCollector.CRASHDATA_TYPE crashDataType = NCCRCollector.CRASHDATA_TYPE.STACKTRACE; 
		// do sampling.
	    int servverSamplingValue = NCCrashReporter.GetSamplingRate();
		// A full report is kept with probability rate/100. nextInt(100)+1 yields 1..100, so with
		// rate 30 the draws 31..100 (70 of 100) mark the report SAMPLED. A rate of 100 skips the
		// draw, so every report is full. A SAMPLED report still gets a file, only without stack,
		// breadcrumbs, network requests or the handled flag.
		if( (servverSamplingValue != 100) && ((new Random().nextInt(100) + 1) > servverSamplingValue))
		{
    		crashDataType = NCCRCollector.CRASHDATA_TYPE.SAMPLED; 
    	}
	    // dump reporter
	    NCCRCollector collection = new NCCRCollector();

	    if(crashDataType != NCCRCollector.CRASHDATA_TYPE.SAMPLED)
	    {
		    collection.SetStackData(msg);
		    collection.SetBreadCrumbs(breadCrumbs.GetBreadCrumbs(isHandledException));
		    collection.SetNetworkRequests(NCCrashReporter.GetNetworkRequest());
		    collection.SetHandledException(isHandledException);
	    }
		String path = dumpPath + "/" + GetFileNameFromRandomUUDID(Config.NCCFG_STACKTRACEINFO_EXT);
		NCCRLogManager.v("SaveExceptionInfo : " + path);
		// Extra data is attached for sampled and full reports alike.
		collection.SetExtraData(NCCrashReporter.GetExtraData());
		collection.CollectCrashInfoToFile(crashDataType, path);
		
	    File file = new File(path);
	    if (file.exists()) {
	    	NCCRLogManager.v("SaveExceptionInfo Success : " + path);
	    }
	}

	// NC-DOC -- private ...
	public void SaveExceptionOutOfMemory(String msg, String logcatFileName)
	{
	    // Unlike SaveExceptionInfo, this path has no time throttle and no sampling. It attaches a
	    // logcat file name in place of breadcrumbs, network requests or extra data.
	    if(isInitialized == false) return;
		NCCRLogManager.v("SaveExceptionOouOfMemory");
		LeaveBreadCrumb(msg, NCCRBreadCrumbs.BREADCRUMB_TYPE.UN_HANDLED_EXCEPTION, null);
		NCCRCollector.CRASHDATA_TYPE crashDataType = NCCRCollector.CRASHDATA_TYPE.OUTOFMEMORY;
	    NCCRCollector collection = new NCCRCollector();
	    collection.SetStackData(msg);
	    collection.SetHandledException(false);
	    collection.SetLogcatFileName(logcatFileName);
		String path = dumpPath + "/" + GetFileNameFromRandomUUDID(Config.NCCFG_STACKTRACEINFO_EXT);
		NCCRLogManager.v("SaveExceptionInfo : " + path);
		collection.CollectOutOfMemoryCrashInfoToFile(crashDataType, path);

	    File file = new File(path);
	    if (file.exists()) {
	    	NCCRLogManager.v("SaveExceptionInfo Success : " + path);
	    }
	}
	
	// NC-DOC
	public static void SendStoredReportFiles()
	{
	    if(isInitialized == false) return;
		NCCRCollector collection = new NCCRCollector();

		// Without a connection nothing is sent, and the files stay in the dump folder for a later
		// call.
		if(collection.IsNetworkAvalable() == false)
		{
			NCCRLogManager.v("SendStoredReportFiles failed : no network connection ");
			return;	
		}
		// Both entry points, exception saves and server properties, end here, so stored reports
		// are uploaded whenever either succeeds.
		StoredReportSender.SendFolder(dumpPath, collection,500, true);
	}
	
    // NC-DOC 
	public void TestCrash()
	{
	   Crash(); 
	}	
	
    // NC-DOC -- private ...
	public static void Crash()
	{
		BreakpadManager.Crash();
	}

	// NC-DOC
	public boolean InitNccr(Activity activity, String appID, String serverUrl, int maxLogCatCount)
	{
		return InitCrashReporter(activity, appID, serverUrl, maxLogCatCount);
	}

	// NC-DOC
	public static boolean InitCrashReporter(Activity activity, String appID, String serverUrl, int maxLogCatCount)
	{	
		if(activity == null) {
			Log.e(NCCRLogManager.tag, "Initialize failed. - activity is null");
			return false;	
		}
		// The application context is stored rather than the Activity itself.
		Context context = activity.getApplication().getApplicationContext();
		applicationContext = context;
		return InitCrashReporter(applicationContext, appID, serverUrl, maxLogCatCount);
	}
	
	public static boolean InitCrashReporter(Application application, String appID, String serverUrl, int maxLogCatCount)
	{	
		if(application == null) {
			Log.e(NCCRLogManager.tag, "Initialize failed. - activity is null");
			return false;	
		}
		Context context = application.getApplicationContext();
		applicationContext = context;
		return InitCrashReporter(applicationContext, appID, serverUrl, maxLogCatCount);
	}

	public static boolean InitCrashReporter(Context appContext, String appID, String serverUrl, int logCatCount)
	{
	    // A second call after success is rejected. Calls that failed earlier may retry, because
	    // isInitialized is still false.
	    if(isInitialized) {
	    	Log.e(NCCRLogManager.tag, "Initialize failed. - aleady initialized");
	    	return false;   // error
	    }
	    
		// Runs before the context check, so it executes even when later validation fails.
		NCGMVMTypeReader.ReadAndProcessReportFiles(Config.NCCFG_VMTYPE_TIMELIMIT, Config.NCCFG_VMTYPE_INTERVAL, Config.NCCFG_VMTYPE_INCINTERVALRATE);
		
		// check context
		if(appContext == null) {
			Log.e(NCCRLogManager.tag, "Initialize failed. - appContext is null");
			return false;	
		}
		applicationContext = appContext;
		
		// check app id
		if(appID == null || appID.length() == 0) {
			Log.e(NCCRLogManager.tag, "Initialize failed. - App ID is empty");
			return false;	
		}
		// The placeholder strings are rejected as not configured; an exact match is required.
		if(appID.contentEquals("NCCR AppId"))
		{
			Log.e(NCCRLogManager.tag, "Initialize failed. - Please set NCCR AppId");
			return false;	
		}
		if("NCCR Server Url".equals(serverUrl))
		{
			Log.e(NCCRLogManager.tag, "Initialize failed. - Please set NCCR Server Url");
			return false;	
		}
		
		// check url
		if(serverUrl == null || serverUrl.length() == 0) {
			Log.e(NCCRLogManager.tag, "Initialize failed. - NCCR server url is empty");
			return false;	
		}
		
		// check max logcat count
		if(logCatCount > Config.NCCFG_LOGCAT_LIMIT)
		{
			Log.e(NCCRLogManager.tag, "NCCR is not allowed to collect more than 2000 Android logcat.");
			Log.e(NCCRLogManager.tag, "NCCR has reset logCatCount to 2000");
			logCatCount = Config.NCCFG_LOGCAT_LIMIT;
		}
		
		// check server url string destory
		serverUrl = serverUrl.trim();
		// Strips one trailing slash so the endpoints have no double slash. "host/" becomes "host",
		// and the crash endpoint becomes "host/cr/v1.0/crash/". "host//" keeps one slash.
		if(serverUrl.endsWith("/"))
		{
			serverUrl = serverUrl.substring(0, serverUrl.length() -1);
			
		}
		
		// Set string to server urls
		Config.appID = appID;
		if(appID.length() == 0)
		{
			Config.appID = "com.sybenex.nccr.demo"; // for demo test
		}

		Config.NCCFG_URL_SERVER = serverUrl;
		Config.NCCFG_URL_CRASH_REPORT = serverUrl + "/cr/v1.0/crash/";
		Config.NCCFG_URL_CRASH_REPORT_SYNC = serverUrl + "/cr/v1.0/crash-sync/";
		Config.NCCFG_URL_RUNINFO_REPORT = serverUrl + "/cr/v1.0/run-info/";
		Config.NCCFG_URL_NETMONITOR_REPORT = serverUrl + "/cr/v1.0/net-log/";
		
		// set maximum number of logcat messages.
		NCCRCollector.MaxLogMessageCount  = logCatCount;
		NCCRLogManager.v("MaxLogMessageCount = " + logCatCount);
		
		// breakpad initialize(using internal folder)
		dumpPath = getCrashDumpPath();
		NCCRLogManager.v("dumpPath = " + dumpPath);
		
		// Path of a native library in the app's native library directory, passed to
		// BreakpadManager.Initialize together with the dump path.
		String packedModuleFilePath = applicationContext.getApplicationInfo().nativeLibraryDir + "/" + "libnccrid.so"; 
		NCCRLogManager.v("packedModuleFilePath = " + packedModuleFilePath);
		
		// A return of 0 is treated as failure; 1 and 2 only choose the breadcrumb text written at
		// the end.
		resultBreakpadInitialize = BreakpadManager.Initialize(dumpPath, packedModuleFilePath);
		if(resultBreakpadInitialize == 0)
		{
			Log.e(NCCRLogManager.tag, "BreakpadManager.Initialize is failed !!!");
			return false;	
		}
		
		// exception handler initialize (using internal data)
		if (NCExceptionHandler.Initialize() == false)
		{
			Log.e(NCCRLogManager.tag, "Initialize failed. - ExceptionHandler");
			return false;	
		}
		
		// load extra data (app extra data)
		LoadExtraData();
		
		// Before the collector is built, the extra data saved by SetExtraData is reloaded from
		// preferences, so GetExtraData returns it in this run too. The app start time is then
		// recorded as an ISO 8601 string.
		NCCRCollector collection = new NCCRCollector();
		// store app start time
		collection.SetAppStartTime(TimeStampUtil.getISO8601StringForCurrentDate());
		NCCRLogManager.v("Init time = " + TimeStampUtil.getISO8601StringForCurrentDate());

		// Both stores are created and filled from persisted state before leftovers become reports.
		// The breadcrumbs are cleared only after ChangeDumpFileToReport has run.
		breadCrumbs = new NCCRBreadCrumbs(Config.NCCFG_BREADCRUMS_MAX);
		LoadBreadCrumbs();
		
		networkRequest = new NCCRNetworkRequest(Config.NCCFG_NETWORKREQUEST_MAX);
		LoadNetworkRequests();
		
		GetNetworkRequest();
		// if there are reports, send them.
		StoredReportSender.ChangeDumpFileToReport(dumpPath, collection,500, true);
		// clear breadcrumbs for next time save process.(after creating report file)
		ClearBreadCrumbs();
		// dump runinfo
		SaveRunInfo();

		// Written after the clear, so this message starts the new run's trail.
		if(resultBreakpadInitialize == 1)
			LeaveBreadCrumb("NC Crash Reporter is initialized with apk packer",  NCCRBreadCrumbs.BREADCRUMB_TYPE.NCCR_INFO);
		else if(resultBreakpadInitialize == 2)
			LeaveBreadCrumb("NC Crash Reporter is initialized without apk packer",  NCCRBreadCrumbs.BREADCRUMB_TYPE.NCCR_INFO);
		else
			LeaveBreadCrumb("NC Crash Reporter is initialized",  NCCRBreadCrumbs.BREADCRUMB_TYPE.NCCR_INFO);
		
		// initialization is done.
		isInitialized = true;
		// read config properties. The reply sends the stored reports, which needs isInitialized,
		// so the read starts only once initialization is done.
		NCCRPropertiesReader.ReadAndSetting(serverUrl, appID);
		return true;
	}
	
	public static boolean InitServerProperties(JSONObject jsonProperties)
	{
		try {
			// getInt and getBoolean throw on a missing or mistyped key. Fields read before the
			// failure keep their new values, and the rest keep their old ones.
			samplingRate = jsonProperties.getInt(Config.NCCR_PROPERTIES_SAMPLING);
			isLiveApp = jsonProperties.getBoolean(Config.NCCR_PROPERTIES_ISLIVE);
			isEnableNetMonitor = jsonProperties.getBoolean(Config.NCCR_PROPERTIES_NETMONITOR);
			NCCRLogManager.v("[ServerProperties] samplingRate = " + samplingRate);
			NCCRLogManager.v("[ServerProperties] App mode = " + (isLiveApp ? "Live" : "Dev"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Auto-save starts whenever monitoring is enabled, but the monitor itself starts only if a
		// connection exists right now. A monitor failure returns false before stored reports are
		// sent.
		if(isEnableNetMonitor)
		{
			NCCRCollector collection = new NCCRCollector();
			NCCRNetworkRequest.AutoSave(Config.NCCFG_SAVE_NETWORKREQUEST_INTERVAL);
			if(collection.IsNetworkAvalable())
			{
				boolean retResult = NCCRNetworkMonitor.Initialize(dumpPath);
				if(retResult == false)
				{
					Log.e(NCCRLogManager.tag, "Initialize failed. - NCCRNetworkMonitor");
					return false;	
				}
			}
		}
		
		SendStoredReportFiles();
		return true;
	}
	
	// NC-DOC
	public static String GetVMName() {
		// A non-empty cached name is returned without reading preferences. When preferences hold
		// nothing, "unknown" is returned but not cached, so the next call reads preferences again.
		if(vmTypeName != null && vmTypeName.length() != 0)
		{
			NCCRLogManager.v("VM Type이 이미 저장되어 있습니다." + vmTypeName);
			return vmTypeName;
		}

		SharedPreferences settings = NCCrashReporter.GetApplicationContext().getSharedPreferences(Config.NCCFG_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		vmTypeName = settings.getString(Config.NCCFG_DEVICE_VM_TYPE, null);
		
		if(vmTypeName == null)
		{
			NCCRLogManager.v("VM Type = unknown");
			return Config.VM_TYPE.unknown.toString();
		}
		return vmTypeName;
	}
	
	// NC-DOC
	public static String FindVMNameString()
	{
		String vmName = null;
		try {
			// The guard classes are reached by reflection, so this runs when they are absent. Each
			// lookup failure is logged and null returned, except NoSuchMethodException, which
			// falls back to the numeric type.
			Class<?> class_INCGuard = Class.forName("com.sybenex.ncgm.INCGuard");
			Class<?> class_InitiatorEx = Class.forName("com.sybenex.ncgm.InitiatorEx");
			Method method = class_InitiatorEx.getMethod("getNCGuardInterface");
			Object object = method.invoke(null);
			if(object != null)
			{
				Method method2 = class_INCGuard.getMethod("requestString", int.class);
				Object result = method2.invoke(object, (int)0x00010002);
				if(result != null)
				{
					String resultString = result.toString();
					if(resultString != null && resultString.length() != 0)
					{
						NCCRLogManager.v("VMType name is " + resultString + " length : " + resultString.length());
						vmName = resultString;
					}
				}
			}
			else
			{
				NCCRLogManager.v("Cannot find VM mode. NCGuard is not loaded.");
			}
		} catch (ClassNotFoundException e) {
			Log.w(NCCRLogManager.tag, "Warnning : Cannot find VM type name. ClassNotFoundException");
		} catch (IllegalAccessException e) {
			Log.w(NCCRLogManager.tag, "Warnning : Cannot find VM type name. IllegalAccessException");
		} catch (InvocationTargetException e) {
			Log.w(NCCRLogManager.tag, "Warnning : Cannot find VM type name. InvocationTargetException");
		} catch (NoSuchMethodException e) {
			Log.w(NCCRLogManager.tag, "Warnning : Cannot find VM type name. NoSuchMethodException");

			// requestString is not available: fall back to the numeric VM type
			long vmType = FindVMType();
			// FindVMType gives 10001 when the guard interface is null and 10002 on reflective
			// failures. Both are only logged here and still passed to Convert, and a null from
			// Convert leaves vmName null.
			if(vmType == 10001L)
			{
				NCCRLogManager.v("[Ncgm VM Type Reader] Could not find ncgm module");	
			}
			else if(vmType == 10002L)
			{
				NCCRLogManager.v("[Ncgm VM Type Reader] Could not find ncgm method");	
			}

			Config.VM_TYPE osVersion = Config.VM_TYPE.Convert(vmType);
			if(osVersion != null)
				vmName = osVersion.toString();
		}
		
		return vmName;
	}
	
	// NC-DOC
	public static long FindVMType() {
		// The initial 10002 is also the value set by every caught reflective failure; otherwise
		// the returned data is parsed as a long.
		long vmType = 10002L;
		try {
			Class<?> class_INCGuard = Class.forName("com.sybenex.ncgm.INCGuard");
			Class<?> class_InitiatorEx = Class.forName("com.sybenex.ncgm.InitiatorEx");
			Method method = class_InitiatorEx.getMethod("getNCGuardInterface");
			Object object = method.invoke(null);
			if(object != null)
			{
		        Method method2 = class_INCGuard.getMethod("requestData", int.class);   
				Object result = method2.invoke(object, (int)0x00010002);
				NCCRLogManager.v("VM mode is " + result.toString());
				vmType = Long.parseLong(result.toString());
			}
			else {
				NCCRLogManager.v("Cannot find VM mode. NCGuard is not loaded.");
				vmType = 10001L;
			}
			
		} catch (ClassNotFoundException e) {
			Log.w(NCCRLogManager.tag, "Warnning : Cannot find VM types. ClassNotFoundException");
			vmType = 10002L;
		} catch (IllegalAccessException e) {
			Log.w(NCCRLogManager.tag, "Warnning : Cannot find VM types. IllegalAccessException");
			vmType = 10002L;
		} catch (NoSuchMethodException e) {
			Log.w(NCCRLogManager.tag, "Warnning : Cannot find VM types. NoSuchMethodException");
			vmType = 10002L;
		} catch (InvocationTargetException e) {
			Log.w(NCCRLogManager.tag, "Warnning : Cannot find VM types. InvocationTargetException");
			vmType = 10002L;
		}
		return vmType;
	}
	
	// NC-DOC
	public static int GetSamplingRate()
	{
		return samplingRate;
	}
	public static Context GetApplicationContext()
	{
		return NCCrashReporter.applicationContext;
	}

	public static String GetDumpPath()
	{
		return dumpPath;
	}
	
	// NC-DOC
	public static void SetAppMode(Boolean isLive)
	{
		isLiveApp = isLive;
		if(isLiveApp) {
			NCCRLogManager.v("[ServerProperties] App mode = Live");
		} else {
			NCCRLogManager.v("[ServerProperties] App mode = Dev");
		}
	}
	
	// NC-DOC
	public static void SetSamplingRate(int rate) 
	{
		// Not range-checked. In SaveExceptionInfo a rate of 100 or more always gives full reports,
		// since a draw never exceeds 100, and 0 or less always gives SAMPLED.
		samplingRate = rate;
		NCCRLogManager.v("[ServerProperties] samplingRate = " + samplingRate);
	}
	
	// NC-DOC
	public static boolean SetExtraData(String extra) 
	{
		// Only text that parses as a JSON object is accepted. Invalid input clears the in-memory
		// value but leaves the stored preference unchanged.
		try {
			new JSONObject(extra);
		} catch (JSONException e) {
			extraData = null;
			Log.e(NCCRLogManager.tag,"NCCrashReporter SetExtraData function parameter is not in JSON format");
			return false;
		}
		NCCrashReporter.extraData = extra;
		
		Context context = NCCrashReporter.GetApplicationContext();
		try 
		{
			SharedPreferences settings = context.getSharedPreferences(Config.NCCFG_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			// Stored under "extraData", the key LoadExtraData reads on the next init. If this
			// throws, e.g. with no context yet, false is returned though the new value is already
			// kept in memory.
			settings.edit().putString("extraData", NCCrashReporter.extraData).apply(); 
			settings.edit().commit();
		}
		catch(Exception e)
		{
			NCCRLogManager.e("SaveBreadCrumbs : 처리하지 않은 예외가 발생하였습니다");
			return false;
		}
		return true;
	}

	public boolean SetAppExtraData(String extra)
	{
		return SetExtraData(extra);
	}

	public static boolean LoadExtraData()
	{
		Context context = NCCrashReporter.GetApplicationContext();
		if(context == null) return false;
		
		SharedPreferences settings = context.getSharedPreferences(Config.NCCFG_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if(settings == null) return false;
		extraData = settings.getString("extraData", null);
		if(extraData != null) return true;
		return false;
	}

	public static String GetExtraData()
	{
		return extraData;
	}

	// NC-DOC
	private static String getCrashDumpPath()
	{
		// Returns null before a context is set. Otherwise it returns the work folder under
		// internal storage, creating it if missing.
		Context appContext = applicationContext;
		if(appContext == null) return null;
		
		// get internal storage path
		dirSaveFileDir = appContext.getFilesDir();
		NCCRLogManager.v("inner storage path = " + dirSaveFileDir.getAbsolutePath());
		if (dirSaveFileDir == null || (!dirSaveFileDir.exists() && !dirSaveFileDir.mkdirs())) {
            NCCRLogManager.e("Development mode active, but sdcard is not available.  Make sure you have added\n<uses-permission android:name='android.permission.WRITE_EXTERNAL_STORAGE' />\nto your AndroidManifest.xml file.");
            dirSaveFileDir = appContext.getFilesDir();
        }
		File finalPathFolder = new File(dirSaveFileDir, Config.NCCFG_WORKFOLDER_NAME);
		if(finalPathFolder.exists() == false)
		{
			finalPathFolder.mkdir();
			NCCRLogManager.v("create folder path = " + finalPathFolder.getAbsolutePath());
		}

		return finalPathFolder.toString();
	}
	
	public static String SHA1(String text)
            throws NoSuchAlgorithmException, UnsupportedEncodingException  
    {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        // The array is replaced by digest(), which for SHA-1 returns 20 bytes, giving 40 hex
        // characters.
        byte[] sha1hash = new byte[40];
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        sha1hash = md.digest();
        return convertToHex(sha1hash).toUpperCase();  // return
    }
    private static String convertToHex(byte[] data) 
    { 
        StringBuilder buf = new StringBuilder();
        for(byte b : data) {
            // The do-while runs twice per byte, high nibble first. For (byte)0xAB, >>> on the
            // sign-extended int then & 0x0F gives 10 → 'a', then b & 0x0F gives 11 → 'b'. SHA1
            // upper-cases the result.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do 
            {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0'
                        + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    } 
    
    public static String GetFileNameFromRandomUUDID(String extension)
	{
		// Example: "3f2b…-….stk"-style names, a random UUID plus the given extension, so files
		// never collide by name.
		return UUID.randomUUID().toString() + "." +extension;
	}
    
    // NC-DOC
	public static String GetModuleNameHash(String name)
	{
		// Looks up moduleDic by the upper-case SHA-1 hex of name. If hashing throws, moduleName
		// stays null and is still used as the key.
		String moduleName = null;
		try {
			moduleName = SHA1(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return moduleDic.get(moduleName);
	}  
}
