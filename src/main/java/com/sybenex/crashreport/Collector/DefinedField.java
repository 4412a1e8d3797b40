/*
 * Maps the numbers callers send to the device information fields they ask for. Each constant
 * carries a fixed number from 0 to 24, and Convert looks a number up. The outer class can't be
 * instantiated; only its enum is used.
 */
package com.sybenex.crashreport.Collector;

/**
 * Fields of the device information that a caller (e.g. the Unity bridge, by number) can ask for.
 */
public final class DefinedField {
    private DefinedField() {
    }

    public static enum SYSTEM_INFO_TYPE
    {
        MODEL( 0 ),
        SYSTEM_OS_NAME( 1 ),
        SYSTEM_OS_VERSION( 2 ),
        SYSTEM_OS_LOCALE( 3 ),
        CPU_ARCH( 4 ),
        CPU_SUPPORTED_ABIS( 5 ),
        CPU_CORES( 6 ),
        CPU_DESC( 7 ),
        NET_IPLIST( 8 ),
        NET_WIFI_AVAILABLE( 9 ),
        NET_WIFI_CONNECTED( 10 ),
        NET_MOBILE_CARRIERS( 11 ),
        NET_MOBILE_ABAIABLE( 12 ),
        NET_MOBILE_CONNECTED( 13 ),
        NET_MOBILE_ROAMING( 14 ),
        NET_MOBILE_AIRPLANE( 15 ),
        ORIENTATION_UI( 16 ),
        MEMORY_USAGE( 17 ),
        MEMORY_TOTAL( 18 ),
        DISKSPACE_FREE( 19 ),
        DISKSPACE_TOTAL( 20 ),
        SDSPACE_FREE( 21 ),
        SDSPACE_TOTAL( 22 ),
        BATTERY( 23 ),
        TIMEZONE( 24 );

        private final long value;

        private SYSTEM_INFO_TYPE( long value )
        {
            this.value = value;
        }

        /**
         * A number with no constant yields null.
         */
        public static SYSTEM_INFO_TYPE Convert( long value )
        {
            // Compares each constant's stored value, not its ordinal, so reordering the constants
            // leaves the numbers unchanged. For example, Convert(8) returns NET_IPLIST, while
            // Convert(25) or Convert(-1) finds nothing, so callers must check for null.
            for( SYSTEM_INFO_TYPE at : SYSTEM_INFO_TYPE.values( ) )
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
}
