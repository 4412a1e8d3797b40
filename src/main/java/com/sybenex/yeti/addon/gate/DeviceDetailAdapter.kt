/*
 * Lists the user's registered devices as plain text rows and turns a tap into one secondary-auth
 * call. The click listener reads the current secondary-auth device id on each tap. With no id, or
 * when the addon is not authenticated, it registers this device under DeviceIdHelper's id.
 * Otherwise it updates the alias under the current id, and asks for confirmation first when the
 * tapped row is the current device. Both calls send the tapped device's description and pass the
 * callback's isSucceed to onChanged.
 */
package com.sybenex.yeti.addon.gate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.android.mop.NcCallback
import com.sybenex.android.mop.NcSecondaryAuth
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.YetiAddon
import com.sybenex.yeti.addon.account.DeviceData
import com.sybenex.yeti.addon.device.DeviceIdHelper
import ui.dialog.ButtonDialogBuilder
import ui.dialog.ButtonListener
import ui.dialog.ButtonType

/**
 * The user's registered devices: a tap registers this device in the place of the one tapped, or
 * updates the tapped registration; onChanged hears each result.
 */
class DeviceDetailAdapter(
    val context: Context,
    private val devices: List<DeviceData>,
    private val onChanged: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = devices.size

    /**
     * Each holder wraps a bare TextView with no layout params, and onBindViewHolder fills it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val device = devices[position]
        (holder.itemView as TextView).text = device.description
        // The listener is replaced on every bind, so a recycled view never keeps a former row's
        // device.
        holder.itemView.setOnClickListener(DeviceItemClickListener(device))
    }

    fun registerDevice(deviceId: String, device: DeviceData) {
        // The tapped device's description becomes the name stored for deviceId, and onChanged gets
        // true or false from isSucceed.
        NcSecondaryAuth.registerDevice(deviceId, device.description, NcCallback { onChanged(it.isSucceed) })
    }

    fun updateDevice(deviceId: String, device: DeviceData) {
        NcSecondaryAuth.updateDeviceAlias(deviceId, device.description, NcCallback { onChanged(it.isSucceed) })
    }

    inner class DeviceItemClickListener(
        private val device: DeviceData
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // It is read once per click, so the same non-null id reaches the dialog's listener and
            // the direct update.
            val authDeviceId = NcSecondaryAuth.getDeviceId()
            // Either condition alone leads to registration, even when a current id exists.
            if (authDeviceId == null || !YetiAddon.authenticated) {
                // The !! throws NullPointerException if DeviceIdHelper.deviceId is null.
                val nId = DeviceIdHelper.deviceId!!
                registerDevice(nId, device)
            } else if (device.deviceId.equals(authDeviceId, ignoreCase = true)) {
                // The item is the current device: confirm before updating it
                val builder = ButtonDialogBuilder(context, ButtonType.TWO_BUTTON)
                builder.setTitleRes(R.string.Z5)
                builder.setMessage(context.getString(R.string.j1))
                builder.setNegativeText(context.getString(R.string.V5))
                builder.setPositiveText(context.getString(R.string.Y5))
                // Only the positive button triggers the update, since no negative listener is set.
                builder.setPositiveListener(object : ButtonListener {
                    override fun onButtonClick(i: Int) {
                        updateDevice(authDeviceId, device)
                    }
                })
                builder.show()
            } else {
                // If the current id is "ABC" and the tapped row's id is "xyz", ABC's alias is set
                // to xyz's description at once; a row id of "abc" would have gone to the dialog
                // instead.
                updateDevice(authDeviceId, device)
            }
        }
    }
}
