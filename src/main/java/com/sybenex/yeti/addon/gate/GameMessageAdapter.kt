package com.sybenex.yeti.addon.gate

import android.view.View
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.account.PushListData.PushItem
import com.sybenex.yeti.addon.logging.Logger
import ui.dialog.ButtonDialogBuilder
import ui.dialog.ButtonListener
import ui.dialog.ButtonType

class GameMessageAdapter {
    inner class GameMessageClickListener(
        private val p: PushItem,
        private val w: String
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val e = ButtonDialogBuilder(context, ButtonType.TWO_BUTTON)
            e.setMessage(context.getString(R.string.x1))
            e.setPositiveTextRes(R.string.t6)
            e.setNegativeTextRes(R.string.V5)
            // Sharing runs only from the positive button; the negative button shares nothing.
            e.setPositiveListener(
                object : ButtonListener {
                    override fun onButtonClick(i: Int) {
                        val item = p
                        val w: String = w
                        val character = item.character
                        // With no character, all four fields become empty strings rather than
                        // null.
                        val co: String = character?.gameCode ?: ""
                        val s: String = character?.serverId ?: ""
                        val c: String = character?.characterId ?: ""
                        val n: String = character?.name ?: ""
                        // Only the part before the first "-" is shared
                        val d: String = w.split("-").get(0)
                        val bannerUrl = item.imageUrl
                        val cd: String = item.date
                        val category = item.category

                        val shareData = GameMessageAdapter.ShareData(co, s, c, n, d, bannerUrl, cd, category)
                        // The whole ShareData, character name included, is logged before it
                        // reaches shareListener.
                        Logger.debug(tag, "ShareData : $shareData")
                        shareListener.invoke(shareData)
                    }
                }
            )
            e.show()
        }
    }
}
