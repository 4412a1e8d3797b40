/*
 * Channel-update command whose PATH and EVENT match UpdateChannelPermissionCommand, with TYPE
 * telling the two apart.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class UpdateChannelNameCommand extends ChatMessage{
    public static final String PATH = "/chat/updateChannel";
    public static final String EVENT = "UPDATE_CHANNEL";
    public static final String TYPE = "NAME";

    public UpdateChannelNameCommand(){
        super(PATH);
    }
}
