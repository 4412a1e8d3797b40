package com.sybenex.android.log;

public final class R {
	private R() {
	}

	public static final class string {
		public static final int logStringId = 0x7f10004c;

		private string() {
		}
	}
}
