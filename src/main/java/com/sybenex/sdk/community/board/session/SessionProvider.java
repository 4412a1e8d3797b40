/*
 * Base for session sources; the non-deprecated refreshSession overload does nothing unless a
 * subclass overrides it.
 */
package com.sybenex.sdk.community.board.session;

import com.sybenex.sdk.community.OnSessionRefreshed;

public abstract class SessionProvider {
    public abstract String getSession();
    @Deprecated
    public abstract void refreshSession(OnRefreshedSession callBack);
    public void refreshSession(OnSessionRefreshed refreshed){}
}
