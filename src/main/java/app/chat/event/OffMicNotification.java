/*
 * A GroupNotification whose key is set to the "OFF_MIC" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class OffMicNotification extends GroupNotification {

    public static final String EVENT_NAME ="OFF_MIC";
    public static final String CATEGORY = "EVENT";

    public OffMicNotification() {
        super(EVENT_NAME);
    }

}
