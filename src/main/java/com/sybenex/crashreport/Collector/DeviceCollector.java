/*
 * Gathers device state for crash reports: CPU, network, UI orientation, memory, storage, battery
 * and time zone. It returns this either as one nested JSON object from GetDeviceInfo or as one
 * display string per SYSTEM_INFO_TYPE from GetDeviceInfoString. The constructor takes system
 * services, a memory snapshot, the active network info and StatFs objects for the data and
 * external storage directories once. Later calls reuse those, so memory and active-network values
 * describe the moment of construction. Battery, IP addresses, orientation, airplane mode and
 * roaming are read fresh on each call. Both public entry points first refresh isWifi and isMobile,
 * which the network helpers read, so those helpers depend on that refresh having run.
 */
package com.sybenex.crashreport.Collector;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.crashreport.Utility.TimeStampUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds snapshots from its constructor, so a new instance is needed to see later
 * memory or active-network state; GetDeviceInfo and GetDeviceInfoString both read from it.
 */
public class DeviceCollector {
    /**
     * Application context from NCCrashReporter; used for system services, settings, resources and
     * the sticky battery intent.
     */
    Context appContext;

    WifiManager wifiManager;
    /**
     * True when the Wi-Fi radio is enabled, whether or not it is connected; rewritten at the start
     * of each public entry point.
     */
    boolean isWifi;

    ConnectivityManager connectivityManager;
    /**
     * Captured once in the constructor and null when no network was active then; every check that
     * reads it tests for null first.
     */
    NetworkInfo activeNetworkInfo;

    TelephonyManager telephonyManager;
    /**
     * True when the active network uses a cellular transport (API 23 and up) or when the
     * snapshot's type is mobile (older APIs).
     */
    boolean isMobile;

    /**
     * Filled once in the constructor; availMem and totalMem are not refreshed afterwards.
     */
    ActivityManager.MemoryInfo memoryInfo;

    /**
     * statFs covers the internal data directory, and statFsExternal, below, covers the external
     * storage directory; both feed getMemorySize and getMemorySizeString.
     */
    StatFs statFs;
    StatFs statFsExternal;

    /**
     * Needs NCCrashReporter to already hold an application context, because every service lookup
     * below goes through it.
     */
    public DeviceCollector() {
        appContext = NCCrashReporter.GetApplicationContext();

        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Snapshot of the active network; the connected flags later compare against this object,
        // not against live state.
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getMemoryInfo fills the passed object in place, so it must be created before the call on
        // the next line.
        memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

        // 메모리 정보.
        File path = Environment.getDataDirectory();
        // Building StatFs reads the file system figures for the directory's path; the later size
        // calls multiply block size by block counts from these objects.
        statFs = new StatFs(path.getPath());
        File pathEx = Environment.getExternalStorageDirectory();
        statFsExternal = new StatFs(pathEx.getPath());
    }

