/*
 * Message notification for the path in METHOD, adding no fields to BaseMessageNotification.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

public class NotificationSendMessage extends BaseMessageNotification {
    public static final String METHOD = "/stream/publish";
}
