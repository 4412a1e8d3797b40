/*
 * A GroupNotification whose key is set to the "JOIN_GROUP" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class JoinGroupNotification extends GroupNotification {

    public static final String EVENT_NAME ="JOIN_GROUP";
    public static final String CATEGORY = "EVENT";

    public JoinGroupNotification() {
        super(EVENT_NAME);
    }

}