    /**
     * JSON 데이터 생성.
     * @param _dataType
     * @return
     */
    public JSONObject GetDeviceInfo(NCCRCollector.CRASHDATA_TYPE _dataType) {
        // Builds keys in a fixed order: cpu, net, orientation, six memory and storage sizes,
        // battery, time zone; any JSONException drops the whole result to null.
        try {
            // WIFI, MOBILE 사용 가능 여부 획득
            isWifi = wifiManager.isWifiEnabled();
            // On API 23 and up the active network's capabilities decide isMobile;
            // getNetworkCapabilities can return null, and that case counts as not mobile.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                isMobile = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }else
                isMobile = (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);

            JSONObject jsonObject = new JSONObject();

            // A helper that fails returns null, and org.json's put with a null value removes the
            // key, so "cpu" or "net" can be absent rather than null.
            jsonObject.put("cpu", _collectDeviceInfo_CPU());
            jsonObject.put("net", _collectDeviceInfo_NET());
            // One of "Landscape", "Portrait" or "Undefined", from the current resource
            // configuration.
            jsonObject.put("uiOrientation", getOrientationUI());
            // For OUTOFMEMORY every size is written as 0. Both branches produce the same key set.
            if(_dataType != NCCRCollector.CRASHDATA_TYPE.OUTOFMEMORY) {
                // 현재 사용 가능한 메모리양.
                jsonObject.put("memoryUsage", memoryInfo.availMem);
                // 전체 메모리양.
                jsonObject.put("memoryTotal", memoryInfo.totalMem);
                // 현재 남아있는 저장 공간.
                jsonObject.put("diskSpaceFree", getMemorySize(DefinedField.SYSTEM_INFO_TYPE.DISKSPACE_FREE));
                // 전체 저장 공간.
                jsonObject.put("diskSpaceTotal", getMemorySize(DefinedField.SYSTEM_INFO_TYPE.DISKSPACE_TOTAL));
                // External storage totals come from statFsExternal, built on the external storage
                // directory in the constructor.
                jsonObject.put("sdSpaceFree", getMemorySize(DefinedField.SYSTEM_INFO_TYPE.SDSPACE_FREE));
                jsonObject.put("sdSpaceTotal", getMemorySize(DefinedField.SYSTEM_INFO_TYPE.SDSPACE_TOTAL));
            }else{
                jsonObject.put("memoryUsage", 0);
                jsonObject.put("memoryTotal", 0);
                jsonObject.put("diskSpaceFree", 0);
                jsonObject.put("diskSpaceTotal", 0);
                jsonObject.put("sdSpaceFree", 0);
                jsonObject.put("sdSpaceTotal", 0);
            }
            // Battery charge as a fraction, for example 0.85, read fresh from the sticky battery
            // intent.
            jsonObject.put("battery", getBattery());
            jsonObject.put("timeZone", TimeStampUtil.GetCurTimeZoneOffset());

            return jsonObject;
        } catch (JSONException e) {
            // Callers get null here and must handle it; the error is logged and the stack trace
            // printed.
            NCCRLogManager.e("_collectDeviceInfo JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 리포트 만들떄 사용하실.
     * @param _type
     * @return
     */
    public String GetDeviceInfoString(DefinedField.SYSTEM_INFO_TYPE _type) {
        // WIFI, MOBILE 사용 가능 여부 획득
        isWifi = wifiManager.isWifiEnabled();
        // Repeats the same refresh as GetDeviceInfo so that the Wi-Fi and mobile cases below see
        // current radio state.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            isMobile = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        }else
            isMobile = (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);

        // Booleans come back as the strings "TRUE" or "FALSE", lists in List.toString form such as
        // "[arm64-v8a, armeabi-v7a]", and sizes through convertMemoryString.
        switch (_type) {
            case MODEL: return Build.MODEL;
            case SYSTEM_OS_NAME: return "Android";
            case SYSTEM_OS_VERSION: return Build.VERSION.RELEASE;
            case SYSTEM_OS_LOCALE: return Locale.getDefault().toString();
            case CPU_ARCH: return System.getProperty("os.arch");
            case CPU_SUPPORTED_ABIS: return _getSupportedAbis().toString();
            case CPU_CORES: return String.valueOf(getNumberOfCores());
            case CPU_DESC: return getCpuDesc();
            case NET_IPLIST: return GetIPList().toString();
            case NET_WIFI_AVAILABLE: return (isWifi ? "TRUE" : "FALSE");
            // Wi-Fi counts as connected only when the radio is on, the snapshot network is
            // connected and its type is Wi-Fi.
            case NET_WIFI_CONNECTED: return ((isWifi && activeNetworkInfo != null && activeNetworkInfo.isConnected()
                    && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) ? "TRUE" : "FALSE");
            case NET_MOBILE_CARRIERS: return GetCarriers().toString();
            case NET_MOBILE_ABAIABLE: return (isMobile ? "TRUE" : "FALSE");
            // Unlike the Wi-Fi case, no type check is made here; isMobile already carries the
            // cellular test.
            case NET_MOBILE_CONNECTED: return ((isMobile && activeNetworkInfo != null && activeNetworkInfo.isConnected()) ? "TRUE" : "FALSE");
            case NET_MOBILE_ROAMING: return (telephonyManager.isNetworkRoaming() ? "TRUE" : "FALSE");
            case NET_MOBILE_AIRPLANE: return (isAirplaneMode() ? "TRUE" : "FALSE");
            case ORIENTATION_UI: return getOrientationUI();
            // Formats memoryInfo.availMem, the available memory recorded at construction, for
            // example "3,512 MB".
            case MEMORY_USAGE: return convertMemoryString(memoryInfo.availMem);
            case MEMORY_TOTAL: return convertMemoryString(memoryInfo.totalMem);
            case DISKSPACE_FREE: return getMemorySizeString(DefinedField.SYSTEM_INFO_TYPE.DISKSPACE_FREE);
            case DISKSPACE_TOTAL: return getMemorySizeString(DefinedField.SYSTEM_INFO_TYPE.DISKSPACE_TOTAL);
            case SDSPACE_FREE: return getMemorySizeString(DefinedField.SYSTEM_INFO_TYPE.SDSPACE_FREE);
            case SDSPACE_TOTAL: return getMemorySizeString(DefinedField.SYSTEM_INFO_TYPE.SDSPACE_TOTAL);
            // String form of the battery fraction, for example "0.85".
            case BATTERY: return String.valueOf(getBattery());
            case TIMEZONE: return TimeStampUtil.GetCurTimeZoneOffset();
            // Types that need no device lookup end up as an empty string.
            default: return "";
        }
    }
    /**
     * 장치의 IP 주소(WIFI, LTE) 목록 가져오기.
     * @return
     */
    public List<String> GetIPList() {
        List<String> ipList = new ArrayList<String>();

        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        ipList.add(String.format("%d.%d.%d.%d",
                (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff)));

        // Adds every non-loopback IPv4 address of every interface after the Wi-Fi entry; the list
        // is not deduplicated, so the Wi-Fi address can appear twice.
        try {
            for (Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements();) {
                NetworkInterface networkInterface = (NetworkInterface) networkInterfaces.nextElement();
                for (Enumeration inetAddresses = networkInterface.getInetAddresses(); inetAddresses.hasMoreElements();) {
                    InetAddress inetAddr = (InetAddress) inetAddresses.nextElement();
                    // IPv6 and loopback addresses are skipped; only Inet4Address instances pass.
                    if ((!inetAddr.isLoopbackAddress()) && (inetAddr instanceof Inet4Address))
                        ipList.add(inetAddr.getHostAddress().toString());
                }
            }
        } catch (SocketException e) {
            // A SocketException keeps whatever addresses were collected so far.
            e.printStackTrace();
        }

        return ipList;
    }
    /**
     * 기기 CPU 정보 관련 JSON 데이터 생성 (오류 보고).
     * @return
     */
    protected JSONObject _collectDeviceInfo_CPU() {
        // Returns an object with arch, supportedAbis, cores and desc, or null if any put fails.
        JSONObject jsonObjectCpu;
        try {
            jsonObjectCpu = new JSONObject();
            // CPU 아키텍처.
            jsonObjectCpu.put("arch", System.getProperty("os.arch"));
            // CPU 아키텍처 (복수).
            jsonObjectCpu.put("supportedAbis", new JSONArray(_getSupportedAbis()));
            // CPU 코어의 갯수.
            jsonObjectCpu.put("cores", getNumberOfCores());

            // CPU 설명.
            jsonObjectCpu.put("desc", getCpuDesc());
        } catch (JSONException e) {
            NCCRLogManager.e("_collectDeviceInfo_CPU JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
            return null;
        }
        return jsonObjectCpu;
    }

    /**
     * 기기 CPU 정보 가져오기
     * @return
     */
    private String getCpuDesc() {
        // Reads all of /proc/cpuinfo, line by line, re-adding "\n" after each line; returns ""
        // when the file does not exist.
        StringBuffer sb = new StringBuffer();
        String path = "/proc/cpuinfo";
        BufferedReader br;
        if (new File(path).exists()) {
            try {
                br = new BufferedReader(new FileReader(new File(path)));
                String line;
                while (true) {
                    line = br.readLine();
                    if (line == null) break;
                    sb.append(line + "\n");
                }
                br.close();
            } catch (IOException e) {
                // An IOException leaves the text appended before the failure as the result.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * 네트워크 상태 관련 오류 정보 수집하기. (오류 보고)
     * @return
     */
    protected JSONObject _collectDeviceInfo_NET() {
        // Combines the IP list, airplane mode and the Wi-Fi and mobile sub-objects; the
        // sub-objects read isWifi and isMobile, so this depends on a public entry point having
        // refreshed them.
        JSONObject jsonObjectNetwork;

        try {
            jsonObjectNetwork = new JSONObject();

            // IP 목록.
            jsonObjectNetwork.put("ipList", new JSONArray(GetIPList()));
            // 비행기 모드 여부.
            jsonObjectNetwork.put("airplaneMode", isAirplaneMode());
            // WIFI 관련 정보.
            jsonObjectNetwork.put("wifi", _collectDeviceInfo_NET_WIFI());
            // 모바일 네트워크 관련 정보.
            jsonObjectNetwork.put("mobileNetwork", _collectDeviceInfo_NET_MOBILE());
        } catch (JSONException e) {
            NCCRLogManager.e("_collectDeviceInfo_NET JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
            return null;
        }
        return jsonObjectNetwork;
    }

    /**
     * WIFI 관련 정보 수집 (오류 보고)
     * @return
     */
    protected JSONObject _collectDeviceInfo_NET_WIFI() {
        JSONObject jsonObjectWifi;

        try {
            jsonObjectWifi = new JSONObject();

            // WIFI 기능이 활성화되어 있는지 생성
            jsonObjectWifi.put("available", isWifi);
            // WIFI 망이 연결되어 있는지.
            jsonObjectWifi.put("connected", isWifi && activeNetworkInfo != null && activeNetworkInfo.isConnected()
                    && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        } catch (JSONException e) {
            NCCRLogManager.e("[ _collectDeviceInfo_NET_WIFI ] JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
            return null;
        }

        return jsonObjectWifi;
    }

    /**
     * 모바일 네트워크 관련 정보 수집 (오류 보고)
     * @return
     */
    protected JSONObject _collectDeviceInfo_NET_MOBILE() {
        // Returns carriers, available, connected and roaming, or null if a put fails.
        JSONObject jsonObjectMobile;
        try {
            jsonObjectMobile = new JSONObject();
            // The carrier list always holds exactly one entry, the current network operator name.
            jsonObjectMobile.put("carriers", new JSONArray(GetCarriers()));
            jsonObjectMobile.put("available", isMobile);
            jsonObjectMobile.put("connected", isMobile && activeNetworkInfo != null && activeNetworkInfo.isConnected());
            // Roaming is read live from TelephonyManager, not from the constructor snapshot.
            jsonObjectMobile.put("roaming", telephonyManager.isNetworkRoaming());
        } catch (JSONException e) {
            NCCRLogManager.e("[ _collectDeviceInfo_NET_MOBILE ] JSON 데이터 입력에 실패하였습니다.");
            e.printStackTrace();
            return null;
        }
        return jsonObjectMobile;
    }

    /**
     * 통신사 정보 가져오기.
     * @return
     */
    public List<String> GetCarriers() {
        List<String> listCarrier = new ArrayList<String>();
        listCarrier.add(telephonyManager.getNetworkOperatorName());
        return listCarrier;
    }

    /**
     * 지원하는 ABI 목록.
     * @return 해당 장치가 지원하는 ABI 목록을 반환한다.
     */
    protected List<String> _getSupportedAbis() {
        List<String> listAbis;

        // Before Lollipop only the single primary CPU_ABI is reported; later the SUPPORTED_ABIS
        // array is copied into a new ArrayList.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            listAbis = new ArrayList<String>();
            listAbis.add(Build.CPU_ABI);
        } else {
            listAbis = new ArrayList<String>(Arrays.asList(Build.SUPPORTED_ABIS));
        }

        return listAbis;
    }

    /**
     * 장치가 비행기 모드인지.
     * @return
     */
    @SuppressWarnings("deprecation")
    protected boolean isAirplaneMode() {
        boolean isAirplaneMode = false;
        int nAirplaneMode = 0;

        try {
            // Below API 17 the setting is read from Settings.System with a default of 0; from API
            // 17 Settings.Global is read without a default and throws if the setting is missing,
            // which is caught.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                nAirplaneMode = Settings.System.getInt(appContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            } else {
                nAirplaneMode = Settings.Global.getInt(appContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON);
            }
        } catch (Exception e) {
            // On any exception nAirplaneMode keeps its initial 0, so the result is false.
            e.printStackTrace();
        }

        // Any nonzero setting value counts as airplane mode on.
        isAirplaneMode = (nAirplaneMode == 0 ? false : true);

        return isAirplaneMode;
    }

    /**
     * 장치 UI 회전 방향을 돌려준다.
     * @return "Landscape", "Portrait", "Undefined" 중 한가지가 반환된다.
     */
    protected String getOrientationUI() {
        String strOrientation = "";
        // Maps the configuration's orientation constant; values other than landscape and portrait
        // become "Undefined".
        switch(appContext.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                strOrientation = "Landscape";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                strOrientation = "Portrait";
                break;
            default:
                strOrientation = "Undefined";
                break;
        }

        return strOrientation;
    }

    /**
     * 장치의 방향을 돌려준다.
     * "Landscape", "Portrait", "Undefined" 중 한가지 반환한다.
     *
     * @return
     */
    protected String getOrientationDevice() {
        String strOrientation = "";
        // Reads the same configuration value as getOrientationUI and returns the same three
        // strings.
        switch(appContext.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                strOrientation = "Landscape";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                strOrientation = "Portrait";
                break;
            default:
                strOrientation = "Undefined";
                break;
        }

        return strOrientation;
    }

    /**
     * 장치의 CPU 코어 갯수를 알아낸다.
     *
     * @return
     */
    protected int getNumberOfCores() {
        // Below API 17 the core count comes from counting /sys CPU entries; from API 17 on,
        // Runtime.availableProcessors is used.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getNumCoresOldPhones();
        } else {
            return Runtime.getRuntime().availableProcessors();
        }
    }

    /**
     * CPU 코어 갯수 가져오기 - 오래된 기기.
     *
     * @return
     */
    protected int getNumCoresOldPhones() {
        //Local class to list only CPU devices in the directory listing
        class CpuCoreFileFilter implements FileFilter {
            /**
             * Matches "cpu0", "cpu12" and so on, but not entries such as "cpufreq" or "cpuidle",
             * which have letters after "cpu".
             */
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by one or more digits
                if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        // listFiles returns null when the directory cannot be listed; reading its length then
        // throws, and the catch returns 1.
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuCoreFileFilter());
            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch(Exception e) {
            //Default to returning 1 core
            return 1;
        }
    }

    /**
     * 배터리 잔량
     * @return
     */
    protected float getBattery() {
        // Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky
        // battery intent and registers nothing.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = appContext.registerReceiver(null, ifilter);

        // Level and scale fall back to -1 when the intent or its extras are missing.
        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        // The cast forces float division: level 85 with scale 100 gives 0.85; when both are -1 the
        // quotient is 1.0.
        float batteryPct = level / (float)scale;

        return batteryPct;
    }

    /**
     * 메모리 크기 정보 가져오기
     * @param _type 정보 타입.
     * @return 해당 정보 값을 반환한다.
     */
    @SuppressWarnings("deprecation")
    protected long getMemorySize(DefinedField.SYSTEM_INFO_TYPE _type) {
        // Below API 18 only the int getters exist; casting each to long before multiplying keeps
        // 4,096-byte blocks times 1,000,000 blocks (4,096,000,000) from overflowing int's
        // 2,147,483,647.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            switch (_type) {
                case DISKSPACE_FREE:
                    return (long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks();
                case DISKSPACE_TOTAL:
                    return (long) statFs.getBlockSize() * (long) statFs.getBlockCount();
                case SDSPACE_FREE:
                    return (long) statFsExternal.getBlockSize() * (long) statFsExternal.getAvailableBlocks();
                case SDSPACE_TOTAL:
                    return (long) statFsExternal.getBlockSize() * (long) statFsExternal.getBlockCount();
            }
        } else {
            // API 18 and up provide long getters directly, so no cast is needed.
            switch (_type) {
                case DISKSPACE_FREE:
                    return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
                case DISKSPACE_TOTAL:
                    return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
                case SDSPACE_FREE:
                    return statFsExternal.getBlockSizeLong() * statFsExternal.getAvailableBlocksLong();
                case SDSPACE_TOTAL:
                    return statFsExternal.getBlockSizeLong() * statFsExternal.getBlockCountLong();
            }
        }
        // Any type other than the four storage types returns 0.
        return 0;
    }

    /**
     * 메모리 리포트 스트링 변환.
     * @param _type 데이터 타입.
     * @return
     */
    @SuppressWarnings("deprecation")
    protected String getMemorySizeString(DefinedField.SYSTEM_INFO_TYPE _type) {
        // Same block arithmetic as getMemorySize, passed through convertMemoryString for display.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            switch (_type) {
                case DISKSPACE_FREE:
                    return convertMemoryString((long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks());
                case DISKSPACE_TOTAL:
                    return convertMemoryString((long) statFs.getBlockSize() * (long) statFs.getBlockCount());
                case SDSPACE_FREE:
                    return convertMemoryString((long) statFsExternal.getBlockSize() * (long) statFsExternal.getAvailableBlocks());
                case SDSPACE_TOTAL:
                    return convertMemoryString((long) statFsExternal.getBlockSize() * (long) statFsExternal.getBlockCount());
            }
        } else {
            switch (_type) {
                case DISKSPACE_FREE:
                    return convertMemoryString( statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong());
                case DISKSPACE_TOTAL:
                    return convertMemoryString(statFs.getBlockSizeLong() * statFs.getBlockCountLong());
                case SDSPACE_FREE:
                    return convertMemoryString(statFsExternal.getBlockSizeLong() * statFsExternal.getAvailableBlocksLong());
                case SDSPACE_TOTAL:
                    return convertMemoryString(statFsExternal.getBlockSizeLong() * statFsExternal.getBlockCountLong());
            }
        }

        // Non-storage types give an empty string.
        return "";
    }

    /**
     * 메모리 양 정보 문자열 변환.
     * @param _memory 메모리 양.
     * @return
     */
    protected String convertMemoryString(long _memory) {
        // _divider holds the tenths digit shown after a GB value; -1 means no fractional part is
        // printed.
        long _divider = 1;
        String _type = " bytes";

        // Each step divides by 1024 with integer truncation: 5,000,000 bytes gives 4,882 KB, then
        // 4 MB, so "4 MB"; 512 stays "512 bytes".
        if (_memory >= 1024) {
            _memory /= 1024;
            if (_memory >= 1024) {
                _memory /= 1024;
                if (_memory >= 10240) {
                    // GB is used only from 10,240 MB up, so 1 to 10 GB stays in MB (4,096 MB stays
                    // "4,096 MB"). The fraction is the leftover MB in tenths of a GB, a digit from 0
                    // to 9: 12,800 MB gives 12800 % 1024 = 512, 512 * 10 / 1024 = 5, 12800 / 1024 = 12,
                    // so "12.5 GB".
                    _divider = (_memory % 1024L) * 10 / 1024;
                    _memory /= 1024;
                    _type = " GB";
                } else {
                    _divider = -1;
                    _type = " MB";
                }
            } else {
                _divider = -1;
                _type = " KB";
            }
        } else {
            // Values under 1,024 keep the " bytes" suffix with no fraction.
            _divider = -1;
        }

        StringBuilder builder = new StringBuilder(Long.toString(_memory));
        // Inserts commas from the right every three digits: "1234567" gets a comma at index 4
        // ("1234,567"), then at index 1 ("1,234,567").
        for (int i = builder.length() - 3; i > 0; i -= 3) {
            builder.insert(i, ',');
        }

        // Only the GB branch sets _divider to a digit from 0 to 9, which is appended as ".5" and
        // so on.
        if (_divider != -1) {
            builder.append("." + Long.toString(_divider));
        }

        builder.append(_type);

        return builder.toString();
    }
}
