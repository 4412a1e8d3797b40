/*
 * Timer variant that shares PATH and EVENT with SendTimerCommand, so its FIVE_MINUTE TYPE alone
 * distinguishes it.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class SendTimerFiveMinuteCommand extends ChatMessage{
    public static final String PATH = "/chat/external/sendTimer";
    public static final String EVENT = "TIMER";
    public static final String TYPE = "FIVE_MINUTE";

    public SendTimerFiveMinuteCommand(){
        super(PATH);
    }
}
