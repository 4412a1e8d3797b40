package com.sybenex.yeti.addon.gate

import android.view.View
import com.sybenex.android.mop.NcSecondaryAuth
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.YetiAddon
import com.sybenex.yeti.addon.account.DeviceData
import com.sybenex.yeti.addon.util.device.DeviceIdHelper
import ui.dialog.ButtonDialogBuilder
import ui.dialog.ButtonListener
import ui.dialog.ButtonType

class DeviceDetailAdapter {
    inner class DeviceItemClickListener(
        private val p: DeviceData
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val b = NcSecondaryAuth.getDeviceId()
            // With no secondary-auth device id, or when not authenticated, fall back to
            // registering under the locally derived id instead of updating.
            if (b == null || !YetiAddon.authenticated) {
                // The !! throws NullPointerException if DeviceIdHelper.getId() returns null.
                val nId = DeviceIdHelper.getId()!!
                registerDevice(nId, p)
            } else if (p.deviceId.equals(b, ignoreCase = true)) {
                // The item is the current device: confirm before updating it
                val e = ButtonDialogBuilder(context, ButtonType.TWO_BUTTON)
                e.setTitleRes(R.string.Z5)
                e.setMessage(context.getString(R.string.j1))
                e.setNegativeText(context.getString(R.string.V5))
                e.setPositiveText(context.getString(R.string.Y5))
                e.setPositiveListener(object : ButtonListener {
                    override fun onButtonClick(i: Int) {
                        updateDevice(b, p)
                    }
                })
                e.show()
            } else {
                // Any other device is updated at once; only the current device asks for
                // confirmation.
                updateDevice(b, p)
            }
        }
    }
}
