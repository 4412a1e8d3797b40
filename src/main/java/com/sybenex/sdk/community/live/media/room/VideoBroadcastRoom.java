/*
 * Adds a send size and a capturer to the video parameters that VideoRoom builds, so broadcasting
 * subclasses only supply a VideoCapturer. Width and height are copied when buildVideoParameters
 * runs, so the setters take effect only if they are called before that build.
 */
package com.sybenex.sdk.community.live.media.room;

import com.sybenex.sdk.community.live.media.PeerConnectionClient;

import org.webrtc.VideoCapturer;

/**
 * 비디오 방송 서비스를 사용을 위한 MediaRoom
 *
 */
abstract class VideoBroadcastRoom extends VideoRoom {

    /**
     * Default send size is 1920x1080.
     */
    protected int width = 1920, height = 1080 ;

    public VideoBroadcastRoom(String roomId, String ticket, Callback callback) {
        super(roomId, ticket, callback);
    }

    @Override
    PeerConnectionClient.VideoParameters buildVideoParameters() {
        PeerConnectionClient.VideoParameters parameters = super.buildVideoParameters();
        if(parameters == null) return null;

        parameters.width = width;
        parameters.height = height;
        // The capturer is requested on every build, so an implementation can return a new instance
        // each time.
        parameters.capturer = getVideoCapturer();

        return parameters;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 영상 전송 사이즈 지정 기능
     * 방송을 시작하기 전에 설정해야 함.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Video 전송의 Max Bitrate 설정
     */
    public void setVideoMaxBitrate(int videoMaxBitrate) {
        this.videoMaxBitrate = videoMaxBitrate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * May return null; the value is stored in the parameters unchanged.
     */
    public abstract VideoCapturer getVideoCapturer();
}
