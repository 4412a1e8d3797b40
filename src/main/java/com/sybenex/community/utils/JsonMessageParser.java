/*
 * Builds a ClanDetail from one JSON message record and returns it. Each message key (channel_id,
 * text, msg_seq, timestamp and so on) goes into a ClanDetail setter whose name does not match the
 * key, and MessageConverter.fromStoredMessage reads the values back through the paired getters.
 * The "media_extensions" string is then parsed into a list of ClanSummary entries. The first array
 * element's type decides whether that list holds one sticker entry or a set of image entries.
 */
package com.sybenex.community.utils;

import android.text.TextUtils;

import com.sybenex.community.data.ClanDetail;
import com.sybenex.community.data.ClanSummary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMessageParser {
	private static final String TAG = JsonMessageParser.class.getSimpleName();


	public static ClanDetail fromJson(JSONObject jsonObj) {
		ClanDetail clanDetail = new ClanDetail();
		
		// optString yields an empty string, not null, when a key is missing, so every string field
		// is non-null.
		clanDetail.setClanId(jsonObj.optString("channel_id"));
		clanDetail.setClanName(jsonObj.optString("channel_center"));
		clanDetail.setMasterName(jsonObj.optString("channel_key"));
		clanDetail.setOpen(jsonObj.optBoolean("is_group"));
		clanDetail.setIntroduction(jsonObj.optString("member_key"));
		clanDetail.setEmblemUrl(jsonObj.optString("member_owner"));
		clanDetail.setNotice(jsonObj.optString("user_alias"));
		// Any non-zero "display" value counts as true; a missing key reads as 0, so false.
		clanDetail.setRecruiting(jsonObj.optInt("display") != 0);
		clanDetail.setRegion(jsonObj.optString("member_validate_app_id"));
		clanDetail.setCreatedDate(jsonObj.optString("app_id"));
		clanDetail.setLeaderId(jsonObj.optString("text"));
		clanDetail.setMemberCount(jsonObj.optInt("msg_seq"));
		clanDetail.setServerName(jsonObj.optString("msg_type"));
		clanDetail.setUrl(jsonObj.optString("member_type"));
		clanDetail.setRule(jsonObj.optString("location_alias"));
		clanDetail.setStatus(jsonObj.optString("timestamp"));

		ArrayList<ClanSummary> clanSummaryList = new ArrayList<ClanSummary>();

		JSONArray jsonArr = null;
		try {
			// The extensions arrive as a string holding a JSON array, not as a nested array. A
			// missing or malformed value makes the constructor throw, which is only logged, so
			// jsonArr stays null and the list stays empty.
			jsonArr = new JSONArray(jsonObj.optString("media_extensions"));
		} catch (JSONException e) {
			Logger.debugWithThrowable(TAG, "JSONException : ", e);
		}

		if (jsonArr != null && jsonArr.length() > 0) {
			JSONObject jsonItem = jsonArr.optJSONObject(0);
			// Only the first element's type is checked. A sticker uses just that element: its
			// plain string value goes into owner name, and an empty value adds nothing.
			if (TextUtils.equals(jsonItem.optString("type"), "Sticker")) {
				ClanSummary clanSummary = new ClanSummary();
				clanSummary.setName("Sticker");
				String value = jsonItem.optString("value");
				if (TextUtils.isEmpty(value) == false) {
					clanSummary.setOwnerName(value);
					clanSummaryList.add(clanSummary);
				}
			} else if (TextUtils.equals(jsonItem.optString("type"), "Image")) {
				// The image branch walks every element, including the first. Elements with no
				// object value, or with either URL empty, are skipped. For example, three images
				// where the second lacks a thumbnail give two entries.
				for (int i = 0; i < jsonArr.length(); i++) {
					ClanSummary clanSummary = new ClanSummary();
					clanSummary.setName("Image");
					jsonItem = jsonArr.optJSONObject(i);
					if (jsonItem != null) {
						JSONObject jsonValue = jsonItem.optJSONObject("value");

						if (jsonValue != null) {
							String download_url = jsonValue.optString("download_url");
							String thumbnail_url = jsonValue.optString("thumbnail_url");

							if (!TextUtils.isEmpty(download_url) && !TextUtils.isEmpty(thumbnail_url)) {
								// The image's "index" is kept in the member-count field.
								clanSummary.setMemberCount(jsonValue.optInt("index"));
								clanSummary.setDescription(download_url);
								clanSummary.setStatus(thumbnail_url);
								clanSummaryList.add(clanSummary);
							}
						}
					}
				}
			} 
		}

		// The list is always set, and is empty when no usable media was found.
		clanDetail.setMembers(clanSummaryList);
		
		return clanDetail;
	}
}
