/*
 * A GroupNotification whose key is set to the "DEACTIVATE" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class DeactivateNotification extends GroupNotification {

    public static final String EVENT_NAME ="DEACTIVATE";
    public static final String CATEGORY = "EVENT";

    public DeactivateNotification() {
        super(EVENT_NAME);
    }

}
