/*
 * Turns raw protocol text into packet objects. parseHeader reads CRLF-separated header lines;
 * parseIQ pairs a response with its pending request by transaction id and hands the body, stripped
 * of one wrapper element, to the provider registered under the request's name, while
 * parseNotification picks its provider by the header's URI. Non-OK responses are read for an Error
 * element instead, and two helpers rewrite JSON fields in place.
 */
package com.sybenex.android.mop.cligate.util;

import com.sybenex.android.mop.cligate.packet.CliGateError;
import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.packet.IQManager;
import com.sybenex.android.mop.cligate.packet.Notification;
import com.sybenex.android.mop.cligate.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.provider.NotificationProvider;
import com.sybenex.android.mop.cligate.provider.ProviderManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PacketParserUtils {

    /**
     * Matches a line such as "f: 12$abc-d;Alias": group 1 is 12, group 2 is abc-d, group 3 is
     * Alias, and group 3 is null when nothing follows the id.
     */
    private static final Pattern PATTERN_HEADER_F = Pattern.compile("f:\\s*([\\d]+)\\$([\\w\\-]+);*(.+)*");

    private static final Pattern PATTERN_REPLY = Pattern.compile("<Reply[.]*>(.*?)<\\/Reply>");
    private static final Pattern PATTERN_MESSAGE = Pattern.compile("<Message[.]*>(.*?)<\\/Message>");

    /**
     * Sets one header field per recognized line prefix and ignores other lines; prefixes are
     * case-sensitive, so STS lines never reach the lowercase s branch. A malformed number or a
     * missing second token throws to the caller.
     */
    public static Packet.Header parseHeader(final String rawHeader) {
        Packet.Header header = new Packet.Header();

        String[] fields = rawHeader.split("\r\n");

        for (String field : fields) {
            if (field.startsWith("STS/1.0")) {
                String[] items = field.split(" ");

                int status = Integer.parseInt(items[1]);
                header.setStatus(status);
            } else if (field.startsWith("POST")) {
                String[] items = field.split(" ");
                String uri = items[1].trim();
                header.setUri(uri);

            } else if (field.startsWith("s")) {
                String[] items = field.split(":");
                String transactionId = items[1].trim();
                // Only ids containing R are kept, and only the part before the first R: "s: 42R7"
                // gives 42.
                if (transactionId.contains("R")) {
                    header.setTransactionId(Long.parseLong(transactionId.split("R")[0]));
                }

            } else if (field.startsWith("f")) {
                Matcher matcher = PATTERN_HEADER_F.matcher(field);
                if (matcher.matches()) {
                    header.setFromUserCenter(Integer.parseInt(matcher.group(1)));

                    if (matcher.groupCount() > 1) {
                        header.setFromUserId(matcher.group(2));
                    }

                    if (matcher.groupCount() > 2) {
                        header.setFromUserAlias(matcher.group(3));
                    }
                }
            } else if (field.startsWith("l")) {
                String[] items = field.split(":");
                int length = Integer.parseInt(items[1].trim());
                header.setContentLength(length);
            }

        }

        return header;
    }

    /**
     * Consumes the pending request for the header's transaction id, so a second response with the
     * same id returns null, as does one with no pending request.
     */
    public static IQ parseIQ(Packet.Header header, XmlPullParser parser, String packet) {
        IQ requestIQ = IQManager.getInstance().removePendingIQ(header.getTransactionId());

        IQ result = null;

        if (requestIQ != null) {
            IQProvider provider =
                    (IQProvider) ProviderManager.getInstance().getIQProvider(requestIQ.getName());

            try {
                CliGateError error = null;

                // On OK the provider builds a new IQ from the body; on any other status the
                // request itself is returned carrying the parsed error.
                if (header.getStatus() == IQ.RESPONSE_OK) {
                    String responsePacket = packet.trim();
                    if (responsePacket.startsWith("<Reply>") && responsePacket.endsWith("</Reply>")) {
                        // Strips one wrapper: "<Reply>" is 7 characters and "</Reply>" 8, so
                        // "<Reply><A/></Reply>" becomes "<A/>"; a self-closing wrapper yields an
                        // empty body and other text passes through trimmed.
                        responsePacket = responsePacket.substring(7, responsePacket.length() - 8);
                    } else if (responsePacket.startsWith("<Reply/>")) {
                        responsePacket = "";
                    } else if (responsePacket.startsWith("<Value>") && responsePacket.endsWith("</Value>")) {
                        responsePacket = responsePacket.substring(7, responsePacket.length() - 8);
                    } else if (responsePacket.startsWith("<Value/>")) {
                        responsePacket = "";
                    }


                    result = provider.parseIQ(parser, responsePacket);
                } else {
                    result = requestIQ;
                    error = parserError(parser, packet);
                }

                result.setTransactionId(requestIQ.getTransactionId());
                result.setHeader(header);
                result.setError(error);
            } catch (Exception e) {
                e.printStackTrace();
                result = requestIQ;
                result.setHeader(header);
                result.setError(new CliGateError(header.getStatus()));
            }
        }
        return result;
    }

    /**
     * Normalizes Permissions to a flat array of its Permission child:
     * {"Permissions":{"Permission":"read"}} becomes {"Permissions":["read"]}, an array child is
     * used as is, and any other child, including none, gives an empty array. Objects without the
     * key are left unchanged.
     */
    public static void parsePermissions(JSONObject json) throws JSONException {
        if (json.has("Permissions")) {
            Object permission = json.optJSONObject("Permissions").opt("Permission");
            if (permission instanceof JSONArray) {
                json.put("Permissions", (JSONArray) permission);
            } else if (permission instanceof String) {
                JSONArray array = new JSONArray();
                array.put(permission);
                json.put("Permissions", array);
            } else {
                JSONArray array = new JSONArray();
                json.put("Permissions", array);
            }
        }
    }

    /**
     * Returns null when no provider is registered for the header's URI or when the provider
     * throws; the exception's stack trace is printed rather than passed on.
     */
    public static Notification parseNotification(Packet.Header header, XmlPullParser parser, String packet) {
        NotificationProvider provider =
                (NotificationProvider) ProviderManager.getInstance().getNotificationProvider(
                        header.getUri());

        Notification result = null;

        if (provider == null) {
            return result;
        }

        try {
            String responsePacket = packet.trim();
            // Same single-wrapper stripping as for IQ responses: Message and Request tags are 9
            // and 10 characters, Value 7 and 8.
            if (responsePacket.startsWith("<Message>") && responsePacket.endsWith("</Message>")) {
                responsePacket = responsePacket.substring(9, responsePacket.length() - 10);
            } else if (responsePacket.startsWith("<Message/>")) {
                responsePacket = "";
            } else if (responsePacket.startsWith("<Request>") && responsePacket.endsWith("</Request>")) {
                responsePacket = responsePacket.substring(9, responsePacket.length() - 10);
            } else if (responsePacket.startsWith("<Request/>")) {
                responsePacket = "";
            } else if (responsePacket.startsWith("<Value>") && responsePacket.endsWith("</Value>")) {
                responsePacket = responsePacket.substring(7, responsePacket.length() - 8);
            } else if (responsePacket.startsWith("<Value/>")) {
                responsePacket = "";
            }

            result = provider.parseNotification(parser, responsePacket);
            result.setHeader(header);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces the parser's input with the packet and walks every event to the end; each Error
     * start tag builds a new error, so the last one wins, and null comes back when there is none.
     */
    public static CliGateError parserError(XmlPullParser parser, String packet) throws IOException, XmlPullParserException {
        CliGateError error = null;

        parser.setInput(new StringReader(packet));

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if ("Error".equals(parser.getName())) {
                    // The code attribute is required: when it is absent or not a number, parseInt
                    // throws and the exception reaches the caller; the other attributes are
                    // optional.
                    int code = Integer.parseInt(parser.getAttributeValue("", "code"));
                    error = new CliGateError(code);

                    String server = parser.getAttributeValue("", "server");
                    if (!StringUtils.isEmpty(server)) {
                        error.setServer(Integer.parseInt(server));
                    }

                    String module = parser.getAttributeValue("", "module");
                    if (!StringUtils.isEmpty(module)) {
                        error.setModule(Integer.parseInt(module));
                    }

                    String line = parser.getAttributeValue("", "line");
                    if (!StringUtils.isEmpty(line)) {
                        error.setLine(Integer.parseInt(line));
                    }

                    String text = parser.getAttributeValue("", "text");
                    if (!StringUtils.isEmpty(text)) {
                        error.setText(text);
                    }
                }
            }

            eventType = parser.next();
        }

        return error;
    }

    /**
     * Renames UserId to GameAccountId, or TargetUserId to TargetGameAccountId when isTarget is
     * set, keeping the value; with org.json a missing old key leaves the new key absent, since
     * putting null removes the mapping.
     */
    public static void userIdToGameAccountId(JSONObject jsonObject, boolean isTarget) throws JSONException {
        if (isTarget) {
            Object target = jsonObject.remove("TargetUserId");
            jsonObject.put("TargetGameAccountId", target);
        } else {
            Object user = jsonObject.remove("UserId");
            jsonObject.put("GameAccountId", user);
        }
    }

}
