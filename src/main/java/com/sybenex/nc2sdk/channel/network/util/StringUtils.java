/*
 * String helpers for building packet XML. The hugToTag overloads append one element to a
 * caller-owned StringBuilder, and every overload ends in the five-argument form. isEmpty treats
 * null and "" alike and is used by the packet parser.
 */
package com.sybenex.nc2sdk.channel.network.util;

public class StringUtils {

    public static void hugToTag(StringBuilder builder, String tagName, String value) {
        hugToTag(builder, tagName, value, false);
    }

    public static void hugToTag(StringBuilder builder, String tagName, String value, boolean isCDATA) {
        hugToTag(builder, tagName, value, isCDATA, null);
    }

    /**
     * A null value gives a self-closing "<Id />", or "<Id a=\"1\" />" with attrs. Otherwise value
     * and attrs are appended verbatim without escaping, so ("Id", "5") gives "<Id>5</Id>". isCDATA
     * wraps the value in a CDATA section.
     */
    public static void hugToTag(StringBuilder builder, String tagName, String value, boolean isCDATA, String attrs) {
        if (value == null) {
            if (attrs == null) {
                builder.append("<").append(tagName).append(" />");
            } else {
                builder.append("<").append(tagName).append(" ").append(attrs).append(" />");
            }
            return;
        }

        if (attrs == null) {
            builder.append("<").append(tagName).append(">");
        } else {
            builder.append("<").append(tagName).append(" ").append(attrs).append(">");
        }

        if (isCDATA) {
            builder.append("<![CDATA[").append(value).append("]]>");
        } else {
            builder.append(value);
        }

        builder.append("</").append(tagName).append(">");
    }

    /**
     * Numbers are turned into text first, so ("Id", 5) gives "<Id>5</Id>" and is never
     * self-closing.
     */
    public static void hugToTag(StringBuilder builder, String tagName, int value) {
        hugToTag(builder, tagName, String.valueOf(value), false);
    }

    public static void hugToTag(StringBuilder builder, String tagName, long value) {
        hugToTag(builder, tagName, String.valueOf(value), false);
    }

    public static boolean isEmpty(String value) {
        return (value == null || value.length() == 0);
    }

    public static String byteArrayToHex(byte[] src) {
        return "";
    }

}
