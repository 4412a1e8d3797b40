/*
 * Keeps a foreground notification for an ongoing voice chat in one channel and drives that chat
 * from intent commands and EventBus events. onStartCommand stores the channel and participant
 * count from the intent extras, then runs a command such as starting the chat, toggling the mic or
 * speaker, or disconnecting. startVoiceChat puts the service in the foreground and calls the
 * server; on success it builds and starts the media room and saves the session into
 * AppPreferences. The room's start event sets needMediaConnecting, which enables notification
 * refreshes and reconnection. Error, stop, leave, delete and revoke events lead to
 * stopVoiceService, which clears that flag and ends the service.
 */
package com.sybenex.community.service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.widget.Toast

import androidx.annotation.Nullable

import com.sybenex.android.log.NcLog
import com.sybenex.community.AppConstants
import com.sybenex.community.AppSettings
import com.sybenex.community.CommunityApp
import com.sybenex.community.R
import com.sybenex.community.callback.ErrorHolder
import com.sybenex.community.callback.LimeChannelDeleteEvent
import com.sybenex.community.callback.LimeChannelRevokePermissionEvent
import com.sybenex.community.callback.LimeGroupLeaveEvent
import com.sybenex.community.callback.LimeServerConnectEvent
import com.sybenex.community.callback.MediaRoomStartEvent
import com.sybenex.community.callback.MediaRoomStopEvent
import com.sybenex.community.callback.VoiceChatStartResultEvent
import com.sybenex.community.callback.VoiceChatStateEvent
import com.sybenex.community.callback.VoiceEventHolder
import com.sybenex.community.callback.VoiceListenStateEvent
import com.sybenex.community.channel.VoiceChatUtils
import com.sybenex.community.channel.VoiceChatUtils.VoiceNotiAction
import com.sybenex.community.data.lime.LimeChannel
import com.sybenex.community.prefs.AppPreferences
import com.sybenex.community.utils.NotificationHelper
import com.sybenex.sdk.community.live.media.MediaRoomManager

