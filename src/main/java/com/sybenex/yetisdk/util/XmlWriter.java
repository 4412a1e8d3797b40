/*
 * Builds XML fragments by appending to a caller's StringBuilder; text is appended as given, and a
 * null value yields a self-closing element such as <name />.
 */
package com.sybenex.yetisdk.util;

import java.util.List;

public class XmlWriter {

  public static void appendArray(StringBuilder builder, String name, String value) {
    if (value == null) {
      builder.append("<").append(name).append(" />");
    }
    else {
      // Array elements carry type="array"; an empty string still gives an open and a close tag.
      builder.append("<").append(name).append(" type=\"array\">")
          .append(value)
          .append("</").append(name).append(">");
    }
  }

  public static void appendInt(StringBuilder builder, String name, int value) {
    appendElement(builder, name, String.valueOf(value), false);
  }

  public static void appendLong(StringBuilder builder, String name, long value) {
    appendElement(builder, name, String.valueOf(value), false);
  }

  public static void appendString(StringBuilder builder, String name, String value) {
    appendElement(builder, name, value, false);
  }

  /**
   * E.g. arrayName Ids, name Id and values [a, b] give <Ids
   * type="array"><Id>a</Id><Id>b</Id></Ids>; an empty list gives an empty tag pair, not <Ids />.
   */
  public static void appendList(StringBuilder builder, String arrayName, String name, List<String> values) {
    StringBuilder arrayBuilder = new StringBuilder();
    for (String val : values) {
      arrayBuilder.append("<").append(name).append(">").append(val).append("</").append(name).append(">");
    }
    appendArray(builder, arrayName, arrayBuilder.toString());
  }

  public static void appendElement(StringBuilder builder, String name, String value, boolean cdata) {
    if (value == null) {
      builder.append("<").append(name).append(" />");
    }
    else {
      builder.append("<").append(name).append(">");
      if (cdata) {
        // CDATA keeps markup in value from being parsed, as long as value itself holds no ]]>.
        builder.append("<![CDATA[").append(value).append("]]>");
      }
      else {
        builder.append(value);
      }
      builder.append("</").append(name).append(">");
    }
  }

  public static boolean isEmpty(String value) {
    return (value == null || value.length() == 0);
  }
  
  public static String bytesToString(byte[] data) {
		return "";
	}
}
