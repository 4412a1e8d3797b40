/*
 * A GroupNotification whose key is set to the "UNBAN_VOICE_CHAT" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class UnbanVoiceChatNotification extends GroupNotification {

    public static final String EVENT_NAME ="UNBAN_VOICE_CHAT";
    public static final String CATEGORY = "EVENT";

    public UnbanVoiceChatNotification() {
        super(EVENT_NAME);
    }

}
