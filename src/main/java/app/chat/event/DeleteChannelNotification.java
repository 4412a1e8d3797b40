/*
 * A GroupNotification whose key is set to the "DELETE_CHANNEL" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class DeleteChannelNotification extends GroupNotification {

    public static final String EVENT_NAME ="DELETE_CHANNEL";
    public static final String CATEGORY = "EVENT";


    public DeleteChannelNotification() {
        super(EVENT_NAME);
    }

}
