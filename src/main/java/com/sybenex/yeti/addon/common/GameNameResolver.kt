package com.sybenex.yeti.addon.common

import com.sybenex.yeti.addon.YetiAddon

/** Names for the add-on's logs: the game group of a play app, the user group of the region. */
object GameNameResolver {

    fun getGameName(playAppId: String): String = GameGroup.INSTANCE.toGroupCode(playAppId)

    fun getUserGroup(): String = "purple_on_" + YetiAddon.region.name.lowercase()
}
