/*
 * Builds a bottom sheet that shows one group user's row (name, role drawable, extra text line,
 * thumbnail and volume seek bar) above a list of menu actions. The init block installs a
 * ClickBottomSheetAdapter on the RecyclerView. addUserRow then fills the row and gives the adapter
 * one of three item lists, chosen by comparing the viewer's role with the user's role, with the
 * user as target. setMenuListener reads the clicked item and target back from view tags. Both
 * public methods return the dialog so calls can be chained.
 */
package com.sybenex.community.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybenex.community.R
import com.sybenex.community.data.lime.LimeGroupUser
import com.sybenex.community.utils.ItemClickSupport
import com.sybenex.community.utils.loadImage

@Deprecated("No longer valid")
class VoiceMenuDialog(context: Context) : BottomSheetDialog(context, R.style.n3) {

    /**
     * Glide is bound to the application context rather than this dialog's context.
     */
    private val requestManager: RequestManager = Glide.with(context.applicationContext)

    /**
     * Given to admins when stateBan is false; it differs from voiceMenuItemsUnban only in its
     * first entry.
     */
    private val voiceMenuItemsBan = arrayListOf(
            BottomMenuItem(R.drawable.u3, R.string.Vm),
            BottomMenuItem(R.drawable.q3, R.string.Um),
            BottomMenuItem(R.drawable.r3, R.string.a9)
    )
    private val voiceMenuItemsUnban = arrayListOf(
            BottomMenuItem(R.drawable.v3, R.string.Wm),
            BottomMenuItem(R.drawable.q3, R.string.Um),
            BottomMenuItem(R.drawable.r3, R.string.a9)
    )
    /**
     * Used for non-admin viewers and for a MANAGER viewing anyone whose role is not MEMBER.
     */
    private val voiceMenuItemsNormal = arrayListOf(
            BottomMenuItem(R.drawable.r3, R.string.a9)
    )

    init {
        setContentView(R.layout.p8)

        // setItemsWithTarget later casts this adapter back to ClickBottomSheetAdapter, so
        // installing another adapter type would make that cast throw.
        findViewById<RecyclerView>(R.id.tq)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ClickBottomSheetAdapter()
        }
    }

    private fun loadThumbnail(view: View, url: String?) {
        val thumbView = view.findViewById<ImageView>(R.id.nj)!!
        thumbView.loadImage(requestManager, url)
    }

    /**
     * Updates the installed adapter in place instead of creating a new one, so a click listener
     * attached earlier keeps working.
     */
    private fun setItemsWithTarget(
            target: Any?,
            items: ArrayList<BottomMenuItem>
    ): VoiceMenuDialog {
        (findViewById<RecyclerView>(R.id.tq)!!.adapter as ClickBottomSheetAdapter).apply {
            setItems(items)
            setTarget(target)
        }
        return this
    }

    private fun setItems(items: ArrayList<BottomMenuItem>): VoiceMenuDialog {
        return setItemsWithTarget(null, items)
    }

    fun addUserRow(
            limeGroupUser: LimeGroupUser,
            volume: Int,
            myRole: String,
            youRole: String,
            stateBan: Boolean,
            seekBarListener: SeekBar.OnSeekBarChangeListener
    ): VoiceMenuDialog {
        // Roles other than MANAGER or OWNER give 0, which setCompoundDrawablesWithIntrinsicBounds
        // treats as no drawable.
        val crownDrawableId = when (youRole) {
            "MANAGER" -> R.drawable.ie
            "OWNER" -> R.drawable.je
            else -> 0
        }

        val isMeAdmin = when (myRole) {
            "MANAGER", "OWNER" -> true
            else -> false
        }
        // Each call appends another row to the frame; rows from earlier calls are not removed.
        val row = LayoutInflater.from(context).inflate(R.layout.b8, null).also {
            findViewById<FrameLayout>(R.id.wm)!!.addView(it)
        }
        row.findViewById<TextView>(R.id.tw)!!.apply {
            visibility = View.VISIBLE
            text = limeGroupUser.name
            setCompoundDrawablesWithIntrinsicBounds(0, 0, crownDrawableId, 0)
        }
        row.findViewById<TextView>(R.id.Zy)!!.apply {
            // A null etcText also differs from "", so it still shows this line.
            if (limeGroupUser.etcText != "" || limeGroupUser.etcSubText?.isEmpty() == false) {
                visibility = View.VISIBLE
                text = "${limeGroupUser.etcText}ㆍ${limeGroupUser.etcSubText}"
            } else {
                visibility = View.GONE
            }
        }
        loadThumbnail(row, limeGroupUser.thumbnail)
        row.findViewById<SeekBar>(R.id.Tf)!!.apply {
            progress = volume
        }

        row.findViewById<SeekBar>(R.id.Tf)!!.setOnSeekBarChangeListener(seekBarListener)

        // For example, a MANAGER viewing an OWNER gets only the normal list, while an OWNER
        // viewing anyone gets the ban or unban list depending on stateBan.
        if (isMeAdmin) {
            if (myRole == "MANAGER" && youRole != "MEMBER") {
                setItemsWithTarget(limeGroupUser, voiceMenuItemsNormal)
            } else {
                setItemsWithTarget(limeGroupUser, if (stateBan) voiceMenuItemsUnban else voiceMenuItemsBan)
            }
        } else {
            setItemsWithTarget(limeGroupUser, voiceMenuItemsNormal)
        }

        return this
    }

    /**
     * The clicked view must carry a BottomMenuItem under the R.string.Do tag or the cast throws;
     * the dialog closes only when the listener returns true.
     */
    fun setMenuListener(listener: OnMenuItemSelectedListener): VoiceMenuDialog {
        ItemClickSupport.attachTo(findViewById<RecyclerView>(R.id.tq))
                .setOnItemClickListener { _, _, view ->
                    if (listener.onMenuItemSelected(
                                    this,
                                    view.getTag(R.string.Do) as BottomMenuItem,
                                    view.getTag(R.string.q6)))
                        dismiss()
                }
        return this
    }
}
