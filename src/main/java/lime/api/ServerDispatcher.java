/*
 * Declares voice-chat callbacks (mic on and off, ban and unban, start and stop) plus
 * handleFailure, which takes a LimeError instead of a notification; unlike the other dispatchers
 * it extends ErrorMarker rather than ResultMarker.
 */
package lime.api;

import app.activity.result.ErrorMarker;
import app.chat.event.BanVoiceChatNotification;
import app.chat.event.OffMicNotification;
import app.chat.event.OnMicNotification;
import app.chat.event.StartVoiceChatNotification;
import app.chat.event.StopVoiceChatNotification;
import app.chat.event.UnbanVoiceChatNotification;

public interface ServerDispatcher extends ErrorMarker {

  void handleOffMic(OffMicNotification notification);
  void handleBanVoiceChat(BanVoiceChatNotification notification);
  void handleFailure(LimeError notification);
  void handleOnMic(OnMicNotification notification);
  void handleStopVoiceChat(StopVoiceChatNotification notification);
  void handleUnbanVoiceChat(UnbanVoiceChatNotification notification);
  void handleStartVoiceChat(StartVoiceChatNotification notification);
  
}
