/*
 * Chat command passing the enter PATH to ChatMessage, with EVENT and TYPE as public constants.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class EnterCommand extends ChatMessage{
    public static final String PATH = "/chat/enter";
    public static final String EVENT = "ENTER";
    public static final String TYPE = "NORMAL";

    public EnterCommand(){
        super(PATH);
    }
}
