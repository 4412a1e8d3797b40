/*
 * Writes the given app group code into the shared static RuntimeEnvironment field.
 */
package com.sybenex.nc2sdk.api;

import com.sybenex.sdk.community.board.api.RuntimeEnvironment;

public class Nc2Configuration {

    public static void setAppGroupCode(String appGroupCode) {
        RuntimeEnvironment.APP_GROUP_CODE = appGroupCode;
    }
}
