/*
 * Turns stored chat text into display strings. It unescapes entities, strips a colon-separated
 * header, replaces "<link id=" tags with a fixed placeholder and, optionally, decrypts with the
 * session user id key that MessageConverter used to encrypt. toDisplayMessage and toPlainText are
 * the two entry points, and escapeXml and unescapeXml are inverse entity passes.
 */
package com.sybenex.community.utils;

import android.text.TextUtils;

import com.sybenex.community.CommunitySession;
import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageTextUtils {
    private static final String TAG = MessageTextUtils.class.getSimpleName();
    
    private static final String ENTERED_GUILD_CHANNEL = "entered-guild-channel";
    private static final String GUILD_MEMBER_AREA = "guild-member-area";
    private static final String GUILD_SUGGEST_JOIN = "guild-suggest-join";
    private static final String ACHIEVEMENT_COMPLETE = "achievement-complete";
    private static final String GUILD_POUCH_PICK_UP_ITEM = "guild-pouch-pick-up-item";
    private static final String GUILD_CUSTOMIZE = "guild-customize";
    private static final String CREATE_GUILD_VOICE_CHANNEL = "create-guildvoice-channel";
    private static final String GUILD_COMBAT_STATE = "guild-combat-state";
    private static final String BOAST_EVENT = "boast-event";
    private static final String DELETE_RECRUITMENT = "DeleteRecruitment";

    private static final String LINK_TAG_PREFIX = "<link id=";
    /**
     * Shown in place of link tags, and of plain text that ends up blank.
     */
    private static final String REPLACEMENT_PLACEHOLDER = "[게임 데이터]";

    /**
     * Replaces only the first link tag in the text.
     */
    private static String replaceLinkTags(String text, String nick) {
        if (text.contains(LINK_TAG_PREFIX)) {
            String xml_tag = extractLinkTag(text);
            return text.replace(xml_tag, REPLACEMENT_PLACEHOLDER);
        } else {
            return text;
        }
    }

    /**
     * Returns the span from the first "<link id=" through the next "/>", both included. For
     * example, "hi <link id=5/> yo" gives "<link id=5/>". If either marker is missing, the whole
     * string is returned, so the caller replaces everything.
     */
    private static String extractLinkTag(String strMsg) {
        int i = strMsg.indexOf(LINK_TAG_PREFIX);
        int j = strMsg.indexOf("/>", i);
        if(i != -1 && j != -1){
            return strMsg.substring(i, j+2);
        }
        return strMsg;
    }

    public static String unescapeHtml(String strEntity) {
        if (TextUtils.isEmpty(strEntity)) {
            return strEntity;
        }
        // "&amp;" is handled last so that "&amp;lt;" becomes "&lt;" rather than "<".
        return strEntity.replaceAll("&lsquo;", "‘").replaceAll("&rsquo;", "’").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&#39;", "'").replaceAll("&ge;", "≥").replaceAll("&le;", "≤").replaceAll("&trade;", "™").replaceAll("&copy;", "©").replaceAll("&reg;", "®").replaceAll("&amp;", "&");

    }

    public static String toPlainText(String msg, boolean decrypt) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }

        String text = new String(msg);
        // Lazily matches bracketed tokens with a colon inside, such as "[x:y]".
        Pattern pattern = Pattern.compile("\\[.+?:.+?\\]");
        for (Matcher matcher = pattern.matcher(msg); matcher.find(); ) {
            int start = matcher.start();
            int end = matcher.end();
            String token = msg.substring(start, end);

            // Mention tokens starting with "[@" are removed entirely.
            if(token.startsWith("[@")) {
                text = text.replace(token, "");
            } else {
                // Other tokens become the text between the first ':' and the first ';'. For
                // example, "[item:Sword;42]" becomes "Sword", and a token without ';' is left as
                // it is.
                int divIndex = token.indexOf(":");
                int endIndex = token.indexOf(";");
                if(divIndex != -1 && endIndex != -1){
                    text = text.replace(token, token.substring(divIndex+1, endIndex));
                }
            }
        }
        if(TextUtils.isEmpty(text.trim())){
            text = REPLACEMENT_PLACEHOLDER;
        }
        // Decryption runs after token rewriting. On failure it is logged and the rewritten text is
        // returned.
        if(decrypt) {
            try {
                text = AESCrypt.decrypt(CommunitySession.getInstance().getUserId(), text);
            } catch (GeneralSecurityException e) {
                Logger.debug(TAG, "GeneralSecurityException : " +e);
            }
        }
        return text;
    }

    public static String toDisplayMessage(String message, boolean decrypt) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        // Unescaping comes first, so escaped link tags become "<link id=" and can be matched
        // below.
        message = unescapeXml(message);
        String msg = new String(message);

        // strip the colon-separated header up to the first '/'
        Pattern pattern = Pattern.compile("^([^:]*:){4,5}[^/]*\\/");
        for (Matcher matcher = pattern.matcher(message); matcher.find(); ) {
            int start = matcher.start();
            int end = matcher.end();
            String userInfo = message.substring(start, end);
            String msgText = message.substring(end, message.length());
            msg = msg.replace(userInfo, "");
            String nick = "";
            String[] userInfos = userInfo.split(":");
            if(userInfos.length > 4) {
                nick = userInfos[3];
            }
            // The body is rewritten only when it contains both '<' and "/>".
            if(msgText.contains("<") && msgText.contains("/>")) {
                msg = msg.replace(msgText, replaceLinkTags(msgText, nick));
            }
        }

        // Each pass removes one tag. When a prefix has no "/>" after it, the whole message becomes
        // the placeholder, which ends the loop.
        while (msg.contains(LINK_TAG_PREFIX)) {
            String xml_tag = extractLinkTag(msg);
            msg = msg.replace(xml_tag, REPLACEMENT_PLACEHOLDER);
        }

        // Decrypts only when both the text and the session user id are non-empty.
        if(decrypt && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(CommunitySession.getInstance().getUserId())) {
            try {
                msg = AESCrypt.decrypt(CommunitySession.getInstance().getUserId(), msg);
            } catch (GeneralSecurityException e) {
                Logger.debug(TAG, "GeneralSecurityException : " +e);
            }
        }
        return msg;
    }

    private static String unescapeXml(String strEntity){
        if (TextUtils.isEmpty(strEntity)) {
            return strEntity;
        }
        // "&amp;" is handled last so that double-escaped entities are unescaped only one level.
        return strEntity.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&apos;", "'").replaceAll("&amp;", "&");
    }

    public static String escapeXml(String strEntity){
        if (TextUtils.isEmpty(strEntity)) {
            return strEntity;
        }
        // '&' is escaped first so the ampersands added by the later replacements are not escaped
        // again.
        return strEntity.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;");
    }
}
