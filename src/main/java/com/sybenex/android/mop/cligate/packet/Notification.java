package com.sybenex.android.mop.cligate.packet;

/** A packet the server sends unasked (no transaction id); the client never sends one. */
public abstract class Notification extends Packet {
    public Notification(String name) {
        super(name);
    }

    @Override
    public String toPacket() {
        return null;
    }
}
