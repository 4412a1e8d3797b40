/*
 * Provides a settings panel that lists users deported from the broadcaster's current room. stack
 * pushes it onto the container, creates a user presenter and requests the deported list.
 * onDeportedUserList fills the list, and tapping an entry opens the deport-item menu for that
 * user. The contract's other list callbacks are left empty.
 */
package com.sybenex.sdk.community.ui.live.broadcastersetting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.ui.live.adapter.UserListAdapter;
import com.sybenex.sdk.community.ui.live.broadcast.UserContract;
import com.sybenex.sdk.community.ui.live.broadcast.UserPresenter;
import com.sybenex.sdk.community.ui.live.broadcaster.BroadcasterView;
import com.sybenex.sdk.community.ui.live.common.VerticalMenuListView;
import com.sybenex.sdk.community.utils.ToastUtils;

import java.util.List;

public class BroadcasterSettingDeportList extends LView implements UserContract.View, View.OnClickListener {

    private BroadcasterView broadcasterView;

    private UserContract.Presenter presenter;
    private RecyclerView deportListRecyclerView;
    private ViewGroup viewGroup;

    private UserListAdapter adapter;
    private VerticalMenuListView verticalMenuListView;

    /**
     * viewGroup is the container that stack pushes this panel onto and close pops it from.
     */
    public BroadcasterSettingDeportList(@NonNull BroadcasterView parent, @NonNull ViewGroup viewGroup) {
        super(viewGroup.getContext());
        this.viewGroup = viewGroup;
        this.broadcasterView = parent;
    }

    private void close() {
        pop(viewGroup, this);
    }

    private void openMenuList(String targetUserId) {

        // Does nothing until stack has built the menu.
        if (verticalMenuListView == null) return;
        verticalMenuListView.stack(viewGroup, VerticalMenuListView.MenuType.DeportListItemClick, targetUserId, null);
    }

    @Override
    protected void init() {

        findViewById(R.id.settingBackView).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.settingTopTitle);
        title.setText(R.string.m2dia_setting_deport_list_manage );
        deportListRecyclerView = (RecyclerView) findViewById(R.id.deportListRecyclerView);
        // Item animations are turned off, since each result installs a new adapter.
        deportListRecyclerView.setItemAnimator(null);
        deportListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected int layout() {
        return R.layout.m2dia_broadcaster_setting_deport_list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settingBackView) {
            close();
        }
    }

    @Override
    public void onCloseProgress() {
        closeOverlayProgress();
    }

    @Override
    public void onDeportedUserList(List list) {
        // The adapter is rebuilt on every delivery, with no owner id.
        adapter = new UserListAdapter(list, null, new UserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StreamRoomUserInfo item) {
                openMenuList(item.gameUserId);
            }
        });
        deportListRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onError(CommunityLiveError error) {
        try {
            // The error code is formatted into the generic message, and a failure to show it is
            // ignored.
            ToastUtils.showToast(getActivity(), String.format(getContext().getString(R.string.m2dia_unkown_error), error.error));
        } catch (Exception e) {
        }
    }

    @Override
    public void onOpenProgress() {
        openOverlayProgress();
    }

    @Override
    public void onRoomUserList(List list) {
        // nothing
    }

    @Override
    public void onShowMessage(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    /**
     * The room id and chat presenter come from the parent, so this needs a joined room with chat
     * open. The menu is built after the deported-list request is sent.
     */
    public void stack() {
        stack(viewGroup, this);
        presenter = new UserPresenter(this);
        presenter.getDeportedUserList(broadcasterView.getRoomId());
        verticalMenuListView = new VerticalMenuListView(getContext(), broadcasterView.getChatPresenter());
    }

    @Override
    public void onBannedUserList(List list) {

    }

    @Override
    public void onHideUserList(List list) {

    }
}
