/*
 * A GroupNotification whose key is set to the "ACTIVATE" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class ActivateNotification extends GroupNotification {

    public static final String EVENT_NAME ="ACTIVATE";
    public static final String CATEGORY = "EVENT";

    public ActivateNotification() {
        super(EVENT_NAME);
    }

}
