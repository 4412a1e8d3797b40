/*
 * Timer variant that shares PATH and EVENT with SendTimerCommand, so only its TYPE constant
 * distinguishes it.
 */
package app.chat.command;

import app.chat.notification.ChatMessage;

public class SendTimerRequireSettingCommand extends ChatMessage{
    public static final String PATH = "/chat/external/sendTimer";
    public static final String EVENT = "TIMER";
    public static final String TYPE = "REQUEIRE_SETTING";

    public SendTimerRequireSettingCommand(){
        super(PATH);
    }
}
