package com.sybenex.sdk.community.board.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Two-way table between HTML entity strings and the characters they stand for. escape reads it
 * from character to entity and unescape from entity to character.
 */
public class Nc2HtmlUtils {
	private static Map<String, String> htmlSpecialCharacters = new HashMap<>();
	/**
	 * Matches an ampersand, an optional '#', letters or digits, then a semicolon, such as "&lt;"
	 * or "&#39;". It also matches "&;".
	 */
	private static String REG = "&#?[0-9a-zA-Z]*;";

	static {
		htmlSpecialCharacters.put("&lt;", "<");
		htmlSpecialCharacters.put("&gt;", ">");
		htmlSpecialCharacters.put("&amp;", "&");
		htmlSpecialCharacters.put("&times;", "×");
		htmlSpecialCharacters.put("&quot;", "\"");
		htmlSpecialCharacters.put("&frasl;", "/");
		htmlSpecialCharacters.put("&hearts;", "♥");
		htmlSpecialCharacters.put("&#39;", "'");
		htmlSpecialCharacters.put("&lsquo;", "‘");
		htmlSpecialCharacters.put("&rsquo;", "’");
		htmlSpecialCharacters.put("&sbquo;", "‚");
		htmlSpecialCharacters.put("&ldquo;", "“");
		htmlSpecialCharacters.put("&rdquo;", "”");
		htmlSpecialCharacters.put("&bdquo;", "„");
		htmlSpecialCharacters.put("&dagger;", "†");
		htmlSpecialCharacters.put("&Dagger;", "‡");
		htmlSpecialCharacters.put("&permil;", "‰");
		htmlSpecialCharacters.put("&lsaquo;", "‹");
		htmlSpecialCharacters.put("&rsaquo;", "›");
		htmlSpecialCharacters.put("&spades;", "♠");
		htmlSpecialCharacters.put("&clubs;", "♣");
		htmlSpecialCharacters.put("&diams;", "♦");
		htmlSpecialCharacters.put("&oline;", "‾");
		htmlSpecialCharacters.put("&larr;", "←");
		htmlSpecialCharacters.put("&uarr;", "↑");
		htmlSpecialCharacters.put("&rarr;", "→");
		htmlSpecialCharacters.put("&darr;", "↓");
		htmlSpecialCharacters.put("&trade;", "™");
		htmlSpecialCharacters.put("&hellip;", "…");
		htmlSpecialCharacters.put("&ndash;", "–");
		htmlSpecialCharacters.put("&mdash;", "—");
		htmlSpecialCharacters.put("&nbsp;", " ");
		htmlSpecialCharacters.put("&iexcl;", "¡");
		htmlSpecialCharacters.put("&cent;", "¢");
		htmlSpecialCharacters.put("&pound;", "£");
		htmlSpecialCharacters.put("&curren;", "¤");
		htmlSpecialCharacters.put("&yen;", "¥");
		htmlSpecialCharacters.put("&brvbar;", "¦");
		htmlSpecialCharacters.put("&brkbar;", "¦");
		htmlSpecialCharacters.put("&sect;", "§");
		htmlSpecialCharacters.put("&uml;", "¨");
		htmlSpecialCharacters.put("&die;", "¨");
		htmlSpecialCharacters.put("&copy;", "©");
		htmlSpecialCharacters.put("&ordf;", "ª");
		htmlSpecialCharacters.put("&laquo;", "«");
		htmlSpecialCharacters.put("&not;", "¬");
		htmlSpecialCharacters.put("&reg;", "®");
		htmlSpecialCharacters.put("&macr;", "¯");
		htmlSpecialCharacters.put("&hibar;", "¯");
		htmlSpecialCharacters.put("&deg;", "°");
		htmlSpecialCharacters.put("&plusmn;", "±");
		htmlSpecialCharacters.put("&sup1;", "¹");
		htmlSpecialCharacters.put("&sup2;", "²");
		htmlSpecialCharacters.put("&sup3;", "³");
		htmlSpecialCharacters.put("&acute;", "´");
		htmlSpecialCharacters.put("&micro;", "µ");
		htmlSpecialCharacters.put("&para;", "¶");
		htmlSpecialCharacters.put("&middot;", "·");
		htmlSpecialCharacters.put("&cedil;", "¸");
		htmlSpecialCharacters.put("&ordm;", "º");
		htmlSpecialCharacters.put("&raquo;", "»");
		htmlSpecialCharacters.put("&frac14;", "¼");
		htmlSpecialCharacters.put("&frac12;", "½");
		htmlSpecialCharacters.put("&frac34;", "¾");
		htmlSpecialCharacters.put("&iquest;", "¿");
		htmlSpecialCharacters.put("&#9679;", "●");
		htmlSpecialCharacters.put("&#8226;", "•");
	}

	/**
	 * HTML 특수문자를 영문자로 변환한다.
	 *
	 * @param value escape를 적용할 String
	 * @return HTML 특수문자가 escape된 String
	 */
	public static String escape(String value) {
		// The keys come in HashMap order, which is not fixed. Where two names share one character
		// ("&brvbar;" and "&brkbar;" for "¦"), the name that gets written can vary.
		value = value.replace("&", "&amp;");
		for (String key : htmlSpecialCharacters.keySet()) {
			if ("&amp;".equals(key)) {
				continue;
			}
			String specialCharacter = htmlSpecialCharacters.get(key);
			// The contains check means replaceAll runs only for characters that occur in the
			// value.
			if (value.contains(specialCharacter)) {
				value = value.replaceAll(specialCharacter, key);
			}
		}

		return value;
	}

	/**
	 * HTML Entity 문자열을 기록된 문자로 변환한다.
	 *
	 * @param value unescape를 적용할 String
	 * @return &;를 포함하고 있는 HTML Entity 문자열의 원문자열
	 */
	public static String unescape(String value) {
		// Null or empty input is returned as given.
		if (TextUtils.isEmpty(value)) {
			return value;
		}

		final Pattern pattern = Pattern.compile(REG);
		final Matcher matcher = pattern.matcher(value);
		// The matcher scans the original string once and each match is replaced in place, so
		// decoded text is never decoded again.
		// Entities not in the table, such as "&#65;", stay as they are.
		final StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String key = matcher.group();
			String replacement = htmlSpecialCharacters.containsKey(key) ? htmlSpecialCharacters.get(key) : key;
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(sb);

		return sb.toString();
	}
}
