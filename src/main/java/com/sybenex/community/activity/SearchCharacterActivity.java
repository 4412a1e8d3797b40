/*
 * Keeps three pieces of state in step: results and names are parallel lists for the latest search,
 * and members holds every pick across searches keyed by channel key. Each search replaces both
 * lists and re-ticks the rows whose key is already in members, and each tap adds or removes one
 * entry. Leaving with back always returns the whole map, whether or not it changed.
 */
package com.sybenex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;


import com.google.gson.Gson;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.GameChannelUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Searches characters by name in the source character's game and lets the user tick the ones to
 * add. The ticked characters, together with the members handed in, go back under "data" as the
 * JSON of an ordered map keyed like GameChannelUtils.toChannelKey.
 */
public class SearchCharacterActivity extends CommunityBaseActivity {

    public enum ProfileType {
        ALL, GAME
    }

    private static final int PAGE_SIZE = 30;

    /**
     * Parallel to names: the row at index i shows names.get(i) and stands for results.get(i).
     */
    private final ArrayList<UserProfile> results = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    /**
     * Insertion-ordered, so the members handed in come first and later picks follow in the order
     * they were ticked; removing and re-ticking a character moves it to the end.
     */
    private final LinkedHashMap<String, UserProfile> members = new LinkedHashMap<>();
    private ArrayAdapter<String> adapter;
    private UserProfile sourceCharacter;
    private ListView list;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.app_list_screen, getString(R.string.app_search_character));

        sourceCharacter = (UserProfile) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_character");
        HashMap<String, UserProfile> given = (HashMap<String, UserProfile>) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.DATA_MEMBERS");
        if (given != null) {
            members.putAll(given);
        }

        list = findViewById(R.id.app_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onResultClick(position));

        EditText input = findViewById(R.id.app_list_input);
        // A typed query is trimmed, while the one from the intent is searched as given.
        findViewById(R.id.app_list_action).setOnClickListener(v -> search(input.getText().toString().trim()));
        String query = getIntent().getStringExtra("com.sybenex.nctpurple.intent.data");
        if (!TextUtils.isEmpty(query)) {
            input.setText(query);
            search(query);
        }
    }

    /**
     * An empty query sends nothing, and without a source character the game code is empty. Each
     * search makes one request; no later pages are fetched.
     */
    private void search(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        String gameCode = sourceCharacter != null ? sourceCharacter.getGameCode() : "";
        attachToApp();
        CommunitySession.getInstance().searchCharacters(this, null, gameCode, query, PAGE_SIZE, 1, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // cleanupApp runs on success and on failure alike, so every attachToApp is paired.
                cleanupApp();
                // Takes the array under characters, else the one under data; when neither exists
                // null goes on and the list shows as empty.
                showResults(response.optJSONArray("characters") != null ? response.optJSONArray("characters") : response.optJSONArray("data"));
            }

            @Override
            public void onFailure(ErrorData2 errorData) {
                cleanupApp();
                DialogHelper.showToast(SearchCharacterActivity.this, getString(R.string.qa));
            }
        });
    }

    private void showResults(JSONArray found) {
        results.clear();
        names.clear();
        // Clearing choices first stops ticks from the previous results from staying on the same
        // positions.
        list.clearChoices();
        Gson gson = GameChannelUtils.buildGson();
        for (int i = 0; found != null && i < found.length(); i++) {
            UserProfile character = gson.fromJson(found.optJSONObject(i).toString(), UserProfile.class);
            results.add(character);
            names.add(character.getName());
        }
        // The adapter reads the names list itself, so it must be told after the list is refilled
        // and before any row is ticked.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < results.size(); i++) {
            // Ticks a new result when its channel key is already a member, so a pick made in an
            // earlier search shows as picked again.
            list.setItemChecked(i, members.containsKey(GameChannelUtils.toChannelKey(results.get(i))));
        }
        findViewById(R.id.app_list_empty).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onResultClick(int position) {
        UserProfile character = results.get(position);
        String key = GameChannelUtils.toChannelKey(character);
        // In multiple-choice mode the ListView flips the tick before calling the click listener,
        // so this reads the row's new state.
        if (list.isItemChecked(position)) {
            members.put(key, character);
        } else {
            members.remove(key);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the members map as JSON; super.onBackPressed is not
        // called, so finish closes the screen.
        setResult(RESULT_OK, new Intent().putExtra("com.sybenex.nctpurple.intent.data", GameChannelUtils.buildGson().toJson(members)));
        finish();
    }
}
