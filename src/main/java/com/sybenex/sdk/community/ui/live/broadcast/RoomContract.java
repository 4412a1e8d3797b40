/*
 * Declares the presenter and view pair for a live broadcast room. The presenter takes room and
 * stream commands, most of them keyed by a targetId. The view is told when a room is joined or
 * closed, when a stream starts or is watched, and when video views appear or go away.
 */
package com.sybenex.sdk.community.ui.live.broadcast;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.ui.live.BasePresenter;
import com.sybenex.sdk.community.ui.live.BaseView;

public interface RoomContract {
    interface Presenter extends BasePresenter {
        void createRoom(String title, String password);
        void watchStream(String targetId);
        void startStream(String targetId, boolean useJanus);
        void setEnableMic(boolean enable);
        void setEnableSpeaker(boolean enable);
        void joinRoom(String targetId);
        void leaveRoom(String targetId);
        void closeRoom(String targetId);
        void pause(String targetId);
        void updateRoom(StreamRoomInfo streamRoomInfo);
        void mediaRoomStop();
    }

    interface View<T> extends BaseView<Presenter> {
        void onJoinRoom(StreamRoomInfo streamRoomInfo, StreamRoomUserInfo userInfo);

        void onCloseRoom();
        void onErrorMessage(String message);

        void onWatchStream();
        void onStartStream();

        /**
         * android.view.View is written out in full because the nested View interface shadows that
         * name here.
         */
        void onVideoCreated(android.view.View videoView);
        void onVideoDestroyed(String targetId);
    }
}
