/*
 * A GroupNotification whose key is set to the "CREATE_CHANNEL" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class CreateChannelNotification extends GroupNotification {

    public static final String EVENT_NAME ="CREATE_CHANNEL";
    public static final String CATEGORY = "EVENT";

    public CreateChannelNotification() {
        super(EVENT_NAME);
    }

}