import lime.api.ChatApi
import lime.api.LimeError
import lime.api.LimeConfig
import lime.api.PacketListener2
import app.chat.event.BanVoiceChatNotification
import app.chat.event.OffMicNotification
import app.chat.event.OnMicNotification
import app.chat.event.StartVoiceChatNotification
import app.chat.event.StopVoiceChatNotification
import app.chat.event.UnbanVoiceChatNotification
import app.chat.response.ResponseUpdateVoiceChatUserStatus
import app.chat.response.StartVoiceChatResponse

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceChatService : Service() {
    /**
     * Participant count shown in the notification. It is set from an intent extra, raised by start
     * notifications from other users and lowered by stop notifications while voice is live.
     */
    var mVoiceCount: Int = 0
    /**
     * Channel this service serves. Only onStartCommand sets it, from an intent extra, and most
     * handlers do nothing while it is null.
     */
    var mLimeChannel: LimeChannel? = null
    /**
     * True from onMediaRoomStart until stopVoiceService. It gates refreshPush, the restart in
     * onLimeServerConnectEvent and the service stop in onMediaRoomStop.
     */
    private var needMediaConnecting: Boolean = false

    @Nullable
    override fun onBind(intent: Intent): IBinder? {
        // Started-only service: no client can bind to it.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Registration happens before any command arrives, so handlers can run while mLimeChannel
        // is still null; each one checks for that.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here means a destroyed instance receives no more events.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoice(limeVoiceEvent: VoiceEventHolder) {
        // Dispatch is by the runtime type of the wrapped event; types not matched below are
        // ignored.
        val event = limeVoiceEvent.voiceEvent
        if (event is StartVoiceChatNotification) {
            NcLog.logDebug(TAG, "NotificationEventStartVoiceChat channelId : " + (mLimeChannel?.channelId ?: "null"))
            val limeChannel = mLimeChannel
            // The device id is read from the LimeConfig request headers. When the header is
            // absent, an empty string is passed to the double-start check.
            val deviceId = LimeConfig.getInstance().headers["Lime-Device-Id"] as String?
            if (VoiceChatUtils.isDoubleStart(baseContext, limeChannel, limeVoiceEvent, deviceId ?: "")) {
                // other device started !!!
                NcLog.logInfo(TAG, "DOUBLE START VOICE!!!!! CONFIRM OTHER DEVICE!!!")
                // A start from this user's other device clears the notification, and the count
                // stays unchanged.
                VoiceChatUtils.resetNoti()
            } else if (VoiceChatUtils.isVoiceLive()) {
                // raise NotiInfo
                if (!VoiceChatUtils.isOwnEvent(mLimeChannel, limeVoiceEvent)) {
                    // Only another user's start raises the count. The notification is not redrawn
                    // here, so the new count appears at the next refreshPush.
                    this.mVoiceCount++
                }
            }
        } else if (event is StopVoiceChatNotification) {
            NcLog.logDebug(TAG, "NotificationEventStopVoiceChat channelId : " + (mLimeChannel?.channelId ?: "null"))
            val limeChannel = mLimeChannel
            if (limeChannel != null) {
                if (VoiceChatUtils.isVoiceLive()) {
                    // With a user list, the count is lowered only if this channel's groupUserId is
                    // absent from it. For example, a list holding our own id sets noti to false
                    // and leaves the count unchanged. Without a list, isOwnEvent decides instead.
                    if (!event.groupUserInfoList.isNullOrEmpty()) {
                        var noti = true
                        for (groupUserInfo in event.groupUserInfoList) {
                            if (limeChannel.groupUserId.equals(groupUserInfo.groupUserId)) {
                                noti = false
                                break
                            }
                        }
                        if (noti) {
                            NcLog.logDebug(TAG, "NotificationEventStopVoiceChat STOP MODIFY")
                            // The count is decremented before the redraw so the notification built
                            // in refreshPush shows the new number.
                            this.mVoiceCount--
                            refreshPush(limeChannel)
                        } else {
                            NcLog.logDebug(TAG, "NotificationEventStopVoiceChat STOP IT'S ME")
                        }
                    } else {
                        if (!VoiceChatUtils.isOwnEvent(limeChannel, limeVoiceEvent)) {
                            NcLog.logDebug(TAG, "NotificationEventStopVoiceChat STOP MODIFY")
                            // modify
                            this.mVoiceCount--
                            refreshPush(limeChannel)
                        } else {
                            NcLog.logDebug(TAG, "NotificationEventStopVoiceChat STOP IT'S ME")
                        }
                    }
                }
            }
        } else if (event is OnMicNotification) {
            //refresh
            NcLog.logDebug(TAG, "NotificationEventOnMic channelId : " + (mLimeChannel?.channelId ?: "null"))
            val limeChannel = mLimeChannel
            if (limeChannel != null) {
                if (VoiceChatUtils.isVoiceLive()) {
                    // Mic on and off changes redraw the notification only when isOwnEvent reports
                    // the event as this channel's own.
                    if (VoiceChatUtils.isOwnEvent(limeChannel, limeVoiceEvent)) {
                        refreshPush(limeChannel)
                    }
                }
            }
        } else if (event is OffMicNotification) {
            // refresh
            NcLog.logDebug(TAG, "NotificationEventOffMic channelId : " + (mLimeChannel?.channelId ?: "null"))
            val limeChannel = mLimeChannel
            if (limeChannel != null) {
                if (VoiceChatUtils.isVoiceLive()) {
                    if (VoiceChatUtils.isOwnEvent(limeChannel, limeVoiceEvent)) {
                        refreshPush(limeChannel)
                    }
                }
            }
        } else if (event is BanVoiceChatNotification) {
            // Ban and unban notifications are only logged; no state changes here.
            NcLog.logDebug(TAG, "in ban voice~")
        } else if (event is UnbanVoiceChatNotification) {
            NcLog.logDebug(TAG, "in unban voice~")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoiceListen(limeVoiceListenState: VoiceListenStateEvent) {
        NcLog.logDebug(TAG, "onEventVoiceListen limeVoiceListenState : " + limeVoiceListenState.isListening)
        // Any listen-state change redraws the notification; refreshPush posts nothing until the
        // media room has started.
        mLimeChannel?.let {
            refreshPush(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLimeChannelDeleteEvent(limeChannelDeleteEvent: LimeChannelDeleteEvent?) {
        // Every one of these must match before disconnecting: group id, group user id, and the
        // voice channel id stored in preferences by startVoiceChat. The default flag then asks the
        // server to stop if the room is running.
        if (limeChannelDeleteEvent != null) {
            val group = limeChannelDeleteEvent.group
            if (group != null) {
                val limeChannel = mLimeChannel
                if (limeChannel != null) {
                    if (limeChannel.groupId.equals(group.groupId)) {
                        if (limeChannel.groupUserId.equals(group.groupUserId)) {
                            if (AppPreferences.getVoiceChannelId(baseContext).equals(limeChannelDeleteEvent.channelId)) {
                                disconnectAndDismissNoti(limeChannel)
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLimeChannelRevokePermissionEvent(limeChannelRevokePermissionEvent: LimeChannelRevokePermissionEvent?) {
        if (limeChannelRevokePermissionEvent != null) {
            val limeChannel = mLimeChannel
            if (limeChannel != null) {
                if (limeChannel.channelId.equals(limeChannelRevokePermissionEvent.channelId)) {
                    if (limeChannel.groupUserId.equals(limeChannelRevokePermissionEvent.groupUserId)) {
                        // A revoke for this channel and user tells listeners to stop if voice is
                        // live, clears the notification and stops the service directly, with no
                        // server stop request.
                        if (VoiceChatUtils.isVoiceLive()) {
                            VoiceChatUtils.sendNotiAction(baseContext, VoiceNotiAction.VOICE_STOP)
                        }
                        VoiceChatUtils.resetNoti()
                        disconnectAndDismissNoti(limeChannel,true)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLimeGroupLeaveEvent(limeGroupLeaveEvent: LimeGroupLeaveEvent) {
        NcLog.logDebug(TAG, "onLimeGroupLeaveEvent")
        val group = limeGroupLeaveEvent.group
        val limeChannel = mLimeChannel
        if (limeChannel != null) {
            // A match on groupUserId alone is enough; the group id is not compared. The handling
            // then matches the revoke path.
            if (group.groupUserInfo!!.groupUserId.equals(limeChannel.groupUserId)) {
                NcLog.logDebug(TAG, "onLimeGroupLeaveEvent me? : " + limeGroupLeaveEvent.group.groupUserInfo!!.groupUserId.equals(limeChannel.groupUserId))
                if (VoiceChatUtils.isVoiceLive()) {
                    VoiceChatUtils.sendNotiAction(baseContext, VoiceNotiAction.VOICE_STOP)
                }
                VoiceChatUtils.resetNoti()
                disconnectAndDismissNoti(limeChannel,true)
            } else {
                NcLog.logDebug(TAG, "onLimeGroupLeaveEvent not this channel")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLimeServerConnectEvent(limeServerConnectEvent: LimeServerConnectEvent) {
        NcLog.logDebug(TAG, "onLimeServerConnectEvent " + limeServerConnectEvent.isConnected)
        mLimeChannel?.let {
            if (limeServerConnectEvent.isConnected) {
                // After the chat server reconnects, voice is restarted only if a media room had
                // started earlier (the flag is still set) and voice is no longer live.
                if (needMediaConnecting) {
                    if (!VoiceChatUtils.isVoiceLive()) {
                        startVoiceChat(it)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaRoomError(mediaRoomError: ErrorHolder) {
        // VOICE_STOP is sent before the live state is read. Only the two listed error codes show a
        // toast; any other code is only logged.
        VoiceChatUtils.sendNotiAction(baseContext, VoiceNotiAction.VOICE_STOP)
        val liveVoice = VoiceChatUtils.isVoiceLive()
        val foreground = (application as CommunityApp).isForeground()
        NcLog.logError(TAG, "onMediaRoomError liveVoice : $liveVoice, foreground : $foreground, resone : ${mediaRoomError.error.code}, ${mediaRoomError.error.reason}")
        if (mediaRoomError.error.code == LimeError.Operation.ML_MEDIA_ROOM_FAILED_PEER_CONNECTION.code) {
            Toast.makeText(baseContext, R.string.sa, Toast.LENGTH_SHORT).show()
        } else if (mediaRoomError.error.code == LimeError.Operation.ML_MEDIA_ROOM_FAILED_SIGNAL_CLIENT_CONNECTION.code) {
            Toast.makeText(baseContext, R.string.ta, Toast.LENGTH_SHORT).show()
        }
        // If voice is not live and the app is in the foreground, only the foreground notification
        // is dropped and the service keeps running with the flag unchanged. In the background, the
        // whole service stops, and stopVoiceService posts its own false state event before the one
        // below.
        if (!liveVoice) {
            if (foreground) {
                stopForeground(true)
            } else {
                stopVoiceService()
            }
        }
        EventBus.getDefault().post(VoiceChatStateEvent(false))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaRoomStart(holder: MediaRoomStartEvent?) {
        NcLog.logDebug(TAG, "onMediaRoomStart")
        // This flag is what lets later refreshPush calls post the notification.
        needMediaConnecting = true
        EventBus.getDefault().post(VoiceChatStateEvent(true, mLimeChannel))
        VoiceChatUtils.sendNotiAction(baseContext, VoiceNotiAction.VOICE_START)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaRoomStop(mediaStatus: MediaRoomStopEvent) {
        NcLog.logDebug(TAG, "onMediaRoomStop needMediaConnecting : $needMediaConnecting")
        VoiceChatUtils.sendNotiAction(baseContext, VoiceNotiAction.VOICE_STOP)
        // The service stops only if a room had actually started and voice is not live now.
        // Otherwise only VOICE_STOP is sent.
        if (needMediaConnecting) {
            if (!VoiceChatUtils.isVoiceLive()) {
                stopVoiceService()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val action = intent.action
            val command = intent.getStringExtra("VOICE_PUSH_ACTION_COMMAND")
            NcLog.logDebug(TAG, "action : $action, command : $command")
            // Extras are applied before the command, so one intent can set the channel and count
            // and then act on them.
            if (intent.hasExtra("VOICE_CHAT_NOTI_CHANNEL")) {
                mLimeChannel = intent.getSerializableExtra("VOICE_CHAT_NOTI_CHANNEL") as (LimeChannel)
            }
            if (intent.hasExtra("VOICE_CHAT_NOTI_VOICE_CHANNEL_COUNT")) {
                mVoiceCount = intent.getIntExtra("VOICE_CHAT_NOTI_VOICE_CHANNEL_COUNT", 0)
            }
            // Only this action runs commands; any other intent only updates the stored channel and
            // count.
            if ("NCT_VOICE_PUSH_ACTION" == action) {
                if (command != null) {
                    when (command) {
                        "VOICE_PUSH_REFRESH" -> mLimeChannel?.let {
                            refreshPush(it)
                        }
                        "VOICE_PUSH_MIC_ON" -> if (!AppPreferences.isVoiceBlocking(baseContext)) {
                            mLimeChannel?.let {
                                setMicEnabled(it,true)
                            }
                        }
                        "VOICE_PUSH_MIC_OFF" -> if (!AppPreferences.isVoiceBlocking(baseContext)) {
                            mLimeChannel?.let {
                                setMicEnabled(it,false)
                            }
                        }
                        "VOICE_PUSH_LISTEN_ON" -> if (!AppPreferences.isVoiceBlocking(baseContext)) {
                            setListenEnabled(true)
                        }
                        "VOICE_PUSH_LISTEN_OFF" -> if (!AppPreferences.isVoiceBlocking(baseContext)) {
                            setListenEnabled(false)
                        }
                        "VOICE_START_CHAT" -> mLimeChannel?.let {
                            startVoiceChat(it)
                        }
                        "VOICE_STOP_CHAT" ->
                            // do nothing;
                            null
                        "VOICE_PUSH_DISCONNECT" -> mLimeChannel?.let {
                            disconnectAndDismissNoti(it)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        // Service's default return value asks the system to recreate the service after it is
        // killed. A recreated instance gets a null intent, so mLimeChannel stays null until a new
        // command arrives.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * With doNotNeedStopVoice true, the service stops without asking the server to end the chat.
     * Otherwise, if the voice chat's own room (not a live stream's, watched since) is started, only
     * the server stop is sent and the notification is reset in its callback. The service keeps running here; stopping it is left to the media room stop
     * and error handlers.
     */
    private fun disconnectAndDismissNoti(limeChannel: LimeChannel, doNotNeedStopVoice: Boolean = false) {
        NcLog.logDebug(TAG, "disconnectAndDismissNoti doNotNeedStopVoice : $doNotNeedStopVoice")
        if (doNotNeedStopVoice) {
            stopVoiceService()
        } else {
            val room = MediaRoomManager.get().voiceChatRoom
            // A null voice chat room falls through the elvis and stops the service, the same as a
            // room that has not started.
            room?.let {
                if (it.isStarted) {
                    // The server callback only resets the notification, whether or not an error
                    // came back; the service stops later through the media room events.
                    ChatApi.stopVoiceChat(
                            limeChannel.groupUserId!!,
                            limeChannel.channelId!!) { _, limeError ->
                        if (limeError != null) {
                            NcLog.logError(TAG, "disconnectAndDismissNoti error : " + limeError.reason)
                        }
                        VoiceChatUtils.resetNoti()
                    }
                } else {
                    stopVoiceService()
                }
            } ?: stopVoiceService()
        }
    }

    private fun createNotification(channel: LimeChannel?): Notification {
        // Both startPush and refreshPush use this builder with the same notification id, so a
        // refresh replaces the foreground notification in place, with the current mVoiceCount.
        return NotificationHelper.buildVoiceChatNotification(this, channel, mVoiceCount)
    }

    private fun setListenEnabled(listen: Boolean) {
        NcLog.logDebug(TAG, "listenOnOff listen : $listen")
        // Speaker state acts on currentRoom, not voiceChatRoom. With no room, nothing changes: not
        // the speaker, not the preference and no event is sent.
        val room = MediaRoomManager.get().currentRoom
        if (room != null) {
            room.setEnableSpeaker(listen)
            AppPreferences.setVoiceListen(applicationContext,listen)
            VoiceChatUtils.sendNotiAction(baseContext, if (listen) VoiceNotiAction.LISTEN_ON else VoiceNotiAction.LISTEN_OFF)
            EventBus.getDefault().post(VoiceListenStateEvent(listen))
        }
    }

    private fun setMicEnabled(channel: LimeChannel, mic: Boolean) {
        NcLog.logDebug(TAG, "micOnOff mic : $mic")
        // The third argument is the inverse of mic, so turning the mic on sends false. The
        // listener's onError is the only callback and handles success too, when limeError is null.
        ChatApi.updateVoiceChatUserStatus(channel.groupUserId!!,
                channel.channelId!!,
                !mic,
                object : PacketListener2<ResponseUpdateVoiceChatUserStatus> {
                    override fun onError(responseUpdateVoiceChatUserStatus: ResponseUpdateVoiceChatUserStatus?, limeError: LimeError?) {
                        if (limeError != null) {
                            NcLog.logError(TAG, "micOnOff error : " + limeError.reason)
                            Toast.makeText(baseContext,limeError.reason, Toast.LENGTH_SHORT).show()
                        } else {
                            AppPreferences.setVoiceMic(applicationContext,mic)
                            // The mic preference is saved even under a mic ban, but the room's
                            // microphone is switched only when no ban is stored.
                            if(!AppPreferences.isVoiceBanMic(applicationContext)) {
                                MediaRoomManager.get().currentRoom?.setEnableMic(mic)
                            }
                            mLimeChannel?.let {
                                refreshPush(it)
                            }
                            VoiceChatUtils.sendNotiAction(baseContext, if (!mic) VoiceNotiAction.MIC_OFF else VoiceNotiAction.MIC_ON)
                        }
                    }
                })

    }

    private fun refreshPush(channel: LimeChannel) {
        NcLog.logDebug(TAG, "refreshPush : $needMediaConnecting")
        // Before onMediaRoomStart or after stopVoiceService, no notification is posted or
        // replaced.
        if (needMediaConnecting) {
            val mNotificationManager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.notify(AppConstants.VoiceChatPush.VOICE_CHAT_NOTI_ID, createNotification(channel))
        }
    }

    private fun startPush(channel: LimeChannel?) {
        NcLog.logDebug(TAG, "startPush mVoiceCount : $mVoiceCount")
        // The service goes into the foreground before the server call, so it stays foreground
        // while the start request is pending.
        startForeground(AppConstants.VoiceChatPush.VOICE_CHAT_NOTI_ID, createNotification(channel))
    }

    private fun startVoiceChat(channel: LimeChannel) {
        NcLog.logDebug(TAG, "startVoiceChat")
        startPush(mLimeChannel)
        ChatApi.startVoiceChat(channel.groupUserId!!, channel.channelId!!,
                object : PacketListener2<StartVoiceChatResponse> {
                    override fun onError(responseStartVoiceChat: StartVoiceChatResponse?, limeError: LimeError?) {
                        if (limeError != null) {
                            NcLog.logError(TAG, "startVoiceChat error : " + limeError.reason)
                            Toast.makeText(baseContext,limeError.reason,Toast.LENGTH_SHORT).show()
                            // On failure the service stops, which also posts
                            // VoiceChatStateEvent(false) before the result event below.
                            stopVoiceService()
                        } else {
                            NcLog.logDebug(TAG, "startVoiceChat result : $responseStartVoiceChat")
                            val signalingSession = responseStartVoiceChat?.mediaSignalInfo
                            // Without signal info no room is created, but the session preferences
                            // below are still written.
                            if(signalingSession != null) {
                                val room = MediaRoomManager.get().createVoiceChatRoom(signalingSession.mediaSignalServer.webSocketUrl,
                                        signalingSession.authKey,
                                        AppSettings.FeatureToggles.getVoiceRoomSetting())
                                room.useAppRTCAudioManager(false)
                                room.start()
                            }
                            NcLog.logDebug(TAG, "startVoiceChat userMicOffed : " + responseStartVoiceChat!!.userMicOffed + " banMic : " + responseStartVoiceChat.banMic)
                            AppPreferences.setVoiceChannelId(baseContext, channel.channelId)
                            AppPreferences.setVoiceGameUserId(baseContext, channel.gameUserId)
                            AppPreferences.setVoiceGroupUserId(baseContext, channel.groupUserId)
                            AppPreferences.setVoiceGroupId(baseContext, channel.groupId)
                            AppPreferences.setVoiceBanMic(baseContext, responseStartVoiceChat.banMic)
                            // The mic preference is on only if neither the user's nor the forced
                            // mic-off flag is set. For example, userMicOffed false and
                            // userMicOffedForced true gives false.
                            AppPreferences.setVoiceMic(baseContext, !responseStartVoiceChat.userMicOffed && !responseStartVoiceChat.userMicOffedForced)
                            // 최초 시작은 무조껀 듣기 ON
                            AppPreferences.setVoiceListen(baseContext, true)
                        }
                        // The result event is posted for both outcomes, with success meaning
                        // limeError is null.
                        EventBus.getDefault().post(VoiceChatStartResultEvent(limeError == null, responseStartVoiceChat))
                    }

                })
    }

    private fun stopVoiceService() {
        NcLog.logDebug(TAG, "stopVoiceService")
        // Listeners hear that voice is off before the notification is removed and the service
        // stops itself.
        EventBus.getDefault().post(VoiceChatStateEvent(false))
        stopForeground(true)
        stopSelf()
        // Clearing the flag makes later refreshPush calls post nothing and keeps onMediaRoomStop
        // from stopping again.
        needMediaConnecting = false
    }

    companion object {
        /**
         * Log tag used by every NcLog call in this service.
         */
        val TAG: String = "VoiceChatService"
    }
}
