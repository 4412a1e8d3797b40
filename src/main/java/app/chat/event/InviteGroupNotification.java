/*
 * A GroupNotification whose key is set to the "INVITE_GROUP" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class InviteGroupNotification extends GroupNotification
{
    public static final String EVENT_NAME ="INVITE_GROUP";
    public static final String CATEGORY = "EVENT";

    public InviteGroupNotification() {
        super(EVENT_NAME);
    }

}
