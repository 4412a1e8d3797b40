/*
 * Sends analytics events through NcLogger.sendCustomLog, one public method per event, and writes a
 * debug line through Logger for each call. Callers reach it through the shared INSTANCE. Each pair
 * of start and end methods shares a static timestamp field: the start call stores the current time
 * and sends it, and the matching end call sends both times and then clears the field, so an end
 * call with no prior start sends nothing. Game details taken from CardViewData are added to the
 * extra map only when they are non-empty.
 */
package com.sybenex.yeti.addon.common;

import android.text.TextUtils;

import com.sybenex.android.mop.NcLogger;
import com.sybenex.yeti.addon.account.CardViewData;
import com.sybenex.yeti.addon.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class EventLogger {
   /**
    * Set once in the static block to the class's simple name, "EventLogger", and used as the tag
    * for every debug line.
    */
   private static final String TAG;
   public static final EventLogger INSTANCE = new EventLogger();
   /**
    * An empty value means no streaming session is open; sendStreamingStartLog fills it and
    * sendStreamingEndLog reads it and then clears it.
    */
   private static String streamingStartTimeStamp = "";
   /**
    * Follows the same open and closed rule as streamingStartTimeStamp, but for the add-on tab's
    * start and end events.
    */
   private static String yetiAddonStartTimeStamp = "";

   private EventLogger() {
   }

   static {
      String simpleName = EventLogger.class.getSimpleName();

      TAG = simpleName;
   }

   /**
    * Formats the current time in the device's default time zone with millisecond precision, giving
    * 23 characters for four-digit years. A new formatter is built on every call, so no formatter
    * instance is shared between calls.
    */
   private final String currentTimestamp() {

      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
      Date date = new Date();
      String currentTimestamp = format.format(date);
      Intrinsics.checkNotNullExpressionValue(currentTimestamp, "format.format(date)");
      return currentTimestamp;
   }

   public final void sendErrorLog(int domain, int code) {
      Logger.debug(TAG, "sendErrorLog. domain: " + domain + ", code: " + code);
      // The event value joins the two numbers with a dash, so domain 3 and code 404 give "3-404",
      // and a negative code such as -1 gives "3--1".
      NcLogger.sendCustomLog("purple_on", "error", domain + "-" + code, (String)null, (Map)null, (Map)null, (Map)null, true);
   }

   public final void sendImageShareLog(@NotNull String gameCode, int resultCode, int categoryId) {
      Intrinsics.checkNotNullParameter(gameCode, "gameCode");
      Logger.debug(TAG, "sendImageShareLog. gameCode: " + gameCode);
      Map<String, String> logInfo = new HashMap<>();
      // categoryId goes into the extra map as text, while resultCode is passed as the event's own
      // value argument.
      logInfo.put("category_id", String.valueOf(categoryId));

      NcLogger.sendCustomLog("push_share_btn", "function", gameCode, String.valueOf(resultCode), (Map)null, logInfo, (Map)null, true);
   }

   public final void sendPipLog(@NotNull CardViewData game) {
      Intrinsics.checkNotNullParameter(game, "game");
      Logger.debug(TAG, "sendPipLog. game: " + game);
      NcLogger.sendCustomLog("pip_btn", "function", game.getGameCode(), (String)null, (Map)null, (Map)null, (Map)null, true);
   }

   public final void sendPushClickLog(@NotNull String placement, int pushCategory, @Nullable CardViewData game) {
      Intrinsics.checkNotNullParameter(placement, "placement");
      Logger.debug(TAG, "sendPushClickLog. placement : " + placement + ", pushCategory : " + pushCategory + ", game : " + game);
      // Stays empty when game is null; in that case the event is sent with a null game code.
      HashMap logInfo = new HashMap();
      if (game != null) {
         // TextUtils.isEmpty is true for null as well as for "", so each of the three keys is
         // added only when its getter returns real text. This is why the not-null check that
         // follows cannot fail.
         if (!TextUtils.isEmpty((CharSequence)game.getGameClientId())) {
            String gameClientId = game.getGameClientId();
            Intrinsics.checkNotNullExpressionValue(gameClientId, "game.gameClientId");

            logInfo.put("guid", gameClientId);
         }

         if (!TextUtils.isEmpty((CharSequence)game.getServerName())) {
            String serverName = game.getServerName();
            Intrinsics.checkNotNullExpressionValue(serverName, "game.serverName");

            logInfo.put("game_server", serverName);
         }

         if (!TextUtils.isEmpty((CharSequence)game.getCharacterName())) {
            String characterName = game.getCharacterName();
            Intrinsics.checkNotNullExpressionValue(characterName, "game.characterName");

            logInfo.put("character_name", characterName);
         }
      }

      String gameCode;
      if (game != null) {
         gameCode = game.getGameCode();
      } else {
         gameCode = null;
      }

      // pushCategory is sent as text, so category 2 becomes "2". The placement argument is used as
      // the event name, with "push_click" as the type.
      NcLogger.sendCustomLog(placement, "push_click", gameCode, String.valueOf(pushCategory), (Map)null, (Map)logInfo, (Map)null, true);
   }

   public final void sendPushClickUserLog(@NotNull String gameCode, @NotNull String placement, int pushCategory, @NotNull String userId) {
      Intrinsics.checkNotNullParameter(gameCode, "gameCode");
      Intrinsics.checkNotNullParameter(placement, "placement");
      Intrinsics.checkNotNullParameter(userId, "userId");
      Logger.debug(TAG, "sendPushClickLog. placement : " + placement + ", pushCategory : " + pushCategory + ", userId : " + userId);
      HashMap logInfo = new HashMap();

      // For a non-empty userId, this fills the same "guid" key that sendPushClickLog fills from
      // the game's client id.
      if (!TextUtils.isEmpty((CharSequence)userId)) {
         logInfo.put("guid", userId);
      }

      NcLogger.sendCustomLog(placement, "push_click", gameCode, String.valueOf(pushCategory), (Map)null, (Map)logInfo, (Map)null, true);

   }

   public final void sendReturnUseLog(@NotNull CardViewData game) {
      Intrinsics.checkNotNullParameter(game, "game");
      Logger.debug(TAG, "sendReturnUseLog. game: " + game);
      NcLogger.sendCustomLog("gate_return_btn", "function", game.getGameCode(), (String)null, (Map)null, (Map)null, (Map)null, true);
   }

   public final void sendStreamingEndLog(@NotNull CardViewData game) {
      Intrinsics.checkNotNullParameter(game, "game");
      Logger.debug(TAG, "sendStreamingEndLog. game : " + game);
      // Skips everything, including the send, when no start was recorded or the end was already
      // sent. Because the field is cleared at the end, a second end call does nothing.
      if (streamingStartTimeStamp.length() > 0) {
         HashMap logInfo = new HashMap();
         logInfo.put("start_timestamp", streamingStartTimeStamp);
         logInfo.put("end_timestamp", this.currentTimestamp());
         if (!TextUtils.isEmpty((CharSequence)game.getGameClientId())) {
            String gameClientId = game.getGameClientId();
            Intrinsics.checkNotNullExpressionValue(gameClientId, "game.gameClientId");

            logInfo.put("guid", gameClientId);
         }

         if (!TextUtils.isEmpty((CharSequence)game.getServerName())) {
            String serverName = game.getServerName();
            Intrinsics.checkNotNullExpressionValue(serverName, "game.serverName");

            logInfo.put("game_server", serverName);
         }

         if (!TextUtils.isEmpty((CharSequence)game.getCharacterName())) {
            String characterName = game.getCharacterName();
            Intrinsics.checkNotNullExpressionValue(characterName, "game.characterName");

            logInfo.put("character_name", characterName);
         }

         NcLogger.sendCustomLog("end", "streaming_play", game.getGameCode(), (String)null, (Map)null, (Map)logInfo, (Map)null, true);
         // Cleared only after the send, so the start time used above is the one from the matching
         // start call.
         streamingStartTimeStamp = "";
      }

   }

   public final void sendStreamingStartLog(@NotNull CardViewData game, int resolution) {
      Intrinsics.checkNotNullParameter(game, "game");
      Logger.debug(TAG, "sendStreamingStartLog. game : " + game);
      // Overwrites any earlier start, so two starts without an end in between keep only the later
      // time.
      streamingStartTimeStamp = this.currentTimestamp();
      HashMap logInfo = new HashMap();
      logInfo.put("start_timestamp", streamingStartTimeStamp);
      String videoResolution;
      // Resolution codes 1, 2 and 3 become "high", "normal" and "low". Any other value, such as 0,
      // still writes the key, with an empty string.
      switch(resolution) {
      case 1:
         videoResolution = "high";
         break;
      case 2:
         videoResolution = "normal";
         break;
      case 3:
         videoResolution = "low";
         break;
      default:
         videoResolution = "";
      }

      logInfo.put("video_resolution", videoResolution);
      if (!TextUtils.isEmpty((CharSequence)game.getGameClientId())) {
         String gameClientId = game.getGameClientId();
         Intrinsics.checkNotNullExpressionValue(gameClientId, "game.gameClientId");

         logInfo.put("guid", gameClientId);
      }

      if (!TextUtils.isEmpty((CharSequence)game.getServerName())) {
         String serverName = game.getServerName();
         Intrinsics.checkNotNullExpressionValue(serverName, "game.serverName");

         logInfo.put("game_server", serverName);
      }

      if (!TextUtils.isEmpty((CharSequence)game.getCharacterName())) {
         String characterName = game.getCharacterName();
         Intrinsics.checkNotNullExpressionValue(characterName, "game.characterName");

         logInfo.put("character_name", characterName);
      }

      NcLogger.sendCustomLog("start", "streaming_play", game.getGameCode(), (String)null, (Map)null, (Map)logInfo, (Map)null, true);

   }

   public final void sendYetiAddonEndLog() {
      Logger.debug(TAG, "sendYetiAddonEndLog.");
      // Sends only if sendYetiAddonStartLog has run since the last end. The third argument is
      // fixed to "purple_on", the same string sendErrorLog uses as its event name.
      if (yetiAddonStartTimeStamp.length() > 0) {
         HashMap logInfo = new HashMap();
         logInfo.put("start_timestamp", yetiAddonStartTimeStamp);
         logInfo.put("end_timestamp", this.currentTimestamp());
         NcLogger.sendCustomLog("end", "tab", "purple_on", (String)null, (Map)null, (Map)logInfo, (Map)null, true);
         yetiAddonStartTimeStamp = "";
      }

   }

   public final void sendYetiAddonStartLog() {
      Logger.debug(TAG, "sendYetiAddonStartLog.");
      yetiAddonStartTimeStamp = this.currentTimestamp();
      HashMap logInfo = new HashMap();
      logInfo.put("start_timestamp", yetiAddonStartTimeStamp);
      NcLogger.sendCustomLog("start", "tab", "purple_on", (String)null, (Map)null, (Map)logInfo, (Map)null, true);

   }


}
