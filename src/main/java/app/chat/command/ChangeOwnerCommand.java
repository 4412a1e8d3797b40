/*
 * Chat command bound to the changeOwner PATH through ChatMessage, with EVENT and TYPE published as
 * constants.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class ChangeOwnerCommand extends ChatMessage{
    public static final String PATH = "/chat/changeOwner";
    public static final String EVENT = "CHANGE_OWNER";
    public static final String TYPE = "NORMAL";

    public ChangeOwnerCommand(){
        super(PATH);
    }
}
