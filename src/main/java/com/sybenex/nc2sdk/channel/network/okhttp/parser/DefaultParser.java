/*
 * Turns a JSON response string into an instance of the requested class with the gson() instance
 * from Nc2Parser; any parse failure is logged and yields null.
 */
package com.sybenex.nc2sdk.channel.network.okhttp.parser;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.network.okhttp.Nc2Parser;

public class DefaultParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> type, String response) {

        T parseType = null;

        try {
            parseType = gson().fromJson(response, type);
        } catch(Exception ex) {
            NcLog.logError(ex);
        }

        return parseType;
    }
}
