/*
 * Chat command passing the sendMessage PATH to ChatMessage, with EVENT and TYPE as constants.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class SendMessageCommand extends ChatMessage{
    public static final String PATH = "/chat/sendMessage";
    public static final String EVENT = "PUBLISH";
    public static final String TYPE = "NORMAL";

    public SendMessageCommand(){
        super(PATH);
    }
}
