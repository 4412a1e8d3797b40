/*
 * Masks account names for display and maps known domain suffixes to a label. maskEmailName strips
 * any of four known suffixes, then replaces some characters of the part before '@' with asterisks,
 * the count depending on its length. getAccountTypeLabel returns a string resource for the two
 * game suffixes, an empty string for the two portal suffixes and null for anything else.
 */
package com.sybenex.yeti.addon.common

import android.content.Context

import com.sybenex.yeti.addon.R

object AccountEmailHelper {

    private const val PORTAL_DOMAIN_SUFFIX = "@portal.example"
    private const val PORTAL_COM_DOMAIN_SUFFIX = "@portal-global.example"
    private const val LINEAGE_DOMAIN_SUFFIX = "@game.portal.example"
    private const val LINEAGE2_DOMAIN_SUFFIX = "@game2.portal.example"

    fun maskEmailName(name: String): String {
        var array = name
        // A suffix found at index 0 is not stripped, because the check requires a position above
        // 0.
        if (array.indexOf(PORTAL_DOMAIN_SUFFIX) > 0) {
            array = name.substring(0, name.indexOf(PORTAL_DOMAIN_SUFFIX))
        }
        if (array.indexOf(PORTAL_COM_DOMAIN_SUFFIX) > 0) {
            array = array.substring(0, name.indexOf(PORTAL_COM_DOMAIN_SUFFIX))
        }
        if (array.indexOf(LINEAGE_DOMAIN_SUFFIX) > 0) {
            array = array.substring(0, name.indexOf(LINEAGE_DOMAIN_SUFFIX))
        }
        if (array.indexOf(LINEAGE2_DOMAIN_SUFFIX) > 0) {
            array = array.substring(0, name.indexOf(LINEAGE2_DOMAIN_SUFFIX))
        }

        var originNameLength: StringBuffer? = null;
        var nameBuilder: StringBuffer = StringBuffer(array)
        // If no '@' is left, the whole string counts as the name part; the masking indices still
        // apply to the full string in nameBuilder.
        if (array.indexOf("@") > 0) {
            var originName = array.substring(0, array.indexOf("@"))
            originNameLength = StringBuffer(originName)
        } else {
            originNameLength = StringBuffer(array)
        }
        return when {
            originNameLength.length < 1 -> {
                ""
            }
            originNameLength.length == 1 -> {
                nameBuilder.toString()
            }
            originNameLength.length == 2 -> {
                nameBuilder.replace(1, 2, "*").toString()
            }
            originNameLength.length == 3 -> {
                nameBuilder.replace(1, 2, "*").toString()
            }
            originNameLength.length == 4 -> {
                nameBuilder.replace(1, 3, "**").toString()
            }
            originNameLength.length == 5 -> {
                nameBuilder.replace(1, 4, "***").toString()
            }
            else -> {
                // For length 7, "abcdefg" has indices 2 to 5 replaced, giving "ab***fg".
                nameBuilder.replace(originNameLength.length - 5, originNameLength.length - 2, "***")
                        .toString()
            }
        }
    }

    /**
     * Game suffixes are checked first. A portal match returns "" and no match returns null, so
     * callers can tell the two cases apart.
     */
    fun getAccountTypeLabel(context: Context, email: String?): String? {
        if (email != null) {
            return when {
                email.endsWith(LINEAGE_DOMAIN_SUFFIX) -> context.getString(R.string.c6)
                email.endsWith(LINEAGE2_DOMAIN_SUFFIX) -> context.getString(R.string.d6)
                email.endsWith(PORTAL_DOMAIN_SUFFIX) -> ""
                email.endsWith(PORTAL_COM_DOMAIN_SUFFIX) -> ""
                else -> null
            }
        }
        return null
    }
}
