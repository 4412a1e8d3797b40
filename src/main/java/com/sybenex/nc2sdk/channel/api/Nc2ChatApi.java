/*
 * Parses chat channel responses, given as XML or JSON, into channel header fields and into lists
 * of Member, Message and PartyMember objects. The constructors pick XML or JSON parsing of the
 * header. The list parsers take the raw text or a JSONObject again and are called separately. XML
 * is read with XmlPullParser while a stack of open tag names tracks each element's parent, so a
 * value is stored only when its element sits under the expected one. JSON parsing first checks for
 * an error key, records the code and text in fields inherited from Nc2ChatBaseApi, and caches that
 * verdict in saveResultError for later checks. Parse failures are caught and logged.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.Nc2ChatBaseApi;
import com.sybenex.android.mop.utils.JsonUtils;

import com.google.gson.Gson;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * An instance keeps the response it was built from in rawData, and a constructor sets its header
 * fields. The list parsers return new lists and leave the header fields alone; only the error
 * checks and the XML header parser write the inherited error fields.
 */
@SuppressWarnings("UnusedDeclaration")
public class Nc2ChatApi extends Nc2ChatBaseApi {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	public final String TAG = getClass().getSimpleName();
	/**
	 * These header values are filled by setParsingData from top-level XML elements, or by
	 * setParsingDataJsonParsing from JSON keys. They keep their defaults when parsing fails or
	 * when the JSON response carries an error.
	 */
	public String channelId;
	public int channelCenter;
	public String channelKey;
	public String timeStamp;
	/**
	 * The full response text. The JSONObject constructor stores the object's toString() form.
	 * isNoError() re-checks this text when no verdict is cached yet.
	 */
	public String rawData;

	/**
	 * Holds the cached outcome of the first isNoError call, as one of the three constants below.
	 * RESULT_ERROR_NOTHING, the default 0, means no check has run yet.
	 */
	private int saveResultError;
	static final int RESULT_ERROR_NOTHING = 0;
	static final int RESULT_ERROR_FALSE = 1;
	static final int RESULT_ERROR_TRUE = 2;

	/**
	 * Same as new Nc2ChatApi(rawData), which parses rawData as XML header data.
	 */
	public static Nc2ChatApi xmlParser(String rawData) {
		return new Nc2ChatApi(rawData);
	}

	/**
	 * Falls back to reading the value as a string, so a "TRUE" or "true" string counts as true. A
	 * missing key or any other value gives false.
	 */
	protected static boolean getBoolean(JSONObject object, String name) {
		try {
            return object.getBoolean(name);
        } catch (JSONException e) {
            try {
                return object.getString(name).equalsIgnoreCase("true");
            } catch (JSONException e1) {
                return false;
            }
        }
	}

	/**
	 * A missing key, or a value org.json cannot convert to int, gives 0, so a real 0 can't be told
	 * apart from an absent field.
	 */
	protected static int getInt(JSONObject object, String name) {
		try {
			return object.getInt(name);
		} catch (JSONException e) {
			return 0;
		}
	}

	/**
	 * Returns 0 for a missing key or an unreadable value, the same way getInt does.
	 */
	protected static long getLong(JSONObject object, String name) {
		try {
			return object.getLong(name);
		} catch (JSONException e) {
			return 0;
		}
	}

