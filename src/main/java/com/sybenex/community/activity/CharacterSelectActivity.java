/*
 * Lets the user pick a character. The mode extra decides the layout. Any mode but CHOICE_MULTI,
 * including a missing extra, shows a plain list of the cached selected characters, filtered by
 * game, and a tap returns at once. CHOICE_MULTI builds a grouped, tickable list whose adapter also
 * drives the Done menu item. Done sends the ticked characters to the chat server and finishes only
 * after the character list has been reloaded.
 */
package com.sybenex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.R;
import com.sybenex.community.adapter.CharacterSelectAdapter;
import com.sybenex.community.api.lime.ErrorToastCallback;
import com.sybenex.community.api.lime.LimeCharactersApiCallback;
import com.sybenex.community.data.CharacterSelectGroup;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameChannelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.chat.response.ResponseUpdateMyCharacter;
import lime.api.ChatApi;
import lime.api.PacketListener2;

/**
 * Picks the character to act as, among the user's characters of the games given in the
 * "gameCode" extra (all games without it). A single pick returns the character under "data". The
 * multi mode lists all the user's characters by game, the selected ones ticked, and makes the ticked
 * ones the user's selected characters.
 */
public class CharacterSelectActivity extends CommunityBaseActivity {

    /**
     * This class only tells CHOICE_MULTI apart; the two single modes take the same path here.
     */
    public enum CharacterSelectMode {
        CHOICE_SINGLE_INSTANT_FOR_WRITE_ARTICLE,
        CHOICE_SINGLE_INSTANT_FOR_CREATE_CHAT,
        CHOICE_MULTI
    }

    /**
     * Filled in step with the names shown in the single list, so a row's position indexes the
     * picked character.
     */
    private final ArrayList<UserProfile> characters = new ArrayList<>();
    private CharacterSelectMode mode;
    private CharacterSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent, which falls through to the single list.
        mode = (CharacterSelectMode) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.mode");
        if (mode == CharacterSelectMode.CHOICE_MULTI) {
            setContentViewWithToolbar(R.layout.app_recycler_screen, getString(R.string.app_characters_select));
            showAllCharacters();
            // The single-list setup below must not run for the multi mode.
            return;
        }
        setContentViewWithToolbar(R.layout.app_list_screen, getString(R.string.app_character_select));
        // The shared list layout's input and action views have no use in a pick-only list.
        findViewById(R.id.app_list_input).setVisibility(View.GONE);
        findViewById(R.id.app_list_action).setVisibility(View.GONE);

        String[] gameCodes = getIntent().getStringArrayExtra("com.sybenex.nctpurple.intent.gameCode");
        // A null or empty array means no filter; with ["A"] only characters whose game code is "A"
        // are listed.
        List<String> games = gameCodes == null || gameCodes.length == 0 ? null : Arrays.asList(gameCodes);
        ArrayList<String> names = new ArrayList<>();
        // Single picks offer only the selected characters from the cache, not all of the user's
        // characters.
        for (UserProfile character : CharacterCache.getInstance().getSelectedBizCharacters()) {
            if (games == null || games.contains(character.getGameCode())) {
                characters.add(character);
                names.add(character.getName());
            }
        }

        ListView list = findViewById(R.id.app_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The picked character goes back to the caller in the result intent.
            setResult(RESULT_OK, new Intent().putExtra("com.sybenex.nctpurple.intent.data", characters.get(position)));
            finish();
        });
    }

    /** All the user's characters, a group for each game, with the selected ones ticked. */
    private void showAllCharacters() {
        // Groups appear in the order in which each game is first met in the cache.
        LinkedHashMap<String, CharacterSelectGroup> groups = new LinkedHashMap<>();
        HashMap<String, UserProfile> selected = new HashMap<>();
        for (UserProfile character : CharacterCache.getInstance().getCharacters()) {
            groups.computeIfAbsent(character.getGameCode(), game -> new CharacterSelectGroup(game, new ArrayList<>())).getItems().add(character);
            if (character.isSelected()) {
                // Keyed by channel key, the same way the adapter keys its ticked entries.
                selected.put(GameChannelUtils.toChannelKey(character), character);
            }
        }
        adapter = new CharacterSelectAdapter(this, new ArrayList<>(groups.values()), Glide.with(this));
        adapter.setSelectedEntries(selected);
        for (CharacterSelectGroup group : groups.values()) {
            // Every group starts expanded, so all characters are visible at once.
            adapter.expandGroup(group);
        }
        RecyclerView recyclerView = findViewById(R.id.app_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The adapter exists only in this mode, so the guard also keeps the code below from
        // touching a null adapter.
        if (mode == CharacterSelectMode.CHOICE_MULTI) {
            getMenuInflater().inflate(R.menu.w, menu);
            // Done sends the ticked characters, so it works only while one is ticked
            MenuItem done = menu.findItem(R.id.u0);
            // Sets the starting state from the entries ticked at load; the listener keeps it
            // current as ticks change.
            done.setEnabled(!adapter.getSelectedEntries().isEmpty());
            adapter.setSelectionListener((isChecked, selectedCharacterSize) -> done.setEnabled(selectedCharacterSize > 0));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.u0) {
            updateSelectedCharacters();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the ticked characters to the chat server as the user's selected ones; once it has them,
     * the user's characters are loaded again, with their stored clans, and the main screen's tabs
     * show them.
     */
    private void updateSelectedCharacters() {
        ArrayList<String> gameUserIds = new ArrayList<>();
        for (UserProfile character : adapter.getSelectedEntries().values()) {
            gameUserIds.add(character.getGameUserId());
        }
        // On an error nothing further runs, and the screen stays open.
        ChatApi.updateMyCharacter(gameUserIds, new ErrorToastCallback<>(this, (PacketListener2<ResponseUpdateMyCharacter>) (response, error) -> {
            if (error == null) {
                // The result is set only after the refreshed list arrives, so callers see the
                // server's new selection.
                ChatApi.getMyCharacterList(new LimeCharactersApiCallback(this, (myCharacters, loadError) -> {
                    if (loadError == null) {
                        CommunitySession.getInstance().loadClansFromDb(this);
                        // Tells other screens listening for this action to refresh their character
                        // views.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("community.channel.my.character.refresh"));
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
            }
        }));
    }
}
