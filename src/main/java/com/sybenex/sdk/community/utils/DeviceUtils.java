/*
 * Reads network and build details of the device: the first non-loopback IPv4 or IPv6 address among
 * the network interfaces, the Wi-Fi MAC address, and a check of build strings for an emulator.
 * Lookup failures are logged through CLog and turned into a null result instead of an exception.
 */
package com.sybenex.sdk.community.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class DeviceUtils {

    /**
     * These are the selectors for getLocalIpAddress. Any other value makes it return null.
     */
    public static final int INET4ADDRESS = 1;
    public static final int INET6ADDRESS = 2;

    /**
     * Returns the first match in interface enumeration order, so with several active interfaces
     * the result depends on that order.
     */
    public static String getLocalIpAddress(int addressType) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        switch (addressType) {
                            case INET4ADDRESS: {
                                if (inetAddress instanceof Inet4Address) {
                                    return inetAddress.getHostAddress().toString();
                                }
                            }
                            // Exits only the switch, so a non-matching address moves the loop on
                            // to the next one.
                            break;

                            case INET6ADDRESS: {
                                if (inetAddress instanceof Inet6Address) {
                                    return inetAddress.getHostAddress().toString();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            // A socket error ends the scan and falls through to the null return.
            CLog.e(ex);
        }
        return null;
    }

    public static String getMacAddress(Context context) {
        String macAddress = null;
        // From API 23 the address is read from the interface named wlan0. Older releases ask
        // WifiManager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

                for (NetworkInterface ni : all) {
                    if (ni.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = ni.getHardwareAddress();
                        // An interface with no hardware address returns null at once, which skips
                        // the debug log below.
                        if (macBytes == null) {
                            return null;
                        } else {
                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes) {
                                // Each byte becomes two uppercase hex digits and a colon.
                                // Formatter treats a negative byte as unsigned, so 0xAB prints AB.
                                res1.append(String.format("%02X:", b));
                            }

                            if (res1.length() > 0) {
                                // Drops the trailing colon, then the result is lowercased, so
                                // bytes 0A and 1B become 0a:1b.
                                res1.deleteCharAt(res1.length() - 1);
                            }
                            macAddress = res1.toString().toLowerCase();
                        }
                    }
                }
            } catch (Exception ex) {
                CLog.e(ex);
            }
        } else {
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    return null;
                } else {
                    WifiInfo wInfo = wifiManager.getConnectionInfo();
                    if (wInfo == null) {
                        return null;
                    } else {
                        // A null MAC from WifiInfo throws NullPointerException here. The catch
                        // below logs it and leaves macAddress null.
                        macAddress = wInfo.getMacAddress().toLowerCase();
                    }
                }
            } catch (Exception ex) {
                CLog.e(ex);
            }
        }
        // Only paths that reach the end are logged, including the case where no wlan0 interface
        // exists and the value is still null.
        CLog.d(String.format("Mac Address: %s", macAddress));

        return macAddress;
    }

    public static boolean isEmulator() {
        // True when any one of these build strings matches. The contains checks are
        // case-sensitive, while the host check ignores case.
        return Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("taimen")
                || Build.HOST.equalsIgnoreCase("se.infra");
    }
}
