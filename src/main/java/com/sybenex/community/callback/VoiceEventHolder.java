/*
 * Mutable holder whose field voiceEvent stores one GroupNotification, annotated non-null
 * throughout. The constructor sets the first event, getVoiceEvent returns the current one, and
 * setVoiceEvent overwrites it in place for all code that shares the instance.
 */
package com.sybenex.community.callback;

public final class VoiceEventHolder {

    @org.jetbrains.annotations.NotNull
    private app.chat.notification.GroupNotification voiceEvent;

    public VoiceEventHolder(@org.jetbrains.annotations.NotNull app.chat.notification.GroupNotification voiceEvent) {
        this.voiceEvent = voiceEvent;
    }

    @org.jetbrains.annotations.NotNull
    public final app.chat.notification.GroupNotification getVoiceEvent() {
        return this.voiceEvent;
    }

    public final void setVoiceEvent(@org.jetbrains.annotations.NotNull app.chat.notification.GroupNotification groupNotification) {
        this.voiceEvent = groupNotification;
    }
}
