package com.sybenex.yeti.addon.common

import android.content.Context
import com.sybenex.yeti.addon.YetiAddon

/** Game names: the group of a play app (logs), the display name of a game, the region's user group. */
object GameNameResolver {

    fun getGameName(playAppId: String): String = GameGroup.INSTANCE.toGroupCode(playAppId)

    /** The game's display name, from its group's name. */
    fun getGameName(context: Context, gameCode: String): String = GameGroup.INSTANCE.getGroupName(context, gameCode)

    fun getUserGroup(): String = "purple_on_" + YetiAddon.region.name.lowercase()
}
