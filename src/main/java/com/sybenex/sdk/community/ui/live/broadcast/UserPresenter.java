/*
 * Fetches one of four user lists for a room through LimeSocketClient.get() and delivers it to the
 * view. All four methods follow one pattern: open progress, then send the request with the room id
 * and two null arguments. In the callback they close progress and pass streamRoomUserInfoList to
 * the matching view method on success. Then they either show a "TOAST" viewMessage and stop, or
 * report a non-null error. The view given to the constructor is the only state, and every method
 * uses it directly.
 */
package com.sybenex.sdk.community.ui.live.broadcast;

import androidx.annotation.Nullable;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.response.ResponseGetBannedUserList;
import com.sybenex.sdk.community.live.api.response.ResponseGetDeportedUserList;
import com.sybenex.sdk.community.live.api.response.ResponseGetHideUserList;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomUserList;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.utils.CLog;

public class UserPresenter implements UserContract.Presenter {
    /**
     * Despite the annotation, each method calls this before any null check. A null view therefore
     * throws NullPointerException at onOpenProgress, before any request is sent.
     */
    @Nullable
    UserContract.View view;

    public UserPresenter(UserContract.View view) {
        this.view = view;
    }

    @Override
    public void getBannedUserList(String roomId) {
        view.onOpenProgress();
        LimeSocketClient.get().getBannedUserList(roomId, null, null, new MediaApiManager.RequestCallback<ResponseGetBannedUserList>() {
            @Override
            public void onResponse(ResponseGetBannedUserList response, CommunityLiveError error) {
                // Closed outside the try, so progress ends for every reply, including one whose
                // handling throws.
                view.onCloseProgress();
                try {
                    if (response != null) {
                        // Example outcomes: a success with a toast delivers the list and then the
                        // toast, with no onError. A failure with a toast shows the toast through
                        // onShowMessage. A null response with an error reaches onError only.
                        if (response.isSucceed()) {
                            view.onBannedUserList(response.streamRoomUserInfoList);
                        }
                        if (null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                            view.onShowMessage(response.viewMessage.message);
                            return;
                        }
                    }
                    if (error != null) {
                        view.onError(error);
                    }
                } catch (Exception e) {
                    // An exception thrown while handling the reply is logged under the list's name
                    // and is not passed to the view.
                    CLog.e("UserPresenter", "getBannedUserList failed", e);
                }
            }
        });
    }

    @Override
    public void getDeportedUserList(String roomId) {
        view.onOpenProgress();
        LimeSocketClient.get().getDeportedUserList(roomId, null, null, new MediaApiManager.RequestCallback<ResponseGetDeportedUserList>() {
            @Override
            public void onResponse(ResponseGetDeportedUserList response, CommunityLiveError error) {
                view.onCloseProgress();
                try {
                    if (response != null) {
                        if (response.isSucceed()) {
                            // The list goes to the view unchanged, even if it is null or empty.
                            view.onDeportedUserList(response.streamRoomUserInfoList);
                        }
                        if (null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                            view.onShowMessage(response.viewMessage.message);
                            return;
                        }
                    }
                    if (error != null) {
                        view.onError(error);
                    }
                }catch (Exception e){
                    CLog.e("UserPresenter", "getDeportedUserList failed", e);
                }
            }
        });
    }

    @Override
    public void getHideUserList(String roomId) {
        view.onOpenProgress();
        LimeSocketClient.get().getHideUserList(roomId, null, null, new MediaApiManager.RequestCallback<ResponseGetHideUserList>() {
            @Override
            public void onResponse(ResponseGetHideUserList response, CommunityLiveError error) {
                view.onCloseProgress();
                try {
                    if (response != null) {
                        if (response.isSucceed()) {
                            // A reply that is successful and also carries a toast triggers both
                            // this call and onShowMessage.
                            view.onHideUserList(response.streamRoomUserInfoList);
                        }
                        if (null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                            view.onShowMessage(response.viewMessage.message);
                            return;
                        }
                    }
                    if (error != null) {
                        view.onError(error);
                    }
                }catch (Exception e){
                    CLog.e("UserPresenter", "getHideUserList failed", e);
                }
            }
        });
    }

    @Override
    public void getRoomUserList(String roomId) {
        view.onOpenProgress();
        LimeSocketClient.get().getRoomUserList(roomId,null, null, new MediaApiManager.RequestCallback<ResponseGetRoomUserList>() {
            @Override
            public void onResponse(ResponseGetRoomUserList response, CommunityLiveError error) {
                view.onCloseProgress();
                try {
                    if (response != null) {
                        if (response.isSucceed()) {
                            // Delivers the full room user list. The toast and error handling below
                            // are the same as in the other three methods.
                            view.onRoomUserList(response.streamRoomUserInfoList);
                        }
                        if (null != response.viewMessage && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                            view.onShowMessage(response.viewMessage.message);
                            return;
                        }
                    }
                    if (error != null) {
                        view.onError(error);
                    }
                }catch (Exception e){
                    CLog.e("UserPresenter", "getRoomUserList failed", e);
                }
            }
        });
    }

}