	/**
	 * A missing key gives "". Only the "&amp;" entity is unescaped, so "a&amp;b" becomes "a&b"
	 * while "&lt;" is left as is.
	 */
	protected static String getString(JSONObject object, String name) {
		try {
			return rtnChangeText(object.getString(name));
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * True whenever Double.parseDouble accepts the text, which covers forms such as "1e3", "-0.5"
	 * and "NaN" as well as plain integers.
	 */
	protected static boolean isNum(String strNum) {
		try {
			Double.parseDouble(strNum);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * Rejects text out of int range or with a fraction: "2147483648" and "1.5" give false.
	 * Integer.parseInt throws NumberFormatException for null too, so null gives false.
	 */
	protected static boolean isStringInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Null or empty input becomes "", so getString never hands back null.
	 */
	protected static String rtnChangeText(String rtnString) {
		return TextUtils.isEmpty(rtnString) ? "" : rtnString.replace("&amp;", "&");
	}

	/**
	 * Parses nothing, so the header fields keep their defaults until setParsingData or
	 * setParsingDataJson is called.
	 */
	public Nc2ChatApi() {
	}

	public Nc2ChatApi(String rawData) {
		setParsingData(rawData);
	}

	/**
	 * isJson selects which parser reads rawData. Both parsers store rawData before parsing, and
	 * both do nothing for an empty string.
	 */
	public Nc2ChatApi(boolean isJson, String rawData) {
		if (isJson) {
			setParsingDataJson(rawData);
		} else {
			setParsingData(rawData);
		}
	}

	/**
	 * rawData becomes jsonData.toString(), and the header fields are read only when the object has
	 * no error key.
	 */
	public Nc2ChatApi(JSONObject jsonData) {
		setParsingDataJson(jsonData);
	}

	/**
	 * Join is an inner class of Member, so it is created through the member that owns it. The keys
	 * "LocationId" and "LocationAlias" are capitalised, unlike "userCenter" and "appId". A missing
	 * key gives 0 or "".
	 */
	private static Member.Join getJoinJson(Member member, JSONObject jsonObject) {
		Member.Join join = member.new Join();
		join.userCenter = getInt(jsonObject, "userCenter");
		join.appId = getString(jsonObject, "appId");
		join.locationId = getString(jsonObject, "LocationId");
		join.locationAlias = getString(jsonObject, "LocationAlias");
		return join;
	}

	/**
	 * The plural and singular forms of permissions and of joins feed the same list, plural first,
	 * so {"permissions":["a","b"],"permission":"c"} gives [a, b, c]. Each list stays null when
	 * neither form is present. Scalar fields fall back to "" or 0 for missing keys.
	 */
	Member getMemberJson(JSONObject jsonObject) {
		Member member = new Member();
		if (!jsonObject.isNull("permissions")) {
			if (jsonObject.has("permissions")) {
				//noinspection ConstantConditions
				member.permissions = new ArrayList<>();
				// If an element can't be read, the entries added before it stay in the list and
				// the rest are skipped.
				try {
					//noinspection ConstantConditions
					JSONArray array = jsonObject.getJSONArray("permissions");
					int countPCount = array.length();
					for (int i = 0; i < countPCount; i++) {
						member.permissions.add(array.getString(i));
					}
				} catch (JSONException e) {
					NcLog.logDebug(TAG, "getMemberJson 3-1 : " + e.toString());
				}
			}
		}
		// Here "permission" is tested with has only, so the list is created even when its value is
		// a JSON null.
		if (jsonObject.has("permission")) {
			if ( member.permissions == null ) {
				member.permissions = new ArrayList<>();
			}
			try {
				if (jsonObject.has("permission")) {
					//noinspection ConstantConditions
					member.permissions.add(jsonObject.getString("permission"));
				}
			} catch (JSONException e) {
				NcLog.logDebug(TAG, "getMemberJson 3-2 : " + e.toString());
			}
		}
		// Each array element becomes a Join owned by this member. An element that is not an object
		// stops the loop and keeps the joins read before it.
		if (!jsonObject.isNull("joins") && jsonObject.has("joins")) {
			member.joins = new ArrayList<>();
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("joins");
				int arrayCount = jsonArray.length();
				for (int j = 0; j < arrayCount; j++) {
					//noinspection ConstantConditions
					member.joins.add(getJoinJson(member, jsonArray.getJSONObject(j)));
				}
			} catch (JSONException e) {
				NcLog.logDebug(TAG, "getMemberJson 3-3 : " + e.toString());
			}
		}
		// A single "join" object is appended after any joins from "joins". If the value is not an
		// object, the failure is logged and only the now-created list remains.
		if (jsonObject.has("join")) {
			if (member.joins == null) {
				member.joins = new ArrayList<>();
			}
			JSONObject jsonObject1 = null;
			try {
				jsonObject1 = jsonObject.getJSONObject("join");
			} catch (JSONException e) {
				NcLog.logDebug(TAG, "getMessagesJson 3-4 : " + e.toString());
			}
			if (jsonObject1 != null) {
				member.joins.add(getJoinJson(member, jsonObject1));
			}
		}
		member.gameCharacter = getString(jsonObject, "gameCharacter");
		member.userId = getString(jsonObject, "userId");
		member.gameAccountId = getString(jsonObject, "gameAccountId");
		member.userAlias = getString(jsonObject, "userAlias");
		member.memberType = getString(jsonObject, "memberType");
		member.memberKey = getString(jsonObject, "memberKey");
		member.memberValidateAppId = getString(jsonObject, "memberValidateAppId");
		member.memberOwner = getString(jsonObject, "memberOwner");
		member.relayUserId = getString(jsonObject, "relayUserId");
		member.msgSeq = getInt(jsonObject, "msgSeq");
		member.mic = getInt(jsonObject, "mic");
		member.speaker = getInt(jsonObject, "speaker");
		member.intro = getString(jsonObject, "intro");
		member.gameClass = getInt(jsonObject, "gameClass");
		member.gender = getInt(jsonObject, "gender");
		member.serverName = getString(jsonObject, "serverName");
		member.state = getString(jsonObject, "state");
		member.mBox = getInt(jsonObject, "mBox");
		return member;
	}

	/**
	 * Builds members from XML shaped like Members/Member/child. It uses tagNames as a stack of
	 * open elements, so tagNames.get(size - 2) is the parent of the current tag. Unlike
	 * getMessages, it creates objects on the text event after a start tag, not on the start tag
	 * itself. So a Members, Member, Joins or Join element is acted on only when text, such as a
	 * newline, directly follows its start tag. Returns null for empty input or when no such
	 * element is seen.
	 */
	List<Member> getMembers(String rawData) {
		if (TextUtils.isEmpty(rawData))
			return null;

		String tag = null;
		// This flag is true from a start tag until the next end tag. Whitespace between sibling
		// elements arrives after an end tag, so it is ignored and can't overwrite fields.
		boolean isSetTextValue = false;
		List<Member> members = null;
		List<String> tagNames = new ArrayList<>();
		tagNames.clear();
		try {
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(rawData));
			int eventType = parser.getEventType();
			// parser.next() reports whitespace between tags as TEXT events, and the isSetTextValue
			// flag filters those out.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						tagNames.add(tag);
						isSetTextValue = true;
						break;
					case XmlPullParser.TEXT:
						if (isSetTextValue) {
							if (tag.equals("Members")) {
								members = new ArrayList<>();
							}
							if (tag.equals("Member")) {
								if (members == null) {
									members = new ArrayList<>();
								}
								members.add(new Member());
							}
							// A Permissions list is created only directly under a Member, so a
							// Permissions element somewhere else can't reset it.
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("Permissions")) {
								//noinspection ConstantConditions
								members.get(members.size() - 1).permissions = new ArrayList<>();
							}
							if (tag.equals("Joins")) {
								members.get(members.size() - 1).joins = new ArrayList<>();
							}
							if (tag.equals("Join")) {
								members.get(members.size() - 1).joins.add(members.get(members.size() - 1).new Join());
							}
							// For Members/Member/UserId the stack is [Members, Member, UserId], so
							// size - 2 points at Member and the text goes to the newest member.
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("UserId")) {
								members.get(members.size() - 1).userId = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("GameAccountId")) {
								members.get(members.size() - 1).gameAccountId = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("UserAlias")) {
								members.get(members.size() - 1).userAlias = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("MemberType")) {
								members.get(members.size() - 1).memberType = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("MemberKey")) {
								members.get(members.size() - 1).memberKey = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("MemberValidateAppId")) {
								members.get(members.size() - 1).memberValidateAppId = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("MemberOwner")) {
								members.get(members.size() - 1).memberOwner = parser.getText();
							}
							// size > 2 requires Permission to be at least three levels deep, as in
							// Member/Permissions/Permission. Each Permission is appended to the
							// newest member's list.
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Permissions") && tag.equals("Permission")) {
								//noinspection ConstantConditions
								members.get(members.size() - 1).permissions.add(parser.getText());
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("GameAccountId")) {
								members.get(members.size() - 1).gameAccountId = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("RelayUserId")) {
								members.get(members.size() - 1).relayUserId = parser.getText();
							}
							// Integer.valueOf throws on non-numeric or whitespace text. The
							// exception ends the whole parse, and the catch below returns the
							// members read so far.
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("MsgSeq")) {
								members.get(members.size() - 1).msgSeq = Integer.valueOf(parser.getText());
							}
							// Join fields go to the newest Join of the newest Member, so child
							// values attach to whichever Join opened most recently.
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Join") && tag.equals("UserCenter")) {
								members.get(members.size() - 1).joins.get(members.get(members.size() - 1).joins.size() - 1).userCenter = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Join") && tag.equals("AppId")) {
								members.get(members.size() - 1).joins.get(members.get(members.size() - 1).joins.size() - 1).appId = parser.getText();
							}
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Join") && tag.equals("LocationId")) {
								members.get(members.size() - 1).joins.get(members.get(members.size() - 1).joins.size() - 1).locationId = parser.getText();
							}
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Join") && tag.equals("LocationAlias")) {
								members.get(members.size() - 1).joins.get(members.get(members.size() - 1).joins.size() - 1).locationAlias = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("Mic")) {
								members.get(members.size() - 1).mic = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("Speaker")) {
								members.get(members.size() - 1).speaker = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("State")) {
								members.get(members.size() - 1).state = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Member") && tag.equals("MBox")) {
								members.get(members.size() - 1).mBox = Integer.valueOf(parser.getText());
							}
						}
						break;
					// Pops the element just closed, which keeps tagNames in step with the open
					// elements.
					case XmlPullParser.END_TAG:
						isSetTextValue = false;
						tagNames.remove(tagNames.size() - 1);
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any failure stops parsing, including a number error or a null list reached by
			// unexpected nesting. The members built so far are still returned.
			NcLog.logError(TAG, "getMembers : " + this.toString());
		}
		return members;
	}

	/**
	 * Invalid JSON is logged and leads to null through the JSONObject overload.
	 */
	List<Member> getMembersJson(String rawData) {
		if (TextUtils.isEmpty(rawData)) {
			return null;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(rawData);
		} catch (JSONException e) {
			NcLog.logDebug(TAG, "getMembersJson 1 : " + e.toString());
		}
		return getMembersJson(jsonObject);
	}

	/**
	 * A "members" array takes precedence over a single "member" object, and the list is null when
	 * neither key holds a value. A "member" value that is not an object throws, is logged, and
	 * leaves an empty list.
	 */
	List<Member> getMembersJson(JSONObject jsonObject) {
		List<Member> members = null;
		if (jsonObject == null) {
			return null;
		}
		try {
			if (!jsonObject.isNull("members") && jsonObject.has("members")) {
				members = new ArrayList<>();
				for (JSONObject memberObject : JsonUtils.toJsonObjectList(jsonObject.optJSONArray("members"))) {
					members.add(getMemberJson(memberObject));
				}
			} else if (!jsonObject.isNull("member") && jsonObject.has("member")) {
				members = new ArrayList<>();
				members.add(getMemberJson(jsonObject.getJSONObject("member")));
			}
		} catch (JSONException e) {
			NcLog.logDebug(TAG, "getMembersJson 2 : " + e.toString());
		}
		return members;
	}

	/**
	 * Reads every message field with the forgiving getters, so missing keys give "" or 0. The key
	 * "MemberValidateAppId" starts with a capital letter, while the other keys are camelCase.
	 */
	Message getMessageJson(JSONObject jsonObject) {
		Message message = new Message();
		message.msgType = getString(jsonObject, "msgType");
		message.msgSeq = getInt(jsonObject, "msgSeq");
		message.timestamp = getString(jsonObject, "timestamp");
		message.userId = getString(jsonObject, "userId");
		message.gameAccountId = getString(jsonObject, "gameAccountId");
		message.userCenter = getInt(jsonObject, "userCenter");
		message.userAlias = getString(jsonObject, "userAlias");
		message.locationAlias = getString(jsonObject, "locationAlias");
		message.msg = getString(jsonObject, "msg");
		message.appId = getString(jsonObject, "appId");
		message.text = getString(jsonObject, "text");
		message.memberType = getString(jsonObject, "memberType");
		message.memberKey = getString(jsonObject, "memberKey");
		message.memberValidateAppId = getString(jsonObject, "MemberValidateAppId");
		message.memberValidateAppGroupCode = getString(jsonObject, "memberValidateAppGroupCode");
		message.memberOwner = getString(jsonObject, "memberOwner");
		// Each mediaExtensions entry may be a JSON array of strings or an object with type and
		// value keys. Entries of any other kind are skipped.
		if (!jsonObject.isNull("mediaExtensions")) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("mediaExtensions");
				List<MediaExtension> extensions = new ArrayList<>();
				int array = jsonArray.length();
				for (int j = 0; j < array; j++) {
					Object object = jsonArray.get(j);
					if (object instanceof JSONArray) {
						MediaExtension e = new MediaExtension();
						JSONArray jsonArr = (JSONArray) object;
						int size = jsonArr.length();
						// In the array form, a string naming one of the five media types becomes
						// the type and any other string becomes the value, with later strings
						// overwriting earlier ones. So ["Sticker","s1"] gives type Sticker and
						// value s1, while ["a","b"] gives no type and value b.
						for (int k = 0; k < size; k++) {
							String t = jsonArr.getString(k);
							if (TextUtils.equals(t, "Sticker") || TextUtils.equals(t, "Image") || TextUtils.equals(t, "UrlSnippet") || TextUtils.equals(t, "VoiceMail")
									|| TextUtils.equals(t, "Video")) {
								e.type = t;
							} else {
								e.value = t;
							}
						}
						extensions.add(e);
					} else if (object instanceof JSONObject) {
						JSONObject jsonObject1 = (JSONObject) object;
						MediaExtension e = new MediaExtension();
						e.type = getString(jsonObject1, "type");
						e.value = getString(jsonObject1, "value");
						//noinspection ConstantConditions
						extensions.add(e);
					}
				}
				// This is set only once the whole array has been read, so a failing entry leaves
				// message.mediaExtensions untouched.
				message.mediaExtensions = extensions;
			} catch (JSONException e) {
                NcLog.logDebug(TAG, "getMessagesJson 6 : " + e.toString());
            }
		}
		message.eventMsgType = getString(jsonObject, "eventMsgType");
        // A missing or non-array partyMembers key throws here. It is only logged, and partyMembers
        // stays as it was.
        try {
            JSONArray partyMembers = jsonObject.getJSONArray("partyMembers");
            message.partyMembers = getPartyMembersJson(partyMembers);
        } catch (JSONException e) {
            NcLog.logDebug(TAG, "getMessagesJson 7 : " + e.toString());
        }

		return message;
	}

	/**
	 * Builds messages from XML shaped like Messages/Message/child with the same tag stack as
	 * getMembers. Unlike getMembers, it creates Message and MediaExtension objects on start tags.
	 * Media extension values that contain nested elements are rebuilt as XML text in
	 * MediaExtension.value. Returns null for empty input or when no Messages or Message element
	 * appears.
	 */
	List<Message> getMessages(String rawData) {
		if (TextUtils.isEmpty(rawData))
			return null;

		String tag = null;
		boolean isSetTextValue = false;
		// True inside a media-extension Value element once its own text has been seen. While true,
		// nested child elements are copied into the value; the Value end tag clears it.
		boolean isMediaExtensionsValue = false;
		// Counts every PartyMembers start tag seen so far, wherever it sits, so getPartyMembers
		// can find the matching element when it re-reads the document.
		int partyMembersCount = 0;
		List<Message> messages = null;
		List<String> tagNames = new ArrayList<>();
		tagNames.clear();
		try {
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(rawData));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						tagNames.add(tag);
						isSetTextValue = true;
						// A Messages tag starts a fresh list, which discards any messages from an
						// earlier Messages element.
						if (tag.equals("Messages")) {
							messages = new ArrayList<>();
						}
						if (tag.equals("Message")) {
							if (messages == null) {
								messages = new ArrayList<>();
							}
							messages.add(new Message());
						}
						// Each MediaExtension or Value child of MediaExtensions, at least three
						// levels deep, opens a new extension. The Type and Value text below then
						// fill it in.
						if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "MediaExtensions") && (tag.equals("MediaExtension") || tag.equals("Value"))) {
							if (messages.get(messages.size() - 1).mediaExtensions == null) {
								messages.get(messages.size() - 1).mediaExtensions = new ArrayList<>();
							}
							messages.get(messages.size() - 1).mediaExtensions.add(new MediaExtension());
						}
						if (tag.equals("PartyMembers")) {
							partyMembersCount++;
						}
						if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("PartyMembers")) {
							// Reads rawData up to this PartyMembers element, the partyMembersCount-th
							// in the document, so the list holds this message's members only.
							messages.get(messages.size() - 1).partyMembers = getPartyMembers(rawData, partyMembersCount);
						}
						break;
					case XmlPullParser.TEXT:
						if (isSetTextValue) {
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("MsgType")) {
								messages.get(messages.size() - 1).msgType = parser.getText();
							}
							// isWhitespace guards Integer.valueOf, which would throw on
							// whitespace-only text and end the whole parse.
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("MsgSeq") && !parser.isWhitespace()) {
								messages.get(messages.size() - 1).msgSeq = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("Timestamp")) {
								messages.get(messages.size() - 1).timestamp = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("UserId")) {
								messages.get(messages.size() - 1).userId = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("GameAccountId")) {
								messages.get(messages.size() - 1).gameAccountId = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("UserCenter") && !parser.isWhitespace()) {
								messages.get(messages.size() - 1).userCenter = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("UserAlias")) {
								messages.get(messages.size() - 1).userAlias = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("LocationAlias")) {
								messages.get(messages.size() - 1).locationAlias = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("Msg")) {
								messages.get(messages.size() - 1).msg = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("AppId")) {
								messages.get(messages.size() - 1).appId = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("Text")) {
								messages.get(messages.size() - 1).text = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("MemberType")) {
								messages.get(messages.size() - 1).memberType = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("MemberKey")) {
								messages.get(messages.size() - 1).memberKey = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("MemberValidateAppId")) {
								messages.get(messages.size() - 1).memberValidateAppId = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("MemberValidateAppGroupCode")) {
								messages.get(messages.size() - 1).memberValidateAppGroupCode = parser.getText();
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("MemberOwner")) {
								messages.get(messages.size() - 1).memberOwner = parser.getText();
							}
							// The text right after a Message's MediaExtensions start tag resets
							// the list. It comes before the children's start tags, so the
							// extensions they add are kept.
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("MediaExtensions")) {
								messages.get(messages.size() - 1).mediaExtensions = new ArrayList<>();
							}
							if (tagNames.size() > 3 && (TextUtils.equals(tagNames.get(tagNames.size() - 2), "MediaExtension") || TextUtils.equals(tagNames.get(tagNames.size() - 2), "Value"))
									&& tag.equals("Type")) {
								if (messages.get(messages.size() - 1).mediaExtensions != null) {
									messages.get(messages.size() - 1).mediaExtensions.get(messages.get(messages.size() - 1).mediaExtensions.size() - 1).type = parser.getText();
								}
							}
							// Text that is exactly the line separator means Value holds child
							// elements, so the value starts as "" and the children are appended to
							// it. Otherwise the text itself is the value.
							if (tagNames.size() > 3 && (TextUtils.equals(tagNames.get(tagNames.size() - 2), "MediaExtension") || TextUtils.equals(tagNames.get(tagNames.size() - 2), "Value"))
									&& tag.equals("Value")) {
								if (messages.get(messages.size() - 1).mediaExtensions != null) {
									if (parser.getText() != null && parser.getText().equals(System.getProperty("line.separator"))) {
										messages.get(messages.size() - 1).mediaExtensions.get(messages.get(messages.size() - 1).mediaExtensions.size() - 1).value = "";
									} else {
										messages.get(messages.size() - 1).mediaExtensions.get(messages.get(messages.size() - 1).mediaExtensions.size() - 1).value = parser.getText();
									}
								}
								isMediaExtensionsValue = true;
							}
							// Copies a child of a Value element, or any child of MetaData, into
							// the newest extension's value as XML text. For example, a Value whose
							// text is a newline, followed by <Width>10</Width>, ends with value
							// "<Width>10</Width>\n". A child whose own text is just the line
							// separator, such as MetaData, adds only "<MetaData>\n", and its end
							// tag later adds "</MetaData>".
							if ((tagNames.size() > 3
									&& (TextUtils.equals(tagNames.get(tagNames.size() - 3), "MediaExtension") || TextUtils.equals(tagNames.get(tagNames.size() - 3), "Value"))
									&& TextUtils.equals(tagNames.get(tagNames.size() - 2), "Value"))
									|| (tagNames.size() > 3 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "MetaData"))) {
								if (isMediaExtensionsValue) {
									if (messages.get(messages.size() - 1).mediaExtensions != null) {
										String text = parser.getText();
										StringBuffer buffer;
										if (text == null || !text.equals(System.getProperty("line.separator"))) {
											buffer = new StringBuffer("<");
											buffer.append(tag);
											buffer.append(">");
											buffer.append(TextUtils.isEmpty(text) ? "" : text);
											buffer.append("</");
											buffer.append(tag);
											buffer.append(">\n");
										} else {
											buffer = new StringBuffer("<");
											buffer.append(tag);
											buffer.append(">\n");
										}
										MediaExtension e = messages.get(messages.size() - 1).mediaExtensions.get(messages.get(messages.size() - 1).mediaExtensions.size() - 1);
										e.value += buffer.toString();
									}
								}
							}
							if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Message") && tag.equals("EventMsgType")) {
								messages.get(messages.size() - 1).eventMsgType = parser.getText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						String endTagString = parser.getName();
						// This runs before the pop, while tagNames still ends with MetaData, so
						// size - 2 is the Value parent. It closes the MetaData text opened in the
						// text handler.
						if ((tagNames.size() > 4 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Value") && endTagString.equals("MetaData"))) {
							MediaExtension e = messages.get(messages.size() - 1).mediaExtensions.get(messages.get(messages.size() - 1).mediaExtensions.size() - 1);
							e.value += "</MetaData>";
						} else if ((tagNames.size() > 3 && (TextUtils.equals(tagNames.get(tagNames.size() - 2), "MediaExtension") || TextUtils.equals(tagNames.get(tagNames.size() - 2), "Value")) && endTagString
								.equals("Value"))) {
							// Leaving a Value stops copying nested elements into the extension.
							isMediaExtensionsValue = false;
						}
						isSetTextValue = false;
						tagNames.remove(tagNames.size() - 1);
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any exception ends parsing, and the messages built so far are returned.
			NcLog.logError(TAG, "getMessages : " + e.toString());
		}
		return messages;
	}

	/**
	 * Invalid JSON is logged and leads to null through the JSONObject overload.
	 */
	List<Message> getMessagesJson(String rawData) {
		if (TextUtils.isEmpty(rawData)) {
			return null;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(rawData);
		} catch (JSONException e) {
			NcLog.logDebug(TAG, "getMessagesJson 4 : " + e.toString());
		}
		return getMessagesJson(jsonObject);
	}

	/**
	 * A "messages" array wins over a single "message" object, as in getMembersJson. With neither
	 * key the result is null.
	 */
	List<Message> getMessagesJson(JSONObject jsonObject) {
		List<Message> messages = null;
		if (jsonObject == null) {
			return null;
		}
		try {
			if (!jsonObject.isNull("messages") && jsonObject.has("messages")) {
				messages = new ArrayList<>();
				for (JSONObject messageObject : JsonUtils.toJsonObjectList(jsonObject.optJSONArray("messages"))) {
					messages.add(getMessageJson(messageObject));
				}
			} else if (!jsonObject.isNull("message") && jsonObject.has("message")) {
				messages = new ArrayList<>();
				messages.add(getMessageJson(jsonObject.getJSONObject("message")));
			}
		} catch (JSONException e) {
			NcLog.logDebug(TAG, "getMessagesJson 5 : " + e.toString());
		}
		return messages;
	}

	/**
	 * The members of the count-th PartyMembers element of rawData, or of its last one when it
	 * has fewer.
	 */
	List<PartyMember> getPartyMembers(String rawData, int count) {
		// Empty input gives null, and so does a document with no PartyMembers element.
		if (TextUtils.isEmpty(rawData))
			return null;

		String tag = null;
		boolean isSetTextValue = false;
		List<PartyMember> partyMembers = null;
		List<String> tagNames = new ArrayList<>();
		tagNames.clear();
		try {
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(rawData));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						tagNames.add(tag);
						isSetTextValue = true;
						// Every PartyMembers start tag begins a new list, so earlier elements'
						// lists are dropped as parsing moves on.
						if (tag.equals("PartyMembers")) {
							partyMembers = new ArrayList<>();
						}
						if (tagNames.size() > 1 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "PartyMembers") && tag.equals("PartyMember")) {
							if (partyMembers == null) {
								partyMembers = new ArrayList<>();
							}
							partyMembers.add(new PartyMember());
						}
						// An Error child of a PartyMember gets an Error object, which its nested
						// Error, Datacenter, Product, Module, Line, Text and Extra elements fill
						// in.
						if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "PartyMember") && tag.equals("Error")) {
							partyMembers.get(partyMembers.size() - 1).error = new Error();
						}
						break;
					case XmlPullParser.TEXT:
						if (isSetTextValue) {
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "PartyMember") && tag.equals("MemberType")) {
								partyMembers.get(partyMembers.size() - 1).memberType = parser.getText();
							}
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "PartyMember") && tag.equals("MemberKey")) {
								partyMembers.get(partyMembers.size() - 1).memberKey = parser.getText();
							}
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "PartyMember") && tag.equals("MemberValidateAppId")) {
								partyMembers.get(partyMembers.size() - 1).memberValidateAppId = parser.getText();
							}
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "PartyMember") && tag.equals("MemberOwner")) {
								partyMembers.get(partyMembers.size() - 1).memberOwner = parser.getText();
							}
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "PartyMember") && tag.equals("UserAlias")) {
								partyMembers.get(partyMembers.size() - 1).userAlias = parser.getText();
							}
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "PartyMember") && tag.equals("FoundUserId")) {
								partyMembers.get(partyMembers.size() - 1).foundUserId = parser.getText();
							}
							if (tagNames.size() > 2 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "PartyMember") && tag.equals("FoundUserCenter")) {
								partyMembers.get(partyMembers.size() - 1).foundUserCenter = Integer.valueOf(parser.getText());
							}
							// An Error element inside the Error element holds the code, which is
							// stored in error.error. These children must be at least four levels
							// deep.
							if (tagNames.size() > 3 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Error") && tag.equals("Error")) {
								partyMembers.get(partyMembers.size() - 1).error.error = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() > 3 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Error") && tag.equals("Datacenter")) {
								partyMembers.get(partyMembers.size() - 1).error.dataCenter = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() > 3 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Error") && tag.equals("Product")) {
								partyMembers.get(partyMembers.size() - 1).error.product = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() > 3 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Error") && tag.equals("Module")) {
								partyMembers.get(partyMembers.size() - 1).error.module = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() > 3 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Error") && tag.equals("Line")) {
								partyMembers.get(partyMembers.size() - 1).error.line = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() > 3 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Error") && tag.equals("Text")) {
								partyMembers.get(partyMembers.size() - 1).error.text = parser.getText();
							}
							if (tagNames.size() > 3 && TextUtils.equals(tagNames.get(tagNames.size() - 2), "Error") && tag.equals("Extra")) {
								partyMembers.get(partyMembers.size() - 1).error.extra = parser.getText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						isSetTextValue = false;
						tagNames.remove(tagNames.size() - 1);
						// count drops at each PartyMembers end tag, and the list is returned when
						// count reaches 0. With count 2, the first end tag leaves 1 and the second
						// returns that element's list. A count of 0 or less never reaches 0, so
						// parsing runs to the end.
						if (parser.getName().equals("PartyMembers") && --count == 0) {
							return partyMembers;
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// On a parse failure, the list of the PartyMembers element being read is returned with
			// the members read so far.
			NcLog.logError(TAG, "getPartyMembers : " + this.toString());
		}
		return partyMembers;
	}

	/**
	 * Returns null for an empty array. An element that is not an object stops the loop and keeps
	 * the members read before it.
	 */
	List<PartyMember> getPartyMembersJson(JSONArray jsonArray) {
		List<PartyMember> partyMembers = null;
		try {
			int partyMemberCount = jsonArray.length();
			if (partyMemberCount > 0) {
				partyMembers = new ArrayList<>();
				for (int j = 0; j < partyMemberCount; j++) {
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					partyMembers.add(getPartyMemberJson(jsonObject));
				}
			}
		} catch (JSONException e) {
			NcLog.logDebug(TAG, "getPartyMembersJson 1 : " + e.toString());
		}
		return partyMembers;
	}

	/**
	 * error is set only when the "error" value reads as an object. Its data-center key is
	 * "datacenter" in lower case.
	 */
	private PartyMember getPartyMemberJson(JSONObject object) {
		PartyMember partyMember = new PartyMember();
		partyMember.memberType = getString(object, "memberType");
		partyMember.memberKey = getString(object, "memberKey");
		partyMember.memberValidateAppId = getString(object, "memberValidateAppId");
		partyMember.memberOwner = getString(object, "memberOwner");
		partyMember.userAlias = getString(object, "userAlias");
		partyMember.foundUserId = getString(object, "foundUserId");
		partyMember.foundUserCenter = getInt(object, "foundUserCenter");
		if (!object.isNull("error")) {
			if (object.has("error")) {
				Error error = new Error();
				try {
					JSONObject errorObject = object.getJSONObject("error");
					error.dataCenter = getInt(errorObject, "datacenter");
					error.product = getInt(errorObject, "product");
					error.module = getInt(errorObject, "module");
					error.line = getInt(errorObject, "line");
					error.text = getString(errorObject, "text");
					error.extra = getString(errorObject, "extra");
					partyMember.error = error;
				} catch (JSONException e) {
					NcLog.logDebug(TAG, "getPartyMembersJson 2 : " + e.toString());
				}
			}
		}
		return partyMember;
	}

	/**
	 * Checks rawData, but once any isNoError overload has run, the cached verdict is returned
	 * instead.
	 */
	boolean isNoError() {
		return isNoError(this.rawData);
	}

	/**
	 * True only when the inherited error code is -1. The XML Error element and the JSON error key
	 * both set that code.
	 */
	public boolean isSuccess() {
		return error == -1;
	}

	/**
	 * Reads the XML header. Attributes of any Error element go to the inherited error fields.
	 * ChannelId, ChannelCenter, ChannelKey and HeaderTimeStamp are taken only at top level, where
	 * the tag stack holds that element alone. rawData is stored first, so it is kept even when
	 * parsing fails.
	 */
	void setParsingData(String rawData) {
		if (TextUtils.isEmpty(rawData))
			return;
		this.rawData = rawData;
		String tag;
		boolean isSetTextValue = false;
		List<String> tagNames = new ArrayList<>();
		tagNames.clear();
		try {
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(rawData));
			int eventType = parser.getEventType();
			tag = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						tagNames.add(tag);
						if (tag.equals("Error")) {
							try {
								// The attributes are read in order, and a missing or non-numeric
								// code, module or line throws. Earlier assignments stay and later
								// ones are skipped, so an Error with code and text but no module
								// sets error and text only.
								error = Integer.valueOf(parser.getAttributeValue(null, "code"));
								text = parser.getAttributeValue(null, "text");
								module = Integer.valueOf(parser.getAttributeValue(null, "module"));
								line = Integer.valueOf(parser.getAttributeValue(null, "line"));
							} catch (Exception e) {
								NcLog.logError(TAG, "Error parsing : " + e.toString());
							}
						}
						isSetTextValue = true;
						break;
					case XmlPullParser.TEXT:
						if (isSetTextValue) {
							if (tagNames.size() < 2 && tag.equals("ChannelId")) {
								channelId = parser.getText();
							}
							if (tagNames.size() < 2 && tag.equals("ChannelCenter")) {
								// A non-numeric ChannelCenter throws to the outer catch, which
								// ends the header parse.
								channelCenter = Integer.valueOf(parser.getText());
							}
							if (tagNames.size() < 2 && tag.equals("ChannelKey")) {
								channelKey = parser.getText();
							}
							if (tagNames.size() < 2 && tag.equals("HeaderTimeStamp")) {
								timeStamp = parser.getText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						isSetTextValue = false;
						tagNames.remove(tagNames.size() - 1);
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			NcLog.logError(TAG, "setParsingData : " + e.toString());
		}
	}

	/**
	 * The error check runs first and may fill the inherited error and text fields. Header keys are
	 * read only when no error key is found.
	 */
	void setParsingDataJson(JSONObject jsonObject) {
		if (jsonObject == null)
			return;
		this.rawData = jsonObject.toString();
		if (isNoError(jsonObject)) {
			setParsingDataJsonParsing(jsonObject);
		}
	}

	/**
	 * Invalid JSON is not counted as an error by the check, so it reaches the JSONObject
	 * constructor here. That throws and is logged, and the header stays unset.
	 */
	void setParsingDataJson(String rawData) {
		if (TextUtils.isEmpty(rawData))
			return;
		this.rawData = rawData;
		if (isNoError(rawData)) {
			try {
				setParsingDataJsonParsing(new JSONObject(rawData));
			} catch (JSONException e) {
				NcLog.logDebug(TAG, "setParsingDataJson : ", e.toString());
			}
		}
	}

	/**
	 * Gson serialises instance fields by reflection, including inherited ones, TAG and rawData.
	 * Static constants are left out.
	 */
	public String toJsonString() {
		return new Gson().toJson(this);
	}

	/**
	 * Lists the header, error fields and raw text. getMembers and getPartyMembers write this into
	 * their error logs.
	 */
	@Override public String toString() {
		return this.getClass().getSimpleName() + "{" +
				"ChannelId='" + channelId + '\'' +
				", ChannelCenter='" + channelCenter + '\'' +
				", ChannelKey='" + channelKey + '\'' +
				", error='" + error + '\'' +
				", text='" + text + '\'' +
				", module='" + module + '\'' +
				", line='" + line + '\'' +
				", timeStamp='" + timeStamp + '\'' +
				", rawData='" + rawData + '}';
	}

	/**
	 * Keys are camelCase, and a missing key leaves "" or 0 rather than null.
	 */
	private void setParsingDataJsonParsing(JSONObject jsonObject) {
		channelId = getString(jsonObject, "channelId");
		channelCenter = getInt(jsonObject, "channelCenter");
		channelKey = getString(jsonObject, "channelKey");
		timeStamp = getString(jsonObject, "headerTimeStamp");
	}

	/**
	 * The first call decides and caches the verdict. Later calls from either overload ignore their
	 * argument and return the cached verdict. For example, a first call on {"error":"1"} stores
	 * RESULT_ERROR_TRUE, so every later call returns false, even for error-free data.
	 */
	boolean isNoError(String jsonString) {
		boolean rtnBoolean = false;
		if (saveResultError == RESULT_ERROR_NOTHING) {
			if (isErrorFromJsonData(jsonString)) {
				saveResultError = RESULT_ERROR_TRUE;
				rtnBoolean = false;
			} else {
				saveResultError = RESULT_ERROR_FALSE;
				rtnBoolean = true;
			}
		} else {
			if (saveResultError == RESULT_ERROR_FALSE) {
				rtnBoolean = true;
			}
		}
		return rtnBoolean;
	}

	/**
	 * Uses the same caching as the String overload and shares saveResultError with it.
	 */
	boolean isNoError(JSONObject jsonObject) {
		boolean rtnBoolean = false;
		if (saveResultError == RESULT_ERROR_NOTHING) {
			if (isErrorFromJsonData(jsonObject)) {
				saveResultError = RESULT_ERROR_TRUE;
				rtnBoolean = false;
			} else {
				saveResultError = RESULT_ERROR_FALSE;
				rtnBoolean = true;
			}
		} else {
			if (saveResultError == RESULT_ERROR_FALSE) {
				rtnBoolean = true;
			}
		}
		return rtnBoolean;
	}

	/**
	 * Empty or unparsable text counts as no error, so such input passes isNoError.
	 */
	private boolean isErrorFromJsonData(String jsonString) {
		boolean rtnBoolean = false;

		if (TextUtils.isEmpty(jsonString))
			return false;

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			rtnBoolean = isErrorFromJsonData(jsonObject);
		} catch (Exception e) {
			NcLog.logDebug(TAG, "isErrorFromJsonData : ", e.toString());
			rtnBoolean = false;
		}
		return rtnBoolean;
	}

	/**
	 * The presence of an "error" key marks the response as an error, so {"error":0} counts too.
	 * The code comes from error if that is an integer string, else from status. It is -999 when
	 * status is not an integer and -888 when there is no status. The text comes from text, else
	 * message, else "-888". So {"error":"denied","status":"403","message":"m"} sets error 403 and
	 * text m.
	 */
	private boolean isErrorFromJsonData(JSONObject jsonObject) {
		if (jsonObject == null) {
			return false;
		}
		try {
			if (jsonObject != null && jsonObject.length() > 0) {
				if (jsonObject.has("error")) {
					String tempErrorString = jsonObject.getString("error");
					if (isStringInt(tempErrorString)) {
						error = Integer.valueOf(tempErrorString);
					} else {
						if (jsonObject.has("status")) {
							tempErrorString = jsonObject.getString("status");
							if (isStringInt(tempErrorString)) {
								error = Integer.valueOf(tempErrorString);
							} else {
								error = -999;
							}
						} else {
							error = -888;
						}
					}
					if (jsonObject.has("text")) {
						text = jsonObject.getString("text");
					} else if (jsonObject.has("message")) {
						text = jsonObject.getString("message");
					} else {
						text = "-888";
					}
					return true;
				}
			}
		} catch (JSONException e) {
			// A value that can't be read ends the check with false, though error may already have
			// been assigned.
			NcLog.logDebug(TAG, "isErrorFromJsonData : ", e.toString());
		}
		return false;
	}
}
