/*
 * Holds the header names and fixed values used on STOMP frames: handlePacket sends API_VERSION
 * under the version header, and the connect methods use the authorization header.
 */
package app.chat.lime;

public class LimeConstants2 {

    public static final String SERVICE_KEY = "YOUR_SERVICE_KEY";
    /**
     * Sent as a string in the version header of each request frame.
     */
    public static final String API_VERSION = "150";

    // headers
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_API_VERSION = "Lime-API-Version";
    public static final String HEADER_TRACE_ID = "Lime-Trace-Id";
    public static final String HEADER_OS_VERSION = "Lime-OS-Version";
    public static final String HEADER_APP_VERSION = "Lime-App-Version";
    public static final String HEADER_DEVICE_ID = "Lime-Device-Id";
    public static final String HEADER_DEVICE_NAME = "Lime-Device-Name";
    public static final String HEADER_LOCALE = "Lime-Locale";

    // header's values - PLATFORM
    public static final String PLATFORM_MOBILE = "MOBILE";

}
