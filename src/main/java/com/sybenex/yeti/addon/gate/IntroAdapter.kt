/*
 * Supplies five intro pages to a RecyclerView, each page stretched to the screen width and showing
 * a picture plus a caption image. The portrait flag is fixed at construction and picks both the
 * row layout and the drawable lists. The region is read at bind time and picks between the NCS
 * lists and the default lists.
 */
package com.sybenex.yeti.addon.gate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.YetiAddon
import com.sybenex.yeti.addon.logging.UiHelper
import com.sybenex.mplayer.touchgesture.ScreenMetrics

class IntroAdapter(private val context: Context, private val isPortrait: Boolean) :
    RecyclerView.Adapter<IntroAdapter.IntroViewHolder>() {
    companion object {
        private val TAG = IntroAdapter::class.java.simpleName
    }

    /**
     * Every list below holds five drawables aligned by position, so a picture and its caption
     * share an index.
     */
    private val imageListPort =
        listOf(R.drawable.I5, R.drawable.Q5, R.drawable.V5, R.drawable.Z5, R.drawable.d6)
    private val commentListPort =
        listOf(R.drawable.M5, R.drawable.T5, R.drawable.X5, R.drawable.b6, R.drawable.f6)

    private val imageListLand =
        listOf(R.drawable.G5, R.drawable.O5, R.drawable.U5, R.drawable.Y5, R.drawable.c6)
    private val commentListLand =
        listOf(R.drawable.K5, R.drawable.S5, R.drawable.W5, R.drawable.a6, R.drawable.e6)

    /**
     * Differs from the default portrait picture list only in its first two entries; its caption
     * list differs only in the first.
     */
    private val imageListPortNCS =
        listOf(R.drawable.J5, R.drawable.R5, R.drawable.V5, R.drawable.Z5, R.drawable.d6)
    private val commentListPortNCS =
        listOf(R.drawable.N5, R.drawable.T5, R.drawable.X5, R.drawable.b6, R.drawable.f6)

    private val imageListLandNCS =
        listOf(R.drawable.H5, R.drawable.P5, R.drawable.U5, R.drawable.Y5, R.drawable.c6)
    private val commentListLandNCS =
        listOf(R.drawable.L5, R.drawable.S5, R.drawable.W5, R.drawable.a6, R.drawable.e6)

    class IntroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The !! makes construction throw unless both the m0 and l0 layouts contain all three ids.
        val container = itemView.findViewById<View>(R.id.a2)!!
        val imgIntro1 = itemView.findViewById<ImageView>(R.id.P3)!!
        val imgIntro2 = itemView.findViewById<ImageView>(R.id.Q3)!!

    }

    override fun onBindViewHolder(holder: IntroViewHolder, position: Int) {
        // The cast requires the container's parent to be a FrameLayout, or it throws
        // ClassCastException.
        val lp = holder.container.layoutParams as FrameLayout.LayoutParams
        lp.width = ScreenMetrics.getScreenWidth()
        holder.container.layoutParams = lp

        // The region is checked on each bind, so a change affects only pages bound after it.
        val regionNCS = YetiAddon.region == YetiAddon.Region.NCS
        if (regionNCS) {
            if (isPortrait) {
                holder.imgIntro1.setImageResource(imageListPortNCS[position])
                holder.imgIntro2.setImageResource(commentListPortNCS[position])
            } else {
                holder.imgIntro1.setImageResource(imageListLandNCS[position])
                holder.imgIntro2.setImageResource(commentListLandNCS[position])
            }
        } else {
            if (isPortrait) {
                holder.imgIntro1.setImageResource(imageListPort[position])
                holder.imgIntro2.setImageResource(commentListPort[position])
            } else {
                holder.imgIntro1.setImageResource(imageListLand[position])
                holder.imgIntro2.setImageResource(commentListLand[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroViewHolder {
        val layoutId = if (isPortrait) R.layout.m0 else R.layout.l0
        val view =
            UiHelper.inflate(parent.context, layoutId)
        return IntroViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Must stay at or below the length of every list, since binding position 5 would throw
        // IndexOutOfBoundsException.
        return 5
    }
}
