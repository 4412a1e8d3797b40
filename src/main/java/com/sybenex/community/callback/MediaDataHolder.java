/*
 * Mutable holder for one ChangeManagerNotification, annotated non-null at every entry point. The
 * constructor stores the first notification, getData reads it back, and setData swaps it in place,
 * so a single holder can carry successive notifications.
 */
package com.sybenex.community.callback;

public final class MediaDataHolder {

    @org.jetbrains.annotations.NotNull
    private app.chat.event.ChangeManagerNotification data;

    public MediaDataHolder(@org.jetbrains.annotations.NotNull app.chat.event.ChangeManagerNotification changeManagerNotification) {
        this.data = changeManagerNotification;
    }

    @org.jetbrains.annotations.NotNull
    public final app.chat.event.ChangeManagerNotification getData() {
        return this.data;
    }

    public final void setData(@org.jetbrains.annotations.NotNull app.chat.event.ChangeManagerNotification changeManagerNotification) {
        this.data = changeManagerNotification;
    }
}
