/*
 * A GroupNotification whose key is set to the "LEAVE_GROUP" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class LeaveGroupNotification extends GroupNotification {

    public static final String EVENT_NAME ="LEAVE_GROUP";
    public static final String CATEGORY = "EVENT";

    public LeaveGroupNotification() {
        super(EVENT_NAME);
    }

}
