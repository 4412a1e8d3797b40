/*
 * Connects a live-room screen to the socket API and the media layer. Each action sends its
 * requests through LimeSocketClient.get() and handles the reply in an async callback. If the
 * response carries a viewMessage of type "TOAST" (any case), it becomes a show or error message
 * depending on isSucceed(); otherwise a non-null error goes to view.onError. On success,
 * startStream and watchStream create a screen-share or video-watching room from the returned
 * signal URL and auth key, pass it the shared mediaRoomCallback and start it. closeRoom, leaveRoom
 * and pause first stop whatever room MediaRoomManager reports as current.
 */
package com.sybenex.sdk.community.ui.live.broadcast;

import android.view.View;

import androidx.annotation.Nullable;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.response.ResponseCloseRoom;
import com.sybenex.sdk.community.live.api.response.ResponseCreateRoom;
import com.sybenex.sdk.community.live.api.response.ResponseJoinRoom;
import com.sybenex.sdk.community.live.api.response.ResponseLeaveRoom;
import com.sybenex.sdk.community.live.api.response.ResponsePauseStream;
import com.sybenex.sdk.community.live.api.response.ResponseStartStream;
import com.sybenex.sdk.community.live.api.response.ResponseStopStream;
import com.sybenex.sdk.community.live.api.response.ResponseUpdateRoom;
import com.sybenex.sdk.community.live.api.response.ResponseWatchStream;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.live.media.MediaRoomManager;
import com.sybenex.sdk.community.live.media.room.MediaRoom;
import com.sybenex.sdk.community.live.media.room.ScreenShareRoom;
import com.sybenex.sdk.community.live.media.room.VideoWatchingRoom;
import com.sybenex.sdk.community.utils.CLog;

public class RoomPresenter implements RoomContract.Presenter{

    /**
     * Set once in the constructor. When it is null, createRoom, joinRoom, startStream, updateRoom
     * and watchStream return without sending anything. closeRoom and pause still stop the media
     * room before returning.
     */
    @Nullable
    RoomContract.View view;

    /**
     * The one callback object handed to every media room built in startStream and watchStream.
     * Only onError reaches the view, and only when both the error and the view are non-null; start
     * and stop are just logged.
     */
    private MediaRoom.Callback mediaRoomCallback = new MediaRoom.Callback() {
        @Override
        public void onStarted() {
            CLog.d("mediaRoomCallback start", "Start Broadcasting...");
        }

        @Override
        public void onError(CommunityLiveError error) {
            CLog.d("RoomPresenter", "MediaRoomError");
            if (error != null && view != null) {
                view.onError(error);
            }
        }

        @Override
        public void onStopped() {
            CLog.d("mediaRoomCallback stop", "Start Broadcasting...");
        }
    };

    /**
     * Registered only on the VideoWatchingRoom that watchStream builds, and removed in leaveRoom.
     * It forwards remote video surfaces to the view as they are created and destroyed; disposeAll
     * does nothing.
     */
    private VideoWatchingRoom.RemoteViewCallback remoteViewCallback = new VideoWatchingRoom.RemoteViewCallback() {
        @Override
        public void onCreated(String key, View view) {
            // The parameter named view hides the field, so the screen is reached through
            // RoomPresenter.this. The key is dropped here and only the Android View is passed on.
            RoomPresenter.this.view.onVideoCreated(view);
        }

        @Override
        public void onDestroyed(String key) {
            RoomPresenter.this.view.onVideoDestroyed(key);
        }

        @Override
        public void disposeAll() {}
    };

    public RoomPresenter(RoomContract.View view) {
        this.view = view;
    }

