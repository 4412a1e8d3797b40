/*
 * Shows a blocking progress popup while the live socket is brought up, then continues into
 * LiveUI.checkUnClosedRoom once it opens. One instance lives in a static field, and opening a new
 * one closes the previous. open registers a socket state listener, shows the overlay and requests
 * subscription info: a good response connects the socket, otherwise it falls back to a full login
 * and closes itself. The listener closes the popup on open or error, and an error also runs
 * LiveUI.close.
 */
package com.sybenex.sdk.community.ui.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.http.LimeHttpClient;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseGetSubscriptionInfo;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.utils.ToastUtils;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;

public class ReconnectView extends FrameLayout {

    /**
     * close clears this only while it still points to the closing instance, so an older instance
     * closing later does not drop a newer one.
     */
    private static ReconnectView reconnectView;

    private View overlayProgress;
    /**
     * Room to watch, or null when the flow leads to broadcasting.
     */
    private String roomId;

    public ReconnectView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private static void onClose() {
        if (reconnectView != null) {
            reconnectView.close();
        }
    }

    public static void onOpen(Context context, String rId) {
        if (reconnectView != null) {
            onClose();
        }
        // The view itself is not added to a window; only its overlay child is shown as a popup.
        reconnectView = new ReconnectView(context);
        reconnectView.open(context, rId);
    }

    protected Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return null;
    }

    protected void init(Context context) {
        // Inflated with this as the layout-params parent but not attached to it.
        overlayProgress = LayoutInflater.from(context).inflate(R.layout.board_overlay_progress, this, false);
        overlayProgress.setBackgroundColor(Color.TRANSPARENT);
    }

    private void open(Context context, String rId) {
        this.roomId = rId;

        // Registered before the subscription request, whose response may connect the socket.
        LimeSocketClient.get().addWebSocketStateListener(webSocketStateListener);

        IUWindowPanel.openPopup(overlayProgress);

        overlayProgress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping cancels the wait: close unregisters the listener, so a later socket open
                // no longer reaches checkUnClosedRoom.
                close();
            }
        });

        LimeHttpClient.get().getSubscriptionInfo(new MediaApiManager.RequestCallback<ResponseGetSubscriptionInfo>() {
            @Override
            public void onResponse(ResponseGetSubscriptionInfo data, CommunityLiveError error) {
                if (data != null && data.isSucceed()) {
                    LimeSocketClient.get().connect(data);
                } else {
                    // Fallback login connects on its own, but this popup closes right away and
                    // unregisters the listener, so checkUnClosedRoom is not called from here.
                    LiveUI.loginAndConnection(context, true);
                    close();
                }
            }
        });
    }

    protected void close() {
        LimeSocketClient.get().removeWebSocketStateListener(webSocketStateListener);

        IUWindowPanel.closePopup(overlayProgress);
        if (reconnectView == this) {
            reconnectView = null;
        }
    }

    private WebSocketStateListener webSocketStateListener = new WebSocketStateListener() {
        @Override
        public void onOpen() {
            // Continues the original request with the stored room id; getActivity is null for a
            // non-Activity context.
            LiveUI.checkUnClosedRoom(getActivity(), roomId);

            close();
        }

        @Override
        public void onClose() {

        }

        @Override
        public void onError(WebSocketError.Error error, String message) {
            try {
                // The error code is formatted into the localized message; failures while showing
                // the toast are ignored.
                ToastUtils.showToast(getActivity(), String.format(getContext().getString(R.string.m2dia_unkown_error), error.getErrorCode()));
            } catch (Exception ignored) {}

            close();

            // After a socket error, the socket and all live views are closed as well.
            LiveUI.close();
        }
    };
}
