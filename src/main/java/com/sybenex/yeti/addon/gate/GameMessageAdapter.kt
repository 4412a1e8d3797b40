/*
 * Lists a game's push messages, each row showing the message and date joined by a newline, with
 * null parts left out. A tap opens a two-button dialog. Confirming builds a ShareData from the
 * push's extraData, image URL, date and category and passes it to shareListener. The account id is
 * taken when the row is bound, not when it is tapped. Cancelling reaches no listener.
 */
package com.sybenex.yeti.addon.gate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.account.PushListData.PushItem
import com.sybenex.yeti.addon.logging.Logger
import ui.dialog.ButtonDialogBuilder
import ui.dialog.ButtonListener
import ui.dialog.ButtonType

/**
 * A game's push messages; a tap offers to share the message, and shareListener gets what is
 * shared.
 */
class GameMessageAdapter(
    val context: Context,
    private val pushes: List<PushItem>,
    private val shareListener: (ShareData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the log tag used by the debug line in the click listener.
     */
    private val tag = "GameMessageAdapter"

    /** A shared message: its character, account, banner, date and category. */
    data class ShareData(
        val gameCode: String,
        val serverId: String,
        val characterId: String,
        val characterName: String,
        val accountId: String,
        val bannerUrl: String?,
        val date: String?,
        val category: Int
    )

    override fun getItemCount(): Int = pushes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val push = pushes[position]
        // formatDate is called only when date is null and acceptDate is not, so a push that
        // already has a date is never reformatted.
        if (push.date == null && push.acceptDate != null) {
            push.formatDate()
        }
        (holder.itemView as TextView).text = listOfNotNull(push.message, push.date).joinToString("\n")
        // A missing extraData or accountId becomes "", which the split below passes through as "".
        holder.itemView.setOnClickListener(GameMessageClickListener(push, push.extraData?.accountId ?: ""))
    }

    inner class GameMessageClickListener(
        private val push: PushItem,
        private val accountId: String
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val builder = ButtonDialogBuilder(context, ButtonType.TWO_BUTTON)
            builder.setMessage(context.getString(R.string.x1))
            builder.setPositiveTextRes(R.string.t6)
            builder.setNegativeTextRes(R.string.V5)
            builder.setPositiveListener(
                object : ButtonListener {
                    override fun onButtonClick(i: Int) {
                        val item = push
                        val character = item.extraData
                        // Each missing character field becomes "", so the non-null String fields
                        // of ShareData always get a value; bannerUrl may stay null.
                        val gameCode: String = character?.gameCode ?: ""
                        val serverId: String = character?.serverId ?: ""
                        val characterId: String = character?.characterId ?: ""
                        val characterName: String = character?.characterName ?: ""
                        // Only the part before the first "-" is shared
                        val sharedAccountId: String = accountId.split("-").get(0)
                        val bannerUrl = item.imageUrl
                        val date: String = item.date
                        val category = item.category

                        val shareData = GameMessageAdapter.ShareData(gameCode, serverId, characterId, characterName, sharedAccountId, bannerUrl, date, category)
                        // The data class's generated toString logs every field, including the
                        // account id part.
                        Logger.debug(tag, "ShareData : $shareData")
                        shareListener.invoke(shareData)
                    }
                }
            )
            builder.show()
        }
    }
}
