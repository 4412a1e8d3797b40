/*
 * A GroupNotification whose key is set to the "GRANT_CHANNEL_PERMISSION" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class GrantChannelPermissionNotification extends GroupNotification {

    public static final String EVENT_NAME ="GRANT_CHANNEL_PERMISSION";
    public static final String CATEGORY = "EVENT";

    public GrantChannelPermissionNotification() {
        super(EVENT_NAME);
    }

}
