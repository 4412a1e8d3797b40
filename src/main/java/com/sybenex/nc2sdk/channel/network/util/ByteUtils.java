/*
 * Static byte helpers for little-endian int assembly, lowercase hex rendering and byte-order
 * reversal.
 */
package com.sybenex.nc2sdk.channel.network.util;

import java.nio.ByteBuffer;

public class ByteUtils {
    
    public static int getUnsignedInt32(final byte[] bytes) {
        
        // Reads only the first four bytes, little-endian, so {0x01,0x02,0x03,0x04} gives
        // 0x04030201; a last byte of 0x80 or more yields a negative int.
        return (bytes[0] & 0xff) |
            ((bytes[1] << 8) & 0xffff) |
            ((bytes[2] << 16) & 0xffffff) |
            (((bytes[3] << 24) & 0xffffffff));
    }
    
    public static String byteArrayToHex(byte[] byteArray) {
        
        if(byteArray == null || byteArray.length == 0) {
            return null;
        }
        
        StringBuffer sb = new StringBuffer(byteArray.length * 2);
        String hexNumber;

        for (int x = 0; x < byteArray.length; x++) {
          // Prefixing 0 and keeping the last two characters pads single digits, so 0x0A becomes
          // 0a.
          hexNumber = "0" + Integer.toHexString(0xff & byteArray[x]);
          sb.append(hexNumber.substring(hexNumber.length() - 2));
        }
        return sb.toString(); 
   }
    
    public static byte[] swap(byte[] source) {
        
        ByteBuffer bf = ByteBuffer.allocate(source.length);
        
        for (int i = source.length; i > 0; i--) {
            bf.put(source[i - 1]);
        }
        
        return bf.array();
    }
}
