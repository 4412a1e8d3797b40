/*
 * Data-binding adapters for the previous-chat screen: they hand message lists to the
 * RecyclerView's PreviousChatAdapter, format a timestamp as either a time or a full date, and
 * decide whether a message shows its day's divider. The divider adapter keeps one shared map for
 * all bindings.
 */
package com.sybenex.community.feature.previouschat

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.community.data.ChannelMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

object PreviousChatBindings {

    @BindingAdapter("listData")
    @JvmStatic
    fun setListData(recyclerView: RecyclerView, data: ArrayList<ChannelMessage>) {
        // The cast throws if the RecyclerView's adapter is not a PreviousChatAdapter when the list
        // is bound.
        val adapter = recyclerView.adapter as PreviousChatAdapter
        adapter.submitList(data)
    }

    @BindingAdapter(value = ["timeText", "dateText"], requireAll = false)
    @JvmStatic
    fun setTimeAndDateText(tv: TextView, time: Long?, date: Long?) {
        // If both values are given, the time wins; if neither is given, the text is cleared.
        tv.text = if (time != null) {
            DateUtils.formatDateTime(tv.context, time, DateUtils.FORMAT_SHOW_TIME)
        } else if (date != null) {
            DateUtils.formatDateTime(
                tv.context,
                date,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_WEEKDAY
            )
        } else {
            ""
        }
    }

    /**
     * Keys are day strings such as 20240131, and each value is the messageSeq that claimed that
     * day; nothing here clears the map.
     */
    var visibleDateDividerSet: HashMap<String, Int> = HashMap()

    // The first message bound for a given day claims that day's divider; only that message shows it.
    @BindingAdapter(value = ["showDateDivider"])
    @JvmStatic
    fun setShowDateDivider(view: View, message: ChannelMessage?) {
        message?.let {
            val date = SimpleDateFormat("yyyyMMdd").format(Date(it.dateTime)).toString()
            // When the claiming message is bound again, it stays VISIBLE; any other message from
            // the same day gets GONE.
            view.visibility = (visibleDateDividerSet[date]?.let { savedMessageSeq ->
                savedMessageSeq == it.messageSeq
            } ?: run {
                visibleDateDividerSet[date] = it.messageSeq
                true
            }).let { if (it) View.VISIBLE else View.GONE }
        }
    }
}
