/*
 * Defines the callback codes the community UI reports and the Event enum that turns each code into
 * a callback URI string. Event.send formats the event and posts it through SimpleEvent under
 * UIEvent.Callback, and CommunityUI forwards it to the registered callbacks' onResult. Receivers
 * read the string back with getCode, getMessage or parse. The int constants repeat the codes
 * assigned to the enum constants.
 */
package com.sybenex.sdk.community.ui;

import android.net.Uri;

import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.ui.board.ui.UIEvent;
import com.sybenex.sdk.community.ui.iu.ICallback;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.CLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Subclasses receive each event's URI string through onResult, which CommunityUI's subscriber
 * calls.
 */
public abstract class CommunityUICallback implements ICallback {
    public static final int COMMON_CHANGED_SERVICE_ALIAS = 10000;
    public static final int COMMON_CHANGED_LOCALE = 10001;
    public static final int COMMUNITY_CLOSED = 20001;
    public static final int COMMUNITY_HIDED = 20002;
    public static final int COMMUNITY_OPENED = 20000;
    public static final int COMMUNITY_FAIL_TO_OPEN = 20003;
    public static final int WIDGET_IDLE = 30000;
    public static final int WIDGET_OPENED_MENU = 30001;
    public static final int WIDGET_CLOSED_MENU = 30002;
    public static final int WIDGET_ON_GOING_RECORDING = 30003;
    public static final int WIDGET_SUCCESS_RECORDING = 30004;
    public static final int WIDGET_FAIL_RECORDING = 30005;
    public static final int WIDGET_REQUEST_IMAGE_CAPTURE = 30006;
    public static final int WIDGET_SHUTDOWN = 30007;
    public static final int WIDGET_HAS_BADGE = 30008;
    public static final int WIDGET_HAS_NO_BADGE = 30009;
    public static final int NETWORK_ERROR = 3000;

    /**
     * Source-only marker with no members, so it leaves nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Code {
    }

    /**
     * Same format as Event.URI. It is mutable, and the enum does not read it.
     */
    public static String URI = "nc2://callback?code=%s&message=%s";

    public enum Event {
        COMMON_CHANGED_SERVICE_ALIAS, COMMON_CHANGED_LOCALE, COMMUNITY_CLOSED, COMMUNITY_HIDED, COMMUNITY_OPENED, COMMUNITY_FAIL_TO_OPEN,
        WIDGET_IDLE, WIDGET_OPENED_MENU, WIDGET_CLOSED_MENU, WIDGET_ON_GOING_RECORDING, WIDGET_SUCCESS_RECORDING, WIDGET_FAIL_RECORDING, WIDGET_REQUEST_IMAGE_CAPTURE, WIDGET_SHUTDOWN, WIDGET_HAS_BADGE, WIDGET_HAS_NO_BADGE,
        NETWORK_ERROR;

        /**
         * Assigned in the static block, like the codes. It is public and not final, and toString
         * formats every constant with it.
         */
        public static String URI;
        /**
         * Set only in the static block because the enum has no constructor. That block runs right
         * after the constants are created, before outside code can use them.
         */
        int code;

        static {
            COMMON_CHANGED_SERVICE_ALIAS.code = 10000;
            COMMON_CHANGED_LOCALE.code = 10001;
            COMMUNITY_CLOSED.code = 20001;
            COMMUNITY_HIDED.code = 20002;
            COMMUNITY_OPENED.code = 20000;
            COMMUNITY_FAIL_TO_OPEN.code = 20003;
            WIDGET_IDLE.code = 30000;
            WIDGET_OPENED_MENU.code = 30001;
            WIDGET_CLOSED_MENU.code = 30002;
            WIDGET_ON_GOING_RECORDING.code = 30003;
            WIDGET_SUCCESS_RECORDING.code = 30004;
            WIDGET_FAIL_RECORDING.code = 30005;
            WIDGET_REQUEST_IMAGE_CAPTURE.code = 30006;
            WIDGET_SHUTDOWN.code = 30007;
            WIDGET_HAS_BADGE.code = 30008;
            WIDGET_HAS_NO_BADGE.code = 30009;
            NETWORK_ERROR.code = 3000;
            URI = "nc2://callback?code=%s&message=%s";
        }

        /**
         * Returns -1 when the URI's host is not the callback host. Otherwise it returns the code
         * parameter as read by IUri.
         */
        public static int getCode(String uri) {
            Uri parse = Uri.parse(uri);
            if (IUri.getHost(parse) == IUri.Host.Callback) {
                return IUri.getParamInteger(parse, IUri.Param.code);
            }
            return -1;
        }

        public static String getMessage(String uri) {
            Uri parse = Uri.parse(uri);
            if (IUri.getHost(parse) == IUri.Host.Callback) {
                return IUri.getParam(parse, IUri.Param.message);
            }
            return null;
        }

        /**
         * Matches the message parameter against constant names exactly and case-sensitively, which
         * reverses toString. A different host or an unknown message gives null.
         */
        public static Event parse(String uri) {
            Uri parse = Uri.parse(uri);
            if (IUri.getHost(parse) == IUri.Host.Callback) {
                String message = IUri.getParam(parse, IUri.Param.message);
                for (Event event : values()) {
                    if (event.name().equals(message)) {
                        return event;
                    }
                }
            }
            return null;
        }

        public void send() {
            // The board Event class is fully qualified because this nested enum's name shadows it.
            SimpleEvent.get().sendEvent(com.sybenex.sdk.community.board.event.Event.EventBuilder.with(UIEvent.Callback)
                                                          .addParam("uri", toString()).build());
            CLog.d("SEND_EVENT: " + this);
        }

        @Override
        public String toString() {
            // super.toString() is the constant's name. COMMON_CHANGED_LOCALE therefore yields
            // code=10001 and message=COMMON_CHANGED_LOCALE in the format, and parse relies on that
            // name.
            return String.format(URI, code, super.toString());
        }
    }
}
