package com.sybenex.sdk.community.live.media;

import android.content.Context;
import android.view.TextureView;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * The view that shows a room's local or remote video: a TextureView that takes the frames of a
 * track as a VideoSink. It keeps the frame size, the scaling type and the mirror flag, and tells
 * the renderer events of the first frame and of each size change. Drawing the frames through EGL is
 * left to the platform's renderer.
 */
public class TextureViewRenderer extends TextureView implements VideoSink {
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        this.initialized = true;
        this.firstFrameRendered = false;
        this.frameWidth = 0;
        this.frameHeight = 0;
    }

    public void release() {
        initialized = false;
        rendererEvents = null;
    }

    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1f : 1f);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        post(this::requestLayout);
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        RendererCommon.RendererEvents events = rendererEvents;
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            if (events != null) {
                events.onFirstFrameRendered();
            }
        }
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        if (width != frameWidth || height != frameHeight || frame.getRotation() != frameRotation) {
            frameWidth = width;
            frameHeight = height;
            frameRotation = frame.getRotation();
            if (events != null) {
                events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frameRotation);
            }
            post(this::requestLayout);
        }
    }
}
