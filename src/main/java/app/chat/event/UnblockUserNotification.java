/*
 * A GroupNotification whose key is set to the "UNBLOCK_USER" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class UnblockUserNotification extends GroupNotification {

    public static final String EVENT_NAME ="UNBLOCK_USER";
    public static final String CATEGORY = "EVENT";

    public UnblockUserNotification() {
        super(EVENT_NAME);
    }

}
