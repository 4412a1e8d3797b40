/*
 * A GroupNotification whose key is set to the "ON_MIC" event name when it is constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class OnMicNotification extends GroupNotification {

    public static final String EVENT_NAME ="ON_MIC";
    public static final String CATEGORY = "EVENT";

    public OnMicNotification() {
        super(EVENT_NAME);
    }

}
