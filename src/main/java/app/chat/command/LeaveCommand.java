/*
 * Chat command passing the leave PATH to ChatMessage, with EVENT and TYPE as public constants.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class LeaveCommand extends ChatMessage{
    public static final String PATH = "/chat/leave";
    public static final String EVENT = "LEAVE";
    public static final String TYPE = "NORMAL";

    public LeaveCommand() {
        super(PATH);
    }
}
