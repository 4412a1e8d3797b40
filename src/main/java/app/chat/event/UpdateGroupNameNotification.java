/*
 * A GroupNotification whose key is set to the "UPDATE_GROUP_NAME" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class UpdateGroupNameNotification extends GroupNotification {

    public static final String EVENT_NAME ="UPDATE_GROUP_NAME";
    public static final String CATEGORY = "EVENT";

    public UpdateGroupNameNotification() {
        super(EVENT_NAME);
    }

}
