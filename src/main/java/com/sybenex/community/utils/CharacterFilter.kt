package com.sybenex.community.utils

import com.sybenex.community.data.GameCodes

/** Whether characters of this game chat in Lime groups. */
fun String?.isLimeCharacter(): Boolean = GameCodes.CharacterType.LIME_CHAT.contains(this)

/** Whether characters of this game chat through the NC2 (biz) chat rather than in Lime groups. */
fun String?.isBizCharacter(): Boolean = !isLimeCharacter()
