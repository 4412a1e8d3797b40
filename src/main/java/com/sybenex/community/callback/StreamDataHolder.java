/*
 * Mutable holder for one ChangeOwnerNotification, annotated non-null in the constructor, getter
 * and setter. getData returns whatever setData or the constructor stored last, so every reader
 * sharing the holder sees a replaced notification.
 */
package com.sybenex.community.callback;

public final class StreamDataHolder {

    @org.jetbrains.annotations.NotNull
    private app.chat.event.ChangeOwnerNotification data;

    public StreamDataHolder(@org.jetbrains.annotations.NotNull app.chat.event.ChangeOwnerNotification changeOwnerNotification) {
        this.data = changeOwnerNotification;
    }

    @org.jetbrains.annotations.NotNull
    public final app.chat.event.ChangeOwnerNotification getData() {
        return this.data;
    }

    public final void setData(@org.jetbrains.annotations.NotNull app.chat.event.ChangeOwnerNotification changeOwnerNotification) {
        this.data = changeOwnerNotification;
    }
}
