/*
 * Shares PATH and EVENT with InviteCommand, so TYPE is the only constant separating the two.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class InviteUrlCommand extends ChatMessage{
    public static final String PATH = "/chat/invite";
    public static final String EVENT = "INVITE";
    public static final String TYPE = "URL";

    public InviteUrlCommand(){
        super(PATH);
    }
}
