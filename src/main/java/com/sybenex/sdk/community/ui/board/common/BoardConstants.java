package com.sybenex.sdk.community.ui.board.common;

import java.text.DecimalFormat;
import java.util.Locale;

public class BoardConstants {

    public static final String NCMOP_SCHEME = "ncmop";
    public static final String NC2SDK_SCHEME = "nc2";
    public static final String SCHEME = NC2SDK_SCHEME + "://";

    public static final int DEFAULT_COUNT_PER_PAGE = 20;
    public static final int MAX_COUNT_RECENT_KEYWORD = 10;
    public static final int MAX_TOP_NOTICE_COUNT = 5;

    /**
     * Lower-cased at class load.
     */
    public static final String UUID = "UUID".toLowerCase(Locale.ROOT);
    public static final String RESULT = "RESULT".toLowerCase();

    /**
     * Groups thousands and shows no fraction digits; for example, 1234567 becomes "1,234,567"
     * under an English default locale.
     */
    public static final DecimalFormat COMMA = new DecimalFormat("#,##0");
}
