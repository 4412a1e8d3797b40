/*
 * A GroupNotification whose key is set to the "CHANGE_MEMBER" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class ChangeMemberNotification extends GroupNotification {

    public static final String EVENT_NAME ="CHANGE_MEMBER";
    public static final String CATEGORY = "EVENT";

    public ChangeMemberNotification() {
        super(EVENT_NAME);
    }

}
