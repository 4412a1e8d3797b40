/*
 * A GroupNotification whose key is set to the "INVITE_GROUP_BY_URL" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class InviteGroupByUrlNotification extends GroupNotification {
    public static final String EVENT_NAME ="INVITE_GROUP_BY_URL";
    public static final String CATEGORY = "EVENT";

    public InviteGroupByUrlNotification() {
        super(EVENT_NAME);
    }

}
