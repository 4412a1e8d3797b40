/*
 * Group-creation command carrying three type constants alongside EVENT, while its constructor only
 * forwards PATH to ChatMessage for the base message.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class CreateGroupCommand extends ChatMessage{
    public static final String PATH = "/chat/createGroup";
    public static final String EVENT = "CREATE_GROUP";
    public static final String TYPE = "GAME";
    public static final String SECONDARY_TYPE = "GROUP";
    public static final String TERTIARY_TYPE = "NORMAL";

    public CreateGroupCommand(){
        super(PATH);
    }
}
