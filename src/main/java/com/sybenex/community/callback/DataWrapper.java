/*
 * Mutable wrapper for one ChatMessage, declared non-null; getData returns the stored instance and
 * setData replaces it for everyone sharing this wrapper.
 */
package com.sybenex.community.callback;

public final class DataWrapper {

    @org.jetbrains.annotations.NotNull
    private app.chat.notification.ChatMessage data;

    public DataWrapper(@org.jetbrains.annotations.NotNull app.chat.notification.ChatMessage chatMessage) {
        this.data = chatMessage;
    }

    @org.jetbrains.annotations.NotNull
    public final app.chat.notification.ChatMessage getData() {
        return this.data;
    }

    public final void setData(@org.jetbrains.annotations.NotNull app.chat.notification.ChatMessage chatMessage) {
        this.data = chatMessage;
    }
}
