/*
 * Maps a land event message read with Gson: an integer typeId plus a nested message object with
 * the character name, item, buff card, land and lucky bag ids, a result code and an X/Y land
 * point. The nested classes bind to JSON keys through their SerializedName annotations, and
 * toString flattens the whole tree into one line of text.
 */
package com.sybenex.community.data;

import com.google.gson.annotations.SerializedName;

public class LandEventResponse {
	@SerializedName("typeId")
	private int typeId;

	@SerializedName("message")
	private EventDetail message;

	public EventDetail getMessage() {
		return message;
	}

	public int getTypeId() {
		return typeId;
	}

	@Override
	public String toString() {
		// Fallback values printed when message or landPoint is absent from the event: an empty
		// name and zeros.
		String characterName = "";
		int itemClassId = 0;
		int buffcardId = 0;
		int landId = 0;
		int luckybagClassId = 0;
		long pointX = 0;
		long pointY = 0;

		EventDetail eventDetail = getMessage();

		if (eventDetail != null) {
			// A present message whose JSON lacked characterName leaves it null, which string
			// concatenation prints as "null"; absent numeric keys read as 0.
			characterName = eventDetail.getCharacterName();
			itemClassId = eventDetail.getItemClassId();
			buffcardId = eventDetail.getBuffcardId();
			landId = eventDetail.getLandId();
			luckybagClassId = eventDetail.getLuckybagClassId();
			Point2 landPoint = eventDetail.getLandPoint();
			if (landPoint != null) {
				pointX = landPoint.getX();
				pointY = landPoint.getY();
			}
		}

		StringBuilder builder = new StringBuilder();
		builder.append("typeId = " + typeId + "',");
		builder.append(" characterName = " + characterName + "',");
		builder.append(" itemClassId = " + itemClassId + "',");
		builder.append(" buffcardId = " + buffcardId + "',");
		builder.append(" landId = " + landId + "',");
		builder.append(" luckybagClassId = " + luckybagClassId + "',");
		builder.append(" pointX = " + pointX + "',");
		builder.append(" pointY = " + pointY);
		return builder.toString();
	}

	public class EventDetail {
		@SerializedName("characterName")
		String characterName;

		@SerializedName("itemClassId")
		int itemClassId;

		@SerializedName("buffcardId")
		int buffcardId;

		@SerializedName("landId")
		int landId;

		@SerializedName("luckybagClassId")
		int luckybagClassId;

		@SerializedName("landPoint")
		Point2 landPoint;

		@SerializedName("result")
		int result;

		public int getBuffcardId() {
			return buffcardId;
		}

		public String getCharacterName() {
			return characterName;
		}

		public int getItemClassId() {
			return itemClassId;
		}

		public int getLandId() {
			return landId;
		}

		public Point2 getLandPoint() {
			return landPoint;
		}

		public int getLuckybagClassId() {
			return luckybagClassId;
		}

		public int getResult() {
			return result;
		}
	}

	public class Point2 {
		/**
		 * JSON keys are upper-case "X" and "Y"; lower-case keys would not bind and would leave 0.
		 */
		@SerializedName("X")
		long x;

		@SerializedName("Y")
		long y;

		public long getX() {
			return x;
		}

		public long getY() {
			return y;
		}
	}

}
