/*
 * Channel-creation command whose constructor forwards PATH to ChatMessage, exposing TYPE and
 * SECONDARY_TYPE beside EVENT as constants.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class CreateChannelCommand extends ChatMessage{
    public static final String PATH = "/chat/createChannel";
    public static final String EVENT = "CREATE_CHANNEL";
    public static final String TYPE = "DEFAULT";
    public static final String SECONDARY_TYPE = "NORMAL";

    public CreateChannelCommand(){
        super(PATH);
    }
}
