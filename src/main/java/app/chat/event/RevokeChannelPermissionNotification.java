/*
 * A GroupNotification whose key is set to the "REVOKE_CHANNEL_PERMISSION" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class RevokeChannelPermissionNotification extends GroupNotification {

    public static final String EVENT_NAME ="REVOKE_CHANNEL_PERMISSION";
    public static final String CATEGORY = "EVENT";

    public RevokeChannelPermissionNotification() {
        super(EVENT_NAME);
    }

}
