/*
 * A GroupNotification whose key is set to the "STOP_VOICE_CHAT" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class StopVoiceChatNotification extends GroupNotification {

    public static final String EVENT_NAME ="STOP_VOICE_CHAT";
    public static final String CATEGORY = "EVENT";

    public StopVoiceChatNotification() {
        super(EVENT_NAME);
    }

}
