/*
 * Holds the crash reporter's shared constants: preference keys, default and placeholder app
 * values, report property keys, server paths, file extensions, and timing and size limits. Two
 * enums map numeric codes to device kinds and to a three-state mode. Every server path is built
 * from one version prefix, and the full report URLs join the server base to those paths when the
 * class initializes.
 */
package com.sybenex.crashreport;

public final class Config
{
    /**
     * Sharaed Preferences Key Value
     */
    public static final String NCCFG_SHARED_PREFERENCES = "nccrPref" ;
    public static final String NCCFG_DEVICE_ID_KEY = "nccrPref_key_did" ;
    public static final String NCCFG_DEVICE_VM_TYPE = "nccrPref_key_vmtype" ;

    /**
     * nccr app property defulat Value
     */
    public static final String NCCFG_DEFAULT_URL = "NCCR Server Url" ;
    public static final String NCCFG_DEFAULT_APP_ID = "NCCR AppId" ;

    /**
     * nccr app property Value
     */
    public static final String NCCFG_APP_ID = "YOUR_APP_ID" ;
    /**
     * Mutable static shared across the process, starting as an empty string.
     */
    public static String appID = "" ;

    /**
     * nccr app property Key Value
     */
    public static String NCCR_PROPERTIES_SAMPLING = "samplingRate" ;
    public static String NCCR_PROPERTIES_ISLIVE = "isLive" ;
    public static String NCCR_PROPERTIES_NETMONITOR = "enableNetLog" ;
    public static String NCCR_PROPERTIES_ISSKIPBADEMULATORS = "skipBadEmulators";

    /**
     * URL Info Value
     */
    public static String NCCFG_URL_SERVER = "https://crash-reporter.example" ;

    public static final String NCCFG_SESRVER_VER = "/cr/v1.0/" ;
    /**
     * Each path appends an endpoint to the version prefix, e.g. "/cr/v1.0/" + "crash/" gives
     * "/cr/v1.0/crash/".
     */
    public static final String NCCFG_URL_CRASH_PATH = NCCFG_SESRVER_VER + "crash/" ;
    public static final String NCCFG_URL_CRASH_SYNC_PATH = NCCFG_SESRVER_VER + "crash-sync/" ;
    public static final String NCCFG_URL_RUNINFO_PATH = NCCFG_SESRVER_VER + "run-info/" ;
    public static final String NCCFG_URL_NETMONITOR_PATH = NCCFG_SESRVER_VER + "net-log/" ;
    public static final String NCCFG_URL_SAMPLINGE_RATE = NCCFG_SESRVER_VER + "sampling-rate/" ;
    public static final String NCCFG_URL_APPMODE = NCCFG_SESRVER_VER + "app-stage/" ;

    /**
     * URL Info Value
     */
    public static String NCCFG_URL_CRASH_REPORT = NCCFG_URL_SERVER + NCCFG_URL_CRASH_PATH ;
    public static String NCCFG_URL_CRASH_REPORT_SYNC = NCCFG_URL_SERVER + NCCFG_URL_CRASH_SYNC_PATH ;
    public static String NCCFG_URL_RUNINFO_REPORT = NCCFG_URL_SERVER + NCCFG_URL_RUNINFO_PATH ;
    public static String NCCFG_URL_NETMONITOR_REPORT = NCCFG_URL_SERVER + NCCFG_URL_NETMONITOR_PATH ;

    /**
     * Crash manager is folder
     */
    public static final String NCCFG_WORKFOLDER_NAME = "app_info" ;

    /**
     * File Name Ext
     */
    public static final String NCCFG_CRASHDUMPINFO_EXT = "dumprp" ;
    public static final String NCCFG_STACKTRACEINFO_EXT = "tracerp" ;
    public static final String NCCFG_RUNINFO_EXT = "runrp" ;
    /**
     * The logcat, net-monitor and server-log extensions include a leading dot, while the dump,
     * trace, run-info and gzip extensions above do not.
     */
    public static final String NCCFG_LOGCAT_EXT = ".logcat" ;
    public static final String NCCFG_GZIP_EXT = "gz" ;
    public static final String NCCFG_NET_MONITOR_FILE = "NetMonitor.netrp" ;
    public static final String NCCFG_NET_MONITOR_FILE_EXT = ".netrp" ;
    public static final String NCCFG_SERVERLOG_EXT = ".serverlog" ;

