/*
 * Channel-deletion command that gives ChatMessage its PATH and exposes EVENT and TYPE as
 * constants.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class DeleteChannelCommand extends ChatMessage{
    public static final String PATH = "/chat/deleteChannel";
    public static final String EVENT = "DELETE_CHANNEL";
    public static final String TYPE = "NORMAL";

    public DeleteChannelCommand(){
        super(PATH);
    }
}
