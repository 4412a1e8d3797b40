/*
 * Chat command that passes its PATH to ChatMessage on construction and exposes EVENT and TYPE as
 * constants.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class ChangeMemberCommand extends ChatMessage{

    public static final String PATH = "/chat/changeMember";
    public static final String EVENT = "CHANGE_MEMBER";
    public static final String TYPE = "NORMAL";

    public ChangeMemberCommand(){
        super(PATH);
    }
}
