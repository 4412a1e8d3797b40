/*
 * Chat command passing the deport PATH to ChatMessage, with EVENT and TYPE as public constants.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class DeportCommand extends ChatMessage{
    public static final String PATH = "/chat/deport";
    public static final String EVENT = "DEPORT";
    public static final String TYPE = "NORMAL";

    public DeportCommand(){
        super(PATH);
    }
}
