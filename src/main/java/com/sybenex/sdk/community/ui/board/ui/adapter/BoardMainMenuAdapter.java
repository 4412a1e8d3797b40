/*
 * Supplies the main menu grid from a list of string maps, each read through its "link" and
 * "onReview" keys. setMenu filters that list in place by review state and, when no game group is
 * known, drops group links and turns empty links into empty strings, then refreshes the grid. Each
 * bound row picks a My-specific or generic bind from the link's host and passes the raw link
 * string to the selection listener on click.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BMainMenuView;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoardMainMenuAdapter extends RecyclerView.Adapter<BoardMainMenuViewHolder> {

    private List<Map<String, String>> menu = null;
    private int height;
    private BMainMenuView.OnMenuSelected onMenuSelected;

    /**
     * After a group-link removal the loop restarts through recursion and then breaks, so the
     * for-each iterator is never advanced over the changed list.
     */
    private void checkGroupAndEmptyLink() {
        for (Map<String, String> map : menu) {
            String link = map.get("link");
            if (TextUtils.isEmpty(link)) {
                map.put("link", "");
            } else {
                Uri uri = Uri.parse(link);
                if (IUri.Host.Group == IUri.getHost(uri)) {
                    menu.remove(map);
                    checkGroupAndEmptyLink();
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return menu == null ? 0 : menu.size();
    }

    public void setMenu(List<Map<String, String>> menu) {
        if (menu == null) {
            return;
        }
        this.menu = menu;
        // Iterates a copy because removals go to this.menu, which is the caller's own list.
        List<Map<String, String>> copyList = new ArrayList<>(menu);
        if (RuntimeEnvironment.ON_REVIEWING) {
            for (Map<String, String> item : copyList) {
                if ("HIDE".equals(item.get("onReview"))) {
                    this.menu.remove(item);
                }
            }
        } else {
            for (Map<String, String> item : copyList) {
                if ("PRIVATE".equals(item.get("onReview"))) {
                    this.menu.remove(item);
                }
            }
        }
        String groupId = null;
        if (BSession.hasGameData()) {
            groupId = BSession.get().getGameInfo().getGroupId();
        }
        // Group links are stripped when there is no game data, the group id is empty or "0", or
        // GAMEDATA_GROUPINFO is empty; only then are null links replaced with "".
        if (!BSession.hasGameData() || (BSession.hasGameData() && (TextUtils.isEmpty(groupId) || "0".equals(groupId))) || TextUtils.isEmpty(RuntimeEnvironment.GAMEDATA_GROUPINFO)) {
            checkGroupAndEmptyLink();
        }

        if (CommunityUI.communityView() != null) {
            height = CommunityUI.communityView().getContext().getResources().getDimensionPixelOffset(R.dimen.boardMenuHeight);
        }
        notifyDataSetChanged();
    }

    public void setOnMenuSelected(BMainMenuView.OnMenuSelected onMenuSelected) {
        this.onMenuSelected = onMenuSelected;
    }

    @Override
    public void onBindViewHolder(BoardMainMenuViewHolder holder, int position) {
        final Map<String, String> item = menu.get(position);
        final String link = item.get("link");
        // A row with no link is left unbound and has any earlier click handler cleared.
        if (link == null) {
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Any exception thrown from here on is caught and ignored, so a bad link leaves just that
        // row partly bound.
        try {
            Uri uri = Uri.parse(link);
            if (IUri.getHost(uri) == IUri.Host.My) {
                holder.bindMy();
            } else {
                holder.bind(item);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuSelected != null) {
                        onMenuSelected.onMenuSelected(link);
                    }
                }
            });
            // Positions 0 through 5 pass true; all later rows pass false.
            BViewHolder.firstRowMargin(position < 6, holder.itemView);
        } catch (Exception e) {
        }
    }

    @Override
    public BoardMainMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoardMainMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.board_menu_item, parent, false));
    }
}
