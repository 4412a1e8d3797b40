/*
 * Shows the saved game order as a plain list and lets the user reorder it by tapping, where a
 * tapped entry trades places with the one above it. The list the adapter shows is the same
 * ArrayList that moveUp swaps and then saves, so the screen, the preferences and the event all
 * carry one order.
 */
package com.sybenex.community.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;


import com.sybenex.community.R;
import com.sybenex.community.callback.GameOrderChangedEvent;
import com.sybenex.community.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The order of the games on the main screen's lists. A tap moves a game one place up; each change
 * is saved at once and announced with a GameOrderChangedEvent.
 */
public class GameOrderChangeActivity extends CommunityBaseActivity {
    /**
     * This is the adapter's own backing list, so a swap here followed by notifyDataSetChanged is
     * how the rows redraw.
     */
    private ArrayList<String> gameCodes;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.app_list_screen, getString(R.string.app_game_order));
        findViewById(R.id.app_list_input_row).setVisibility(android.view.View.GONE);

        gameCodes = GameOrderUtilsKt.parseGameOrderList(AppPreferences.getGameOrder(this));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, gameCodes);
        ListView list = findViewById(R.id.app_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> moveUp(position));
    }

    private void moveUp(int position) {
        // Position 0 is already first, so a tap on it changes, saves and posts nothing. Example:
        // tapping index 2 of [a, b, c] gives [a, c, b].
        if (position <= 0) {
            return;
        }
        Collections.swap(gameCodes, position, position - 1);
        adapter.notifyDataSetChanged();
        GameOrderUtilsKt.saveGameOrderList(gameCodes, this);
        EventBus.getDefault().post(new GameOrderChangedEvent());
    }
}