    /**
     * CrashAgent Info
     */
    public static final int NCCFG_CONNECT_TIMEOUT = 500 ;

    public static final int NCCFG_INTERVAL = 500 ;
    public static final int NCCFG_ANR_TIMEOUT = 5000 ;
    public static final int NCCFG_LOGCAT_LIMIT = 2000 ;
    public static final int NCCFG_EXCEPTION_INTERVAL = 30000 ;
    public static final int NCCFG_BREADCRUMS_MAX = 200 ;
    public static final int NCCFG_BREADCRUMB_STRING_MAX = 240 ;
    public static final int NCCFG_NETWORKMONITOR_MAX = 200 ;
    public static final int NCCFG_SEND_NETWORKMONITOR_INTERVAL = 240000 ; // milliseconds (4 minuts)
    public static final int NCCFG_NETWORKREQUEST_MAX = 5 ;

    public static final int NCCFG_SAVE_NETWORKREQUEST_INTERVAL =  10000 ; //milliseconds (10 seconds)

    public static final long NCCFG_VMTYPE_INTERVAL = 500;    // 기존 interval 시간
    public static final long NCCFG_VMTYPE_INCINTERVALRATE = 2;    // handler 첫 세팅 이후 증가 비율
    public static final long NCCFG_VMTYPE_TIMELIMIT = 5000;    // 수집 후 vm type 계산 후 종료되는 시간

    /**
     * Numeric codes for the device kind: 0 for unknown, 1 for real, 10 through 20 for the named
     * virtual-machine kinds, and 10000 for NotYetAdded.
     */
    public static enum VM_TYPE
    {
        unknown( 0 ),
        real( 1 ),
        nox( 10 ),
        momo( 11 ),
        memu( 12 ),
        bluestack( 13 ),
        remix( 14 ),
        androvm( 15 ),
        windroye( 16 ),
        genymotion( 17 ),
        ttvm( 18 ),
        vmware( 19 ),
        vbox( 20 ),
        NotYetAdded( 10000 );

        private final long value;

        private VM_TYPE( long value )
        {
            this.value = value;
        }

        /**
         * Scans every constant and returns the first whose code equals value. The codes are
         * distinct, so at most one matches, and an unlisted code such as 2 or 9 returns null
         * rather than unknown.
         */
        public static VM_TYPE Convert( long value )
        {
            VM_TYPE[] ate = VM_TYPE.values( );
            for( VM_TYPE at : ate )
            {
                if( at.getValue( ) == value )
                {
                    return at;
                }
            }

            return null;
        }

        public long getValue( ) { return value; }
    }

    /**
     * Three-state result where 0 is ERROR, 1 is TRUE and 2 is FALSE; the trailing comma before the
     * semicolon is legal Java.
     */
    public static enum EXCUTE_VM_MODE
    {
        ERROR( 0 ),
        TRUE( 1 ),
        FALSE( 2 ),;

        private final long value;

        private EXCUTE_VM_MODE( long value )
        {
            this.value = value;
        }

        /**
         * Same linear lookup as VM_TYPE.Convert: 0, 1 and 2 map to constants, and any other code,
         * such as 3, returns null.
         */
        public static EXCUTE_VM_MODE Convert( long value )
        {
            EXCUTE_VM_MODE[] ate = EXCUTE_VM_MODE.values( );
            for( EXCUTE_VM_MODE at : ate )
            {
                if( at.getValue( ) == value )
                {
                    return at;
                }
            }

            return null;
        }

        public long getValue( ) { return value; }
    }
} // class end
