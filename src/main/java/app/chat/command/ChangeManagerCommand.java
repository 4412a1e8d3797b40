/*
 * Chat command whose constructor hands PATH to ChatMessage, while EVENT and TYPE stay public
 * constants for callers.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class ChangeManagerCommand extends ChatMessage{

    public static final String PATH = "/chat/changeManager";
    public static final String EVENT = "CHANGE_MANAGER";
    public static final String TYPE = "NORMAL";

    public ChangeManagerCommand(){
        super(PATH);
    }
}
