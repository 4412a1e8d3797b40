/*
 * Chat command on a guild sub-path of enter, forwarding PATH to ChatMessage and exposing EVENT and
 * TYPE.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class GuildInviteEnterCommand extends ChatMessage{
    public static final String PATH = "/chat/enter/guild";
    public static final String EVENT = "GUILD_INVITE_ENTER";
    public static final String TYPE = "NORMAL";

    public GuildInviteEnterCommand(){
        super(PATH);
    }
}
