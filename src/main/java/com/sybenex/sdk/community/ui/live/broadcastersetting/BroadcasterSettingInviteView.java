/*
 * Shows the invite settings page as a list of options built from the icon and name resource
 * arrays. stack() pushes the page onto the shared container and the back view pops it. Each of
 * list positions 0, 1 and 2 pushes this page's own BroadcasterSettingChatList, and other positions
 * do nothing.
 */
package com.sybenex.sdk.community.ui.live.broadcastersetting;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.ui.live.adapter.HistoryListAdapter;
import com.sybenex.sdk.community.ui.live.broadcaster.BroadcasterView;
import com.sybenex.sdk.community.ui.live.common.DividerItemDecorator;

public class BroadcasterSettingInviteView extends LView implements View.OnClickListener {

    private BroadcasterView broadcasterView;
    private ViewGroup viewGroup;

    private RecyclerView historyListRecyclerView;
    private BroadcasterSettingChatList chatList;

    public BroadcasterSettingInviteView(@NonNull BroadcasterView broadcasterView, @NonNull ViewGroup viewGroup) {
        super(viewGroup.getContext());
        this.broadcasterView = broadcasterView;
        this.viewGroup = viewGroup;
        // This chat list is separate from the one BroadcasterSettingView creates, though both
        // stack onto the same container.
        this.chatList = new BroadcasterSettingChatList(broadcasterView, viewGroup);
    }

    private void close() {
        this.pop(this.viewGroup, BroadcasterSettingInviteView.this);
    }

    @Override
    protected void init() {
        // The layout is shared with the main settings menu, and this page makes its top bar
        // visible to show a title and back view.
        findViewById(R.id.top).setVisibility(View.VISIBLE);
        findViewById(R.id.settingBackView).setOnClickListener(this);
        ((TextView)findViewById(R.id.settingTopTitle)).setText(R.string.m2dia_alert_invite_button);
        historyListRecyclerView =  (RecyclerView) findViewById(R.id.historyListRecyclerView);
        // A null item animator turns off RecyclerView's change and move animations for these rows.
        historyListRecyclerView.setItemAnimator(null);
        historyListRecyclerView.addItemDecoration(new DividerItemDecorator());
        historyListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter reads the two typed arrays in parallel, so a row's icon and name must sit at
        // the same index in both.
        final TypedArray inviteListIcon = getContext().getResources().obtainTypedArray(R.array.m2dia_invite_list_icon);
        final TypedArray inviteListName = getContext().getResources().obtainTypedArray(R.array.m2dia_invite_list_name);
        final HistoryListAdapter adapter = new HistoryListAdapter(inviteListIcon, inviteListName, new HistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    chatList.stack();
                }
                else if (position == 1) {
                    chatList.stack();
                }
                else if (position == 2) {
                    chatList.stack();
                }
            }
        });
        historyListRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int layout() {
        return R.layout.m2dia_history_list;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.settingBackView) {
            this.close();
        }
    }

    /**
     * Pushes this page onto the container passed at construction; the back view undoes it through
     * close().
     */
    public void stack() {
        this.stack(this.viewGroup, BroadcasterSettingInviteView.this);
    }

}
