/*
 * Timer variant that shares PATH and EVENT with SendTimerCommand, so its ONE_MINUTE TYPE alone
 * distinguishes it.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class SendTimerOneMinuteCommand extends ChatMessage{
    public static final String PATH = "/chat/external/sendTimer";
    public static final String EVENT = "TIMER";
    public static final String TYPE = "ONE_MINUTE";

    public SendTimerOneMinuteCommand(){
        super(PATH);
    }
}
