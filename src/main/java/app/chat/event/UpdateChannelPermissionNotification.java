/*
 * A GroupNotification whose key is set to the "UPDATE_CHANNEL_PERMISSION" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class UpdateChannelPermissionNotification extends GroupNotification {

    public static final String EVENT_NAME ="UPDATE_CHANNEL_PERMISSION";
    public static final String CATEGORY = "EVENT";

    public UpdateChannelPermissionNotification() {
        super(EVENT_NAME);
    }

}
