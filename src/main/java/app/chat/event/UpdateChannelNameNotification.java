/*
 * A GroupNotification whose key is set to the "UPDATE_CHANNEL_NAME" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class UpdateChannelNameNotification extends GroupNotification {

    public static final String EVENT_NAME ="UPDATE_CHANNEL_NAME";
    public static final String CATEGORY = "EVENT";

    public UpdateChannelNameNotification() {
        super(EVENT_NAME);
    }

}
