/*
 * When the click flag on the adapter class allows it, a tap clears the flag, logs return use for
 * the card, sends game action 259 for the card's client, app and room, and refreshes that card's
 * character info.
 */
package com.sybenex.yeti.addon.gate

import android.app.Activity
import android.view.View
import com.sybenex.yeti.addon.common.EventLogger
import com.sybenex.yetisdk.YetiClient

/**
 * 카드 유저 아이템(click)
 *
 * @property callback CharacterInfoCallback
 */
class AccountClickListener(private val callback: CharacterInfoCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (GateGameAccountAdapter.isClickEnabled) {
            // The flag is shared on the adapter class, so clearing it blocks taps on every card,
            // not just this one.
            GateGameAccountAdapter.isClickEnabled = false
            val activity = callback.adapter.context
            if (activity is Activity) {
                EventLogger.INSTANCE.sendReturnUseLog(callback.card)
                
                YetiClient.sendGameAction(
                    callback.card.gameClientId,
                    callback.card.appId,
                    callback.card.roomId,
                    259
                )
                
                callback.adapter.refreshCharacterInfo(callback.card)
            }
        }
    }
}
