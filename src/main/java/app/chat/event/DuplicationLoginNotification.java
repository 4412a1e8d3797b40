/*
 * A GroupNotification whose key is set to the "DUPLICATION_LOGIN" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class DuplicationLoginNotification extends GroupNotification {

    public static final String EVENT_NAME ="DUPLICATION_LOGIN";
    public static final String CATEGORY = "EVENT";

    public DuplicationLoginNotification() {
        super(EVENT_NAME);
    }

}
