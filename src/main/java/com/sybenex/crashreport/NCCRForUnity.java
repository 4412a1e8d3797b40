/*
 * Exposes static entry points for a script host and forwards them to NCCrashReporter and
 * NCCRCollector, logging each call first. The two init methods share a pair of static fields that
 * name a log target component and function. InitCrashReporter stores them, InitNccr clears them
 * and LogToUnity reads them, so the target depends on which init ran last.
 */
package com.sybenex.crashreport;

import android.app.Activity;

import com.sybenex.crashreport.Collector.DefinedField;
import com.sybenex.crashreport.Collector.NCCRCollector;

public final class NCCRForUnity
{
    /**
     * Both stay null until an init method runs, only InitCrashReporter can make them non-null, and
     * access to them is not synchronized.
     */
    private static String unityLogComponent = null ;
    private static String unityLogFunc = null ;

  // Called from Unity Script
    public static boolean InitNccr( Activity selfActivity, String appID, String serverURL, int nccrUseMode )
    {
        NCCRLogManager.i( "NCCRForUnity::InitCrashReporter is called..." );
        // Clearing both fields keeps a target left by an earlier InitCrashReporter call from
        // staying active after a re-initialization without one.
        unityLogComponent = null;
        unityLogFunc = null;
        return NCCrashReporter.InitCrashReporter( selfActivity, appID, serverURL, nccrUseMode );
    }

    public static boolean InitCrashReporter( Activity selfActivity, String appID, String serverURL, int nccrUseMode, String getLogtargetComponent, String getLogFunc )
    {
        NCCRLogManager.i( "NCCRForUnity::InitCrashReporter is called... logComponent / logFunc = " + getLogtargetComponent + " / " + getLogFunc );

        unityLogComponent = getLogtargetComponent;
        unityLogFunc = getLogFunc;

        return NCCrashReporter.InitCrashReporter( selfActivity, appID, serverURL, nccrUseMode );
    }

    public static void LeaveBreadCrumb( String strMessage )
    {
        NCCRLogManager.i( "NCCRForUnity::LeaveBreadCrumb is called..." );
        NCCrashReporter.LeaveBreadCrumb( strMessage );
    }

    public static void StopCrashReport( )
    {
        NCCRLogManager.i( "NCCRForUnity::StopCrashReport is called..." );
        NCCrashReporter.StopCrashReport();
    }

    public static void Crash( )
    {
        NCCRLogManager.i( "NCCRForUnity::Crash is called..." );
        NCCrashReporter.Crash( );
    }

    public static void SendCrashInfo( )
    {
        NCCRLogManager.i( "NCCRForUnity::SendCrashInfo is called..." );
        NCCrashReporter.SendStoredReportFiles();
    }

    public static boolean SetAppExtraData( String strValue )
    {
        NCCRLogManager.i( "NCCRForUnity::SetExtraData is called..." );
        return NCCrashReporter.SetExtraData( strValue );
    }

    public static void SendRunInfo( )
    {
        NCCRLogManager.i( "NCCRForUnity::SendRunInfo() is called..." );
        NCCrashReporter.SaveRunInfo();
    }

    public static void HandledExceptionLog( String strMessage )
    {
        NCCRLogManager.i( "NCCRForUnity::ReportExceptionString is called..." );
        NCCrashReporter.HandledExceptionString( strMessage );
    }

    public static String GetDeviceInfoString( int nInfoType )
    {
        // The int type code is widened to long because the enum's Convert takes a long, and the
        // converted value goes straight to the collector.
        return NCCRCollector.GetDeviceInfoString( DefinedField.SYSTEM_INFO_TYPE.Convert( ( long )nInfoType ) );
    }

    public static void LogToUnity( String strLogString )
    {
        // Does nothing when the component is null or empty, and returns early when the function is
        // null or empty. Only when both are set does it write a verbose line naming them.
        if( unityLogComponent != null && unityLogComponent.length() != 0 )
        {
            if( unityLogFunc == null || unityLogFunc.length() == 0 )
            {
                return;
            }

            NCCRLogManager.v( "[ LogToUnity ] unityLogComponent / unityLogFunc = " + unityLogComponent + " / " + unityLogFunc );
        }
    }
} // class end
