package lime.api;

import app.activity.result.ErrorMarker;
import app.chat.event.BanVoiceChatNotification;
import app.chat.event.OffMicNotification;
import app.chat.event.OnMicNotification;
import app.chat.event.StartVoiceChatNotification;
import app.chat.event.StopVoiceChatNotification;
import app.chat.event.UnbanVoiceChatNotification;

/**
 * Handlers for voice chat notifications and for failures.
 */
public interface ServerDispatcher extends ErrorMarker {

  void handleRequest(OffMicNotification notification);
  void handleRoomEvent(BanVoiceChatNotification notification);
  /**
   * The only handler here that takes a LimeError instead of a notification.
   */
  void handleFailure(LimeError notification);
  void handleNotice(OnMicNotification notification);
  void handleResult(StopVoiceChatNotification notification);
  void handleUpdate(UnbanVoiceChatNotification notification);
  void handleWelcome(StartVoiceChatNotification notification);
  
}
