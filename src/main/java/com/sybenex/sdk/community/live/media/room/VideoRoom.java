/*
 * Base for video rooms: it turns video on and builds shared video parameters from configurable
 * codec, hardware acceleration and FlexFEC options, with a fixed 30 fps. Subclasses call
 * buildVideoParameters first, pass a null result through, and otherwise fill in their own fields.
 * ProxyVideoSink lets a track be attached before its view exists and be retargeted or cleared
 * later.
 */
package com.sybenex.sdk.community.live.media.room;

import com.sybenex.sdk.community.live.media.PeerConnectionClient;
import com.sybenex.sdk.community.utils.CLog;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * 영상 통화, 영상 방송 을 위한 default Option을 제공
 *
 */
public abstract class VideoRoom extends MediaRoom {
    private static final String TAG = VideoRoom.class.getSimpleName();

    protected String videoCodec = "H264";
    /**
     * Package-visible so VideoBroadcastRoom.setVideoMaxBitrate can write it; getVideoMaxBitrate
     * returns it unchanged, 0 by default.
     */
    int videoMaxBitrate = 0;
    private boolean useVideoCodecHwAcceleration = true;
    private boolean useFlexibleFEC = false;

    public VideoRoom(String roomId, String ticket, Callback callback) {
        super(roomId, ticket, callback);
    }

    @Override
    PeerConnectionClient.VideoParameters buildVideoParameters() {
        // A subclass that overrides videoCallEnabled to return false gets null here, and so does
        // every subclass chain built on this method.
        if(!videoCallEnabled()) return null;

        PeerConnectionClient.VideoParameters parameters = new PeerConnectionClient.VideoParameters();

        parameters.videoCodec = this.videoCodec;
        parameters.fps = 30;
        parameters.videoCodecHwAcceleration = this.useVideoCodecHwAcceleration;
        parameters.videoFlexfecEnabled = this.useFlexibleFEC;

        return parameters;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    @Override
    protected int getVideoMaxBitrate() {
        return videoMaxBitrate;
    }

    /**
     * Video encode, decode 에 사용할 Codec 설정.
     */
    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    /**
     * FlexibleFEC 사용 여부를 설정합니다.
     */
    public void useFlexibleFEC(boolean flexibleFEC) {
        useFlexibleFEC = flexibleFEC;
    }

    /**
     * HW Codec 사용할 것인지 설정
     */
    public void useVideoCodecHwAcceleration(boolean use) {
        useVideoCodecHwAcceleration = use;
    }

    @Override
    protected boolean videoCallEnabled() {
        return true;
    }

    /**
     * Forwards each frame to the current target, or drops it when there is none. Both methods
     * share the instance lock, so setTarget waits for a frame already being delivered to finish.
     */
    static class ProxyVideoSink implements VideoSink {
        private VideoSink target;

        @Override
        synchronized public void onFrame(VideoFrame frame) {
            if (target == null) {
                CLog.d(TAG, "Dropping frame in proxy because target is null.");
                return;
            }

            target.onFrame(frame);
        }

        synchronized public void setTarget(VideoSink target) {
            this.target = target;
        }
    }
}
