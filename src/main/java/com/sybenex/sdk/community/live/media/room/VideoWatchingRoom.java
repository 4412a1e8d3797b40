/*
 * Receives remote video without publishing: its parameters set isPublisher to false, and each
 * remote peer gets its own ProxyVideoSink and TextureViewRenderer, keyed by peerId.
 * onReadyRemoteVideoTrack attaches a fresh sink to the track. onConnected posts renderer creation
 * to uiHandler, which points that sink at the new view and reports it through RemoteViewCallback.
 * Closing a peer, stop, or an error or stop event through proxyCallback releases the renderers.
 */
package com.sybenex.sdk.community.live.media.room;

import android.os.Handler;
import android.view.View;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.media.PeerConnectionClient;
import com.sybenex.sdk.community.live.media.TextureViewRenderer;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.RendererCommon;
import org.webrtc.VideoTrack;

/**
 * 영상 통화 서비스를 사용을 위한 MediaRoom
 *
 */
public class VideoWatchingRoom extends VideoRoom {
    private static final String TAG = VideoWatchingRoom.class.getSimpleName();

    private RemoteViewCallback remoteViewCallback;
    // peerId -> sink / renderer
    private final Map<String, ProxyVideoSink> remoteSinks = new ConcurrentHashMap<>();
    /**
     * This map and remoteSinks above are keyed by peerId; a sink can be registered before its
     * renderer exists, and its frames are dropped until the two are linked.
     */
    private Map<String, TextureViewRenderer> remoteViewRenderers = new ConcurrentHashMap<>();

    // initial callback
    private Callback callback;
    private Callback proxyCallback = new Callback() {
        @Override
        public void onError(CommunityLiveError liveError) {
            if(callback != null) callback.onError(liveError);
            disposeAllRenderer();
        }

        @Override
        public void onStarted() {
            if(callback != null) callback.onStarted();
        }

        @Override
        public void onStopped() {
            if(callback != null) callback.onStopped();
            disposeAllRenderer();
        }
    };

    public interface RemoteViewCallback {
        void onCreated(String peerId, View view);
        void onDestroyed(String peerId);
        void disposeAll();
    }

    public VideoWatchingRoom(String roomId, String ticket, Callback callback) {
        // The parent gets no callback of its own; proxyCallback is registered instead and forwards
        // to the caller's Callback.
        super(roomId, ticket, null);
        super.setCallback(proxyCallback);
        this.callback = callback;
    }

    /**
     * Releases the entries for every peer currently in pcClients, each posting its own
     * onDestroyed, then calls disposeAll directly on the calling thread.
     */
    private void disposeAllRenderer() {
        for(final String peerId : pcClients.keySet()) {
            releaseRemoteRenderer(peerId);
        }
        if(remoteViewCallback != null) remoteViewCallback.disposeAll();
    }

    /**
     * The sink is cleared before the renderer is released, so frames stop first. Both map entries
     * are removed, so a repeat call for the same peer only posts another onDestroyed.
     */
    private void releaseRemoteRenderer(final String peerId) {
        ProxyVideoSink removeSink = remoteSinks.remove(peerId);
        if(removeSink != null) removeSink.setTarget(null);
        TextureViewRenderer remoteViewRenderer = remoteViewRenderers.remove(peerId);
        if(remoteViewRenderer != null) remoteViewRenderer.release();

        if(uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(remoteViewCallback != null) remoteViewCallback.onDestroyed(peerId);
                }
            });
        }
    }

    private void setTargetSurfaceViewRenderer(String peerId) {
        CLog.w(TAG, "setTargetSurfaceViewRenderer = " + peerId);
        PeerConnectionClient peerConnectionClient = pcClients.get(peerId);
        // A connected peer missing from pcClients is reported as an UNKNOWN start error and gets
        // no view.
        if(peerConnectionClient == null) {
            CLog.e(TAG, "PeerConnectionClient is null. (peerId=%s)", peerId);
            processOnError(getDomain(), CommunityLiveError.URI.START_MEDIA_ROOM, CommunityLiveError.Error.UNKNOWN,
                    "PeerConnection is null. (peerId=" + peerId + ")");
            return;
        }

        // The local publisher connection is skipped; only remote peers get a view.
        if(peerConnectionClient.isPublisher()) return;

        TextureViewRenderer remoteViewRenderer = new TextureViewRenderer(CommunityCore.getContext());
        remoteViewRenderer.init(peerConnectionClient.getRenderContext(), null);
        remoteViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteViewRenderer.setMirror(false);
        remoteViewRenderers.put(peerId, remoteViewRenderer);
        // If this peer has no sink yet, the renderer is still stored and reported, but this call
        // links no sink to it.
        ProxyVideoSink remoteProxyRenderer = remoteSinks.get(peerId);
        if (remoteProxyRenderer != null) {
            remoteProxyRenderer.setTarget(remoteViewRenderer);
        }
        if(remoteViewCallback != null) remoteViewCallback.onCreated(peerId, remoteViewRenderer);
    }


    @Override
    PeerConnectionClient.VideoParameters buildVideoParameters() {
        PeerConnectionClient.VideoParameters parameters = super.buildVideoParameters();
        if(parameters == null) return null;

        parameters.isPublisher = false;

        return parameters;
    }

    @Override
    CommunityLiveError.Domain getDomain() {
        return CommunityLiveError.Domain.VIDEO_WATCHING_ROOM;
    }

    public View getRemoteViewRenderer(String peerId) {
        return remoteViewRenderers.get(peerId);
    }

    @Override
    public Type getRoomType() {
        return Type.WATCHING;
    }

    @Override
    public void onConnected(String peerId) {
        CLog.w(TAG, "onConnected : " + peerId);
        super.onConnected(peerId);
        if(uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTargetSurfaceViewRenderer(peerId);
                }
            });
        }
    }

    @Override
    public void onPeerConnectionClosed(String peerId) {
        CLog.w(TAG, "onPeerConnectionClosed : " + peerId);
        // The parent handles the close first, then this peer's sink and renderer are released.
        super.onPeerConnectionClosed(peerId);
        releaseRemoteRenderer(peerId);
    }

    @Override
    public void onReadyRemoteVideoTrack(String peerId, VideoTrack remoteVideoTrack) {
        CLog.d(TAG, "onReadyRemoteVideoTrack : " + peerId + " / remoteVideoTrack = " + remoteVideoTrack);
        // Replaces any earlier sink for this peer with a new one that has no target yet.
        remoteSinks.put(peerId, new ProxyVideoSink());
        if (remoteSinks.get(peerId) != null) remoteVideoTrack.addSink(remoteSinks.get(peerId));
    }

    public void removeRemoteViewCallback() {
        remoteViewCallback = null;
    }

    public void setRemoteViewCallback(RemoteViewCallback callback) {
        this.remoteViewCallback = callback;
    }

    @Override
    public void start() {
        // A missing view callback is only logged; the room still starts, and views are created
        // without being reported.
        if(remoteViewCallback == null) CLog.e(TAG, "RemoteViewCallback is null!");

        super.start();
    }

    @Override
    public void stop() {
        // Renderers are released right after the parent stop, independent of any onStopped event.
        super.stop();
        disposeAllRenderer();
    }
}
