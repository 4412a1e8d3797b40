/*
 * Chat command passing the invite PATH to ChatMessage, with EVENT and TYPE as public constants.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class InviteCommand extends ChatMessage{
    public static final String PATH = "/chat/invite";
    public static final String EVENT = "INVITE";
    public static final String TYPE = "NORMAL";

    public InviteCommand(){
        super(PATH);
    }
}
