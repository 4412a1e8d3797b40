/*
 * Receives the result of a character-info request and renders it into a single account card's
 * views. onSuccess parses the JSON into CharacterInfoData. It then sets the rank area, the
 * suspended and dungeon state, the thumbnail and the per-game stats, and picks the game branch
 * from card.gameCode. Each branch casts item.viewHolder to its holder type. The adapter and card
 * are exposed so the AccountClickListener attached to the rank area can log, send a game action
 * and refresh this card. Throughout, a value of "-" marks a field as absent and hides its section.
 */
package com.sybenex.yeti.addon.gate

import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.account.CardViewData
import com.sybenex.yeti.addon.account.CharacterInfoData
import com.sybenex.yeti.addon.common.AddonExtensionsKt.getScrollEmptyResourceId
import com.sybenex.yeti.addon.common.AddonExtensionsKt.getScrollResourceId
import com.sybenex.yeti.addon.logging.DateUtils2
import com.sybenex.yeti.addon.logging.Logger
import com.sybenex.yeti.addon.gate.GateGameAccountAdapter.AccountItem
import com.sybenex.yeti.addon.gate.GateGameAccountAdapter.DefaultAccountViewHolder
import com.sybenex.yeti.addon.gate.GateGameAccountAdapter.Lineage2mAccountViewHolder
import com.sybenex.yeti.addon.gate.GateGameAccountAdapter.TrickstermAccountViewHolder
import com.sybenex.yetisdk.ErrorData2
import com.sybenex.yetisdk.ResultCallback2
import org.json.JSONObject

/**
 * CharacterInfoCallback
 *
 * @property adapter GateGameAccountAdapter
 * @property card CardViewData
 */
