/*
 * A GroupNotification whose key is set to the "BLOCK_USER" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class BlockUserNotification extends GroupNotification {

    public static final String EVENT_NAME ="BLOCK_USER";
    public static final String CATEGORY = "EVENT";

    public BlockUserNotification() {
        super(EVENT_NAME);
    }

}
