/*
 * Gives Gson the NemoData2 type used when parsing NEMO message JSON.
 */
package com.sybenex.community.utils;

import com.google.gson.reflect.TypeToken;
import com.sybenex.community.data.lime.NemoData2;

public final class NemoDataType extends TypeToken<NemoData2>
{
    NemoDataType() {
    }
}
