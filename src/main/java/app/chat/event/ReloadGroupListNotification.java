/*
 * A GroupNotification whose key is set to the "RELOAD_GROUP_LIST" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class ReloadGroupListNotification extends GroupNotification {

    public static final String EVENT_NAME ="RELOAD_GROUP_LIST";
    public static final String CATEGORY = "EVENT";

    public ReloadGroupListNotification() {
        super(EVENT_NAME);
    }

}
