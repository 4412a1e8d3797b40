/*
 * Shows the viewers of a live room in a stacked panel and lets the user switch between the full
 * room list and a hidden-user list. stack() puts the panel on the shared view group, creates a
 * UserPresenter, requests the room list and builds the row menu; the presenter answers through
 * onRoomUserList or onHideUserList, and each answer replaces the adapter. Tapping a row stacks a
 * VerticalMenuListView for that user on the same view group. init() must run before stack(),
 * because stack() resets the check image that init() looks up.
 */
package com.sybenex.sdk.community.ui.live.spectatorsetting;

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
import com.sybenex.sdk.community.ui.live.broadcast.ChatContract;
import com.sybenex.sdk.community.ui.live.broadcast.UserContract;
import com.sybenex.sdk.community.ui.live.broadcast.UserPresenter;
import com.sybenex.sdk.community.ui.live.common.VerticalMenuListView;
import com.sybenex.sdk.community.utils.ToastUtils;

import java.util.List;

public class SpectatorUserList extends LView implements UserContract.View<StreamRoomUserInfo>, View.OnClickListener {

    private ImageView settUserListCheckImageView;
    private TextView settUserListCheckTextView;
    private RecyclerView settingChatListRecyclerView;

    private ViewGroup viewGroup;
    private ChatContract.Presenter chatPresenter;
    private UserContract.Presenter userPresenter;

    private VerticalMenuListView verticalMenuListView;

    /**
     * Passed only to the room-list adapter; the hidden-list adapter gets null instead.
     */
    private String gameUserId;

    private UserListAdapter adapter;

    public SpectatorUserList(@NonNull ChatContract.Presenter chatPresenter, @NonNull ViewGroup viewGroup, @NonNull String gameUserId) {
        super(viewGroup.getContext());

        this.chatPresenter = chatPresenter;
        this.viewGroup = viewGroup;

        this.gameUserId = gameUserId;
    }

    /**
     * Does nothing until stack() has created the menu view, so row taps made earlier are dropped.
     */
    private void openMenuList(String targetGameUserId){
        if(verticalMenuListView != null){
            verticalMenuListView.stack(this.viewGroup, VerticalMenuListView.MenuType.SpectatorUserListClick, targetGameUserId, null);
        }
    }

    public void closeMenuList(){
        if(verticalMenuListView != null){
            verticalMenuListView.pop();
        }
    }

    @Override
    protected void init() {
        findViewById(R.id.settingUserListView).setBackgroundColor(getResources().getColor(R.color.m2dia_menu_list));
        findViewById(R.id.settingBackView).setOnClickListener(this);

        TextView settingTopTitle = (TextView)findViewById(R.id.settingTopTitle);
        settingTopTitle.setText(R.string.m2dia_spectator_list);

        settingChatListRecyclerView = (RecyclerView)findViewById(R.id.settingChatListRecyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        settingChatListRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, replacing the whole adapter redraws rows without change
        // animations.
        settingChatListRecyclerView.setItemAnimator(null);

        findViewById(R.id.settingUserListCheckView).setOnClickListener(this);
        settUserListCheckImageView = (ImageView)findViewById(R.id.settUserListCheckImageView);
        settUserListCheckTextView = (TextView)findViewById(R.id.settUserListCheckTextView);

        settUserListCheckTextView.setText(R.string.m2dia_setting_hide_user_list);

        ImageView dividerLine = (ImageView)findViewById(R.id.dividerLine);
        ViewGroup.LayoutParams layoutParams = dividerLine.getLayoutParams();
        // The cast needs the divider's parent layout to supply margin params, or it throws
        // ClassCastException; zeroing both margins stretches the divider to the full width.
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams)layoutParams;
        layoutParams2.rightMargin = 0;
        layoutParams2.leftMargin = 0;
        dividerLine.setLayoutParams(layoutParams);
    }

    @Override
    protected int layout() {
        return R.layout.m2dia_setting_user_list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settingBackView) {
            pop();
        } else if (id == R.id.settingUserListCheckView) {
            // The state is flipped first, and the new state picks the request: selected asks for
            // hidden users, unselected for all room users. userPresenter is set only in stack(),
            // so this click needs stack() to have run.
            settUserListCheckImageView.setSelected(!settUserListCheckImageView.isSelected());
            if(settUserListCheckImageView.isSelected()){
                userPresenter.getHideUserList(chatPresenter.getRoomInfo().roomId);
            }else{
                userPresenter.getRoomUserList(chatPresenter.getRoomInfo().roomId);
            }
        }
    }

    public void pop(){
        pop(this.viewGroup, this);
    }

    public void stack(){
        stack(this.viewGroup, this);

        // Each stack() builds a fresh presenter and starts with the full room list, matching the
        // unselected check reset below.
        this.userPresenter = new UserPresenter(this);
        this.userPresenter.getRoomUserList(chatPresenter.getRoomInfo().roomId);

        verticalMenuListView = new VerticalMenuListView(getContext(), this.chatPresenter);

        this.settUserListCheckImageView.setSelected(false);
    }

    @Override
    public void onShowMessage(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    @Override
    public void onError(CommunityLiveError error) {
        try{
            // The error field is put into the localized message with String.format; any exception
            // while formatting or showing the toast is ignored.
            ToastUtils.showToast(getActivity(), String.format(getContext().getString(R.string.m2dia_unkown_error), error.error));
        }catch(Exception e){}
    }

    @Override
    public void onOpenProgress() {
        openOverlayProgress();
    }

    @Override
    public void onCloseProgress() {
        closeOverlayProgress();
    }

    @Override
    public void onBannedUserList(List<StreamRoomUserInfo> userList) {

    }

    @Override
    public void onDeportedUserList(List<StreamRoomUserInfo> userList) {

    }

    @Override
    public void onHideUserList(List<StreamRoomUserInfo> userList) {
        adapter = new UserListAdapter(userList, null, new UserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StreamRoomUserInfo owner) {
                openMenuList(owner.gameUserId);
            }
        });

        settingChatListRecyclerView.setAdapter(adapter);

        // The label gets the row count appended, e.g. three hidden users gives the label, a space,
        // then "3".
        String text = getResources().getString(R.string.m2dia_setting_hide_user_list) + " ";

        settUserListCheckTextView.setText(text + String.valueOf(adapter.getItemCount()));
    }

    @Override
    public void onRoomUserList(List<StreamRoomUserInfo> userList) {
        adapter = new UserListAdapter(userList, gameUserId, new UserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StreamRoomUserInfo owner) {
                openMenuList(owner.gameUserId);
            }
        });
        settingChatListRecyclerView.setAdapter(adapter);
        // Back on the full list, the label loses its count.
        settUserListCheckTextView.setText(R.string.m2dia_setting_hide_user_list);
    }
}
