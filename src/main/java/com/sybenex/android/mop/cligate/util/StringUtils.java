/*
 * Small string helpers, mostly for appending XML-style elements to a caller's StringBuilder; every
 * hugTo method only appends and returns nothing.
 */
package com.sybenex.android.mop.cligate.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String byteArrayToHex(byte[] bytes) {
        return "";
    }

    /**
     * A null value yields a self-closing element such as <items />. Otherwise the element carries
     * type="array", and the value is appended as given between the tags.
     */
    public static void hugToArrayTag(StringBuilder sb, String tagName, String tagValue) {
        if (null == tagValue) {
            sb.append("<").append(tagName).append(" />");
        } else {
            sb.append("<").append(tagName).append(" type=\"array\">").append(tagValue).append("</").append(tagName).append(">");
        }
    }

    public static void hugToCloseTag(StringBuilder sb, String tagName) {
        sb.append("</").append(tagName).append('>');
    }

    public static void hugToOpenTag(StringBuilder sb, String tagName) {
        sb.append('<').append(tagName).append('>');
    }

    public static void hugToTag(StringBuilder sb, String tagName, String tagValue) {
        hugToTag(sb, tagName, tagValue, false);
    }

    /**
     * The int and long overloads convert with String.valueOf, so they never reach the null branch
     * and always write full open and close tags.
     */
    public static void hugToTag(StringBuilder sb, String tagName, int tagValue) {
        hugToTag(sb, tagName, String.valueOf(tagValue), false);
    }

    public static void hugToTag(StringBuilder sb, String tagName, long tagValue) {
        hugToTag(sb, tagName, String.valueOf(tagValue), false);
    }

    /**
     * With isUseCDATA set, the value is wrapped in a CDATA section, so characters like < and &
     * inside it are not read as markup.
     */
    public static void hugToTag(StringBuilder sb, String tagName, String tagValue, boolean isUseCDATA) {
        if (null == tagValue) {
            sb.append("<").append(tagName).append(" />");
        } else {
            sb.append("<").append(tagName).append(">");
            if (isUseCDATA) {
                sb.append("<![CDATA[").append(tagValue).append("]]>");
            } else {
                sb.append(tagValue);
            }
            sb.append("</").append(tagName).append(">");
        }
    }
}
