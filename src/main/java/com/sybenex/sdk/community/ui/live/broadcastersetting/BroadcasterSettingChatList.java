/*
 * Provides a settings panel the broadcaster stacks onto a container to list the current room's
 * users, with a check view that switches to banned users. stack pushes the panel, creates a user
 * presenter, requests the room user list and builds the menu used for chat actions. Each list
 * callback replaces the adapter, and tapping a user opens that menu for the user's id. The room
 * id, owner id and chat presenter all come from the parent BroadcasterView, so the panel needs a
 * joined room with chat open.
 */
package com.sybenex.sdk.community.ui.live.broadcastersetting;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class BroadcasterSettingChatList extends LView implements UserContract.View, View.OnClickListener {

    private BroadcasterView broadcasterView;

    private UserContract.Presenter presenter;
    private RecyclerView settingChatListRecyclerView;
    private ViewGroup viewGroup;
    private TextView settUserListCheckTextView;
    private ImageView settUserListCheckImageView;

    private UserListAdapter adapter;
    private VerticalMenuListView verticalMenuListView;

    /**
     * viewGroup is the container that stack pushes this panel onto and close pops it from.
     */
    public BroadcasterSettingChatList(@NonNull BroadcasterView parent, @NonNull ViewGroup viewGroup) {
        super(viewGroup.getContext());
        this.viewGroup = viewGroup;
        this.broadcasterView = parent;
    }

    private void close() {
        pop(viewGroup, this);
    }

    private void openMenuList(String targetUserId) {
        // The menu is built in stack, so taps before stack do nothing.
        if (verticalMenuListView == null) return;
        verticalMenuListView.stack(viewGroup, VerticalMenuListView.MenuType.SettingItemClick, targetUserId, null);
    }

    @Override
    protected void init() {
        findViewById(R.id.settingUserListView).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.settingBackView).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.settingTopTitle);
        title.setText(R.string.m2dia_setting_chat_user_list);
        settingChatListRecyclerView = (RecyclerView) findViewById(R.id.settingChatListRecyclerView);
        // Item animations are turned off because each list load swaps in a whole new adapter.
        settingChatListRecyclerView.setItemAnimator(null);
        settingChatListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        View chk = findViewById(R.id.settingUserListCheckView);
        chk.setOnClickListener(this);

        settUserListCheckImageView = (ImageView)findViewById(R.id.settUserListCheckImageView);
        settUserListCheckTextView = (TextView) findViewById(R.id.settUserListCheckTextView);
        settUserListCheckTextView.setText(R.string.m2dia_setting_ban_user_list);

    }

    @Override
    protected int layout() {
        return R.layout.m2dia_setting_user_list;
    }

    @Override
    public void onBannedUserList(List list) {
        // No owner id is passed here, unlike the room list. The label gets the count appended
        // after a space, so three banned users show the banned-list label followed by " 3".
        adapter = new UserListAdapter(list, null, new UserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StreamRoomUserInfo item) {
                openMenuList(item.gameUserId);
            }
        });
        settingChatListRecyclerView.setAdapter(adapter);
        String txt = getResources().getString(R.string.m2dia_setting_ban_user_list) + " ";
        settUserListCheckTextView.setText(txt +  String.valueOf(adapter.getItemCount()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settingBackView) {
            close();
        } else if (id == R.id.settingUserListCheckView) {
            // The selection is toggled first, and the new state chooses the request. Selected
            // loads banned users; unselected loads room users.
            settUserListCheckImageView.setSelected(!settUserListCheckImageView.isSelected());

            if (settUserListCheckImageView.isSelected()) {
                presenter.getBannedUserList(broadcasterView.getRoomId());
            } else {
                presenter.getRoomUserList(broadcasterView.getRoomId());
            }
        }
    }

    @Override
    public void onCloseProgress() {
        closeOverlayProgress();
    }

    @Override
    public void onError(CommunityLiveError error) {
        try {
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
        // The owner's user id is passed to the adapter, and the label is reset without a count.
        adapter = new UserListAdapter(list, broadcasterView.getUserId(), new UserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StreamRoomUserInfo item) {
                openMenuList(item.gameUserId);
            }
        });

        settingChatListRecyclerView.setAdapter(adapter);
        settUserListCheckTextView.setText(R.string.m2dia_setting_ban_user_list);

    }

    @Override
    public void onShowMessage(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    /**
     * Order matters: attach, create the presenter, request room users, build the menu from the
     * parent's chat presenter, then clear the check so it matches the list requested.
     */
    public void stack() {
        stack(viewGroup, this);
        presenter = new UserPresenter(this);
        presenter.getRoomUserList(broadcasterView.getRoomId());
        verticalMenuListView = new VerticalMenuListView(getContext(), broadcasterView.getChatPresenter());
        settUserListCheckImageView.setSelected(false);
    }

    @Override
    public void onHideUserList(List list) {

    }

    @Override
    public void onDeportedUserList(List list) {

    }
}