    @Override
    public void closeRoom(String roomId) {
        // Media is stopped before the null-view check, so local streaming ends even when there is
        // no screen to report to.
        mediaRoomStop();
        if (null == view) return;

        // Two requests go out back to back: stopStream, then closeRoom. The closeRoom request is
        // sent without waiting for this reply.
        LimeSocketClient.get().stopStream(roomId, new MediaApiManager.RequestCallback<ResponseStopStream>() {
            @Override
            public void onResponse(ResponseStopStream response, CommunityLiveError error) {
                try {

                    // A toast takes precedence over the error argument. For example, a failed
                    // response with type "toast" goes to onErrorMessage, while a null response
                    // with an error goes to onError.
                    if (null != response && null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                        if (response.isSucceed()) {
                            view.onShowMessage(response.viewMessage.message);
                        } else {
                            view.onErrorMessage(response.viewMessage.message);
                        }
                    } else {
                        if (error != null) {
                            view.onError(error);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        LimeSocketClient.get().closeRoom(roomId, new MediaApiManager.RequestCallback<ResponseCloseRoom>() {
            @Override
            public void onResponse(ResponseCloseRoom response, CommunityLiveError error) {
                // Called before the response is inspected, so the screen is told the room closed
                // whatever the outcome. Any toast or error follows afterwards.
                view.onCloseRoom();
                try {
                    if (null != response && null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                        if (response.isSucceed()) {
                            view.onShowMessage(response.viewMessage.message);
                        } else {
                            view.onErrorMessage(response.viewMessage.message);
                        }
                    } else {
                        if (error != null) {
                            view.onError(error);
                        }
                    }
                }catch (Exception e){}
            }
        });

    }

    @Override
    public void createRoom(String name, String type) {
        if (null == view) return;

        // A successful create is reported through the same onJoinRoom used by joinRoom, carrying
        // the room and user info from the response.
        LimeSocketClient.get().createRoom(name, type, "", null, new MediaApiManager.RequestCallback<ResponseCreateRoom>() {
            @Override
            public void onResponse(ResponseCreateRoom response, CommunityLiveError error) {
                try {
                    if (response != null) {
                        if (response.isSucceed()) {
                            view.onJoinRoom(response.streamRoomInfo, response.streamRoomUserInfo);
                        }

                        // The return after a toast skips the error check. A successful reply with
                        // a toast therefore yields onJoinRoom followed by onShowMessage, and never
                        // onError.
                        if (null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                            if (response.isSucceed()) {
                                view.onShowMessage(response.viewMessage.message);
                            } else {
                                view.onErrorMessage(response.viewMessage.message);
                            }
                            return;
                        }
                    }

                    if (error != null) {
                        view.onError(error);
                    }
                }catch (Exception e){}
            }
        });
    }

    @Override
    public void joinRoom(String roomId) {
        if (null == view) return;

        // Progress opens before the request and closes first thing in the callback, outside the
        // try, so every reply closes it.
        view.onOpenProgress();
        LimeSocketClient.get().joinRoom(roomId, "", new MediaApiManager.RequestCallback<ResponseJoinRoom>() {
            @Override
            public void onResponse(ResponseJoinRoom response, CommunityLiveError error) {
                view.onCloseProgress();
                try {
                    if (response != null) {
                        if (response.isSucceed()) {
                            view.onJoinRoom(response.streamRoomInfo, response.streamRoomUserInfo);
                        }

                        if (null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                            if (response.isSucceed()) {
                                view.onShowMessage(response.viewMessage.message);
                            } else {
                                view.onErrorMessage(response.viewMessage.message);
                            }
                            return;
                        }
                    }

                    if (error != null) {
                        view.onError(error);
                    }
                }catch (Exception e){}
            }
        });
    }

    @Override
    public void leaveRoom(String roomId) {
        // Unlike most actions, this runs without a view check. The media room is stopped before
        // the remote-view callback is detached.
        mediaRoomStop();

        MediaRoom mediaRoom = MediaRoomManager.get().getCurrentRoom();
        // instanceof is false for null, so when there is no current room the detach step is
        // skipped.
        if (mediaRoom instanceof VideoWatchingRoom) {
            ((VideoWatchingRoom)mediaRoom).removeRemoteViewCallback();
        }

        LimeSocketClient.get().leaveRoom(roomId, new MediaApiManager.RequestCallback<ResponseLeaveRoom>() {
            @Override
            public void onResponse(ResponseLeaveRoom response, CommunityLiveError error) {
                try {
                    if (response != null && null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                        if (response.isSucceed()) {
                            view.onShowMessage(response.viewMessage.message);
                        } else {
                            view.onErrorMessage(response.viewMessage.message);
                        }
                    } else {
                        if (error != null) {
                            view.onError(error);
                        }
                    }
                }catch (Exception e){}
            }
        });
    }

    @Override
    public void mediaRoomStop() {
        try {
            CLog.d("RoomPresenter", "mediaRoomStop");
            // Any exception from this line, including a NullPointerException when there is no
            // current room, is caught. That lets closeRoom, leaveRoom and pause call this in any
            // media state.
            MediaRoomManager.get().getCurrentRoom().stop();
        } catch (Exception e) {
        }
    }

    @Override
    public void pause(String roomId) {
        mediaRoomStop();
        if (null == view) return;

        LimeSocketClient.get().pauseStream(roomId, new MediaApiManager.RequestCallback<ResponsePauseStream>() {
            @Override
            public void onResponse(ResponsePauseStream response, CommunityLiveError error) {
                try {
                    if (response != null && null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                        // Only toasts are reported here, always through onShowMessage whether or
                        // not the request succeeded. The error argument is not consulted.
                        view.onShowMessage(response.viewMessage.message);
                    }
                }catch (Exception e){}
            }
        });
    }

    @Override
    public void setEnableMic(boolean enable) {
        try {
            // The current room is fetched again for the call; the null check guards that second
            // call, and the try catches anything it throws.
            if (MediaRoomManager.get().getCurrentRoom() != null) {
                MediaRoomManager.get().getCurrentRoom().setEnableMic(enable);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setEnableSpeaker(boolean enable) {
        try {
            if (MediaRoomManager.get().getCurrentRoom() != null) {
                MediaRoomManager.get().getCurrentRoom().setEnableSpeaker(enable);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void startStream(String roomId, boolean isMicOn) {
        if (null == view) return;

        LimeSocketClient.get().startStream(roomId, new MediaApiManager.RequestCallback<ResponseStartStream>() {
            @Override
            public void onResponse(ResponseStartStream response, CommunityLiveError error) {
                try {
                    if (response != null) {
                        if (response.isSucceed()) {
                            // The response must carry mediaSignalServer; if it is null,
                            // dereferencing it throws into the catch below. The view is told the
                            // stream started only when a room was actually created. In that case
                            // the room is started and the mic state is applied first.
                            ScreenShareRoom screenShareRoom = MediaRoomManager.get().createScreenShareRoom(response.mediaSignalServer.webSocketUrl, response.authKey, mediaRoomCallback);
                            if (screenShareRoom != null) {
                                screenShareRoom.start();
                                setEnableMic(isMicOn);
                                view.onStartStream();
                            }
                        }

                        // This toast check runs even when room creation returned null, so a
                        // successful reply can still show its message.
                        if (null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                            if (response.isSucceed()) {
                                view.onShowMessage(response.viewMessage.message);
                            } else {
                                view.onErrorMessage(response.viewMessage.message);
                            }
                            return;
                        }
                    }

                    if (error != null) {
                        view.onError(error);
                    }
                }catch (Exception e){
                    CLog.d("RoomPresenter", "startStream error: " + e);
                    view.onErrorMessage(e.toString());
                }
            }
        });
    }

    @Override
    public void updateRoom(StreamRoomInfo streamRoomInfo) {
        // Only roomId, name, type and description are sent from the room info.
        if (null == streamRoomInfo || null == view) return;

        view.onOpenProgress();
        LimeSocketClient.get().updateRoom(streamRoomInfo.roomId, streamRoomInfo.name, streamRoomInfo.type, streamRoomInfo.description, new MediaApiManager.RequestCallback<ResponseUpdateRoom>() {
            @Override
            public void onResponse(ResponseUpdateRoom response, CommunityLiveError error) {
                // Closed before the try, so every reply closes it. No updated-room callback is
                // made; only a toast is shown, always through onShowMessage.
                view.onCloseProgress();

                try {
                    if (response != null && null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                        view.onShowMessage(response.viewMessage.message);
                    }
                }catch (Exception e){}
            }
        });
    }

    @Override
    public void watchStream(String roomId) {
        if (null == view) return;

        view.onOpenProgress();
        LimeSocketClient.get().watchStream(roomId, new MediaApiManager.RequestCallback<ResponseWatchStream>() {
            @Override
            public void onResponse(ResponseWatchStream response, CommunityLiveError error) {
                view.onCloseProgress();
                // onWatchStream is signalled before the response is examined, so the screen
                // switches to watching mode even when the request failed.
                view.onWatchStream();
                try {
                    if (response != null) {
                        if (response.isSucceed()) {
                            VideoWatchingRoom screenWatchingRoom = MediaRoomManager.get().createVideoWatchingRoom(response.mediaSignalServer.webSocketUrl, response.authKey, mediaRoomCallback);
                            if (screenWatchingRoom != null) {
                                // The remote-view callback is registered before start(), so it is
                                // in place from the moment the room runs.
                                screenWatchingRoom.setRemoteViewCallback(remoteViewCallback);
                                screenWatchingRoom.start();
                            }
                        }

                        // There is no return after the toast here. The error check below still
                        // runs, so one reply can produce both a toast and onError.
                        if (null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                            view.onShowMessage(response.viewMessage.message);
                        }
                    }

                    if (error != null) {
                        view.onError(error);
                    }
                }catch (Exception e){
                    CLog.d("RoomPresenter", "watchStream error: " + e);
                    view.onErrorMessage(e.toString());
                }
            }
        });
    }
}
