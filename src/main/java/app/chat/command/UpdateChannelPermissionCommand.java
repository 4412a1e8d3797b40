/*
 * Channel-update command sharing PATH and EVENT with UpdateChannelNameCommand, so only TYPE
 * distinguishes the two.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class UpdateChannelPermissionCommand extends ChatMessage{
    public static final String PATH = "/chat/updateChannel";
    public static final String EVENT = "UPDATE_CHANNEL";
    public static final String TYPE = "PERMISSION";

    public UpdateChannelPermissionCommand(){
        super(PATH);
    }
}
