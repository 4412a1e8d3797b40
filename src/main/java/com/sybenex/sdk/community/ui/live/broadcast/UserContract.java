/*
 * Declares the presenter and view pair for a room's user-list screens. The presenter fetches one
 * of four per-room lists by room id. The view receives each list of StreamRoomUserInfo through its
 * matching callback, in addition to the base view's progress, message and error methods.
 */
package com.sybenex.sdk.community.ui.live.broadcast;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.ui.live.BasePresenter;
import com.sybenex.sdk.community.ui.live.BaseView;

import java.util.List;

public interface UserContract {

    interface Presenter extends BasePresenter {
        void getBannedUserList(String roomId);
        void getDeportedUserList(String roomId);
        void getHideUserList(String roomId);
        void getRoomUserList(String roomId);
    }

    interface View<T> extends BaseView<Presenter> {
        void onBannedUserList(List<StreamRoomUserInfo> userList);
        void onDeportedUserList(List<StreamRoomUserInfo> userList);
        void onHideUserList(List<StreamRoomUserInfo> userList);
        void onRoomUserList(List<StreamRoomUserInfo> userList);
    }
}
