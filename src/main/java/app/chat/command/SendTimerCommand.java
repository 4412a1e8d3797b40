/*
 * Timer command on the external sendTimer PATH; three sibling classes share this PATH and EVENT,
 * differing only in TYPE.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class SendTimerCommand extends ChatMessage{
    public static final String PATH = "/chat/external/sendTimer";
    public static final String EVENT = "TIMER";
    public static final String TYPE = "NORMAL";

    public SendTimerCommand(){
        super(PATH);
    }

}
