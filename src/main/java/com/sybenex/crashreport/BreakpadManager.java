/*
 * Bridges Java to a native crash handler. Loading the class loads the native library, and
 * Initialize passes the output directory and app ID to native setup. The remaining static methods
 * are callbacks, logging stubs or a deliberate native crash trigger.
 */
package com.sybenex.crashreport;

public class BreakpadManager {
	private static final String LOG_TAG = "[BreakPad NativeLog] " ;
	
	/**
	 * Runs once, when the class is first used, so the native methods below are bound before
	 * Initialize or Crash can call them.
	 */
	static
	{
		System.loadLibrary("nccr");
	}
	
	public static int Initialize( String OutputDirectory, String strAppID )
	{
	    return InitBreakPad(OutputDirectory, strAppID);
	}
	
	public static int BreakpadDumpCallback()
	{
		int ret = 0;
		NCCRLogManager.v( "BreakpadDumpCallback() is called" );
		
		// 호출되었다는 것은 처리를 해야하는 상황인 것!
		// 즉 ret 값의 의미는.. 처리를 시작하길 원한다면 1, 아니면 0
		ret = 1;
		
		NCCRLogManager.v( "Called BreakpadCallback. VM Type = " + NCCrashReporter.GetVMName() );
		
		return ret;
	}
	
	public String GetModuleHash( String strModuleName )
	{
		String ret = NCCrashReporter.GetModuleNameHash( strModuleName );
		NCCRLogManager.v( "ConvertSha1Code " + strModuleName + " is " + ret );
		
		return ret;
	}
	
	public static void Crash( )
	{
		NCCRLogManager.v( "BreakpadManager Crash()" );
		CrashNullReference( );
	}
	
	public static boolean SetDumpFileName( String strFilename )
	{
		NCCRLogManager.v( "BreakpadManager::SetDumpFileName : " + strFilename );
		return true;
	}
	
	public static String GetDumpFileName( )
	{
		String ret = "test.dmp";
		NCCRLogManager.v( "BreakpadManager::GetDumpFileName : " + ret );
		
		return ret;
	}
	
	public static native int InitBreakPad( String OutputDirectory, String strAppID );
	public static native void CrashNullReference( );
}
