/*
 * Requests /MplayerSignaling/ListGames with an empty body. Whenever Games exists in the reply, the
 * Provider makes Games.Value a JSON array before storing the JSON text as response data.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.IQ;
import org.json.JSONArray;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;

import org.xmlpull.v1.XmlPullParser;

public class ListGamesIQ extends IQ {

	public static final String NAME = "/MplayerSignaling/ListGames";

	@Override
	protected String getContent() {
		StringBuilder builder = new StringBuilder();
		return builder.toString();
	}

	public ListGamesIQ() {
		super(NAME);
	}

	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser, String xml) throws Exception {

			ListGamesIQ packet = new ListGamesIQ();

			JSONObject jsonObject = XML.toJSONObject(xml);

			// Unlike the push lists, a missing Value is not skipped here. A null value fails both
			// instanceof tests and reaches the last branch, so an absent Value becomes []. A
			// single object {..} becomes [{..}].
			Object object = jsonObject.optJSONObject("Games").opt("Value");

			if (object instanceof JSONObject) {
				if (object != null) {

					JSONArray array = new JSONArray();
					array.put(object);

					jsonObject.optJSONObject("Games").put("Value", array);
				}
			} else if (object instanceof JSONArray) {

			} else {
				jsonObject.optJSONObject("Games").put("Value", new JSONArray());
			}

			packet.setResponseData(jsonObject.toString());

			return packet;
		}
	}
}
