/*
 * Reports whether inviting is available: the plug-in must be enabled and able to handle the
 * invitation URI.
 */
package com.sybenex.sdk.community.ui.iu;

import android.net.Uri;

import com.sybenex.sdk.community.ui.iu.plugin.IUPlugIn;

public class IUSpecification {
    public static boolean canIInvite() {
        Uri uri = Uri.parse("nc2://schedules/edit/invitation");
        return IUPlugIn.isEnable() && IUPlugIn.canHandle(uri);
    }
}
