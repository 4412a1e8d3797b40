package com.sybenex.yeti.addon.device

/** The device id the add-on is registered under for the signed-in user; end() clears it. */
object DeviceIdHelper {
    var deviceId: String? = null
}
