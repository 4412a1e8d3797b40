/*
 * Shows the board's main menu: a label with the display versions of the core, UI, board and live
 * modules, and a six-column grid of menu entries. init finds the views and creates the adapter.
 * open then requests the menu from a remote bucket and hands the returned "menu" list to that
 * adapter. setOnMenuSelected also forwards its listener to the adapter, so both methods depend on
 * init having run first.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.Nc2Buckets;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.live.CommunityLive;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.BoardMainMenuAdapter;
import com.sybenex.sdk.community.ui.iu.SdkBridge;
import com.sybenex.sdk.community.utils.CLog;

import java.util.List;
import java.util.Map;

public class BMainMenuView extends BView {
    private TextView boardMainMenuVersion;
    private RecyclerView boardMainRecyclerView;
    private BoardMainMenuAdapter boardMainMenuAdapter;
    private OnMenuSelected onMenuSelected;
    public static final int MAIN_MENU_SPAN = 6;
    /**
     * Four space-separated slots, filled in order with the core, UI, board and live versions; a
     * missing module leaves its slot empty, so only the separating spaces remain for it.
     */
    public static final String VERSION_INFO = "%s %s %s %s";

    public BMainMenuView(@NonNull Context context) {
        super(context);
    }

    public BMainMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BMainMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // Stays empty if any version lookup or the format throws, so the label is blanked instead
        // of the view failing to build.
        String version = "";
        try {
            String core = CommunityCore.getDisplayVersion();
            String bui = CommunityUI.getDisplayVersion();
            // Board and live versions are read only when SdkBridge reports that module present;
            // otherwise their slot gets an empty string.
            String board = SdkBridge.hasSdk("board")?CommunityBoard.getDisplayVersion():"";
            String live = SdkBridge.hasSdk("live")?CommunityLive.getDisplayVersion():"";
            version = String.format(VERSION_INFO, core, bui, board, live);
        } catch (Exception e) {
            CLog.e(e);
        }

        boardMainMenuVersion = (TextView) findViewById(R.id.boardMainMenuVersion);
        boardMainMenuVersion.setText(version);
        boardMainRecyclerView = (RecyclerView) findViewById(R.id.boardMainMenuRecyclerView);
        boardMainRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), MAIN_MENU_SPAN));
        // Kept in a field because open and setOnMenuSelected both use it; calling either before
        // init finds it null.
        boardMainRecyclerView.setAdapter(boardMainMenuAdapter = new BoardMainMenuAdapter());
        roundCornerBottom();
    }

    @Override
    public int layout() {
        return R.layout.board_menu;
    }

    /**
     * Requests the sdk_menu bucket for the runtime locale through doWorkOutsideQueue. On success
     * the response's "menu" entry is cast to a raw List and given to the adapter; on failure
     * nothing happens and the current menu stays.
     */
    public void open() {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);
        builder.setCallBack(new NeNetworkCallBack<Map>() {
            @Override
            public void onResult(NeNetworkResponse<Map> response) {
                if(response.isSuccess()) {
                    boardMainMenuAdapter.setMenu((List)response.getResult().get("menu"));
                }
            }
        });
        builder.addParams("url", RuntimeEnvironment.BUCKET_HOST_URL);
        builder.addParams("bucket_key", String.format(Nc2Buckets.KEY, "sdk_menu"));
        // The locale is wrapped as a data.<locale> path, so a locale of ko is sent as data.ko.
        builder.addParams("bucket_locale", String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE));
        Ne.Companion.get().doWorkOutsideQueue(builder.toWork());
    }

    /**
     * The listener is stored here and also passed on to the adapter, which needs it to report
     * taps.
     */
    public void setOnMenuSelected(OnMenuSelected onMenuSelected) {
        this.onMenuSelected = onMenuSelected;
        boardMainMenuAdapter.setOnMenuSelected(onMenuSelected);
    }

    /**
     * Callback for a chosen menu entry; it receives that entry's code string.
     */
    public interface OnMenuSelected {
        void onMenuSelected(String code);
    }
}
