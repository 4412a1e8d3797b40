/*
 * A GroupNotification whose key is set to the "BAN_VOICE_CHAT" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class BanVoiceChatNotification extends GroupNotification {

    public static final String EVENT_NAME ="BAN_VOICE_CHAT";
    public static final String CATEGORY = "EVENT";

    public BanVoiceChatNotification() {
        super(EVENT_NAME);
    }

}
