/*
 * A GroupNotification whose key is set to the "RELOAD_CHARACTER_LIST" event name when it is
 * constructed.
 */
package app.chat.event;

import app.chat.notification.GroupNotification;

public class ReloadCharacterListNotification extends GroupNotification {

    public static final String EVENT_NAME ="RELOAD_CHARACTER_LIST";
    public static final String CATEGORY = "EVENT";

    public ReloadCharacterListNotification() {
        super(EVENT_NAME);
    }

}
