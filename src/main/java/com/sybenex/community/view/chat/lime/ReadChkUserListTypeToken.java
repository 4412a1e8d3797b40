/*
 * Captures the type ArrayList<LimeMsgReadedUser> so Gson can deserialize the presence list into
 * typed elements.
 */
package com.sybenex.community.view.chat.lime;

import com.google.gson.reflect.TypeToken;
import com.sybenex.community.data.lime.LimeMsgReadedUser;

import java.util.ArrayList;

public final class ReadChkUserListTypeToken extends TypeToken<ArrayList<LimeMsgReadedUser>> {
    ReadChkUserListTypeToken() {}
}
