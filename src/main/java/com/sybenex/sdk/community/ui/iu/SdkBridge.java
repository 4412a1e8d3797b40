/*
 * Reports at runtime whether an optional SDK module is bundled, by loading one known class with
 * Class.forName and treating ClassNotFoundException as absent. The SDK annotation limits callers
 * to the three constants through lint only, because it is kept in source only. LIVE also needs the
 * runtime live flag on and a non-empty LIME_URL before its class is probed. Any other string
 * returns false.
 */
package com.sybenex.sdk.community.ui.iu;

import androidx.annotation.StringDef;

import com.sybenex.sdk.community.board.api.RuntimeEnvironment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SdkBridge {

    public static final String MOP = "mopSdk";
    public static final String BOARD = "board";
    public static final String LIVE = "live";

    @StringDef({MOP, BOARD, LIVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SDK {
    }

    public static boolean hasSdk(@SDK String sdk) {
        switch (sdk) {
            case MOP:
                try {
                    Class.forName("com.sybenex.android.mop.NcMobileSdk");
                } catch (ClassNotFoundException ignored) {
                    return false;
                }
                return true;
            case BOARD:
                try {
                    Class.forName("com.sybenex.sdk.community.board.CommunityBoard");
                } catch (ClassNotFoundException ignored) {
                    return false;
                }
                return true;
            case LIVE:
                if (!RuntimeEnvironment.LIVE_ENABLE || RuntimeEnvironment.LIME_URL == null || RuntimeEnvironment.LIME_URL.isEmpty()) {
                    return false;
                }

                try {
                    Class.forName("com.sybenex.sdk.community.live.CommunityLive");
                } catch (ClassNotFoundException ignored) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

}
