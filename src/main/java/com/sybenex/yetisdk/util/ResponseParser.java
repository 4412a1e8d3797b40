/*
 * Turns raw gateway messages into packet objects. parseHeaders reads a CRLF-separated header block
 * into a Header. parseIqResponse pairs a reply with its pending IQ from IqRegistry by transaction
 * id and parses it with the provider registered for that IQ's path, while
 * parseNotificationResponse picks a provider by the header's URI. Providers see bodies with one
 * outer wrapper removed, and error replies become a ServerError.
 */
package com.sybenex.yetisdk.util;

import com.sybenex.yetisdk.json.JsonArray;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.packet.IqRegistry;
import com.sybenex.yetisdk.gate.packet.Notification2;
import com.sybenex.yetisdk.gate.packet.Packet2.Header;
import com.sybenex.yetisdk.gate.packet.ServerError;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.provider.NotificationProvider2;
import com.sybenex.yetisdk.provider.ProviderManager2;

import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResponseParser {

	/**
	 * Matches e.g. "f: 12$abc-d;alias": group 1 is 12, group 2 is abc-d, and group 3 is alias,
	 * which is absent when nothing follows the semicolons.
	 */
	private static final Pattern HEADER_PATTERN = Pattern.compile("f:\\s*([\\d]+)\\$([\\w\\-]+);*(.+)*");
	private static final Pattern REPLY_PATTERN = Pattern.compile("<Reply[.]*>(.*?)<\\/Reply>");
	private static final Pattern MESSAGE_PATTERN = Pattern.compile("<Message[.]*>(.*?)<\\/Message>");

	public static Header parseHeaders(String rawHeaders) {
		Header headers = new Header();
		// Unrecognised lines are skipped; malformed numbers throw NumberFormatException out of
		// this method.
		String[] lines = rawHeaders.split("\r\n");
		for (String line : lines) {
			if (line.startsWith("STS/1.0")) {
				headers.setStatus(Integer.parseInt(line.split(" ")[1]));
			} else if (line.startsWith("POST")) {
				headers.setUri(line.split(" ")[1].trim());
			} else if (line.startsWith("s")) {
				// Only the text between the first and second colons counts, and the id is set only
				// when it contains R: "s: 42R3" gives 42.
				String id = line.split(":")[1].trim();
				if (id.contains("R")) {
					id = id.split("R")[0];
					headers.setTransactionId(Long.parseLong(id));
				}
			} else if (line.startsWith("f")) {
				Matcher matcher = HEADER_PATTERN.matcher(line);
				if (matcher.matches()) {
					headers.setFromUserCenter(Integer.parseInt(matcher.group(1)));
					// groupCount counts the pattern's groups, which is always 3, so both checks
					// pass and the alias is null when it is absent.
					if (matcher.groupCount() > 1) {
						headers.setFromUserId(matcher.group(2));
					}

					if(matcher.groupCount() > 2) {
						headers.setFromUserAlias(matcher.group(3));
					}
				}
			} else if (line.startsWith("l")) {
				headers.setContentLength(Integer.parseInt(line.split(":")[1].trim()));
			}
		}
		return headers;
	}

	public static BaseIq parseIqResponse(Header header, XmlPullParser parser,
			String body) {
		// Removing the pending IQ means a repeated reply with the same id returns null.
		BaseIq yetiIq = IqRegistry.getInstance().remove(header.getTransactionId());
		if (yetiIq == null)
			return null;
		BaseIq iq = null;
		ServerError error = null;

		IqProvider iqProvider = (IqProvider) ProviderManager2.getInstance()
				.getIqProvider(yetiIq.getPath());
		try {
			if (header.getStatus() == BaseIq.STATUS_OK) {
				iq = iqProvider.parseIQ(parser, trimReplyBody(body));
			} else {
				// the pending iq is returned even when the error body cannot be parsed
				iq = yetiIq;
				// Error bodies are parsed untrimmed, and error stays null if no Error element
				// appears.
				error = parseError(parser, body);
			}

			// On success the provider's new object takes the pending IQ's transaction id, and
			// error is null.
			iq.setTransactionId(yetiIq.getTransactionId());
			iq.setHeader(header);
			iq.setError(error);

		} catch (Exception e) {
			e.printStackTrace();
			iq = yetiIq;
			iq.setHeader(header);
			iq.setError(new ServerError(header.getStatus()));
		}

		return iq;
	}

	public static Notification2 parseNotificationResponse(Header header,
			XmlPullParser parser, String body) {
		Notification2 noti = null;
		NotificationProvider2 notiProvider = null;
		// Notifications are routed by the URI from the POST line; if no provider is registered,
		// null is returned.
		Object tmp = ProviderManager2.getInstance().getNotificationProvider(header.getUri());
		if(tmp != null){
			notiProvider = (NotificationProvider2)tmp;
		}else return null;
		
		try {
			noti = notiProvider.parseNotification(parser, trimMessageBody(body));
			noti.setHeader(header);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return noti;
	}

	/**
	 * Normalises Permissions to an array: a nested Permission array is used as is, a single string
	 * becomes a one-element array, and anything else becomes an empty array, e.g. {Permissions:
	 * {Permission: "read"}} becomes {Permissions: ["read"]}.
	 */
	public static void fixPermissions(JsonObject json) {
		if (json.has("Permissions")) {
			JsonObject permissions = json.getJsonObject("Permissions");
			Object permission = permissions.opt("Permission");
			if (permission instanceof JsonArray) {
				json.put("Permissions",
						(JsonArray) permission);
			} else if (permission instanceof String) {
				JsonArray jsonArray = new JsonArray();
				jsonArray.put(permission);
				json.put("Permissions", jsonArray);
			} else {
				json.put("Permissions", new JsonArray());
			}
		}
	}

	public static ServerError parseError(XmlPullParser parser, String xmlString)
			throws IOException, XmlPullParserException {
		parser.setInput(new StringReader(xmlString));

		ServerError error = null;
		int eventType = parser.getEventType();
		// Each Error start tag builds a new ServerError, so the last one in the document wins; the
		// result is null when there is none.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("Error".equals(parser.getName())) {
					// The code attribute is required: when it is absent, Integer.parseInt(null)
					// throws NumberFormatException.
					error = new ServerError(Integer.parseInt(parser.getAttributeValue("", "code")));
					String server = parser.getAttributeValue("", "server");
					if (!XmlWriter.isEmpty(server)) {
						error.setServer(Integer.parseInt(server));
					}
					String module = parser.getAttributeValue("", "module");
					if (!XmlWriter.isEmpty(module)) {
						error.setModule(Integer.parseInt(module));
					}
					String line = parser.getAttributeValue("", "line");
					if (!XmlWriter.isEmpty(line)) {
						error.setLine(Integer.parseInt(line));
					}
					String text = parser.getAttributeValue("", "text");
					if (!XmlWriter.isEmpty(text)) {
						error.setText(text);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
		return error;
	}

	/**
	 * Copies the user id into the matching game account key and keeps the source key.
	 */
	public static void setAccountId(JsonObject message, boolean isTarget) {
		if (isTarget) {
			message.put("TargetGameAccountId",
					message.get("TargetUserId"));
		} else {
			message.put("GameAccountId",
					message.get("UserId"));
		}
	}

	private static String trimReplyBody(String body) {
		String result;
		body = body.trim();
		// After trimming, only an exact <Reply> or <Value> wrapper with no attributes is removed,
		// so "<Reply><A/></Reply>" gives "<A/>"; a self-closing one gives "" and any other text
		// passes through.
		if (body.startsWith("<Reply>") && body.endsWith("</Reply>")) {
			result = body.substring("<Reply>".length(), body.length() - "</Reply>".length());
		} else if (body.startsWith("<Reply/>")) {
			result = "";
		} else if (body.startsWith("<Value>") && body.endsWith("</Value>")) {
			result = body.substring("<Value>".length(), body.length() - "</Value>".length());
		} else if (body.startsWith("<Value/>")) {
			result = "";
		} else {
			result = body;
		}
		return result;
	}

	private static String trimMessageBody(String body) {
		String result;
		body = body.trim();
		// Same unwrapping for Message, Request and Value wrappers, tried in that order.
		if (body.startsWith("<Message>") && body.endsWith("</Message>")) {
			result = body.substring("<Message>".length(), body.length() - "</Message>".length());
		} else if (body.startsWith("<Message/>")) {
			result = "";
		} else if (body.startsWith("<Request>") && body.endsWith("</Request>")) {
			result = body.substring("<Request>".length(), body.length() - "</Request>".length());
		} else if (body.startsWith("<Request/>")) {
			result = "";
		} else if (body.startsWith("<Value>") && body.endsWith("</Value>")) {
			result = body.substring("<Value>".length(), body.length() - "</Value>".length());
		} else if (body.startsWith("<Value/>")) {
			result = "";
		} else {
			result = body;
		}
		return result;
	}

}
