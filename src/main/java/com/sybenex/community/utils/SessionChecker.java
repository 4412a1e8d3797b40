package com.sybenex.community.utils;

import android.app.Activity;

import com.sybenex.community.CommunitySession;
import com.sybenex.community.data.CommunityCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Checks with the server whether the signed-in user is banned. The callback, when given, gets
 * true while the user may go on. With logoutWhenBanned a banned user is logged out.
 */
public class SessionChecker {

    public static void check(Activity activity, Function1<Boolean, Unit> callback) {
        check(activity, callback, true);
    }

    public static void check(final Activity activity, final Function1<Boolean, Unit> callback, final boolean logoutWhenBanned) {
        CommunitySession.getInstance().fetchBanStatus(activity, new CommunityCallbacks.ClanCallback() {
            @Override
            public void onLoaded(boolean banned, CommunityCallbacks clan) {
                if (banned && logoutWhenBanned) {
                    CommunitySession.getInstance().logout(activity, null);
                }
                if (callback != null) {
                    callback.invoke(!banned);
                }
            }

            @Override
            public void onFailure(int reasonCode) {
            }
        });
    }
}