class CharacterInfoCallback(
    val adapter: GateGameAccountAdapter,
    val card: CardViewData,
    private val item: AccountItem
) : ResultCallback2 {
    override fun onSuccess(result: JSONObject) {
        Logger.debug(GateGameAccountAdapter.TAG, "YetiClient.getCharacterInfo result : $result")
        
        // Gson reads text rather than org.json objects, so the JSONObject is turned back into a
        // string first; JSON keys with no matching field are ignored by Gson.
        val cd = Gson().fromJson(result.toString(), CharacterInfoData::class.java)

        Logger.debug(GateGameAccountAdapter.TAG, "CharacterInfoData(" + card.gameCode.toString() + "): $cd")

        val returnHome = cd.returnHome
        // A returnHome of "-" hides the rank area. A value of "0" shows it with the empty scroll
        // icon and no text. Any other value, e.g. "3", shows the normal scroll icon with "3" as
        // its text.
        if (TextUtils.equals(returnHome, "-")) {
            item.rankLayout.visibility = View.GONE
        } else {
            item.rankLayout.visibility = View.VISIBLE
            if (TextUtils.equals(returnHome, "0")) {
                item.rankIcon.setImageResource(
                    getScrollEmptyResourceId(card)
                )
                item.rankText.text = ""
            } else {
                item.rankIcon.setImageResource(getScrollResourceId(card))
                item.rankText.text = returnHome
            }

            // A new listener is set on every result that shows the rank area; it holds this
            // callback so a tap can reach the card and the adapter.
            item.rankLayout.setOnClickListener(AccountClickListener(this))
        }

        val suspended = cd.isSuspended
        val dungeon = cd.isDungeonEnter
        val dungeonTime = cd.dungeonTime
        val suspendTime = cd.suspendTime
        val suspendMoney = cd.suspendEarnedMoney
        val suspendExp = cd.suspendEarnedExp
        val location = cd.location // 현재 위치
        val exp = cd.exp          // 경험치
        val money = cd.money
        val thumbnail = cd.thumbnail

        // Tricksterm : Tricksterm 계열
        val pieceOfLight = cd.pieceOfLight // 빛의 조각
        val healthPotion = cd.healthPotion // 체력포션
        val manaPotion = cd.manaPotion // 마나포션
        // Lineage : Lineage2m 계열
        val magicStone = cd.magicStone // 마석
        val soulshot = cd.soulshot // 소울샷
        val blessing = cd.blessing // 축복
        // Tricksterm + Lineage
        val weight = cd.weightState
        cd.reputationRating
        cd.reputationRanking
        cd.reputationScore
        cd.leagueRanking
        cd.leagueRating
        cd.roundInfo
        cd.roundTime
        cd.unconfirmedResult
        cd.teamStatus
        cd.injuryNumber

        // Both flags are mapped explicitly to VISIBLE or GONE, so a reused card view is reset
        // instead of keeping the state of an earlier account.
        if (suspended) {
            item.suspendedIcon.visibility = View.VISIBLE
        } else {
            item.suspendedIcon.visibility = View.GONE
        }

        if (dungeon) {
            item.dungeonIcon.visibility = View.VISIBLE
        } else {
            item.dungeonIcon.visibility = View.GONE
        }

        // The time and earned-value texts are copied as given for every game code, with no "-"
        // check.
        item.dungeonTimeText.text = dungeonTime
        item.suspendTimeText.text = suspendTime
        item.suspendMoneyText.text = suspendMoney
        item.suspendExpText.text = suspendExp

        // The thumbnail is decoded only when the string is non-empty and the adapter allows
        // thumbnails. Otherwise the placeholder is shown and the image is set to transparent, so a
        // recycled view drops an earlier bitmap.
        if (!TextUtils.isEmpty(thumbnail) && adapter.isThumbnailEnabled()) {
            item.thumbnailPlaceholder.visibility = View.GONE
            item.thumbnailView.setImageBitmap(DateUtils2.UiHelper.decodeBitmap(thumbnail))
        } else {
            item.thumbnailPlaceholder.visibility = View.VISIBLE
            item.thumbnailView.setImageResource(android.R.color.transparent)
        }

        // Two tricksterm codes and three l2m codes each cast item.viewHolder to their own holder
        // type. The holder bound for the item must match card.gameCode, or the cast throws
        // ClassCastException. Any other code casts to DefaultAccountViewHolder.
        when (card.gameCode) {
            "tricksterm", "tricksterm12" -> {
                val holder = item.viewHolder as TrickstermAccountViewHolder

                // The stats row is shown only when exp, money and location are all present, i.e.
                // none equals "-".
                if (TextUtils.equals(exp, "-") || TextUtils.equals(money, "-") ||
                    TextUtils.equals(location, "-")
                ) {
                    item.statsLayout.visibility = View.GONE
                } else {
                    item.statsLayout.visibility = View.VISIBLE
                }
                // If any of the four item fields is "-", all three info sections are hidden.
                // Otherwise only the Tricksterm section is shown, and the other two are still
                // hidden explicitly for recycled views.
                if (TextUtils.equals(pieceOfLight, "-") || TextUtils.equals(healthPotion, "-") ||
                    TextUtils.equals(manaPotion, "-") || TextUtils.equals(weight, "-")
                ) {
                    item.lineage2mInfo.visibility = View.GONE
                    item.trickstermInfo.visibility = View.GONE
                    item.extraInfo.visibility = View.GONE
                } else {
                    item.lineage2mInfo.visibility = View.GONE
                    item.trickstermInfo.visibility = View.VISIBLE
                    item.extraInfo.visibility = View.GONE
                }

                item.expText.text = exp
                item.moneyText.text = money
                item.locationText.text = location

                holder.pieceOfLightText.text = cd.pieceOfLight
                holder.healthPotionText.text = cd.healthPotionAmount
                holder.manaPotionText.text = cd.manaPotion
                // The weight text gets "%" appended, e.g. a weight of "45" is shown as "45%".
                holder.weightText.text = weight + "%"

                // 빛의 조각
                if (pieceOfLight.toIntOrNull() != 0) {
                    holder.pieceOfLightText.alpha = 1.0f
                    holder.pieceOffLightIcon.setImageResource(R.drawable.y4)
                } else {
                    holder.pieceOfLightText.alpha = 0.3f
                    holder.pieceOffLightIcon.setImageResource(R.drawable.z4)
                }

                // 체력 포션
                if (!cd.isHealthPotionOn) {
                    holder.healthPotionText.alpha = 0.3f
                    holder.healthPotionIcon.setImageResource(R.drawable.G4)
                } else {
                    if (cd.healthPotionAmount == "0") {
                        holder.healthPotionText.alpha = 0.3f
                        holder.healthPotionIcon.setImageResource(R.drawable.F4)
                    } else {
                        holder.healthPotionText.alpha = 1.0f
                        holder.healthPotionIcon.setImageResource(R.drawable.E4)
                    }
                }

                // 마나 포션
                if (manaPotion.toIntOrNull() != 0) {
                    holder.manaPotionText.alpha = 1.0f
                    holder.manaPotionIcon.setImageResource(R.drawable.A4)
                } else {
                    holder.manaPotionText.alpha = 0.3f
                    holder.manaPotionIcon.setImageResource(R.drawable.B4)
                }

                // The weight colour is computed by CharacterInfoData, using the adapter's context.
                holder.weightText.setTextColor(cd.getWeightColor(adapter.context))

                holder.classIcon.setImageResource(R.drawable.x4)
            }
            "l2mncj", "l2mnct", "l2m" -> {
                val holder = item.viewHolder as Lineage2mAccountViewHolder

                if (TextUtils.equals(exp, "-") || TextUtils.equals(money, "-") ||
                    TextUtils.equals(location, "-")
                ) {
                    item.statsLayout.visibility = View.GONE
                } else {
                    item.statsLayout.visibility = View.VISIBLE
                }

                // The Lineage2m check covers five fields, including the shared healthPotion and
                // weight. When all five are present, only the Lineage2m section is shown.
                if (TextUtils.equals(magicStone, "-") || TextUtils.equals(blessing, "-") ||
                    TextUtils.equals(soulshot, "-") || TextUtils.equals(healthPotion, "-") ||
                    TextUtils.equals(weight, "-")
                ) {
                    item.lineage2mInfo.visibility = View.GONE
                    item.trickstermInfo.visibility = View.GONE
                    item.extraInfo.visibility = View.GONE
                } else {
                    item.lineage2mInfo.visibility = View.VISIBLE
                    item.trickstermInfo.visibility = View.GONE
                    item.extraInfo.visibility = View.GONE
                }

                item.expText.text = exp
                item.moneyText.text = money
                item.locationText.text = location

                holder.magicStoneText.text = magicStone
                holder.healthPotionText.text = cd.healthPotionAmount
                holder.soulshotText.text = cd.soulshotAmount
                holder.blessingText.text = blessing
                holder.weightText.text = weight + "%"

                // 마석
                if (magicStone.firstOrNull() != '0') {
                    holder.magicStoneText.alpha = 1.0f
                    holder.magicStoneIcon.setImageResource(R.drawable.v4)
                } else {
                    holder.magicStoneText.alpha = 0.3f
                    holder.magicStoneIcon.setImageResource(R.drawable.w4)
                }

                // 체력 포션
                if (!cd.isHealthPotionOn) {
                    holder.healthPotionText.alpha = 0.3f
                    holder.healthPotionIcon.setImageResource(R.drawable.p4)
                } else {
                    if (cd.healthPotionAmount == "0") {
                        holder.healthPotionText.alpha = 0.3f
                        holder.healthPotionIcon.setImageResource(R.drawable.o4)
                    } else {
                        holder.healthPotionText.alpha = 1.0f
                        holder.healthPotionIcon.setImageResource(R.drawable.n4)
                    }
                }

                // 소울샷
                if (!cd.isSoulShotOn) {
                    holder.soulshotText.alpha = 0.3f
                    holder.soulshotIcon.setImageResource(R.drawable.u4)
                } else {
                    if (cd.soulshotAmount == "0") {
                        holder.soulshotText.alpha = 0.3f
                        holder.soulshotIcon.setImageResource(R.drawable.t4)
                    } else {
                        holder.soulshotText.alpha = 1.0f
                        holder.soulshotIcon.setImageResource(R.drawable.s4)
                    }
                }

                // 축복
                val blessingCount = blessing.toIntOrNull()
                if (blessingCount != 0) {
                    if (blessingCount != null && blessingCount in 1..200) {
                        holder.blessingText.alpha = 1.0f
                        holder.blessingIcon.setImageResource(R.drawable.I4)
                    } else {
                        holder.blessingText.alpha = 1.0f
                        holder.blessingIcon.setImageResource(R.drawable.H4)
                    }
                } else {
                    holder.blessingText.alpha = 0.3f
                    holder.blessingIcon.setImageResource(R.drawable.J4)
                }

                holder.weightText.setTextColor(cd.getWeightColor(adapter.context))

                holder.classIcon.setImageResource(R.drawable.j4)
            }
            else -> {
                val holder = item.viewHolder as DefaultAccountViewHolder
            }
        }
    }

    override fun onError(error: ErrorData2) {
    }
}
