/*
 * Sends a member's receiving volume to the chat server when the user releases the seek bar. On
 * success it records the volume per gameUserId in the fragment's voiceVolumes and saves that map
 * to preferences.
 */
package com.sybenex.community.view.chat.lime

import android.widget.SeekBar
import android.widget.Toast
import com.sybenex.android.log.NcLog
import com.sybenex.community.activity.CommunityBaseActivity
import com.sybenex.community.data.lime.LimeGroupUser
import com.sybenex.community.prefs.AppPreferences
import lime.api.ChatApi
import lime.api.LimeError
import lime.api.PacketListener2
import app.chat.response.ResponseChangeReceivingVolume

class VolumeSeekBarListener(private val groupUser: LimeGroupUser, private val fragment: LimeVoiceChatFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    /**
     * Only the end of a drag triggers a request, so intermediate progress values are never sent.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        NcLog.logDebug(LimeVoiceChatFragment.TAG, "onStopTrackingTouch : " + seekBar!!.progress)
        (fragment.context as CommunityBaseActivity).attachToApp()
        ChatApi.changeReceivingVolume(fragment.selectedChannel?.groupUserId!!, fragment.selectedChannel?.channelId!!, groupUser.groupUserId, seekBar.progress, object : PacketListener2<ResponseChangeReceivingVolume> {
            override fun onError(res: ResponseChangeReceivingVolume?, error: LimeError?) {
                // The progress indicator is hidden on success and on failure; on failure the
                // stored volume stays as it was.
                fragment.hideProgress()
                if (error != null) {
                    Toast.makeText(fragment.mAct, error.reason, Toast.LENGTH_SHORT).show()
                    NcLog.logError(LimeVoiceChatFragment.TAG, "changeReceivingVolume error")
                } else {
                    // Progress is read again here when the response arrives rather than taken from
                    // the value that was sent.
                    fragment.voiceVolumes.put(groupUser.gameUserId, seekBar.progress)
                    AppPreferences.setVoiceVolumes(fragment.mAct, fragment.voiceVolumes)
                }
            }
        })
    }
}
