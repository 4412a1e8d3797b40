/*
 * A GroupNotification whose key is set to the "DEPORT_GROUP" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class DeportGroupNotification extends GroupNotification {

    public static final String EVENT_NAME ="DEPORT_GROUP";
    public static final String CATEGORY = "EVENT";

    public DeportGroupNotification() {
        super(EVENT_NAME);
    }

}
