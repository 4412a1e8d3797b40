/*
 * A GroupNotification whose key is set to the "INVITE_GROUP_BY_GUILD" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class InviteGroupByGuildNotification extends GroupNotification {
    public static final String EVENT_NAME ="INVITE_GROUP_BY_GUILD";
    public static final String CATEGORY = "EVENT";

    public InviteGroupByGuildNotification() {
        super(EVENT_NAME);
    }

}
