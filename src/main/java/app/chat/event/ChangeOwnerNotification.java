/*
 * A GroupNotification whose key is set to the "CHANGE_OWNER" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class ChangeOwnerNotification extends GroupNotification {

    public static final String EVENT_NAME ="CHANGE_OWNER";
    public static final String CATEGORY = "EVENT";

    public ChangeOwnerNotification() {
        super(EVENT_NAME);
    }

}
