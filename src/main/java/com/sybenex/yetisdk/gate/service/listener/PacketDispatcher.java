/*
 * Routes each incoming packet by its runtime type to one of four abstract handlers that subclasses
 * implement. Message, user info, user logout and signaling notifications each have their own
 * method, and any other packet type is ignored. A JSONException from a handler is caught and its
 * stack trace printed, so it never reaches the caller of onPacket.
 */
package com.sybenex.yetisdk.gate.service.listener;

import com.sybenex.yetisdk.gate.PacketListener2;
import com.sybenex.yetisdk.gate.packet.Packet2;
import com.sybenex.yetisdk.gate.service.model.Message2;
import com.sybenex.yetisdk.gate.service.model.UserInfo2;
import com.sybenex.yetisdk.gate.service.model.UserLogout2;
import com.sybenex.yetisdk.signaling.NotifySignalingNotification;

import org.json.JSONException;

/**
 * Routes incoming notifications to the handler for their type.
 */
public abstract class PacketDispatcher implements PacketListener2 {


    @Override
    public void onPacket(Packet2 packet) {
        // The checks run in order and the first match wins, so a packet that is an instance of
        // more than one of these types reaches only the first matching handler.
        if (packet instanceof Message2) {
            Message2 notice = (Message2) packet;
            try {
                onMessage(notice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (packet instanceof UserInfo2) {
            UserInfo2 notice = (UserInfo2) packet;
            try {
                onUserInfo(notice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (packet instanceof UserLogout2) {
            UserLogout2 notice = (UserLogout2) packet;
            try {
                onUserLogout(notice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(packet instanceof NotifySignalingNotification) {
            NotifySignalingNotification notice = (NotifySignalingNotification)packet;
            try {
                onPresenceNotice(notice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void onMessage(Message2 notice) throws JSONException;
    public abstract void onUserInfo(UserInfo2 notice) throws JSONException;
    public abstract void onUserLogout(UserLogout2 notice) throws JSONException;
    public abstract void onPresenceNotice(NotifySignalingNotification notice) throws JSONException;
}
