/*
 * A GroupNotification whose key is set to the "START_VOICE_CHAT" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class StartVoiceChatNotification extends GroupNotification {

    public static final String EVENT_NAME ="START_VOICE_CHAT";
    public static final String CATEGORY = "EVENT";

    public StartVoiceChatNotification() {
        super(EVENT_NAME);
    }

}
