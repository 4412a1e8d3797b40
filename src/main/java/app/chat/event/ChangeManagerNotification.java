/*
 * A GroupNotification whose key is set to the "CHANGE_MANAGER" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class ChangeManagerNotification extends GroupNotification {

    public static final String EVENT_NAME ="CHANGE_MANAGER";
    public static final String CATEGORY = "EVENT";

    public ChangeManagerNotification() {
        super(EVENT_NAME);
    }

}
