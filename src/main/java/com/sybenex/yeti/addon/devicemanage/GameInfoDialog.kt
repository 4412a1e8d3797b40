/*
 * Shows a single text view built from the card's game code, server name and character name, with
 * each missing value left empty.
 */
package com.sybenex.yeti.addon.devicemanage

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.account.CardViewData

/** The streamed game's account: game, server and character. */
class GameInfoDialog(context: Context, private val gameItem: CardViewData) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(context)
        text.id = R.id.game_info_text
        // The string resource takes three arguments in this order: game, server, character.
        text.text = context.getString(R.string.yeti_game_info_text,
            gameItem.gameCode ?: "", gameItem.serverName ?: "", gameItem.characterName ?: "")
        setContentView(text)
    }
}
