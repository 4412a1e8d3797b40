/*
 * Shows the top broadcaster settings menu and opens a sub-page for the tapped row. The constructor
 * builds the info, chat, deport and invite pages up front, each bound to the same BroadcasterView
 * and container, so tapping a row only stacks an existing page onto that container. Rows 0 to 3
 * map to info, chat list, deport list and invite, and any other position does nothing.
 */
package com.sybenex.sdk.community.ui.live.broadcastersetting;

import android.content.res.TypedArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.ui.live.adapter.HistoryListAdapter;
import com.sybenex.sdk.community.ui.live.broadcaster.BroadcasterView;
import com.sybenex.sdk.community.ui.live.common.DividerItemDecorator;

public class BroadcasterSettingView extends LView {

    private BroadcasterView broadcasterView;
    private ViewGroup viewGroup;

    private RecyclerView historyListRecyclerView;
    private BroadcasterSettingInfoView infoView;
    private BroadcasterSettingChatList chatList;
    private BroadcasterSettingDeportList deportList;
    private BroadcasterSettingInviteView inviteView;

    public BroadcasterSettingView(@NonNull BroadcasterView broadcasterView, @NonNull ViewGroup viewGroup) {
        super(viewGroup.getContext());
        this.broadcasterView = broadcasterView;
        this.viewGroup = viewGroup;
        // All four sub-pages share viewGroup, so each one stacks over this menu and pops back to
        // it.
        this.infoView = new BroadcasterSettingInfoView(broadcasterView, viewGroup);
        this.chatList = new BroadcasterSettingChatList(this.broadcasterView, this.viewGroup);
        this.deportList = new BroadcasterSettingDeportList(this.broadcasterView, this.viewGroup);
        this.inviteView = new BroadcasterSettingInviteView(this.broadcasterView, this.viewGroup);

    }

    @Override
    protected void init() {
        historyListRecyclerView =  (RecyclerView) findViewById(R.id.historyListRecyclerView);
        historyListRecyclerView.addItemDecoration(new DividerItemDecorator());
        historyListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter reads the icon and name arrays together by index, so the row order in these
        // resources fixes the position mapping in onItemClick.
        final TypedArray broadcasterSettingListIcon = getContext().getResources().obtainTypedArray(R.array.m2dia_broadcaster_setting_list_icon);
        final TypedArray dropSettingListName = getContext().getResources().obtainTypedArray(R.array.m2dia_broadcaster_setting_list_name);
        final HistoryListAdapter adapter = new HistoryListAdapter(broadcasterSettingListIcon, dropSettingListName, new HistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    // Room info is fetched at tap time, so the info page opens on the room data
                    // the BroadcasterView holds at that moment.
                    infoView.stack(broadcasterView.getRoomInfo());
                }
                else if (position == 1) {
                    chatList.stack();
                }
                else if (position == 2) {
                    deportList.stack();
                }
                else if (position == 3) {
                    inviteView.stack();
                }
            }
        });
        historyListRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int layout() {
        return R.layout.m2dia_history_list;
    }

}
